package unnamed

import com.talvalix.app.activities.MainActivity

// Collects the view model's page state with MainActivityLoadBlock
public suspend fun MainActivity.loadCoroutine() {
    val viewModel = getViewModel()
    // Page state values from the view model go to MainActivityLoadBlock.
    LifecycleScopes.collectFlow(
        viewModel.pageState,
        MainActivityLoadBlock(this, null)
    )
}
