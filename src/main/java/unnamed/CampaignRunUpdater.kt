/*
 * Looks up a campaign run by id and, only when it exists and belongs to the given campaign, hands
 * a copy carrying the new status to the repository's deleteRun.
 */
package unnamed

import com.talvalix.app.models.CampaignRun

class CampaignRunUpdater(
    val holder: AppDatabaseHolder,
    val runId: Long,
    val campaignId: Long,
    val status: String
) {
    suspend fun update() {
        val repository = holder.repository
        val run: CampaignRun = repository.findCampaignRun(runId) ?: return
        if (run.campaignId != campaignId) {
            return
        }
        repository.deleteRun(run.copy(status = status))
    }
}
