package unnamed

import android.widget.Toast
import com.talvalix.app.CampaignApplication
import com.talvalix.app.activities.CampaignSetupActivity
import com.talvalix.app.campaign.CampaignScheduleWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf
import java.util.concurrent.TimeUnit
import com.talvalix.app.models.Campaign
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Saves one Campaign row per destination (PENDING, or SCHEDULED with its time stored), then leaves the screen. */
class SendCampaignJob(
    private val activity: CampaignSetupActivity, private val modes: List<String>, private val scheduled: Boolean,
    private val mediaJson: String?, private val primary: MediaItem2?, private val pkg: String,
    private val firstTemplate: String, private val templatesJson: String?, private val rotation: String,
    private val status: String, private val limit: Int, private val offset0: Int, private val groupLinks: String,
    private val channelLinks: String, private val statusLinks: String, private val title: String,
    private val batchSize: Int, private val minDelay: Int, private val maxDelay: Int, private val batchDelay: Int,
    private val scheduledAt: Long, private val sessionId: String?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val repository = (activity.application as CampaignApplication).getRepository()
            val sendTextFirst = activity.binding.switchSendTextFirst.isChecked
            val captions = activity.binding.switchEnableMediaCaptions.isChecked
            val audience = withContext(Dispatchers.Main) { activity.buildAudienceGroup() }
            val existing = activity.editCampaignId?.let { repository.getCampaignById(it) }
            // An edit updates its rows; when the destinations changed, new rows are written and the old ones kept.
            val oldRows = existing?.let { c -> c.groupId?.let { repository.getCampaignsByGroup(it) } ?: listOf(c) }.orEmpty()
            val sameDestinations = oldRows.isNotEmpty() && oldRows.map { it.campaignType }.toSet() == modes.toSet()
            modes.forEachIndexed { index, mode ->
                val old = if (sameDestinations) oldRows.first { it.campaignType == mode } else null
                val campaign = Campaign(
                    id = old?.id ?: 0L, title = title, messageText = firstTemplate,
                    batchSize = batchSize, minDelaySeconds = minDelay, maxDelaySeconds = maxDelay,
                    batchDelayMinutes = batchDelay,
                    // An edited row that is running or paused keeps its state; the engine owns it.
                    campaignStatus = if (scheduled) "SCHEDULED" else old?.campaignStatus?.takeIf { it == "RUNNING" || it == "PAUSED" } ?: "PENDING",
                    targetGroupTag = if (mode == "CONTACTS") audience else "TYPE_$mode", targetStatus = status,
                    targetLimit = limit, targetOffset = offset0, campaignType = mode,
                    targetLinks = when (mode) { "GROUPS" -> groupLinks; "CHANNELS" -> channelLinks; "CHANNEL_STATUS" -> statusLinks; else -> null },
                    targetAppPackage = pkg, mediaUri = primary?.path, mediaType = primary?.type ?: "NONE",
                    mediaFilesJson = mediaJson, sendTextFirst = sendTextFirst, enableMediaCaptions = captions,
                    messageTemplatesJson = templatesJson, messageRotationMode = rotation,
                    groupId = if (old != null) old.groupId else sessionId, groupSequence = index, createdAt = old?.createdAt ?: System.currentTimeMillis(),
                )
                val id = repository.insertCampaign(campaign)
                val rowId = if (old != null) old.id else id
                if (scheduled) {
                    activity.getSharedPreferences("mrui_campaign_schedules", android.content.Context.MODE_PRIVATE)
                        .edit().putLong("campaign_$rowId", scheduledAt).apply()
                    val work = OneTimeWorkRequest.Builder(CampaignScheduleWorker::class.java)
                        .setInitialDelay(maxOf(0L, scheduledAt - System.currentTimeMillis()), TimeUnit.MILLISECONDS)
                        .setInputData(workDataOf("campaign_id" to rowId, "scheduled_at" to scheduledAt)).build()
                    WorkManager.getInstance(activity).enqueueUniqueWork("campaign_schedule_$rowId", ExistingWorkPolicy.REPLACE, work)
                    CampaignServiceHelper.reminders.scheduleReminder(activity, rowId)
                }
            }
            // The saved campaigns own their media now: onDestroy must not delete it.
            AttachmentUtil.parseAttachments(mediaJson).forEach { activity.newMediaPaths.remove(it.path) }
            withContext(Dispatchers.Main) {
                SaveCampaignCoroutine(activity, scheduled, scheduledAt, modes, existing != null && !sameDestinations, null).invoke(this, null)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                activity.isSubmitting = false
                activity.binding.btnSaveStart.isEnabled = true
                Toast.makeText(activity, "Could not save the campaign: " + e.message, Toast.LENGTH_LONG).show()
            }
        }
    }
}
