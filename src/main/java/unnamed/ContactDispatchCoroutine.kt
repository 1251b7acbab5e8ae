/*
 * Passes the DAO's database and a ContactDaoCall for the contact to ne1.s. It then switches to the
 * main dispatcher and runs DeleteContactCoroutine with the campaign flag and id.
 */
package unnamed

import com.talvalix.app.CampaignApplication
import com.talvalix.app.activities.ContactsActivity
import com.talvalix.app.models.Contact
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ContactDispatchCoroutine(
    private val activity: ContactsActivity,
    private val contact: Contact,
    private val campaign: Boolean,
    private val campaignId: String,
) {
    public suspend fun invoke() {
        val application = activity.application as CampaignApplication
        val repository = application.repository

        val dao = repository.dao
        ne1.s(dao.database, ContactDaoCall(dao, contact, 0))
        // DeleteContactCoroutine runs only after the ne1.s call returns.
        withContext(Dispatchers.Main) {
            DeleteContactCoroutine(campaign, activity, campaignId).invoke()
        }
    }
}
