/*
 * Works out the sent, failed, uncertain, total and remaining counts for one campaign, then writes
 * them into the main activity's views if that campaign is still the one shown. The campaign's run,
 * checkpoint and contacts are read through the repository's DAO. One source of counts is then
 * chosen: the checkpoint when it belongs to the current run, zeros when there is no run id at all,
 * and otherwise distinct-contact counts from the logs table, which countOf reads on the IO
 * dispatcher. A SCHEDULED label with no positive time borrows the first positive stored schedule
 * among the group's campaigns. Views are touched only after checking that the activity is not
 * finishing or destroyed.
 */
package unnamed

import android.content.Context
import android.text.format.DateFormat
import androidx.sqlite.db.SimpleSQLiteQuery
import com.talvalix.app.CampaignApplication
import com.talvalix.app.activities.MainActivity
import com.talvalix.app.models.Campaign
import kotlinx.coroutines.CoroutineScope
import java.util.Date

class CampaignStatsUpdater(private val activity: MainActivity, private val campaign: Campaign, private val label: String, private val scheduleTime: Long) {
    suspend fun invoke(scope: CoroutineScope) {
        val campaignApplication = activity.application as? CampaignApplication ?: return
        val repository = campaignApplication.getRepository()
        val campaignRun = repository.dao.findCampaignRun(campaign.id)
        val campaignCheckpoint = repository.dao.getCheckpoint(campaign.id)
        val contacts = repository.dao.getContacts(campaign.id)
        // The constructor's time counts only for the SCHEDULED label; any other label yields 0, so
        // the scheduled status text at the end is never written.
        var scheduleTime = if (label == "SCHEDULED") scheduleTime else 0L
        // Runs only for grouped campaigns. Sorting by groupSequence means that for sequences 2 and
        // 1, the campaign with sequence 1 is checked first, and a stored value of 0 or less is
        // skipped.
        if (label == "SCHEDULED" && scheduleTime <= 0 && campaign.groupId != null) {
            // Fall back to the first campaign of the group that has a stored schedule
            scheduleTime = repository.getGroupCampaigns(campaign.groupId).sortedBy { it.groupSequence }.firstNotNullOfOrNull { groupCampaign ->
                activity.getSharedPreferences("mrui_campaign_schedules", Context.MODE_PRIVATE)
                    .getLong("campaign_${groupCampaign.id}", 0L)
                    .takeIf { it > 0 }
            } ?: 0L
        }
        // The run's id wins over the checkpoint's, so runId is null only when neither exists.
        val runId = campaignRun?.runId ?: campaignCheckpoint?.runId
        val sentCount: Int
        val failedCount: Int
        val uncertainCount: Int
        val totalTarget: Int
        // Checkpoint counters are used when there is no run or the run has the same id; a
        // checkpoint from a different run falls through to the log queries.
        if (campaignCheckpoint != null && (campaignRun == null || campaignRun.runId == campaignCheckpoint.runId)) {
            sentCount = campaignCheckpoint.sentCount
            failedCount = campaignCheckpoint.failedCount
            uncertainCount = campaignCheckpoint.uncertainCount
            // The first positive source wins: checkpoint, then run, then contact list size, then
            // the campaign's targetLimit.
            totalTarget = when {
                campaignCheckpoint.totalTarget > 0 -> campaignCheckpoint.totalTarget
                (campaignRun?.totalTarget ?: 0) > 0 -> campaignRun!!.totalTarget
                contacts.isNotEmpty() -> contacts.size
                else -> campaign.targetLimit
            }
        } else if (runId == null) {
            // With neither a run nor a checkpoint, nothing has been sent yet, so only the total is
            // derived.
            totalTarget = if (contacts.isNotEmpty()) contacts.size else campaign.targetLimit
            sentCount = 0
            failedCount = 0
            uncertainCount = 0
        } else {
            val database = campaignApplication.getDatabase()
            // DISTINCT makes a contact with two SENT logs count once.
            val sentQuery = SimpleSQLiteQuery("SELECT COUNT(DISTINCT contactId) FROM logs WHERE campaignId = ? AND runId = ? AND status = 'SENT'", arrayOf(campaign.id, runId))
            sentCount = countOf(database, sentQuery)

            // Contacts whose latest log for this run is a failure
            val failedQuery = SimpleSQLiteQuery("\n        SELECT COUNT(DISTINCT l1.contactId) FROM logs l1\n        WHERE l1.campaignId = ? \n          AND l1.runId = ? \n          AND l1.status = 'FAILED'\n          AND NOT EXISTS (\n              SELECT 1 FROM logs l2\n              WHERE l2.campaignId = ?\n                AND l2.runId = ?\n                AND l2.contactId = l1.contactId\n                AND l2.status IN ('SENT', 'UNCERTAIN')\n                AND (l2.id > l1.id OR l2.timestamp > l1.timestamp)\n          )\n    ", arrayOf(campaign.id, runId, campaign.id, runId))
            // Either a larger id or a later timestamp counts as later, so a FAILED log followed by
            // a SENT retry is not counted here. The four bound values fill the outer and inner
            // placeholders in that order.
            failedCount = countOf(database, failedQuery)

            // Contacts whose latest log for this run is uncertain
            val uncertainQuery = SimpleSQLiteQuery("\n        SELECT COUNT(DISTINCT l1.contactId) FROM logs l1\n        WHERE l1.campaignId = ? \n          AND l1.runId = ? \n          AND l1.status = 'UNCERTAIN'\n          AND NOT EXISTS (\n              SELECT 1 FROM logs l2\n              WHERE l2.campaignId = ?\n                AND l2.runId = ?\n                AND l2.contactId = l1.contactId\n                AND l2.status IN ('SENT', 'FAILED')\n                AND (l2.id > l1.id OR l2.timestamp > l1.timestamp)\n          )\n    ", arrayOf(campaign.id, runId, campaign.id, runId))
            uncertainCount = countOf(database, uncertainQuery)

            // In this branch the run's total is tried before the checkpoint's, the reverse of the
            // checkpoint branch.
            totalTarget = when {
                (campaignRun?.totalTarget ?: 0) > 0 -> campaignRun!!.totalTarget
                (campaignCheckpoint?.totalTarget ?: 0) > 0 -> campaignCheckpoint!!.totalTarget
                else -> if (contacts.isNotEmpty()) contacts.size else campaign.targetLimit
            }
        }
        // Clamped at zero: a total of 10 with 8 sent, 2 failed and 1 uncertain gives -1, which is
        // shown as 0.
        var remaining = totalTarget - sentCount - failedCount - uncertainCount
        if (remaining < 0) remaining = 0
        // The queries suspend, so the activity may have closed in the meantime.
        if (activity.isFinishing) return
        if (activity.isDestroyed) return
        // The results are dropped if another campaign was selected while they were being computed.
        if (activity.currentCampaign?.id == campaign.id) {
            val binding = activity.binding
            binding.tvTotalContacts.text = totalTarget.toString()
            binding.tvSentContacts.text = sentCount.toString()
            binding.tvRemainingContacts.text = remaining.toString()
            binding.tvRemainingContactsLabel.text = "In Queue"
            binding.tvRemainingContactsSub.text = "Pending to send"
            // This is the local scheduleTime, which may come from the group fallback. The status
            // text is replaced only for a positive time, formatted as day, month and 12-hour
            // clock.
            if (label == "SCHEDULED" && scheduleTime > 0) {
                binding.tvCampaignStatus.text = "\ud83d\udd52 Scheduled \u00b7 ${DateFormat.format("dd MMM, hh:mm a", Date(scheduleTime))}"
            }
        }
    }
}

/** The first column of the query's one row, read off the main thread. */
private suspend fun countOf(database: androidx.room.RoomDatabase, query: SimpleSQLiteQuery): Int =
    kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { database.query(query).use { if (it.moveToFirst()) it.getInt(0) else 0 } }
