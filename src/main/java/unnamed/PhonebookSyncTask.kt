package unnamed

import com.talvalix.app.CampaignApplication
import com.talvalix.app.activities.CampaignSetupActivity
import kotlinx.coroutines.CoroutineScope

/** Imports the phonebook the way the contacts screen's sync does. */
class PhonebookSyncTask(private val activity: CampaignSetupActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        FetchContactsTask(activity.application as CampaignApplication).run()
    }
}
