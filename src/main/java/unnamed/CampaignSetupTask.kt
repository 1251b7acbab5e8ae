package unnamed

import com.talvalix.app.activities.CampaignSetupActivity

internal class CampaignSetupTask(
    private val activity: CampaignSetupActivity,
) {
    suspend operator fun invoke() {
        runWithLifecycle(activity) {
            // Collection runs through runWithLifecycle, tied to the same activity the observer
            // reads.
            CampaignSetupObserver(activity).collect()
        }
    }
}
