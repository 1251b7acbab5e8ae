/*
 * Queues a campaign's recipients through CampaignService with the given timestamp; a dry run does
 * nothing.
 */
package unnamed

import com.talvalix.app.models.Campaign
import com.talvalix.app.services.CampaignService

class CampaignRefreshTask(
    private val dryRun: Boolean,
    private val service: CampaignService,
    private val campaign: Campaign,
) {
    suspend fun refresh(now: Long) {
        if (!dryRun) {
            CampaignService.enqueueRecipients(service, campaign, now)
        }
    }
}
