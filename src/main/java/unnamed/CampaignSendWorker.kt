package unnamed

import com.talvalix.app.models.Campaign
import com.talvalix.app.models.Contact
import com.talvalix.app.services.CampaignService

suspend fun campaignSendWorker(service: CampaignService, contact: Contact, campaign: Campaign, index: Long): Boolean {
        // Sends with no fallback attachment, empty fallback text and no initial delay.
        return service.dispatchContact(
            contact = contact,
            campaign = campaign,
            index = index,
            initialFallbackAttachment = null,
            initialFallbackText = "",
            initialDelayMs = 0L
        )
    }
