/*
 * Sets a contact's status to PENDING, saves the copy through the application's repository, then
 * refreshes the contacts list adapter.
 */
package unnamed

import android.app.Application
import com.talvalix.app.CampaignApplication
import com.talvalix.app.activities.ContactsActivity
import com.talvalix.app.models.Contact
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ContactPendingMarker(
    private val activity: ContactsActivity,
    private val contact: Contact,
) {
    suspend fun mark() {
        val application: Application = activity.getApplication()
        val repository = (application as CampaignApplication).getRepository()
        val pending = contact.copy(status = "PENDING")
        repository.upsertContact(pending)
        // Adapter notifications must run on the main thread, so only this step switches to
        // Dispatchers.Main.
        withContext(Dispatchers.Main) {
            activity.adapter.notifyDataSetChanged()
        }
    }
}
