package unnamed

import com.talvalix.app.activities.MainActivity

internal class MainActivityLoader(
    private val activity: MainActivity,
) {
    suspend operator fun invoke() {
            val viewModel = activity.viewModel
            // Each totalState value goes to MainActivityCollector for this activity.
            LifecycleScopes.collectFlow(viewModel.totalState, MainActivityCollector(activity))
        }
}
