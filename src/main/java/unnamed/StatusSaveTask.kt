/*
 * Saves the previewed status to the gallery on the IO dispatcher and reports the outcome in a
 * toast.
 */
package unnamed

import android.widget.Toast
import com.talvalix.app.status.ui.StatusPreviewActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StatusSaveTask(
    val activity: StatusPreviewActivity
) {
    suspend fun run() {
        val item = activity.statusItem
        val message =
            if (withContext(Dispatchers.IO) { saveStatusToGallery(activity, item) }) {
                // Only on success are the caption set, the item marked saved and the save button
                // refreshed. The message names the DCIM folder and mentions the caption when it is
                // not blank.
                setStatusCaption(activity, activity.statusItem, activity.caption)
                activity.statusItem.saved = true
                activity.updateSaveButton()
                if (!activity.caption.isBlank()) {
                    "Saved to Gallery with caption (DCIM/$STATUS_SAVE_FOLDER)"
                } else {
                    "Saved to Gallery (DCIM/$STATUS_SAVE_FOLDER)"
                }
            } else {
                "Failed to save status"
            }
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }
}
