package unnamed

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.talvalix.app.activities.ContactsActivity
import com.talvalix.app.models.Contact

/** WhatsApp's click-to-chat links. */
object ChatLinks {
    const val baseUrl = "https://wa.me/"
}

object TemplateRenderer {
    /** The template with {name} replaced by the contact's name. */
    fun fillTemplate(template: String, name: String): String = template.replace("{name}", name, ignoreCase = true)
}

/** Opens the wa.me link for the contact. */
fun shareWithPhone(activity: ContactsActivity, contact: Contact, url: String) {
    try {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    } catch (e: ActivityNotFoundException) {
        Toast.makeText(activity, "WhatsApp is not installed.", Toast.LENGTH_SHORT).show()
    }
}
