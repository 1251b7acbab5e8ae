/*
 * Splits comma-separated phone entries, normalizes them and drops blanks. In one Room transaction,
 * it then finds the stored contacts with those numbers in each given contact's group and sets
 * their tags to all given group tags joined. Afterwards the adapter's selection is cleared on the
 * main thread, and nothing runs when no number is left.
 */
package unnamed

import androidx.room.withTransaction
import com.talvalix.app.CampaignApplication
import com.talvalix.app.activities.ContactsActivity
import com.talvalix.app.models.Contact
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ContactsLoader(val activity: ContactsActivity, val phoneNumbers: List<String>, val contacts: List<Contact>) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
  override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = run()

  suspend fun run() {
    val application = activity.application as CampaignApplication
    val repository = application.getRepository()
    val allNumbers = ArrayList<String>()
    for (item in phoneNumbers) {
      // An entry "111,222" yields two numbers.
      allNumbers.addAll(item.split(","))
    }
    val allNumbers2 = ArrayList<String>()
    for (item in allNumbers) {
      allNumbers2.add(normalizePhoneNumber(item))
    }
    val filteredNumbers: ArrayList<String> = ArrayList<String>()
    for (item in allNumbers2) {
      if (!item.isBlank()) {
        filteredNumbers.add(item)
      }
    }
    if (filteredNumbers.isEmpty()) {
      return
    }
    application.getDatabase().withTransaction {
      val res0 = ArrayList<Contact>()
      for (item in contacts) {
        val groupTag = item.groupTag
        val number = repository.dao.getContactsInGroup(filteredNumbers, groupTag)
        res0.addAll(number)
      }
      // A contact found under two tags is updated twice with the same string.
      for (found in res0) repository.dao.setContactTags(found.id, contacts.joinToString(", ") { it.groupTag })
    }
    withContext(Dispatchers.Main) {
      activity.adapter.clearSelection()
    }
  }
}
