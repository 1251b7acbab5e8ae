package unnamed

import com.talvalix.app.models.Campaign
import com.talvalix.app.models.CampaignLog

/** Sent logs per campaign id, from the campaigns and the logs (the view model's upload progress). */
class FlowConfig : suspend (List<Campaign>, List<CampaignLog>) -> Map<Long, Int> {
    override suspend fun invoke(campaigns: List<Campaign>, logs: List<CampaignLog>): Map<Long, Int> {
        val sent = logs.filter { it.status == "SENT" }.groupingBy { it.campaignId }.eachCount()
        return campaigns.associate { it.id to (sent[it.id] ?: 0) }
    }
}
