/*
 * Records one failed link delivery to a contact and keeps the caller's shared counters in step
 * with what was written. It derives new sent and failed totals from the existing logs for this
 * campaign, link and contact. It then writes a FAILED log and a checkpoint together through
 * recordDelivery. Only a COMMITTED result updates the counters and the processed-contact set. The
 * session log and campaign event are written in every case, using whatever the counters hold by
 * then.
 */
package unnamed

import com.talvalix.app.models.Campaign
import com.talvalix.app.models.CampaignCheckpoint
import com.talvalix.app.models.CampaignLog
import com.talvalix.app.models.Contact
import kotlin.math.max

class CampaignFailureRecorder(
    private val db: AppDatabaseHolder,
    private val campaign: Campaign,
    private val linkId: Long,
    private val contact: Contact,
    private val sentCounter: Counter,
    private val failedCounter: Counter,
    private val campaignId: Int,
    private val attemptCounter: Counter,
    private val processedContactIds: MutableSet<Long>,
    private val totalCounter: Counter,
    private val sessionId: Long,
    private val label: String,
    private val details: String,
    private val error: Exception,
    private val baseName: String,
    private val index: Int,
) {
    suspend fun run() {
        val repository = db.repository
        val existing = repository.dao.countFailedLogs(campaign.id, linkId, contact.id)
        // This is 1 only when a failed log already exists for this campaign, link and contact.
        val retryIncrement = if (existing > 0) 1 else 0
        val logged = repository.countLogs(campaign.id, linkId, contact.id)
        // Sent grows only for the first log of this contact; sent 5 with no log gives 6, and with
        // a log it stays 5.
        val newSent = if (logged > 0) sentCounter.value else sentCounter.value + 1
        var newFailed = failedCounter.value
        if (retryIncrement != 0) {
            // max floors the total at zero, so failed 0 stays 0 instead of going to -1.
            newFailed = max(0, newFailed - 1)
        }

        val log = CampaignLog(0L, contact.id, campaign.id, System.currentTimeMillis(), "FAILED", linkId, 1, null)
        val checkpoint = CampaignCheckpoint(
            campaign.id, linkId, campaignId, attemptCounter.value, newSent, newFailed, System.currentTimeMillis()
        )
        val outcome = repository.recordDelivery(campaign.id, linkId, contact.id, log, checkpoint)
        // Any other outcome leaves the counters and the set as they were.
        if (outcome == SendResult.COMMITTED) {
            sentCounter.value = newSent
            failedCounter.value = newFailed
            // add returns false for a contact already seen, so totalCounter counts each contact
            // once.
            if (processedContactIds.add(contact.id)) {
                totalCounter.value++
            }
        }

        CampaignRecordHelper.logSession(campaign.id, sessionId, attemptCounter.value, sentCounter.value, failedCounter.value, campaignId)
        // A blank label falls back to the base name with a 1-based index; index 2 gives "#3".
        val finalLabel = if (StringUtils.isBlank(label)) "$baseName #${index + 1}" else label
        val entry = CampaignEvent(campaign.id, attemptCounter.value, sentCounter.value, failedCounter.value, campaignId, finalLabel, details)
        CollectionsHelper.campaignEvents.persist(entry)
        AppLog.d("CAMPAIGN_FLOW", "LINK_DISPATCH_ERROR", error)
    }
}
