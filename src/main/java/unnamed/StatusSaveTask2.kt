/*
 * Saves one media item to the gallery on the IO dispatcher. Back on the caller's context, it marks
 * the matching items as saved, reapplies the activity's filter and shows a toast with the result.
 */
package unnamed

import android.widget.Toast
import com.talvalix.app.status.ui.StatusSaverActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StatusSaveTask2(private val activity: StatusSaverActivity, private val item: MediaItem) {
    suspend fun run() {
        val success = withContext(Dispatchers.IO) { saveStatusToGallery(activity, item) }
        val message = if (success) {
            // The statuses list is replaced with a mapped copy, and every entry with the same uri
            // is marked saved.
            activity.statuses = activity.statuses.map { itData -> if (itData.uri == item.uri) MediaItem.withSaved(itData, true) else itData }
            activity.applyFilter()
            "Saved to Gallery (DCIM/$STATUS_SAVE_FOLDER)"
        } else "Failed to save status"
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }
}
