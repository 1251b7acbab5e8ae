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
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Coroutine body that copies a backup from a URI into a fresh temp dir, extracts it, and checks
 * every manifest rule before returning a Preview. It owns the passphrase array and wipes it on
 * every exit.
 */
public final class BackupRestorer extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BackupManager this$0;
    public final Uri $uri;
    public final char[] $passphrase;

    public BackupRestorer(BackupManager backupManager, Uri uri, char[] cArr, Continuation continuation) {
        super(2, continuation);
        this.this$0 = backupManager;
        this.$uri = uri;
        this.$passphrase = cArr;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((BackupRestorer) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new BackupRestorer(this.this$0, this.$uri, this.$passphrase, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            char[] cArr = this.$passphrase;
            ResultKt.throwOnFailure(obj);
            BackupManager backupManager = this.this$0;
            // On success the temp dir is kept and handed to Preview. On any failure it is deleted
            // below.
            File tempDir = BackupManager.createTempDir(backupManager);
            Preview preview;
            try {
                File file = new File(tempDir, "snapshot.zip");
                InputStream inputStream = backupManager.context.getContentResolver().openInputStream(this.$uri);
                Unit copied;
                if (inputStream != null) {
                    try {
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        try {
                            // Both streams are closed with the failure attached, so a copy error
                            // is not hidden by a close error.
                            StreamCopier.copy(inputStream, fileOutputStream, cArr);
                        } catch (Throwable th) {
                            CloseableKt.closeFinally(fileOutputStream, th);
                            throw th;
                        }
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
                // A null stream from the resolver means the URI could not be opened.
                if (copied == null) {
                    throw new IllegalStateException("Backup open nahi hui".toString());
                }
                File file4 = new File(tempDir, "files");
                // mkdirs also returns false when the directory already exists, so extraction
                // always starts in a new, empty directory.
                if (!file4.mkdirs()) {
                    throw new IllegalStateException("Check failed.".toString());
                }
                // Holds every entry name seen in the archive. It is compared at the end with the
                // set the manifest accounts for.
                HashSet hashSet = new HashSet();
                ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(file), 8192));
                long j = 0;
                try {
                    while (true) {
                        ZipEntry nextEntry = zipInputStream.getNextEntry();
                        if (nextEntry == null) {
                            break;
                        }
                        String name = nextEntry.getName();
                        // Directory entries and repeated names reject the archive. The count is
                        // checked after add, so 20010 entries is the most allowed.
                        if (nextEntry.isDirectory() || (!hashSet.add(name) || hashSet.size() > 20010)) {
                            throw new IllegalArgumentException("Failed requirement.".toString());
                        }
                        // Besides the manifest files, only hash-named media entries are accepted
                        if (!CollectionsKt.listOf(new String[]{"manifest.json", "signer.pub", "manifest.sig"}).contains(name)) {
                            List list = BackupTables.TABLES;
                            Intrinsics.checkNotNull(name);
                            if (!Pattern.compile("media/[0-9a-f]{64}").matcher(name).matches()) {
                                throw new IllegalArgumentException("Failed requirement.".toString());
                            }
                        }
                        // Names are one of three fixed names or media/ plus 64 hex digits, so the
                        // target path cannot leave the files directory.
                        File file5 = new File(file4, name);
                        File parentFile = file5.getParentFile();
                        if (parentFile != null) {
                            parentFile.mkdirs();
                        }
                        // Size cap for this entry; the running total is capped separately
                        long limit = Intrinsics.areEqual(name, "manifest.json") ? 25600 * 1024 : !CollectionsKt.listOf(new String[]{"signer.pub", "manifest.sig"}).contains(name) ? 50 * 1024 * 1024 : 512;
                        FileOutputStream fileOutputStream3 = new FileOutputStream(file5);
                        try {
                            byte[] bArr = new byte[65536];
                            long j3 = 0;
                            while (true) {
                                int read = zipInputStream.read(bArr);
                                if (read < 0) {
                                    break;
                                }
                                j3 += read;
                                j += read;
                                // Counts the bytes actually read, not the entry's declared size.
                                // The check runs before the write, so a chunk that crosses a cap
                                // is never written. The total cap 1073741824 is 1 GiB across all
                                // entries.
                                if (j3 > limit || j > 1073741824) {
                                    throw new IllegalArgumentException("Failed requirement.".toString());
                                }
                                fileOutputStream3.write(bArr, 0, read);
                            }
                        } catch (Throwable th3) {
                            CloseableKt.closeFinally(fileOutputStream3, th3);
                            throw th3;
                        }
                        CloseableKt.closeFinally(fileOutputStream3, null);
                        zipInputStream.closeEntry();
                    }
                } catch (Throwable th4) {
                    CloseableKt.closeFinally(zipInputStream, th4);
                    throw th4;
                }
                CloseableKt.closeFinally(zipInputStream, null);
                // Only the extracted files are used from here on.
                file.delete();
                byte[] manifestBytes = FilesKt.readBytes(new File(file4, "manifest.json"));
                byte[] signerKey = FilesKt.readBytes(new File(file4, "signer.pub"));
                CampaignServiceHelper helper = CampaignServiceHelper.INSTANCE;
                // The signature is checked before any manifest field is parsed or acted on.
                if (!CampaignServiceHelper.verifySignature(manifestBytes, FilesKt.readBytes(new File(file4, "manifest.sig")), signerKey)) {
                    throw new IllegalArgumentException("Backup signature ghalat hai".toString());
                }
                JSONObject jSONObject5 = new JSONObject(new String(manifestBytes, Charsets.UTF_8));
                if (jSONObject5.getInt("format") != 1) {
                    throw new IllegalArgumentException("Is backup version ko app support nahi karti".toString());
                }
                List list2 = BackupTables.TABLES;
                int j5 = jSONObject5.getInt("schema");
                // Only schema 12 and 13 are accepted.
                if (!(12 <= j5 && j5 < 14)) {
                    throw new IllegalArgumentException("Is backup version ko app support nahi karti".toString());
                }
                String str = CampaignServiceHelper.fingerprint(signerKey);
                // The manifest must name the fingerprint of the key shipped in the same archive.
                if (!Intrinsics.areEqual(jSONObject5.getString("origin"), str)) {
                    throw new IllegalArgumentException("Failed requirement.".toString());
                }
                JSONObject jSONObject4 = jSONObject5.getJSONObject("tables");
                Set set = SequencesKt.toSet(SequencesKt.asSequence(jSONObject4.keys()));
                List list3 = BackupTables.TABLES;
                // Table names must match exactly: no extra and no missing table.
                if (!Intrinsics.areEqual(set, CollectionsKt.toSet(list3))) {
                    throw new IllegalArgumentException("Failed requirement.".toString());
                }
                Iterator it = list3.iterator();
                while (it.hasNext()) {
                    String str2 = (String) it.next();
                    LinkedHashMap map2 = BackupManager.readTableColumns(backupManager, str2);
                    JSONArray jSONArray2 = jSONObject4.getJSONArray(str2);
                    // At most 200000 rows per table. Each row is checked against the local columns
                    // of that table.
                    if (jSONArray2.length() > 200000) {
                        throw new IllegalArgumentException("Failed requirement.".toString());
                    }
                    BackupManager.forEachObject(jSONArray2, new EntryVisitor(map2, 9, str2));
                }
                JSONObject jSONObject6 = jSONObject5.getJSONObject("assets");
                String[] strArr = {"manifest.json", "signer.pub", "manifest.sig"};
                // Seeded with the three manifest files, so the final comparison covers every
                // archive entry.
                HashSet hashSet3 = new HashSet(MapsKt.mapCapacity(3));
                ArraysKt.toCollection(strArr, hashSet3);
                Iterator<String> keys = jSONObject6.keys();
                Intrinsics.checkNotNullExpressionValue(keys, "keys(...)");
                while (keys.hasNext()) {
                    String str3 = keys.next();
                    Intrinsics.checkNotNull(str3);
                    // Asset keys are 64 lowercase hex digits, the entry must be media/ plus that
                    // key, and the file must match the declared size and its SHA-256.
                    if (!Pattern.compile("[0-9a-f]{64}").matcher(str3).matches()) {
                        throw new IllegalArgumentException("Failed requirement.".toString());
                    }
                    JSONObject jSONObject7 = jSONObject6.getJSONObject(str3);
                    String string = jSONObject7.getString("entry");
                    if (!Intrinsics.areEqual(string, "media/" + str3)) {
                        throw new IllegalArgumentException("Failed requirement.".toString());
                    }
                    String string2 = jSONObject7.getString("ext");
                    Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                    if (!Pattern.compile("[a-z0-9]{1,8}").matcher(string2).matches()) {
                        throw new IllegalArgumentException("Failed requirement.".toString());
                    }
                    File file3 = new File(file4, string);
                    if (file3.length() != jSONObject7.getLong("bytes") || !Intrinsics.areEqual(BackupManager.sha256Of(backupManager, file3), str3)) {
                        throw new IllegalArgumentException("Failed requirement.".toString());
                    }
                    hashSet3.add(string);
                }
                // The archive must hold exactly the manifest files plus every listed asset. An
                // unlisted entry and a listed asset absent from the archive both fail.
                if (!Intrinsics.areEqual(hashSet3, hashSet)) {
                    throw new IllegalArgumentException("Failed requirement.".toString());
                }
                JSONObject jSONObject8 = jSONObject5.getJSONObject("paths");
                // Every name from parseTableNames needs a key in paths. A null value is allowed;
                // otherwise it must name a listed asset.
                Iterator<String> it2 = ((LinkedHashSet<String>) BackupManager.parseTableNames(backupManager, jSONObject5)).iterator();
                while (it2.hasNext()) {
                    String str4 = it2.next();
                    if (!jSONObject8.has(str4)) {
                        throw new IllegalArgumentException("Failed requirement.".toString());
                    }
                    if (!jSONObject8.isNull(str4) && !jSONObject6.has(jSONObject8.getString(str4))) {
                        throw new IllegalArgumentException("Failed requirement.".toString());
                    }
                }
                JSONArray jSONArray3 = jSONObject5.getJSONArray("templates");
                if (jSONArray3.length() > 1000) {
                    throw new IllegalArgumentException("Failed requirement.".toString());
                }
                BackupManager.forEachObject(jSONArray3, ResultMapper.JSON_LABEL_VALIDATOR);
                JSONArray jSONArray4 = jSONObject4.getJSONArray("generated_numbers");
                HashSet hashSet4 = new HashSet();
                Intrinsics.checkNotNull(jSONArray4);
                BackupManager.forEachObject(jSONArray4, new NumberCollector(hashSet4, 0));
                // Cap of 5000 distinct values, since the set drops duplicates.
                if (hashSet4.size() > 5000) {
                    throw new IllegalArgumentException("Failed requirement.".toString());
                }
                JSONObject jSONObject9 = jSONObject5.getJSONObject("profile");
                if (jSONObject9.getString("name").length() > 100
                        || (jSONObject9.getString("business").length() > 150
                        || jSONObject9.getString("whatsapp").length() > 32)) {
                    throw new IllegalArgumentException("Failed requirement.".toString());
                }
                // The value is only read, so a missing or non-boolean field fails the restore.
                jSONObject5.getBoolean("generatorHold");
                if (jSONObject5.getInt("missing") < 0) {
                    throw new IllegalArgumentException("Failed requirement.".toString());
                }
                // Optional field, defaulting to 0. The valid range is 0 to 5000.
                int i = jSONObject5.optInt("allowanceOffset", 0);
                if (i < 0 || i >= 5001) {
                    throw new IllegalArgumentException("Failed requirement.".toString());
                }
                JSONArray jSONArray5 = jSONObject5.getJSONArray("ownership");
                if (jSONArray5.length() > 5000) {
                    throw new IllegalArgumentException("Failed requirement.".toString());
                }
                // Ownership rows are passed through the same set that holds the generated numbers.
                BackupManager.forEachObject(jSONArray5, new NumberCollector(hashSet4, 1));
                // MessageDigest.isEqual compares without returning early at the first differing
                // byte. The result only becomes a Preview flag and does not reject the backup.
                preview = new Preview(tempDir, jSONObject5, str, MessageDigest.isEqual(signerKey, helper.signerDigest()), jSONObject5.getInt("missing"));
            } catch (Throwable th5) {
                try {
                    // The finally wipes the passphrase even if deleting the directory throws. The
                    // original failure is rethrown.
                    FilesKt.deleteRecursively(tempDir);
                    throw th5;
                } finally {
                    java.util.Arrays.fill(cArr, '\0');
                }
            }
            // The success path wipes the passphrase too, while the temp dir stays alive for the
            // Preview.
            java.util.Arrays.fill(cArr, '\0');
            return preview;
        } catch (Throwable undeclared) {
            java.util.Arrays.fill(this.$passphrase, '\0');
            // Checked exceptions pass through unchanged, without wrapping.
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as is and no
        // ClassCastException occurs.
        throw (T) thrown;
    }
}
