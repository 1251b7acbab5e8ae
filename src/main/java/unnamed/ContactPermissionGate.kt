package unnamed

import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * Asks for READ_CONTACTS; request() is true when it is already granted. Otherwise a rationale dialog offers the
 * request (or the app's settings once the request was refused for good); after the grant the phonebook is
 * imported and onGranted runs (StartCampaignAction).
 */
class ContactPermissionGate(@JvmField val activity: ComponentActivity) {
    @JvmField var onGranted: (() -> Any?)? = null
    @JvmField var requesting = false
    @JvmField val launcher = activity.registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        requesting = false
        val callback = onGranted
        if (granted) activity.lifecycleScope.launch { StartCampaignAction(this@ContactPermissionGate, callback?.let { { it(); Unit } }).run() }
    }

    fun request(callback: () -> Any?): Boolean {
        if (ContextCompat.checkSelfPermission(activity, "android.permission.READ_CONTACTS") == PackageManager.PERMISSION_GRANTED) return true
        if (requesting) return false
        requesting = true
        val prefs = activity.getSharedPreferences("contact_import", 0)
        val refused = prefs.getBoolean("contacts_requested", false) && !activity.shouldShowRequestPermissionRationale("android.permission.READ_CONTACTS")
        val onGranted = object : ClockFunction { override fun invoke(): Boolean { callback(); return true } }
        AlertDialog.Builder(activity).setTitle("Contacts access")
            .setMessage("A scheduled campaign to Contacts imports your phonebook first, so its audience is up to date.")
            .setPositiveButton(if (refused) "Open Settings" else "Allow", PermissionClickListener(refused, this, onGranted, prefs, 0))
            .setNegativeButton("Cancel") { _, _ -> requesting = false }
            .setOnCancelListener { requesting = false }
            .show()
        return false
    }
}
