package unnamed

import com.talvalix.app.CampaignApplication
import com.talvalix.app.activities.CampaignSetupActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Counts the audience of the current filters and shows it in tvTargetSummary. */
class TargetPreviewTask(
    private val activity: CampaignSetupActivity,
    private val status: String,
    private val group: String,
    private val offset: Int,
    private val limit: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val total = (activity.application as CampaignApplication).getRepository().countAudience(status, group)
        var count = (total - offset).coerceAtLeast(0)
        if (limit > 0) count = count.coerceAtMost(limit)
        withContext(Dispatchers.Main) {
            if (!activity.isFinishing && !activity.isDestroyed) {
                activity.binding.tvTargetSummary.text = "Target: $count contacts"
            }
        }
    }
}
