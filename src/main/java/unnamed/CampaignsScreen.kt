package unnamed

import com.talvalix.app.CampaignApplication
import com.talvalix.app.activities.CampaignsActivity
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine

/** The campaigns list's rows: every campaign with its sent, failed and uncertain counts from the logs. */
suspend fun loadCampaignsScreen(activity: CampaignsActivity) {
    val repository = (activity.application as CampaignApplication).getRepository()
    combine(repository.campaigns, repository.logs) { campaigns, logs ->
        val byCampaign = logs.groupBy { it.campaignId }
        campaigns.map { campaign ->
            val own = byCampaign[campaign.id].orEmpty()
            CampaignHistoryRow(campaign, own.count { it.status == "SENT" }, own.count { it.status == "FAILED" }, own.count { it.status == "UNCERTAIN" })
        }
    }.collectLatest { activity.adapter.differ.submitList(it) }
}
