package unnamed

import android.view.View
import com.talvalix.app.status.ui.StatusSaverActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StatusListLoader(private val activity: StatusSaverActivity) {

    suspend fun load() {
        val repository = activity.repository
        val whatsAppVariant = activity.whatsAppVariant
        // Statuses load on the IO dispatcher, and the views below update on the caller's context
        // once loading returns.
        activity.statuses = withContext(Dispatchers.IO) {
            repository.loadStatuses(whatsAppVariant)
        }
        activity.binding.progressBar.visibility = View.GONE
        activity.binding.swipeRefresh.isRefreshing = false
        activity.applyFilter()
    }
}
