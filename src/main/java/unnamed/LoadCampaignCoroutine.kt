package unnamed

import android.os.SystemClock
import com.talvalix.app.CampaignApplication
import com.talvalix.app.activities.ContactsActivity
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadCampaignCoroutine(
    @JvmField val activity: ContactsActivity,
    @JvmField val showResult: Boolean,
    completion: Continuation<*>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p2 as Continuation<*>, p1 as CoroutineScope) as (LoadCampaignCoroutine)).invokeSuspend(Unit)
    }

    override fun create(completion: Continuation<*>, value: Any?): Continuation<*> {
        return LoadCampaignCoroutine(activity, showResult, completion)
    }

    override suspend fun invokeSuspend(result: Any?): Any? {
        try {
            val application = activity.application as CampaignApplication
            val contacts = withContext(Dispatchers.IO, FetchContactsTask(application, null)) as ContactsLoadResult
            activity.lastSyncTime = SystemClock.elapsedRealtime()
            if (showResult) {
                withContext(Dispatchers.Main, ShowContactsTask(activity, contacts, null))
            }
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            if (showResult) {
                withContext(Dispatchers.Main, ShowLoadFailureTask(activity, null))
            }
        }
        return Unit
    }
}
