/*
 * Moves a campaign's current run to USER_STOPPED and reports whether it did. It returns true only
 * when the running flag holds, the campaign is RUNNING or PAUSED, and its checkpoint names a run
 * of this campaign in a stoppable status. A missing record or a failed check returns false before
 * anything is written.
 */
package unnamed

import com.talvalix.app.models.Campaign
import com.talvalix.app.models.CampaignCheckpoint
import com.talvalix.app.models.CampaignRun

class CampaignStopChecker(
    private val runningProvider: ClockFunction,
    private val repository: CampaignRepository,
    private val campaignId: Long,
) {
    suspend fun check(): Boolean {
        if (!runningProvider.invoke()) {
            return false
        }
        val campaign: Campaign = repository.dao.findCampaignById(campaignId) ?: return false
        if (!listOf("RUNNING", "PAUSED").contains(campaign.campaignStatus)) {
            return false
        }
        val checkpoint: CampaignCheckpoint = repository.dao.getCheckpoint(campaignId) ?: return false
        val runId = checkpoint.runId
        val run: CampaignRun = repository.findCampaignRun(runId) ?: return false
        // The running flag is read again after the lookups, so a change during them still returns
        // false.
        if (!runningProvider.invoke() || run.campaignId != campaignId ||
            !listOf("RUNNING", "USER_PAUSED", "DAILY_LIMIT", "LICENSE_EXPIRED").contains(run.status)
        ) {
            return false
        }
        val stopped = run.copy(status = "USER_STOPPED")
        repository.removeAttempt(stopped)
        return true
    }
}
