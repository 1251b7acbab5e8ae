package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.talvalix.app.activities.MainActivity

suspend fun mainScreenCoroutine(activity: MainActivity) {
    // Loading restarts each time the activity reaches STARTED and is cancelled when it falls
    // below.
    activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            loadMainScreen(activity)
        }
}
