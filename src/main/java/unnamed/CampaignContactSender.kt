/*
 * Records one contact's send for a campaign window as uncertain. It derives new sent and failed
 * counts from prior attempt and failed-log lookups, then submits the contact, the log and a
 * checkpoint together through recordSendTransaction. The shared counters change only on an
 * accepted verdict, while progress and an event follow either way.
 */
package unnamed

import com.talvalix.app.models.Campaign
import com.talvalix.app.models.CampaignCheckpoint
import com.talvalix.app.models.CampaignLog
import com.talvalix.app.models.Contact

/**
 * The holders and the set are changed in place, so callers that share them see these updates.
 */
class CampaignContactSender(
    val contact: Contact,
    val campaign: Campaign,
    val windowMillis: Long,
    val dataHub: AppDatabaseHolder,
    val sentCounter: MutableIntHolder,
    val failedCounter: MutableIntHolder,
    val step: Int,

    val totalCounter: MutableIntHolder,
    val seenContactIds: MutableSet<Long>,
    val uniqueCounter: MutableIntHolder,
    val statsKey: Long,
    val label: String
) {

    suspend fun send() {
        val hubScopedUnknowns = CampaignLog(
            contactId = contact.id,
            campaignId = campaign.id,
            attemptedAt = System.currentTimeMillis(),
            result = "UNCERTAIN",
            windowMillis = windowMillis
        )

        // This is true when removeAttempt returns a count above zero. It decides both the failed
        // increment and whether a DUPLICATE verdict is accepted.
        val alreadySent =
            dataHub.campaignRepository.dao.removeAttempt(
                campaign.id,
                windowMillis,
                contact.id
            ) > 0

        val failedAttempt =
            dataHub.campaignRepository
                .countFailedLogs(campaign.id, windowMillis, contact.id) > 0

        // A failed log for this contact and window takes one off the sent count, floored at zero,
        // so 5 becomes 4 and 0 stays 0.
        val nextSentCount =
            if (failedAttempt) maxOf(0, sentCounter.value - 1)
            else sentCounter.value

        val nextFailedCount =
            if (!alreadySent) failedCounter.value + 1
            else failedCounter.value

        val scopedTaskGuard = CampaignCheckpoint(
            campaignId = campaign.id,
            windowMillis = windowMillis,
            nextJobIndex = step,
            totalCount = totalCounter.value,
            sentCount = nextSentCount,
            failedCount = nextFailedCount,
            updatedAt = System.currentTimeMillis()
        )

        val verdict =
            dataHub.campaignRepository.recordSendTransaction(
                contact.copy(
                    status = "UNCERTAIN",
                    campaignId = campaign.id
                ),
                hubScopedUnknowns,
                scopedTaskGuard
            )

        // Counters are written back only on COMMITTED, or on DUPLICATE with alreadySent. A contact
        // id raises uniqueCounter only the first time it enters seenContactIds.
        if (verdict == SendResult.COMMITTED || (verdict == SendResult.DUPLICATE && alreadySent)) {
            sentCounter.value = nextSentCount
            failedCounter.value = nextFailedCount
            if (seenContactIds.add(contact.id)) {
                uniqueCounter.value += 1
            }
        }

        // Progress and the event report the current counters, so they go out even when the verdict
        // left the counters unchanged.
        CampaignHolder.recordProgress(
            campaignId = campaign.id,
            statsKey = statsKey,
            totalCount = totalCounter.value,
            sentCount = sentCounter.value,
            failedCount = failedCounter.value,
            nextJobIndex = step
        )
        LifecycleScopes.eventBus.post(
            CampaignEvent(
                campaignId = campaign.id,
                total = totalCounter.value,
                sent = sentCounter.value,
                failed = failedCounter.value,
                progress = step,
                message = IntHashUtil.describeId(contact.id, "Contact #"),
                status = label
            )
        )
    }
}
