/*
 * Scans one source variant's status folder and returns its image and video entries as MediaItems,
 * sorted with MediaItem.NEWEST_FIRST. On API 30 and up it lists the children of a document tree
 * whose URI was saved in private preferences; below that it reads two fixed folders under external
 * storage directly. Both paths skip hidden names, classify entries by extension (and also by MIME
 * type on the tree path), and flag items whose name is in StatusPrefs' saved set. The scan runs
 * inside invokeSuspend with no suspension point, so it blocks whichever dispatcher executes it.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

/**
 * Lists status images and videos for one WhatsApp variant. Items whose names are in the saved set
 * are flagged, and the result is sorted newest first.
 */
public final class StatusMediaScanner extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Only its context is read here, for preferences, the content resolver and the saved-name set.
     */
    public final MediaTypeChecker config;
    /**
     * Picks both the preference key and the legacy folder names: NORMAL maps to one set, and every
     * other value maps to the business set.
     */
    public final WhatsAppVariant source;

    public StatusMediaScanner(MediaTypeChecker mediaTypeChecker, WhatsAppVariant variant, Continuation continuation) {
        super(2, continuation);
        config = mediaTypeChecker;
        source = variant;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The scope argument is not kept, and each new instance copies only config and source.
        return new StatusMediaScanner(config, source, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        return ((StatusMediaScanner) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        MediaTypeChecker mediaTypeChecker = config;
        // Names are compared exactly, case included, against each entry's display name.
        Set savedNames = StatusPrefs.getNameSet(mediaTypeChecker.context);
        WhatsAppVariant variant = this.source;
        WhatsAppVariant normalVariant = WhatsAppVariant.NORMAL;
        List items;
        if (Build.VERSION.SDK_INT >= 30) {
            Context context = mediaTypeChecker.context;
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(variant, "source");
            // With no URI stored under the chosen key, the result is an empty list and nothing is
            // queried.
            String treeUriString = context.getSharedPreferences("mrui_status_saver_prefs", Context.MODE_PRIVATE).getString(variant == normalVariant ? "saf_uri_normal" : "saf_uri_business", null);
            Uri treeUri = treeUriString != null ? Uri.parse(treeUriString) : null;
            if (treeUri == null) {
                items = CollectionsKt.emptyList();
            } else {
                items = new ArrayList();
                try {
                    // Only direct children of the tree's root document are listed, and subfolders
                    // are not searched.
                    Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(treeUri, DocumentsContract.getTreeDocumentId(treeUri));
                    String[] projection = {"document_id", "_display_name", "mime_type", "last_modified", "_size"};
                    Cursor cursor = context.getContentResolver().query(childrenUri, projection, null, null, null);
                    if (cursor != null) {
                        try {
                            // getColumnIndex returns -1 for an absent column. Rows are skipped
                            // when the id or name column is absent, a missing MIME type becomes an
                            // empty string, and a missing date or size becomes 0.
                            int idColumn = cursor.getColumnIndex("document_id");
                            int nameColumn = cursor.getColumnIndex("_display_name");
                            int mimeColumn = cursor.getColumnIndex("mime_type");
                            int modifiedColumn = cursor.getColumnIndex("last_modified");
                            int sizeColumn = cursor.getColumnIndex("_size");
                            while (cursor.moveToNext()) {
                                if (idColumn >= 0) {
                                    String documentId = cursor.getString(idColumn);
                                    if (nameColumn >= 0) {
                                        String displayName = cursor.getString(nameColumn);
                                        Intrinsics.checkNotNull(displayName);
                                        // Names starting with a dot, such as .nomedia, are
                                        // skipped.
                                        if (!StringsKt.startsWith(displayName, ".", false)) {
                                            String mimeType = mimeColumn >= 0 ? cursor.getString(mimeColumn) : null;
                                            if (mimeType == null) {
                                                mimeType = "";
                                            }
                                            // Takes the text after the last dot, lowercased, so
                                            // IMG_01.JPG gives jpg. With no dot the extension is
                                            // empty, and only the MIME type can classify the row.
                                            String extension = StringsKt.substringAfterLast(displayName, '.', "").toLowerCase(Locale.ROOT);
                                            Intrinsics.checkNotNullExpressionValue(extension, "toLowerCase(...)");
                                            // A row that passes both tests is stored as a video,
                                            // since only isVid reaches MediaItem.
                                            boolean isVid = StringsKt.startsWith(mimeType, "video/", false) || MediaTypeChecker.VID_EXT.contains(extension);
                                            boolean isImg = StringsKt.startsWith(mimeType, "image/", false) || MediaTypeChecker.IMG_EXT.contains(extension);
                                            if (isVid || isImg) {
                                                long lastModified = modifiedColumn >= 0 ? cursor.getLong(modifiedColumn) : 0;
                                                long size = sizeColumn >= 0 ? cursor.getLong(sizeColumn) : 0;
                                                Uri documentUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId);
                                                Intrinsics.checkNotNull(documentUri);
                                                items.add(new MediaItem(documentUri, displayName, isVid, lastModified, size, variant, savedNames.contains(displayName)));
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Throwable failure) {
                            // Any failure while reading rows reaches closeFinally together with the
                            // cursor, then propagates to the outer catch.
                            try {
                                throw failure;
                            } catch (Throwable rethrown) {
                                CloseableKt.closeFinally(cursor, failure);
                                throw rethrown;
                            }
                        }
                        // Closes the cursor on the normal path.
                        CloseableKt.closeFinally(cursor, null);
                    }
                } catch (Exception ignored) {
                    // A folder that can't be read yields the items collected so far
                }
            }
        } else {
            // Below API 30 no stored permission is needed, and the folders are read as plain
            // files.
            items = new ArrayList();
            Intrinsics.checkNotNullParameter(variant, "source");
            File sd = Environment.getExternalStorageDirectory();
            String appName = variant == normalVariant ? "WhatsApp" : "WhatsApp Business";
            String pkg = variant == normalVariant ? WhatsAppClient.NORMAL.getPackageName() : WhatsAppClient.BUSINESS.getPackageName();
            // Both the top-level folder and the one under Android/media are scanned, so a file
            // present in both appears twice.
            File[] statusDirs = {new File(sd, appName + "/Media/.Statuses"), new File(sd, "Android/media/" + pkg + '/' + appName + "/Media/.Statuses")};
            for (File dir : ArraysKt.asList(statusDirs)) {
                if (dir.exists() && dir.isDirectory()) {
                    // listFiles returns null when a folder can't be read, and that folder is then
                    // skipped.
                    File[] entries = dir.listFiles();
                    if (entries != null) {
                        for (File entry : entries) {
                            // Subfolders are ignored, and only regular files at the top level are
                            // examined.
                            if (entry.isFile()) {
                                String name = entry.getName();
                                Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
                                if (!StringsKt.startsWith(name, ".", false)) {
                                    String ext = FilesKt.getExtension(entry).toLowerCase(Locale.ROOT);
                                    Intrinsics.checkNotNullExpressionValue(ext, "toLowerCase(...)");
                                    // Only the extension decides the type here, because plain
                                    // files carry no MIME type.
                                    boolean isVideo = MediaTypeChecker.VID_EXT.contains(ext);
                                    boolean isImage = MediaTypeChecker.IMG_EXT.contains(ext);
                                    if (isVideo || isImage) {
                                        Uri fileUri = Uri.fromFile(entry);
                                        Intrinsics.checkNotNullExpressionValue(fileUri, "fromFile(...)");
                                        String entryName = entry.getName();
                                        Intrinsics.checkNotNullExpressionValue(entryName, "getName(...)");
                                        // lastModified is in milliseconds and length in bytes, the
                                        // same units as the tree branch's columns.
                                        items.add(new MediaItem(fileUri, entryName, isVideo, entry.lastModified(), entry.length(), variant, savedNames.contains(entry.getName())));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Returns a new sorted list, and on the tree path rows read before a failure are still
        // included.
        return CollectionsKt.sortedWith(items, MediaItem.NEWEST_FIRST);
    }
}
