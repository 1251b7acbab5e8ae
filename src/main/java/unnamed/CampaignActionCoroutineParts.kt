package unnamed

import com.talvalix.app.CampaignApplication
import com.talvalix.app.activities.ProfileActivity
import com.talvalix.app.services.CampaignService
import kotlinx.coroutines.sync.withLock

/**
 * Marks the campaign paused, flags the run of its current checkpoint as paused by the user
 * and tells the user that work resumes from the next item.
 */
internal suspend fun CampaignService.pauseBetweenSends(state: CampaignState) {
    // Set before any suspending call below, so the request stands even if a later step throws.
    state.pauseRequested = true
    val repository = (application as CampaignApplication).repository
    repository.updateCampaignStatus(campaignId, "PAUSED")
    // With skipCheckpoint set, no checkpoint is read and the run lookup is skipped.
    val currentCheckpoint = if (skipCheckpoint) null else repository.dao.findCheckpoint(campaignId)
    val currentRunId = currentCheckpoint?.runId
    if (currentRunId != null) {
        val sourceRun = repository.findCampaignRun(currentRunId)
        if (sourceRun != null) {
            repository.deleteRun(
                sourceRun.copy(status = "USER_PAUSED")
            )
        }
    }
    CampaignEventBus.instance.post(CampaignPausedEvent(campaignId, "User paused between sends"))
    AppLog.log(
        LogLevel.INFO,
        "CAMPAIGN_FLOW",
        "USER_PAUSED_BETWEEN_PARTS",
        "Previous send confirmed; next part is waiting for Resume",
        emptyMap()
    )
    showNotification("Campaign Paused", "Will resume from the next item")
}

/**
 * Runs the backup under the shared lock.
 */
internal suspend fun ProfileActivity.performBackup() {
    operationMutex.withLock {
        prefsLazy.value.performBackup()
    }
}
