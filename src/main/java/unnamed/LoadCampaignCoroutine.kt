package unnamed

import android.os.SystemClock
import com.talvalix.app.CampaignApplication
import com.talvalix.app.activities.ContactsActivity
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadCampaignCoroutine(
    @JvmField val activity: ContactsActivity,
    @JvmField val showResult: Boolean
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val application = activity.application as CampaignApplication
            val contacts = withContext(Dispatchers.IO) { FetchContactsTask(application).run() }
            activity.lastSyncTime = SystemClock.elapsedRealtime()
            if (showResult) {
                withContext(Dispatchers.Main) { showContactsResult(activity, contacts) }
            }
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            if (showResult) {
                withContext(Dispatchers.Main) { showLoadFailure(activity) }
            }
        }
    }
}
