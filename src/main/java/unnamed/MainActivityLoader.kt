/*
 * Forwards every totalState value of the main view model to a MainActivityCollector until the
 * calling coroutine is cancelled.
 */
package unnamed

import com.talvalix.app.activities.MainActivity
import kotlinx.coroutines.CoroutineScope

internal class MainActivityLoader(
    private val activity: MainActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
            val viewModel = activity.viewModel
            viewModel.totalState.collect(MainActivityCollector(activity))
        }
}
