package unnamed

import android.net.Uri
import com.talvalix.app.activities.ProfileActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Opens and checks the picked backup with its password; the preview is then offered for confirmation. */
class RestoreBackupJob(private val activity: ProfileActivity, private val uri: Uri, private val password: CharArray) : suspend () -> String? {
    override suspend fun invoke(): String? {
        importBackup(activity, uri, password)
        return null
    }
}

suspend fun importBackup(activity: ProfileActivity, backupUri: Uri, passkey: CharArray) {
    try {
        activity.backupTask?.let { it.folder.deleteRecursively() }
        val prefs = activity.prefsLazy.value as BackupManager
        val preview = withContext(Dispatchers.IO) {
            (BackupRestorer(prefs, backupUri, passkey, null) as suspend CoroutineScope.() -> Preview).invoke(this)
        }
        activity.backupTask = preview
    } finally {
        // Wipes the passkey even when the restore throws.
        passkey.fill('\u0000')
    }
}
