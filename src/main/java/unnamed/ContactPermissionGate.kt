package unnamed

import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

/** Asks for READ_CONTACTS; request() is true when it is already granted, else onGranted runs after the grant. */
class ContactPermissionGate(@JvmField val activity: ComponentActivity) {
    @JvmField var onGranted: (() -> Any?)? = null
    @JvmField var requesting = false
    @JvmField val launcher = activity.registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        requesting = false
        if (granted) onGranted?.invoke()
    }

    fun request(callback: () -> Any?): Boolean {
        if (ContextCompat.checkSelfPermission(activity, "android.permission.READ_CONTACTS") == PackageManager.PERMISSION_GRANTED) return true
        if (requesting) return false
        onGranted = callback
        requesting = true
        activity.getSharedPreferences("contact_import", 0).edit().putBoolean("contacts_requested", true).apply()
        launcher.launch("android.permission.READ_CONTACTS")
        return false
    }
}
