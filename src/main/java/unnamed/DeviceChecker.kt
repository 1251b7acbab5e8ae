package unnamed

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONObject

/** The profile, backup and restore state kept on the phone. */
class DeviceChecker(context: Context) {
    @JvmField val prefs: SharedPreferences = context.getSharedPreferences("mrui_backup_state", Context.MODE_PRIVATE)

    fun loadProfile(): JSONObject = JSONObject(prefs.getString("profile", null) ?: "{}")

    fun storeProfile(name: String, business: String, whatsapp: String) {
        check(prefs.edit().putString("profile", JSONObject().put("name", name).put("business", business).put("whatsapp", whatsapp).toString()).commit())
    }

    fun isRestoreInProgress(): Boolean = prefs.getBoolean("restore_in_progress", false)

    fun setRestoreInProgress(value: Boolean) {
        check(prefs.edit().putBoolean("restore_in_progress", value).commit())
    }

    fun isRestorePending(): Boolean = isRestoreInProgress()

    fun hasPendingRestore(): Boolean = isRestoreInProgress()

    fun hasPendingSettings(): Boolean = isRestoreInProgress()

    fun isHoldActive(): Boolean = prefs.getBoolean("generator_hold", false)

    fun needsAllowanceVerification(): Boolean = isHoldActive()

    fun isActive(): Boolean = isHoldActive()
}
