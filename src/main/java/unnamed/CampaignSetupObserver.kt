package unnamed

import com.talvalix.app.activities.CampaignSetupActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

/**
 * Coroutine body that forwards every update of the view model's items to the activity.
 */
internal fun CampaignSetupActivity.observeViewModel(): suspend CoroutineScope.() -> Unit = {
    viewModelLazy.value.selectionState.collectLatest { items ->
        onItemsChanged(items)
    }
}
