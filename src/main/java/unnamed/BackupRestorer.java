/*
 * Restores a backup from a content Uri into a new temporary directory, checks it thoroughly, and
 * returns a Preview of what it contains. The stream and the passphrase are copied through
 * StreamCopier.copy into snapshot.zip. The archive is then unpacked into files/, with rules on
 * which names are allowed and how large each entry may be. Next the code checks the manifest
 * signature, the format and schema, the origin fingerprint, the tables, the assets, the paths, the
 * templates, the numbers, the profile and the counters. Any failure deletes the temporary
 * directory and rethrows the error. The passphrase is filled with zeros on every exit path.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.SequencesKt;
import kotlin.text.Charsets;
import kotlinx.coroutines.CoroutineScope;

import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Suspend lambda that captures the manager, the source Uri and the passphrase. invoke calls
 * create, which copies these three values into a new instance bound to the given continuation, and
 * then runs invokeSuspend on that instance.
 */
public final class BackupRestorer extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BackupManager this$0;
    public final Uri $uri;
    public final char[] $passphrase;

    public BackupRestorer(BackupManager backupManager, Uri uri, char[] passphrase, Continuation continuation) {
        super(2, continuation);
        this.this$0 = backupManager;
        this.$uri = uri;
        this.$passphrase = passphrase;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((BackupRestorer) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new BackupRestorer(this.this$0, this.$uri, this.$passphrase, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The outer try also covers failures that happen before the inner try, such as
        // throwOnFailure or createTempDir. Because of it, the passphrase is still cleared when
        // those fail.
        try {
            char[] passphrase = this.$passphrase;
            ResultKt.throwOnFailure(result);
            BackupManager backupManager = this.this$0;
            // The restore owns tempDir. It is deleted when any check fails and handed to Preview
            // when all checks pass.
            File tempDir = BackupManager.createTempDir(backupManager);
            Preview preview;
            try {
                File archiveFile = new File(tempDir, "snapshot.zip");
                InputStream inputStream = backupManager.context.getContentResolver().openInputStream(this.$uri);
                Unit copied;
                // openInputStream can return null. That case leaves copied null, and the restore
                // then fails below instead of copying.
                if (inputStream != null) {
                    try {
                        FileOutputStream fileOutputStream = new FileOutputStream(archiveFile);
                        try {
                            StreamCopier.copy(inputStream, fileOutputStream, passphrase);
                        } catch (Throwable th) {
                            CloseableKt.closeFinally(fileOutputStream, th);
                            throw th;
                        }
                        // Each closeFinally first closes the output file and then the input
                        // stream. When a copy error occurs, it is attached to the close so that
                        // the original exception is the one propagated.
                        CloseableKt.closeFinally(fileOutputStream, null);
                    } catch (Throwable th2) {
                        CloseableKt.closeFinally(inputStream, th2);
                        throw th2;
                    }
                    CloseableKt.closeFinally(inputStream, null);
                    copied = Unit.INSTANCE;
                } else {
                    copied = null;
                }
                if (copied == null) {
                    throw new IllegalStateException("Backup open nahi hui".toString());
                }
                File filesDir = new File(tempDir, "files");
                // mkdirs returns false when it creates nothing, so files/ must be newly created
                // here or the restore stops.
                if (!filesDir.mkdirs()) {
                    throw new IllegalStateException("Check failed.".toString());
                }
                // Records every extracted name. At the end this set must equal the names the
                // manifest declares, so the archive holds exactly those files.
                HashSet entryNames = new HashSet();
                ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(archiveFile), 8192));
                long totalBytes = 0;
                try {
                    while (true) {
                        ZipEntry nextEntry = zipInputStream.getNextEntry();
                        if (nextEntry == null) {
                            break;
                        }
                        String name = nextEntry.getName();
                        // Directory entries and repeated names are refused. Because the size check
                        // runs after add, entry 20010 still passes and entry 20011 fails.
                        if (nextEntry.isDirectory() || (!entryNames.add(name) || entryNames.size() > 20010)) {
                            throw new IllegalArgumentException("Failed requirement.".toString());
                        }
                        // Besides the manifest files, only hash-named media entries are accepted
                        if (!CollectionsKt.listOf(new String[]{"manifest.json", "signer.pub", "manifest.sig"}).contains(name)) {
                            List list = BackupTables.TABLES;
                            Intrinsics.checkNotNull(name);
                            // matches() must match the whole name, so only names of the form
                            // media/ followed by 64 lowercase hex characters get through. This
                            // means any other path shape is refused before a File is built from it
                            // below.
                            if (!Pattern.compile("media/[0-9a-f]{64}").matcher(name).matches()) {
                                throw new IllegalArgumentException("Failed requirement.".toString());
                            }
                        }
                        File entryFile = new File(filesDir, name);
                        File parentFile = entryFile.getParentFile();
                        if (parentFile != null) {
                            parentFile.mkdirs();
                        }
                        // Size cap for this entry; the running total is capped separately
                        long limit = Intrinsics.areEqual(name, "manifest.json") ? 25600 * 1024 : !CollectionsKt.listOf(new String[]{"signer.pub", "manifest.sig"}).contains(name) ? 50 * 1024 * 1024 : 512;
                        FileOutputStream entryOutputStream = new FileOutputStream(entryFile);
                        try {
                            byte[] buffer = new byte[65536];
                            // Sizes are counted from the bytes actually read, not from the size
                            // the entry declares.
                            long entryBytes = 0;
                            while (true) {
                                int read = zipInputStream.read(buffer);
                                if (read < 0) {
                                    break;
                                }
                                entryBytes += read;
                                totalBytes += read;
                                // The check runs before the write, so a chunk that goes over a
                                // limit is never written. The total across all entries is capped
                                // at 1073741824 bytes (1 GiB). For example, a media entry read in
                                // 64 KiB chunks fills its limit after exactly 800 chunks, and one
                                // more byte fails.
                                if (entryBytes > limit || totalBytes > 1073741824) {
                                    throw new IllegalArgumentException("Failed requirement.".toString());
                                }
                                entryOutputStream.write(buffer, 0, read);
                            }
                        } catch (Throwable th3) {
                            CloseableKt.closeFinally(entryOutputStream, th3);
                            throw th3;
                        }
                        CloseableKt.closeFinally(entryOutputStream, null);
                        zipInputStream.closeEntry();
                    }
                } catch (Throwable th4) {
                    CloseableKt.closeFinally(zipInputStream, th4);
                    throw th4;
                }
                CloseableKt.closeFinally(zipInputStream, null);
                // Once the archive has been unpacked, only the files under files/ are used.
                archiveFile.delete();
                // If any of the three manifest files is missing from the archive, reading it
                // throws and the restore fails.
                byte[] manifestBytes = FilesKt.readBytes(new File(filesDir, "manifest.json"));
                byte[] signerKey = FilesKt.readBytes(new File(filesDir, "signer.pub"));
                CampaignServiceHelper helper = CampaignServiceHelper.INSTANCE;
                // The signature is checked over the raw manifest bytes, before any JSON is parsed
                // from them.
                if (!CampaignServiceHelper.verifySignature(manifestBytes, FilesKt.readBytes(new File(filesDir, "manifest.sig")), signerKey)) {
                    throw new IllegalArgumentException("Backup signature ghalat hai".toString());
                }
                JSONObject jSONObject5 = new JSONObject(new String(manifestBytes, Charsets.UTF_8));
                if (jSONObject5.getInt("format") != 1) {
                    throw new IllegalArgumentException("Is backup version ko app support nahi karti".toString());
                }
                List list2 = BackupTables.TABLES;
                int schema = jSONObject5.getInt("schema");
                // Only format 1 is accepted, with schema 12 or 13, because the test is 12 <=
                // schema < 14.
                if (!(12 <= schema && schema < 14)) {
                    throw new IllegalArgumentException("Is backup version ko app support nahi karti".toString());
                }
                // The fingerprint of the embedded key must equal the manifest's origin. It is also
                // kept for the Preview.
                String str = CampaignServiceHelper.fingerprint(signerKey);
                if (!Intrinsics.areEqual(jSONObject5.getString("origin"), str)) {
                    throw new IllegalArgumentException("Failed requirement.".toString());
                }
                JSONObject jSONObject4 = jSONObject5.getJSONObject("tables");
                Set set = SequencesKt.toSet(SequencesKt.asSequence(jSONObject4.keys()));
                List list3 = BackupTables.TABLES;
                // The table keys must equal BackupTables.TABLES exactly. Any extra or missing
                // table fails the restore.
                if (!Intrinsics.areEqual(set, CollectionsKt.toSet(list3))) {
                    throw new IllegalArgumentException("Failed requirement.".toString());
                }
                Iterator it = list3.iterator();
                while (it.hasNext()) {
                    String table = (String) it.next();
                    // The local column layout of each table is passed, together with the table
                    // name, to an EntryVisitor for every row. A table with more than 200000 rows
                    // is refused before any row is visited.
                    LinkedHashMap columns = BackupManager.readTableColumns(backupManager, table);
                    JSONArray rows = jSONObject4.getJSONArray(table);
                    if (rows.length() > 200000) {
                        throw new IllegalArgumentException("Failed requirement.".toString());
                    }
                    BackupManager.forEachObject(rows, new EntryVisitor(columns, 9, table));
                }
                JSONObject assets = jSONObject5.getJSONObject("assets");
                String[] manifestFiles = {"manifest.json", "signer.pub", "manifest.sig"};
                // This set starts with the three manifest files. Each valid asset then adds its
                // media entry, so it can be compared with the extracted names.
                HashSet expectedEntries = new HashSet(MapsKt.mapCapacity(3));
                ArraysKt.toCollection(manifestFiles, expectedEntries);
                Iterator<String> keys = assets.keys();
                Intrinsics.checkNotNullExpressionValue(keys, "keys(...)");
                while (keys.hasNext()) {
                    String assetKey = keys.next();
                    Intrinsics.checkNotNull(assetKey);
                    if (!Pattern.compile("[0-9a-f]{64}").matcher(assetKey).matches()) {
                        throw new IllegalArgumentException("Failed requirement.".toString());
                    }
                    JSONObject asset = assets.getJSONObject(assetKey);
                    String entryName = asset.getString("entry");
                    // An asset key must be 64 lowercase hex characters, and its entry must be
                    // exactly media/ followed by that key. Its extension must be 1 to 8 lowercase
                    // letters or digits.
                    if (!Intrinsics.areEqual(entryName, "media/" + assetKey)) {
                        throw new IllegalArgumentException("Failed requirement.".toString());
                    }
                    String ext = asset.getString("ext");
                    Intrinsics.checkNotNullExpressionValue(ext, "getString(...)");
                    if (!Pattern.compile("[a-z0-9]{1,8}").matcher(ext).matches()) {
                        throw new IllegalArgumentException("Failed requirement.".toString());
                    }
                    File assetFile = new File(filesDir, entryName);
                    // The file length is compared first. The file is only hashed with sha256Of
                    // when the length matches, because || stops at the first true operand.
                    if (assetFile.length() != asset.getLong("bytes") || !Intrinsics.areEqual(BackupManager.sha256Of(backupManager, assetFile), assetKey)) {
                        throw new IllegalArgumentException("Failed requirement.".toString());
                    }
                    expectedEntries.add(entryName);
                }
                // Equal sets mean every extracted file is declared in the manifest and every
                // declared asset was extracted.
                if (!Intrinsics.areEqual(expectedEntries, entryNames)) {
                    throw new IllegalArgumentException("Failed requirement.".toString());
                }
                JSONObject paths = jSONObject5.getJSONObject("paths");
                // Every name returned by parseTableNames must appear in paths. A value that is not
                // null must be the key of an asset.
                Iterator<String> pathKeys = BackupManager.parseTableNames(backupManager, jSONObject5).iterator();
                while (pathKeys.hasNext()) {
                    String pathKey = pathKeys.next();
                    if (!paths.has(pathKey)) {
                        throw new IllegalArgumentException("Failed requirement.".toString());
                    }
                    if (!paths.isNull(pathKey) && !assets.has(paths.getString(pathKey))) {
                        throw new IllegalArgumentException("Failed requirement.".toString());
                    }
                }
                JSONArray templates = jSONObject5.getJSONArray("templates");
                if (templates.length() > 1000) {
                    throw new IllegalArgumentException("Failed requirement.".toString());
                }
                // At most 1000 templates are allowed, and each one is checked by
                // JSON_LABEL_VALIDATOR.
                BackupManager.forEachObject(templates, ResultMapper.JSON_LABEL_VALIDATOR);
                JSONArray jSONArray4 = jSONObject4.getJSONArray("generated_numbers");
                HashSet hashSet4 = new HashSet();
                Intrinsics.checkNotNull(jSONArray4);
                // A NumberCollector with mode 0 fills hashSet4 from generated_numbers. More than
                // 5000 entries in the set fails the restore. The ownership list is later visited
                // into the same set with mode 1.
                BackupManager.forEachObject(jSONArray4, new NumberCollector(hashSet4, 0));
                if (hashSet4.size() > 5000) {
                    throw new IllegalArgumentException("Failed requirement.".toString());
                }
                JSONObject jSONObject9 = jSONObject5.getJSONObject("profile");
                // Lengths are counted in UTF-16 chars: at most 100 for the name, 150 for the
                // business and 32 for the whatsapp field.
                if (jSONObject9.getString("name").length() > 100
                        || (jSONObject9.getString("business").length() > 150
                        || jSONObject9.getString("whatsapp").length() > 32)) {
                    throw new IllegalArgumentException("Failed requirement.".toString());
                }
                // The value is not used. The call only requires that generatorHold is present and
                // can be read as a boolean, because otherwise getBoolean throws.
                jSONObject5.getBoolean("generatorHold");
                if (jSONObject5.getInt("missing") < 0) {
                    throw new IllegalArgumentException("Failed requirement.".toString());
                }
                // allowanceOffset may be absent, in which case it counts as 0. When present it
                // must be between 0 and 5000.
                int i = jSONObject5.optInt("allowanceOffset", 0);
                if (i < 0 || i >= 5001) {
                    throw new IllegalArgumentException("Failed requirement.".toString());
                }
                JSONArray jSONArray5 = jSONObject5.getJSONArray("ownership");
                if (jSONArray5.length() > 5000) {
                    throw new IllegalArgumentException("Failed requirement.".toString());
                }
                BackupManager.forEachObject(jSONArray5, new NumberCollector(hashSet4, 1));
                // MessageDigest.isEqual compares the embedded key with signerDigest() in time that
                // does not depend on where the bytes first differ.
                preview = new Preview(tempDir, jSONObject5, str, MessageDigest.isEqual(signerKey, helper.signerDigest()), jSONObject5.getInt("missing"));
            } catch (Throwable th5) {
                try {
                    // On any failure the extracted files are removed before the error is rethrown,
                    // and the finally block clears the passphrase.
                    FilesKt.deleteRecursively(tempDir);
                    throw th5;
                } finally {
                    java.util.Arrays.fill(passphrase, '\0');
                }
            }
            // On success tempDir is kept, because the returned Preview refers to it.
            java.util.Arrays.fill(passphrase, '\0');
            return preview;
        } catch (Throwable undeclared) {
            java.util.Arrays.fill(this.$passphrase, '\0');
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // After erasure the cast to T is unchecked, so no ClassCastException is raised and the
        // original throwable propagates unchanged. The RuntimeException return type lets callers
        // write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
