package unnamed

import com.talvalix.app.database.CampaignDao
import com.talvalix.app.CampaignApplication
import com.talvalix.app.models.Campaign
import com.talvalix.app.models.Contact
import com.talvalix.app.models.CampaignCheckpoint
import com.talvalix.app.models.CampaignLog
import com.talvalix.app.models.CampaignRun
import kotlinx.coroutines.flow.map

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

    /** The numbers the number generator made, shown by number in a campaign's details. */
    fun getImportedNumbersFlow(campaignId: Long) = dao.observeGeneratedPhones().map { it.toSet() }

    /** Null when the contact was inserted (or an archived one revived); else the stored contact with this number. */
    suspend fun saveContact(application: CampaignApplication, phone: String, name: String, tag: String, favorite: Boolean): Contact? =
        saveCampaignCoroutine(this, application, phone, name, tag, favorite)

    suspend fun getContactByPhoneNumber(phone: String): Contact? = dao.getContactByPhoneNumber(phone)

    suspend fun updateContact(contact: Contact) = dao.updateContact(contact)

    suspend fun upsertContact(contact: Contact) = dao.upsertContact(contact)

    /** Writes the numbers one per line into the app's files folder; returns the file. */
    fun exportNumbersToFile(context: android.content.Context, numbers: List<String>, fileName: String): java.io.File =
        java.io.File(context.getExternalFilesDir(null) ?: context.filesDir, fileName).apply { writeText(numbers.joinToString("\n")) }

    suspend fun getCampaignById(id: Long): Campaign? = dao.findCampaignById(id)

    /** How many contacts the audience (status filter, group tag) holds before offset and limit. */
    suspend fun countAudience(status: String, tag: String): Int = queryAudience(dao, tag, status, Int.MAX_VALUE, 0).size

    /** Stores the changed run (pause and stop write its status). */
    suspend fun deleteRun(run: CampaignRun) {
        dao.updateRun(run)
    }

    suspend fun removeAttempt(run: CampaignRun) {
        dao.updateRun(run)
    }

    suspend fun countFailedLogs(campaignId: Long, runId: Long, contactId: Long): Int = dao.countFailedLogs(campaignId, runId, contactId)

    /** The record step (finalizeCampaignSend: log, checkpoint, the send's claim), and on COMMITTED the contact's status. */
    suspend fun recordDelivery(campaignId: Long, runId: Long, contactId: Long, log: CampaignLog, checkpoint: CampaignCheckpoint): SendResult {
        val result = finalizeCampaignSend(dao, runId, contactId, campaignId, log, checkpoint)
        if (result == SendResult.COMMITTED) dao.updateContactStatus(contactId, campaignId, log.status)
        return result
    }

    suspend fun getCampaignsByGroup(groupId: String): List<Campaign> = dao.getGroupCampaigns(groupId)

    /** Writes the campaign; returns the new row's id (-1 when an existing row was updated). */
    suspend fun insertCampaign(campaign: Campaign): Long = dao.saveCampaign(campaign)
}
