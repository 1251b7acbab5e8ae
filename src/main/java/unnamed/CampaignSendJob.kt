package unnamed

import com.talvalix.app.models.Campaign
import com.talvalix.app.models.CampaignCheckpoint
import com.talvalix.app.models.CampaignLog
import com.talvalix.app.models.Contact

internal class CampaignSendJob(
    private val service: AppDatabaseHolder,
    private val campaign: Campaign,
    private val sessionId: Long,
    private val contact: Contact,
    private val remainingCount: MutableIntHolder,
    private val failedCount: MutableIntHolder,
    private val batchNumber: Int,
    private val eventSequence: MutableIntHolder,
    private val committedContactIds: MutableSet<Long>,
    private val totalSentSuccess: MutableIntHolder,
    private val runId: Long,
    private val title: String,
    private val details: String,
    private val logMessage: String,
    private val index: Int,
) {
    suspend operator fun invoke() {
        val repo = service.repository
        val cId = campaign.id
        val cntId = contact.id
        // A positive count means an earlier attempt for this contact in this session was removed,
        // and then the failed count stays unchanged.
        val logExists = repo.dao.removeAttempt(cId, sessionId, cntId) > 0
        val actualDuplicateExists = repo.countFailedLogs(cId, sessionId, cntId) > 0
        // Remaining drops by one only when a failed log exists, and never goes below zero.
        val nextRemaining = if (actualDuplicateExists) maxOf(0, remainingCount.value - 1) else remainingCount.value
        val nextFailed = if (logExists) failedCount.value else failedCount.value + 1
        // Logged as UNCERTAIN, and stored by recordDelivery together with the
        // checkpoint.
        val log = CampaignLog(0L, cntId, cId, System.currentTimeMillis(), "UNCERTAIN", sessionId)
        val checkpoint = CampaignCheckpoint(cId, sessionId, batchNumber, eventSequence.value, nextRemaining, nextFailed, System.currentTimeMillis())
        val delivery = repo.recordDelivery(cId, sessionId, cntId, log, checkpoint)
        // Shared counters change only on COMMITTED, or on DUPLICATE when an attempt was removed.
        if (delivery == SendResult.COMMITTED || (delivery == SendResult.DUPLICATE && logExists)) {
            remainingCount.value = nextRemaining
            failedCount.value = nextFailed
            // add returns false for a contact already counted, so each contact raises
            // totalSentSuccess at most once.
            if (committedContactIds.add(cntId)) totalSentSuccess.value++
        }
        // Progress and the event go out even when the counters kept their values.
        CampaignHolder.publishProgress(cId, runId, eventSequence.value, remainingCount.value, failedCount.value, batchNumber)
        LifecycleScopes.eventBus.emit(CampaignEvent(
            campaignId = campaign.id,
            sent = eventSequence.value,
            failed = remainingCount.value,
            uncertain = failedCount.value,
            batchIndex = batchNumber,
            title = title.ifBlank { "$logMessage #${index + 1}" },
            text = details
        ))
    }
}
