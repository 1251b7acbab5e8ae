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
    public final MediaTypeChecker config;
    public final WhatsAppVariant source;

    public StatusMediaScanner(MediaTypeChecker mediaTypeChecker, WhatsAppVariant variant, Continuation continuation) {
        super(2, continuation);
        config = mediaTypeChecker;
        source = variant;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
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
        MediaTypeChecker fileMediaHelper = config;
        Set savedNames = StatusPrefs.getNameSet(fileMediaHelper.context);
        int i = Build.VERSION.SDK_INT;
        WhatsAppVariant businessCfg = this.source;
        WhatsAppVariant normalCfg = WhatsAppVariant.NORMAL;
        List items;
        // API 30 and above read through a stored document-tree grant. Older versions scan the
        // status folders on disk directly.
        if (i >= 30) {
            Context context2 = fileMediaHelper.context;
            Intrinsics.checkNotNullParameter(context2, "context");
            Intrinsics.checkNotNullParameter(businessCfg, "source");
            // Each variant stores its own tree URI, and any source other than NORMAL uses the
            // business key. If no URI is stored, the result is an empty list.
            String string = context2.getSharedPreferences("mrui_status_saver_prefs", 0).getString(businessCfg == normalCfg ? "saf_uri_normal" : "saf_uri_business", null);
            Uri fromTreeUri = string != null ? Uri.parse(string) : null;
            if (fromTreeUri == null) {
                items = CollectionsKt.emptyList();
            } else {
                items = new ArrayList();
                try {
                    // Only the tree root's direct children are listed. Subfolders are not walked.
                    Uri buildChildDocumentsUriUsingTree = DocumentsContract.buildChildDocumentsUriUsingTree(fromTreeUri, DocumentsContract.getTreeDocumentId(fromTreeUri));
                    String[] projection = {"document_id", "_display_name", "mime_type", "last_modified", "_size"};
                    Cursor cursor = context2.getContentResolver().query(buildChildDocumentsUriUsingTree, projection, null, null, null);
                    if (cursor != null) {
                        try {
                            int idColumn = cursor.getColumnIndex("document_id");
                            int nameColumn = cursor.getColumnIndex("_display_name");
                            int mimeColumn = cursor.getColumnIndex("mime_type");
                            int modifiedColumn = cursor.getColumnIndex("last_modified");
                            int sizeColumn = cursor.getColumnIndex("_size");
                            while (cursor.moveToNext()) {
                                // If the provider lacks the id or name column, every row is
                                // skipped.
                                if (idColumn >= 0) {
                                    String documentId = cursor.getString(idColumn);
                                    if (nameColumn >= 0) {
                                        String file = cursor.getString(nameColumn);
                                        Intrinsics.checkNotNull(file);
                                        if (!StringsKt.startsWith(file, ".", false)) {
                                            // A missing MIME column or a null MIME value becomes
                                            // "", leaving the decision to the extension alone.
                                            String outgoingName = mimeColumn >= 0 ? cursor.getString(mimeColumn) : null;
                                            if (outgoingName == null) {
                                                outgoingName = "";
                                            }
                                            String outgoingName2 = StringsKt.substringAfterLast(file, '.', "").toLowerCase(Locale.ROOT);
                                            Intrinsics.checkNotNullExpressionValue(outgoingName2, "toLowerCase(...)");
                                            // A file counts as video when its MIME type matches
                                            // "video/" or its lower-case extension is in VID_EXT.
                                            // Images are checked the same way. When both match,
                                            // the item is stored as a video.
                                            boolean isVid = StringsKt.startsWith(outgoingName, "video/", false) || MediaTypeChecker.VID_EXT.contains(outgoingName2);
                                            boolean isImg = StringsKt.startsWith(outgoingName, "image/", false) || MediaTypeChecker.IMG_EXT.contains(outgoingName2);
                                            if (isVid || isImg) {
                                                // A missing date or size column gives 0.
                                                long outgoingName3 = modifiedColumn >= 0 ? cursor.getLong(modifiedColumn) : 0;
                                                long outgoingName4 = sizeColumn >= 0 ? cursor.getLong(sizeColumn) : 0;
                                                Uri buildDocumentUriUsingTree = DocumentsContract.buildDocumentUriUsingTree(fromTreeUri, documentId);
                                                Intrinsics.checkNotNull(buildDocumentUriUsingTree);
                                                items.add(new MediaItem(buildDocumentUriUsingTree, file, isVid, outgoingName3, outgoingName4, businessCfg, savedNames.contains(file)));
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
                        CloseableKt.closeFinally(cursor, null);
                    }
                } catch (Exception ignored) {
                    // A folder that can't be read yields the items collected so far
                }
            }
        } else {
            // Checks two .Statuses folders, one under the storage root and one under
            // Android/media/<package>. Both are read when both exist, so the same name can appear
            // twice.
            items = new ArrayList();
            Intrinsics.checkNotNullParameter(businessCfg, "source");
            File sd = Environment.getExternalStorageDirectory();
            String appName = businessCfg == normalCfg ? "WhatsApp" : "WhatsApp Business";
            String pkg = businessCfg == normalCfg ? WhatsAppClient.NORMAL.getPackageName() : WhatsAppClient.BUSINESS.getPackageName();
            File[] statusDirs = {new File(sd, appName + "/Media/.Statuses"), new File(sd, "Android/media/" + pkg + '/' + appName + "/Media/.Statuses")};
            for (File dir : ArraysKt.asList(statusDirs)) {
                if (dir.exists() && dir.isDirectory()) {
                    // listFiles returns null on an I/O error. Such a folder is skipped.
                    File[] entries = dir.listFiles();
                    if (entries != null) {
                        for (File entry : entries) {
                            if (entry.isFile()) {
                                String name = entry.getName();
                                Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
                                if (!StringsKt.startsWith(name, ".", false)) {
                                    // Here only the extension decides the type, since there is no
                                    // MIME type to check.
                                    String ext = FilesKt.getExtension(entry).toLowerCase(Locale.ROOT);
                                    Intrinsics.checkNotNullExpressionValue(ext, "toLowerCase(...)");
                                    boolean isVideo = MediaTypeChecker.VID_EXT.contains(ext);
                                    boolean isImage = MediaTypeChecker.IMG_EXT.contains(ext);
                                    if (isVideo || isImage) {
                                        Uri fileUri = Uri.fromFile(entry);
                                        Intrinsics.checkNotNullExpressionValue(fileUri, "fromFile(...)");
                                        String entryName = entry.getName();
                                        Intrinsics.checkNotNullExpressionValue(entryName, "getName(...)");
                                        items.add(new MediaItem(fileUri, entryName, isVideo, entry.lastModified(), entry.length(), businessCfg, savedNames.contains(entry.getName())));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return CollectionsKt.sortedWith(items, MediaItem.NEWEST_FIRST);
    }
}
