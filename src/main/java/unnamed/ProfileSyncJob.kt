package unnamed

import android.content.Context
import com.talvalix.app.activities.ProfileActivity
import org.json.JSONArray
import org.json.JSONObject

/**
 * The pending-settings step of a restore: applies the journal's profile, generator hold, ownership
 * records and spintax templates, then drops the journal and the restore flag. Safe to run again
 * after a crash.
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
            if (journal.optBoolean("hold")) check(manager.fileStore.prefs.edit().putBoolean("generator_hold", true).putString("hold_id", journal.optString("holdId")).putInt("allowance_offset", journal.optInt("allowanceOffset")).commit())
            // The backup's ownership records join this phone's (a number already owned here keeps its record).
            synchronized(GeneratedNumberStore.LOCK) {
                val store = GeneratedNumberStore(manager.context)
                val entries = JSONArray(store.preferences.getString("entries", "[]"))
                val phones = (0 until entries.length()).mapTo(HashSet()) { entries.getJSONObject(it).getString("phone") }
                BackupManager.forEachObject(journal.getJSONArray("ownership")) { if (phones.add(it.getString("phone"))) entries.put(it) }
                check(store.preferences.edit().putString("entries", entries.toString()).commit())
            }
            // The backup's custom spintax templates join this phone's, without repeating one already here.
            val spintax = manager.context.getSharedPreferences("mrui_spintax_prefs", Context.MODE_PRIVATE)
            val templates = JSONArray(spintax.getString("custom_spintax_templates", null)?.takeIf { it.isNotBlank() } ?: "[]")
            val known = (0 until templates.length()).mapTo(HashSet()) { templates.getJSONObject(it).let { t -> t.optString("label") to t.optString("spintaxText") } }
            val count = templates.length()
            BackupManager.forEachObject(journal.getJSONArray("templates")) {
                if (known.add(it.getString("label") to it.getString("text"))) {
                    val id = System.currentTimeMillis() + templates.length()
                    templates.put(JSONObject().put("id", id).put("label", it.getString("label")).put("spintaxText", it.getString("text")).put("createdAt", id))
                }
            }
            if (templates.length() > count) check(spintax.edit().putString("custom_spintax_templates", templates.toString()).commit())
            db.execSQL("DELETE FROM backup_restore_journal WHERE id=?", arrayOf<Any>(1))
        }
        manager.fileStore.setRestoreInProgress(false)
    }
}
