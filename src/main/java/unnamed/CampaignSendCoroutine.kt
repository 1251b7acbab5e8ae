/*
 * Records the outcome of sending one campaign message to one contact. It checks this run's earlier
 * sent and failed logs, works out the next sent, failed and uncertain totals, and hands a log row
 * plus a checkpoint to finalizeContactSend. The shared counters change only on a COMMITTED result,
 * or on a DUPLICATE for an uncertain repeat of a contact already logged as sent. Progress and a
 * CampaignEvent are then published from whatever the counters hold.
 */
package unnamed

import com.talvalix.app.models.Campaign
import com.talvalix.app.models.CampaignCheckpoint
import com.talvalix.app.models.CampaignLog
import com.talvalix.app.models.Contact

public suspend fun sendCampaignContact(
    holder: AppDatabaseHolder?, 
    campaign: Campaign?, 
    runId: Long, 
    contact: Contact?, 
    status: SendStatus?, 
    sentCounter: Counter, 
    failedCounter: Counter, 
    uncertainCounter: Counter, 
    batchIndex: Int, 
    seenContacts: MutableSet<Long?>, 
    totalCounter: Counter, 
    campaignName: String?, 
    index: Int, 
    listId: Long, 
    customTitle: String?,
    messageText: String?
) {
    // holder, campaign, contact and status are required; each !! throws NullPointerException when
    // given null.
    val api = holder!!.repository
    val dao = api.dao
    
    var alreadySent = dao.countSent(campaign!!.id, runId, contact!!.id) > 0
    
    var alreadyFailed = api.countFailedLogs(campaign.id, runId, contact.id) > 0
    
    var sentSuccessfully = status == SendStatus.SENT
    
    val nextSent = if (sentSuccessfully) sentCounter.value + 1 else sentCounter.value
    // Failed and uncertain counts depend on the status' position in SendStatus
    val nextFailed = when (status!!.ordinal) {
        // Ordinal 1 adds a failure only when this contact has no failed log in the run, so a retry
        // of a failure leaves 4 at 4.
        1 -> if (alreadyFailed) failedCounter.value else failedCounter.value + 1
        // Ordinals 0 and 2 take back an earlier failure, clamped so a count of 0 never becomes -1.
        0, 2 -> if (alreadyFailed) Math.max(0, failedCounter.value - 1) else failedCounter.value
        else -> failedCounter.value
    }
    val nextUncertain = when (status.ordinal) {
        0, 1 -> if (alreadySent) Math.max(0, uncertainCounter.value - 1) else uncertainCounter.value
        2 -> if (!alreadySent) uncertainCounter.value + 1 else uncertainCounter.value
        else -> uncertainCounter.value
    }
    
    val log = CampaignLog(
        0L,
        contact.id,
        campaign.id,
        System.currentTimeMillis(),
        status.name,
        runId
    )
    
    val checkpoint = CampaignCheckpoint(
        campaign.id,
        runId,
        batchIndex,
        nextSent,
        nextFailed,
        nextUncertain,
        System.currentTimeMillis()
    )
    
    val delivery = finalizeContactSend(dao, contact.copy(status = status.name, campaignId = campaign.id), log, checkpoint)
    
    // Any other DUPLICATE, or any other result, leaves all three counters unchanged.
    if (delivery == SendResult.COMMITTED || (delivery == SendResult.DUPLICATE && status == SendStatus.UNCERTAIN && alreadySent)) {
        sentCounter.value = nextSent
        failedCounter.value = nextFailed
        uncertainCounter.value = nextUncertain
        
        if (status == SendStatus.SENT && delivery == SendResult.COMMITTED) {
            val inst = LicenseRequest.DEFAULT
            inst.refresh()
        }
        
        // seenContacts keeps totalCounter at one per contact id, even when a contact is handled
        // again.
        if (seenContacts.add(contact.id)) {
            totalCounter.value++
        }
    }
    
    // Runs whatever delivery returned, so with nothing committed the checkpoint and event repeat
    // the current counters.
    CampaignProgress.updateCheckpoint(
        campaign.id,
        listId,
        sentCounter.value,
        failedCounter.value,
        uncertainCounter.value,
        batchIndex
    )
    
    val title = if (customTitle.isNullOrBlank()) "$campaignName #${index + 1}" else customTitle
    val event = CampaignEvent(
        campaign.id,
        sentCounter.value,
        failedCounter.value,
        uncertainCounter.value,
        batchIndex,
        title,
        messageText
    )
    LifecycleScopes.eventBus.dispatch(event)
}
