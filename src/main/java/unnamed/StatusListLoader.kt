/*
 * Runs the status media scan on the IO dispatcher, stores the list on the activity, then clears
 * the loading indicators and reapplies the current filter.
 */
package unnamed

import android.view.View
import com.talvalix.app.status.ui.StatusSaverActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StatusListLoader(private val activity: StatusSaverActivity) {

    suspend fun run() {
        val mediaScanner = activity.mediaScanner
        val whatsAppVariant = activity.whatsAppVariant
        activity.statuses = @Suppress("UNCHECKED_CAST")
        withContext(Dispatchers.IO, StatusMediaScanner(mediaScanner, whatsAppVariant, null) as suspend CoroutineScope.() -> List<MediaItem>)
        // These UI updates run only after the scan returns, back on the caller's context.
        activity.binding.loadingView.visibility = View.GONE
        activity.binding.swipeRefresh.isRefreshing = false
        activity.applyFilter()
    }
}
