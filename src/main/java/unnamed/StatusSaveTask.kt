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
                saveCaption(activity, activity.statusItem, activity.caption)
                activity.statusItem.saved = true
                activity.updateSaveButton()
                if (!activity.caption.isBlank()) {
                    "Saved to Gallery with caption (DCIM/Acme_Statuses)"
                } else {
                    "Saved to Gallery (DCIM/Acme_Statuses)"
                }
            } else {
                "Failed to save status"
            }
        // Toast length 0 is LENGTH_SHORT; a single toast reports either success or failure.
        Toast.makeText(activity, message, 0).show()
    }
}
