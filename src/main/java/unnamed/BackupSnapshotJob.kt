/*
 * Builds an encrypted backup while holding a shared mutex. It exports the database to JSON, checks
 * each referenced attachment against the campaign_media folder and records the result under paths,
 * assets and missing. The manifest, signer public key, signature and deduplicated media go into a
 * zip in a temp directory. That zip is then streamed through StreamCopier.encrypt into the
 * destination Uri.
 */
package unnamed

import android.net.Uri
import android.os.Build
import androidx.room.withTransaction
import com.talvalix.app.database.AppDatabase
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.Locale
import java.util.regex.Pattern
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.json.JSONObject

/**
 * Database data + campaign_media attachments ko signed manifest ke saath ek ZIP mein pack karta hai,
 * phir encrypt karke destination Uri pe likhta hai. Missing attachments ki ginti return hoti hai.
 */
class BackupSnapshotJob(
    private val backupManager: BackupManager,
    private val destinationUri: Uri,
    private val batteryKey: CharArray
) {

    suspend fun run(): Int {
        // Any other code that takes BackupLock.mutex cannot overlap this run, and the outer
        // finally releases the lock even when setup throws.
        val lock = BackupLock.mutex
        lock.lock()
        try {
            // Refuses to run while a restore is pending, before any temp directory is created.
            if (backupManager.fileStore.isRestorePending()) throw IllegalStateException("Pehle pending restore complete karein")
            val workDir: File = BackupManager.createTempDir(backupManager)
            try {
                val database: AppDatabase = backupManager.database
                val data: JSONObject = database.withTransaction { backupManager.exportToJson() }
                val paths = JSONObject()
                val assets = JSONObject()
                val mediaFiles = LinkedHashMap<String, File>()
                val canonicalFile: File = File(backupManager.context.filesDir, "campaign_media").canonicalFile
                var totalBytes = 0L
                var missing = 0
                for (path in BackupManager.parseTableNames(backupManager, data)) {
                    // Canonicalising resolves symlinks and .. segments first; the trailing
                    // separator keeps a sibling such as campaign_media2/a.jpg from passing the
                    // prefix test.
                    val attachmentFile = File(path).canonicalFile
                    // Sirf campaign_media ke andar ki files hi backup mein jaati hain
                    if (attachmentFile.path.startsWith(canonicalFile.path + File.separator) && attachmentFile.isFile) {
                        // One oversized file aborts the whole backup instead of being skipped.
                        if (attachmentFile.length() > 52428800L) throw IllegalStateException("Attachment 50 MB se bari hai")
                        val sha256Of: String = BackupManager.sha256Of(backupManager, attachmentFile)
                        paths.put(path, sha256Of)
                        // Assets are keyed by content hash, so two paths to identical bytes share
                        // one zip entry and add to totalBytes once.
                        if (!assets.has(sha256Of)) {
                            totalBytes += attachmentFile.length()
                            if (totalBytes > 1040187392L) throw IllegalStateException("Attachments 1 GB limit se zyada hain")
                            val entryName = "media/$sha256Of"
                            mediaFiles[entryName] = attachmentFile
                            val entry = JSONObject().put("entry", entryName)
                                .put("bytes", attachmentFile.length())
                            // Example: photo.JPG yields jpg; a name with no extension, or one
                            // longer than eight characters, yields bin.
                            val ext = attachmentFile.extension.lowercase(Locale.ROOT)
                                .takeIf { Pattern.compile("[a-z0-9]{1,8}").matcher(it).matches() } ?: "bin"
                            assets.put(sha256Of, entry.put("ext", ext))
                        }
                        continue
                    }
                    // Paths outside campaign_media, or that are not regular files, keep a null
                    // hash and are counted; that count is also the return value.
                    paths.put(path, JSONObject.NULL)
                    missing++
                }
                data.put("paths", paths).put("assets", assets).put("missing", missing)
                // The same public key is stored as signer.pub next to manifest.sig, so the archive
                // carries what a signature check needs.
                val publicKey: ByteArray = CampaignServiceHelper.signer.publicKey()
                data.put("origin", CampaignServiceHelper.originOf(publicKey))
                val manifestJson: String = data.toString()
                val bytes: ByteArray = manifestJson.toByteArray(Charsets.UTF_8)
                // A manifest over this byte cap fails before any zip is written.
                if (bytes.size > 26214400) throw IllegalStateException("Check failed.")
                val file = File(workDir, "snapshot.zip")
                ZipOutputStream(FileOutputStream(file).buffered()).use { zipOutputStream ->
                    zipOutputStream.putNextEntry(ZipEntry("manifest.json"))
                    zipOutputStream.write(bytes)
                    zipOutputStream.closeEntry()
                    zipOutputStream.putNextEntry(ZipEntry("signer.pub"))
                    zipOutputStream.write(publicKey)
                    zipOutputStream.closeEntry()
                    val signature: ByteArray = CampaignServiceHelper.sign(bytes)
                    zipOutputStream.putNextEntry(ZipEntry("manifest.sig"))
                    zipOutputStream.write(signature)
                    zipOutputStream.closeEntry()
                    // Media entries follow the three metadata entries in first-seen order, because
                    // mediaFiles is a LinkedHashMap.
                    for ((entryName, mediaFile) in mediaFiles) {
                        zipOutputStream.putNextEntry(ZipEntry(entryName))
                        FileInputStream(mediaFile).use { it.copyTo(zipOutputStream, 8192) }
                        zipOutputStream.closeEntry()
                    }
                }
                // Mode wt truncates an existing destination, so a shorter backup leaves no stale
                // trailing bytes.
                val outputStream = backupManager.context.contentResolver.openOutputStream(destinationUri, "wt")
                if (outputStream == null) throw IllegalStateException("File save nahi hui")
                // The last encrypt argument is true only on API levels below 26.
                outputStream.use { output ->
                    FileInputStream(file).use { fileInputStream ->
                        StreamCopier.encrypt(
                            fileInputStream,
                            output,
                            batteryKey,
                            Build.VERSION.SDK_INT < 26
                        )
                    }
                }
                // The timestamp is saved only after encryption completes, so a failed run keeps
                // the previous value.
                val edit = backupManager.fileStore.prefs.edit()
                edit.putLong("last_backup", System.currentTimeMillis()).apply()
                return missing
            } finally {
                workDir.deleteRecursively()
                // Runs on success and failure: the unencrypted temp zip is deleted and the
                // caller's key array is overwritten.
                batteryKey.fill('\u0000')
            }
        } finally {
            lock.unlock()
        }
    }
}
