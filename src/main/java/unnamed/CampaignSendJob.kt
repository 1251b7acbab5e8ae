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
    private val failedCount: MutableIntHolder,
    private val uncertainCount: MutableIntHolder,
    private val batchNumber: Int,
    private val sentCount: MutableIntHolder,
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
        // and then the uncertain count stays unchanged.
        val attemptRemoved = repo.dao.removeAttempt(cId, sessionId, cntId) > 0
        val failedLogExists = repo.countFailedLogs(cId, sessionId, cntId) > 0
        // The failed count drops by one only when a failed log exists, and never goes below zero.
        val nextFailed = if (failedLogExists) maxOf(0, failedCount.value - 1) else failedCount.value
        val nextUncertain = if (attemptRemoved) uncertainCount.value else uncertainCount.value + 1
        // Logged as UNCERTAIN, and stored by recordDelivery together with the
        // checkpoint.
        val log = CampaignLog(0L, cntId, cId, System.currentTimeMillis(), "UNCERTAIN", sessionId)
        val checkpoint = CampaignCheckpoint(cId, sessionId, batchNumber, sentCount.value, nextFailed, nextUncertain, System.currentTimeMillis())
        val delivery = repo.recordDelivery(cId, sessionId, cntId, log, checkpoint)
        // Shared counters change only on COMMITTED, or on DUPLICATE when an attempt was removed.
        if (delivery == SendResult.COMMITTED || (delivery == SendResult.DUPLICATE && attemptRemoved)) {
            failedCount.value = nextFailed
            uncertainCount.value = nextUncertain
            // add returns false for a contact already counted, so each contact raises
            // totalSentSuccess at most once.
            if (committedContactIds.add(cntId)) totalSentSuccess.value++
        }
        // Progress and the event go out even when the counters kept their values.
        CampaignHolder.publishProgress(cId, runId, sentCount.value, failedCount.value, uncertainCount.value, batchNumber)
        LifecycleScopes.eventBus.emit(CampaignEvent(
            campaignId = campaign.id,
            sent = sentCount.value,
            failed = failedCount.value,
            uncertain = uncertainCount.value,
            batchIndex = batchNumber,
            title = title.ifBlank { "$logMessage #${index + 1}" },
            text = details
        ))
    }
}
