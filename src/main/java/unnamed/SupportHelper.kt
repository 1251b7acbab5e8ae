package unnamed

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.talvalix.app.R

object SupportHelper {
    @JvmStatic
    fun supportEmail(): String = "support@talvalix.example"

    /** Opens the mail app addressed to Support with [body]; a toast when no mail app is there. */
    @JvmStatic
    fun openSupportMail(context: Context, email: String, body: String) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email")).putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.profile_support_subject)).putExtra(Intent.EXTRA_TEXT, body)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, "No email app found.", Toast.LENGTH_LONG).show()
        }
    }

    /** A support mail carrying the device token. */
    @JvmStatic
    fun sendSupportTicket(context: Context) {
        openSupportMail(context, supportEmail(), "Hello, I need help with the app.\nDevice Token: #" + LicenseGate.computeDeviceId(context))
    }
}
