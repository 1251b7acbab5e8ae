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
    skippedCounter: Counter, 
    batchIndex: Int, 
    seenContacts: MutableSet<Long?>, 
    totalCounter: Counter, 
    campaignName: String?, 
    index: Int, 
    listId: Long, 
    customTitle: String?,
    messageText: String?
) {
    val api = holder!!.repository
    val dao = api.dao
    
    val cap1 = campaign!!.id
    val cap2 = runId
    val cap3 = contact!!.id
    
    // Existing sent and failed logs for this campaign, run and contact show that the contact is
    // being processed again.
    val cnt = dao.countSent(cap1, cap2, cap3)
    var alreadySent = cnt > 0
    
    val cnt2 = api.countFailedLogs(cap1, cap2, cap3)
    var alreadyFailed = cnt2 > 0
    
    var sentSuccessfully = status == SendStatus.SENT
    
    // The sent count rises only for SENT.
    val sentsFinal = if (sentSuccessfully) sentCounter.value + 1 else sentCounter.value
    // Failed and skipped counts depend on the status' position in SendStatus
    val dedupedFailed = when (status!!.ordinal) {
        // Ordinal 1 adds a failure only once. Ordinals 0 and 2 take back an earlier failure, never
        // going below zero.
        1 -> if (alreadyFailed) failedCounter.value else failedCounter.value + 1
        0, 2 -> if (alreadyFailed) Math.max(0, failedCounter.value - 1) else failedCounter.value
        else -> failedCounter.value
    }
    val dedupedSkipped = when (status.ordinal) {
        0, 1 -> if (alreadySent) Math.max(0, skippedCounter.value - 1) else skippedCounter.value
        2 -> if (!alreadySent) skippedCounter.value + 1 else skippedCounter.value
        else -> skippedCounter.value
    }
    
    val newLog = CampaignLog(
        0L,
        contact.id,
        campaign.id,
        System.currentTimeMillis(),
        status.name,
        runId
    )
    
    val cp = CampaignCheckpoint(
        campaign.id,
        runId,
        batchIndex,
        sentsFinal,
        dedupedFailed,
        dedupedSkipped,
        System.currentTimeMillis()
    )
    
    val delv = finalizeContactSend(dao, contact.copy(status = status.name, campaignId = campaign.id), newLog, cp)
    
    // Counters change only when the write commits, or when it is a duplicate UNCERTAIN result for
    // a contact already sent.
    if (delv == SendResult.COMMITTED || (delv == SendResult.DUPLICATE && status == SendStatus.UNCERTAIN && alreadySent)) {
        sentCounter.value = sentsFinal
        failedCounter.value = dedupedFailed
        skippedCounter.value = dedupedSkipped
        
        // The license refresh runs only for a newly committed SENT.
        if (status == SendStatus.SENT && delv == SendResult.COMMITTED) {
            val inst = LicenseRequest.DEFAULT
            inst.refresh()
        }
        
        // Each contact id adds to the total only once.
        if (seenContacts.add(contact.id)) {
            totalCounter.value++
        }
    }
    
    // Progress and the event are published even when nothing was committed, using the current
    // counter values.
    CampaignProgress.updateCheckpoint(
        campaign.id,
        listId,
        sentCounter.value,
        failedCounter.value,
        skippedCounter.value,
        batchIndex
    )
    
    // With no title, campaign "Promo" at index 0 is shown as "Promo #1".
    val messageType = if (customTitle.isNullOrBlank()) "$campaignName #${index + 1}" else customTitle
    val ev = CampaignEvent(
        campaign.id,
        sentCounter.value,
        failedCounter.value,
        skippedCounter.value,
        batchIndex,
        messageType,
        messageText
    )
    LifecycleScopes.eventBus.dispatch(ev)
}
