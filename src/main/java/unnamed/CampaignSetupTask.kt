/*
 * Ties the view-model observation of CampaignSetupActivity to the lifecycle: repeatOnLifecycle
 * starts it at STARTED, cancels it on stop and starts it again on the next start.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.talvalix.app.activities.CampaignSetupActivity
import kotlinx.coroutines.CoroutineScope

class CampaignSetupTask(
    private val activity: CampaignSetupActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // Collection runs while the activity is started.
            activity.observeViewModel()(this)
        }
    }
}
