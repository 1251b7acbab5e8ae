package unnamed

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
        val app = activity.application as CampaignApplication
        val repository = app.getRepository()
        // The write finishes inside a database transaction before the result is shown on the main
        // thread, as the UI requires.
        withDatabaseTransaction(repository.dao.db, ContactWriteTask(repository.dao, contact, 0))
        withContext(Dispatchers.Main) {
            showImportResult(isNew, activity, message)
        }
    }
}
