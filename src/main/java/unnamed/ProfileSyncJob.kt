package unnamed

import com.talvalix.app.activities.ProfileActivity
import org.json.JSONObject

/**
 * The pending-settings step of a restore: applies the journal's profile and generator hold, then
 * drops the journal and the restore flag. Safe to run again after a crash.
 */
class ProfileSyncJob(private val activity: ProfileActivity) {
    fun run() {
        val manager = activity.prefsLazy.value as BackupManager
        val db = manager.database.openHelper.writableDatabase
        val payload = db.query("SELECT payload FROM backup_restore_journal WHERE id=1").use { if (it.moveToFirst()) it.getString(0) else null }
        if (payload != null) {
            val journal = JSONObject(payload)
            val profile = journal.getJSONObject("profile")
            val current = manager.fileStore.loadProfile()
            // A profile already filled in on this phone is kept; an empty one takes the backup's.
            if (current.optString("name").isBlank() && current.optString("business").isBlank() && current.optString("whatsapp").isBlank()) {
                manager.fileStore.storeProfile(profile.optString("name"), profile.optString("business"), profile.optString("whatsapp"))
            }
            if (journal.optBoolean("hold")) check(manager.fileStore.prefs.edit().putBoolean("generator_hold", true).commit())
            db.execSQL("DELETE FROM backup_restore_journal WHERE id=?", arrayOf<Any>(1))
        }
        manager.fileStore.setRestoreInProgress(false)
    }
}
