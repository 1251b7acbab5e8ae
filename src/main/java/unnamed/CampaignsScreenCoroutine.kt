package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.talvalix.app.activities.CampaignsActivity

suspend fun campaignsScreenCoroutine(activity: CampaignsActivity) {
    // Loading restarts each time the activity reaches STARTED and is cancelled when it falls
    // below.
    activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            loadCampaignsScreen(activity)
        }
    }
