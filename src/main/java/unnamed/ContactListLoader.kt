package unnamed

import com.talvalix.app.activities.ContactsActivity
import com.talvalix.app.models.Contact
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

/** Filters and searches one emission of (contacts, filter, query) off the main thread and shows it. */
class ContactListLoader(val activity: ContactsActivity, val debounceToken: Ref.LongRef, val requestId: Ref.LongRef) {
    @Suppress("UNCHECKED_CAST")
    suspend fun invoke(values: Array<Any?>) {
        val contacts = values[0] as List<Contact>
        val filter = values[1] as ContactFilter
        val query = values[2] as String
        // Later emissions wait a moment, so typing does not filter on every key.
        if (requestId.element++ > 0) delay(150)
        debounceToken.element = requestId.element
        val index = withContext(Dispatchers.Default) { ContactFilterTask(contacts, filter).invoke() }
        val rows = withContext(Dispatchers.Default) { ContactSearchFilter(index, query).filter() }
        activity.adapter.submitList(rows, ContactsRefreshTask(activity, index, query, rows))
    }
}
