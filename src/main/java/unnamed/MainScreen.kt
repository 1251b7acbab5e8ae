package unnamed

import com.talvalix.app.activities.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collectLatest
import com.talvalix.app.models.Campaign

/** The main screen's jobs (MainScreenLoader), alive while the screen is started. */
suspend fun loadMainScreen(activity: MainActivity) = coroutineScope {
    @Suppress("UNCHECKED_CAST")
    (MainScreenLoader(activity, null) as suspend CoroutineScope.() -> Unit).invoke(this)
}

/** The campaign list picks the campaign to show (CampaignSelectionContinuation). */
class MainActivityTask1(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel = activity.viewModel
        @Suppress("UNCHECKED_CAST")
        val select = CampaignSelectionContinuation(activity, viewModel, null) as suspend (List<Campaign>) -> Unit
        @Suppress("UNCHECKED_CAST")
        (viewModel.itemsState as kotlinx.coroutines.flow.StateFlow<List<Campaign>>).collectLatest(select)
    }
}

/** All contacts' total while the screen shows them. */
class MainActivityStateCollector(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.viewModel.countState.collect { count ->
            if (activity.displayMode == "ALL_CONTACTS") activity.binding.tvTotalContacts.text = count.toString()
        }
    }
}

/** Sent contacts while the screen shows all contacts (page state). */
class MainActivityLoadBlock(private val activity: MainActivity) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        if (activity.displayMode == "ALL_CONTACTS") activity.binding.tvSentContacts.text = value.toString()
    }
}

/** Pending contacts while the screen shows all contacts (total state). */
class MainActivityCollector(private val activity: MainActivity) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        if (activity.displayMode == "ALL_CONTACTS") activity.binding.tvRemainingContacts.text = value.toString()
    }
}

/** The shown campaign's counters, every few seconds while the engine sends it. */
class MainScreenRefresh(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        while (true) {
            delay(3000)
            val campaign = activity.currentCampaign ?: continue
            // The state comes from the campaign list (showCampaign); the counts are read again while the engine sends it.
            val run = CampaignHolder.current()
            if (run?.campaignId == campaign.id || campaign.campaignStatus == "RUNNING") CampaignStatsUpdater(activity, campaign, campaign.campaignStatus, 0L).invoke(scope)
        }
    }
}

/** The licence line and the accessibility card each time the screen starts. */
class MainActivityRefresh(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.updatePlanStatus()
        activity.updateAccessibilityCard()
    }
}

/** The startup trial check's answer: the main screen's licence line shows it. */
fun onTrialStatusChecked(context: android.content.Context, status: LicenseState, retry: () -> Unit) {
    (context as? MainActivity)?.takeUnless { it.isFinishing || it.isDestroyed }?.updatePlanStatus()
}

/** The startup trial check failed (no answer from the licence server): the licence line says so, and tapping it retries. */
fun onStartupFailed(context: android.content.Context, error: Throwable, retry: () -> Unit) {
    val activity = (context as? MainActivity)?.takeUnless { it.isFinishing || it.isDestroyed } ?: return
    activity.updatePlanStatus()
    com.google.android.material.snackbar.Snackbar.make(activity.binding.rootView, "Could not check the licence.", com.google.android.material.snackbar.Snackbar.LENGTH_LONG)
        .setAction("Retry") { retry() }.show()
}
