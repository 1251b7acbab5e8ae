package unnamed

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.talvalix.app.R
import com.talvalix.app.activities.ContactsActivity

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
        openSupportMail(context, supportEmail(), buildSupportTicket(context))
    }

    /** The support message with this install's device token. */
    @JvmStatic
    fun buildSupportTicket(context: Context): String = "Hello, I need help with the app.\nDevice Token: #" + LicenseGate.computeDeviceId(context)

    /** Notes without control characters (line breaks kept). */
    @JvmStatic
    fun sanitize(text: String): String = text.filter { it == '\n' || !it.isISOControl() }.trim()

    /** A tag without its leading emoji label: "🔥 Hot Lead" gives "Hot Lead". */
    @JvmStatic
    fun mapTagName(tag: String): String = ContactsActivity.CATEGORY_LABELS[tag.trim()] as String? ?: tag.trim()
}
