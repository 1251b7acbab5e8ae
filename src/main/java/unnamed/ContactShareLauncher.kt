package unnamed

import com.talvalix.app.CampaignApplication
import com.talvalix.app.activities.ContactsActivity
import com.talvalix.app.models.Campaign
import com.talvalix.app.models.Contact
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun contactShareLauncher(activity: ContactsActivity, contact: Contact, phone: String) {
        // 1) Fetch the latest campaign to get a message template
        val dao = (activity.application as CampaignApplication).getRepository().dao
        // The query binds no arguments; the newest campaign by id is treated as the latest one.
        val latestCamp: Campaign? = dao.getLatestCampaign()

        // 2) Determine message text (first template or campaign message text)
        val templateText = latestCamp?.let { camp ->
            (camp.messageTemplates.firstOrNull() ?: camp.messageText).takeIf { it.isNotBlank() }
        }

        // 3) Render template / fallback
        val rawMsg = if (!templateText.isNullOrBlank())
            TemplateRenderer.fillTemplate(templateText, contact.name)
        else
            ""
        // A blank message or a failed encode leaves this empty, so the link is built without a
        // text parameter.
        val encodedMsg = if (rawMsg.isNotBlank())
            // URLEncoder applies form encoding, so spaces become "+".
            try { URLEncoder.encode(rawMsg, "UTF-8") } catch (e: Exception) { "" }
        else
            ""

        // 4) Build the link from the base URL
        val whatsappUrl = if (encodedMsg.isNotBlank())
            "${ChatLinks.baseUrl}$phone?text=$encodedMsg"
        else
            "${ChatLinks.baseUrl}$phone"

        // 5) Switch to Main
        withContext(Dispatchers.Main) {
            // The link is only shared on the main thread; the lookup above runs on the caller's
            // dispatcher.
            shareWithPhone(activity, contact, whatsappUrl)
        }
    }
