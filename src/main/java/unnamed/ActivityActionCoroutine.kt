package unnamed

import com.talvalix.app.activities.ProfileActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Restores the confirmed backup, then finishes its pending settings step. */
class ActivityActionCoroutine(private val activity: ProfileActivity, private val preview: Preview) : suspend () -> String? {
    override suspend fun invoke(): String? {
        val restored = withContext(Dispatchers.IO) {
            AppFlags.execute { BackupRestoreTask(activity.prefsLazy.value as BackupManager, preview).restore() }
        }
        activity.backupTask = null
        withContext(Dispatchers.IO) { ProfileSyncJob(activity).run() }
        activity.showProfile()
        return "Restore complete. $restored new item(s) added."
    }
}
