package unnamed

import com.talvalix.app.database.CampaignDao
import com.talvalix.app.models.CampaignRun

class CampaignRepository(val dao: CampaignDao) {
    /**
     * A campaign left RUNNING when the process died has nothing sending it any more: it becomes
     * PAUSED. Returns the number of campaigns changed.
     */
    suspend fun pauseOrphanedRunningCampaigns(): Int = dao.moveCampaignStatus("RUNNING", "PAUSED")

    suspend fun updateCampaignStatus(campaignId: Long, status: String) {
        dao.updateCampaignStatus(campaignId, status)
    }

    /** The run with this id (not the campaign's latest run: that is dao.findCampaignRun). */
    suspend fun findCampaignRun(runId: Long): CampaignRun? = dao.findRunById(runId)

    /** Distinct contacts with a send attempt still open in this campaign. */
    suspend fun countInFlightContacts(campaignId: Long): Int = dao.countInFlightContacts(campaignId)
}
