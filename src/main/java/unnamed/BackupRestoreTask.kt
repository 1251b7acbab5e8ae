/*
 * Restores a backup archive while holding a shared mutex. It first checks that stored and
 * backed-up phone numbers together stay within a 5,000 cap. It then copies each asset into
 * campaign_media and checks each file's digest against its key. Finally it sets a
 * restore-in-progress flag and runs BackupRestoreJob inside one Room transaction. If that fails
 * before commit, copied files are deleted and the flag is cleared, but only when no journal row
 * persisted. The extracted archive folder is deleted by a finally block whether the restore
 * succeeds or throws.
 */
package unnamed

import androidx.room.withTransaction
import java.io.File
import java.security.MessageDigest
import java.util.HashMap
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject

class BackupRestoreTask(
    private val manager: BackupManager,
    private val archive: Preview,
) {

    /**
     * The mutex runs restores one at a time, and the check rejects a new restore while an earlier
     * one's in-progress flag is still set; the result is the count returned by BackupRestoreJob.
     */
    public suspend fun restore(): Int = BackupLock.mutex.withLock {
        check(!manager.fileStore.isRestoreInProgress()) { "Pehle pending restore complete karein" }
        val manifest = archive.manifest
        val json = manifest.getJSONObject("tables")
        val createdFiles = ArrayList<File>()
        val pathsMap = HashMap<String, String>()
        // Set only after the transaction returns, so the catch block never undoes files or the
        // flag of a committed restore.
        var committed = false
        try {
            try {
                // Phones are merged as a set, so a number on both device and backup counts once;
                // e.g. 4,990 stored plus 20 backed-up numbers of which 15 are new gives 5,005 and
                // fails the require.
                val existingPhones = manager.database.generatedNumberDao().loadAll().map { it.phoneNumber }.toSet()
                val allPhones = existingPhones.toMutableSet()
                val genArray = json.getJSONArray("generated_numbers")
                for (i in 0 until genArray.length()) {
                    val item = genArray.getJSONObject(i)
                    val phone = item.getString("phoneNumber")
                    allPhones.add(phone)
                }
                val genHistoryLimit = 5000
                // Checked before any file is copied or the flag is set, so this failure leaves
                // nothing to roll back.
                require(allPhones.size <= genHistoryLimit) {
                    "Generator histories 5,000 limit mein merge nahi ho saktin; restore nahi hui"
                }

                val assets = manifest.getJSONObject("assets")
                val dir = File(manager.context.filesDir, "campaign_media")
                if (!dir.isDirectory) {
                    check(dir.mkdirs())
                }

                val iterator = assets.keys()
                while (iterator.hasNext()) {
                    val key = iterator.next()
                    val entry = assets.getJSONObject(key)
                    val ext = entry.getString("ext")
                    // Each asset key is the expected digest of its file, so the name is built from
                    // that key and the entry's ext.
                    val file = File(dir, "restored_${key}.${ext}")
                    // Asset keys must not lead outside the media directory.
                    require(file.canonicalFile.parentFile == dir.canonicalFile)
                    // An existing file is reused rather than overwritten and is not recorded in
                    // createdFiles, so a rollback deletes only files this call copied.
                    if (!file.exists()) {
                        createdFiles.add(file)
                        File(archive.folder, "files/" + entry.getString("entry")).copyTo(file)
                    }
                    // Reused files are verified too; any digest mismatch aborts the restore.
                    require(BackupManager.fileDigest(manager, file) == key)
                    // Maps digest key to the absolute restored path; BackupRestoreJob receives it.
                    pathsMap.put(key, file.absolutePath)
                }

                // Set before the transaction, so a restore that stops partway leaves the flag on
                // and the check above blocks another restore.
                manager.fileStore.setRestoreInProgress(true)
                val restored = manager.database.withTransaction {
                    BackupRestoreJob(manager, manifest, archive, existingPhones, json, dir, pathsMap).restore()
                }
                committed = true

                // These run after commit; if they throw, committed is already true, so the
                // exception is rethrown without rollback.
                manager.afterRestore()
                manager.fileStore.prefs.edit().putLong("last_restore", System.currentTimeMillis()).putString("restored_backup", archive.origin).apply()
                restored
            } catch (e: Throwable) {
                if (!committed) {
                    // Restored files are rolled back only when no restore journal entry exists.
                    val cursor = manager.database.openHelper.writableDatabase
                        .query("SELECT 1 FROM backup_restore_journal WHERE id=1")
                    val transactionSurvived = cursor.use { it.moveToFirst() }
                    // A journal row with id=1 means the transaction's writes persisted, so files
                    // and flag are kept.
                    if (!transactionSurvived) {
                        for (f in createdFiles) {
                            f.delete()
                        }
                        manager.fileStore.setRestoreInProgress(false)
                    }
                }
                throw e
            }
        } finally {
            archive.folder.deleteRecursively()
        }
    }

    companion object {
        // Maps a backed-up media path to its restored file, or to a placeholder path for media missing from the backup.
        @JvmStatic
        fun resolvePath(json: JSONObject, dir: File, pathsMap: HashMap<String, String>, key: String): String {
            // Blank keys and the literal "null" are returned unchanged.
            if (key.isBlank() || key == "null") return key
            val pathsObject = json.getJSONObject("paths")
            // A non-blank key absent from paths throws IllegalArgumentException.
            require(pathsObject.has(key))
            // A null entry marks media missing from the backup; the placeholder name is the
            // lowercase SHA-256 hex of the key (64 characters), so the same source path always
            // gets the same placeholder path.
            return if (pathsObject.isNull(key)) {
                val bytes = key.toByteArray()
                val digest = MessageDigest.getInstance("SHA-256").digest(bytes)
                val fallbackHex = buildString(digest.size * 2) {
                    for (b in digest) {
                        append("%02x".format(b))
                    }
                }
                File(dir, "missing_backup_${fallbackHex}").absolutePath
            } else {
                // A non-null entry names an asset key; if that asset was not restored into
                // pathsMap, this throws.
                requireNotNull(pathsMap[pathsObject.getString(key)])
            }
        }
    }
}
