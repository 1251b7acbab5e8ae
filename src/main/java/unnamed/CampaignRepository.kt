package unnamed

import com.talvalix.app.database.CampaignDao
import com.talvalix.app.models.Campaign
import com.talvalix.app.models.CampaignRun

class CampaignRepository(val dao: CampaignDao) {
    @JvmField val campaigns = dao.observeCampaigns()
    @JvmField val logs = dao.observeAllLogs()
    @JvmField val contacts = dao.observeContacts()
    @JvmField val contactCount = dao.observeContactCount()
    @JvmField val sentCount = dao.observeContactCount("SENT")
    @JvmField val pendingCount = dao.observeContactCount("PENDING")
    @JvmField val groupTags = dao.observeGroupTags()

    suspend fun getGroupCampaigns(groupId: String): List<Campaign> = dao.getGroupCampaigns(groupId)

    suspend fun saveCampaign(campaign: Campaign) {
        dao.saveCampaign(campaign)
    }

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

    suspend fun getCampaignById(id: Long): Campaign? = dao.findCampaignById(id)

    suspend fun countAudience(status: String, group: String): Int = dao.countAudience(status, group)
}
