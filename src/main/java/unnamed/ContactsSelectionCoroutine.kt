package unnamed

import com.talvalix.app.CampaignApplication
import com.talvalix.app.activities.ContactsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Saves the contacts whose ids are in [contactIds], then hands them back on the main thread.
 */
internal suspend fun ContactsActivity.selectContacts(contactIds: List<Long>) {
    val repository = (application as CampaignApplication).repository
    val selected = contactIds
    // A set makes each membership test in the filter constant-time; duplicate ids collapse, and
    // contacts keep their selection order.
    val selectedIds = HashSet(selected)
    val contacts = selection.filter { it.id in selectedIds }
    repository.dao.executeSelection(contacts)
    withContext(Dispatchers.Main) {
        onSelectionSaved(contacts)
    }
}
