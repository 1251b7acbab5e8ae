package unnamed

import com.talvalix.app.activities.MainActivity

// Collects the view model's page state with MainActivityLoadBlock
public suspend fun MainActivity.loadCoroutine() {
    val viewModel = viewModel
    // Page state values from the view model go to MainActivityLoadBlock.
    viewModel.pageState.collect(MainActivityLoadBlock(this))
}
