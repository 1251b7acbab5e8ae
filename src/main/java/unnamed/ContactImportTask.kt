/*
 * Deletes one contact through the application's repository, then switches to the main thread to
 * update the contacts screen.
 */
package unnamed

import android.widget.Toast
import com.talvalix.app.CampaignApplication
import com.talvalix.app.activities.ContactsActivity
import com.talvalix.app.models.Contact
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ContactImportTask(
    val activity: ContactsActivity,
    val contact: Contact,
    val isNew: Boolean,
    val message: String
) {
    suspend fun run() {
        // The cast assumes the activity's application is a CampaignApplication; any other type
        // throws ClassCastException.
        val app = activity.application as CampaignApplication
        val repository = app.getRepository()
        repository.dao.deleteContact(contact)
        // The adapter and the toast are touched only on the main dispatcher, and isNew is passed
        // as the wasSelected flag.
        withContext(Dispatchers.Main) {
            showImportResult(isNew, activity, message)
        }
    }
}

/** After a contact is deleted: a selected one leaves the selection, and a toast names it. */
fun showImportResult(wasSelected: Boolean, activity: ContactsActivity, name: String) {
    if (wasSelected) activity.adapter.clearSelection()
    Toast.makeText(activity, "\ud83d\uddd1\ufe0f '$name' deleted.", Toast.LENGTH_SHORT).show()
}
