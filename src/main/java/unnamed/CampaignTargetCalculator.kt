/*
 * Works out how many recipients a campaign will reach, based on its campaign type.
 */
package unnamed

import com.talvalix.app.CampaignApplication
import com.talvalix.app.models.Campaign

class CampaignTargetCalculator(private val campaign: Campaign, private val application: CampaignApplication) {
    suspend fun calculate(): Int {
        return when (campaign.campaignType) {
            "CONTACTS" -> {
                val total = application.getRepository().countAudience(campaign.targetStatus, campaign.targetGroupTag)
                // A negative offset counts as zero, and the result never drops below zero; for
                // example, a total of 100, an offset of 30 and a limit of 50 give min(70, 50) =
                // 50, while a limit of 0 or less means no cap.
                val availableAfterOffset = (total - campaign.targetOffset.coerceAtLeast(0)).coerceAtLeast(0)
                if (campaign.targetLimit > 0) availableAfterOffset.coerceAtMost(campaign.targetLimit) else availableAfterOffset
            }

            "STATUS" -> 1
            else -> campaign.targetLinks?.let { links -> CampaignRecipients.parse(links).count { !it.isBlank() } } ?: 0
        }
    }
}
