package unnamed

import com.talvalix.app.CampaignApplication
import com.talvalix.app.activities.ContactsActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Collects the stored contacts' custom tags (not built-in) and adds a chip for each on the main thread. */
class TagCollector(val activity: ContactsActivity, val builtIns: Set<String>) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        val tags = LinkedHashSet<String>()
        for (contact in (activity.application as CampaignApplication).getRepository().dao.getAllContacts()) {
            for (raw in contact.tags.split(',') + contact.groupTag) {
                val tag = SupportHelper.mapTagName(raw)
                if (tag.isNotBlank() && tag != "All Contacts" && !tag.startsWith("TYPE_") && tag.lowercase() !in builtIns) tags.add(tag)
            }
        }
        withContext(Dispatchers.Main, SaveSelectedContactsCoroutine(activity, tags, null) as suspend CoroutineScope.() -> Any)
    }
}
