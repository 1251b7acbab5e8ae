package unnamed

import androidx.room.withTransaction
import com.talvalix.app.CampaignApplication
import com.talvalix.app.activities.ContactsActivity
import com.talvalix.app.models.Contact
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ContactsLoader(val activity: ContactsActivity, val phoneNumbers: List<String>, val contacts: List<Contact>) {

  suspend fun run() {
    val application = activity.application as CampaignApplication
    val repository = application.repository
    val allNumbers = ArrayList<String>()
    for (item in phoneNumbers) {
      // An entry may hold several numbers: "111,222" yields two.
      allNumbers.addAll(item.split(","))
    }
    val allNumbers2 = ArrayList<String>()
    for (item in allNumbers) {
      allNumbers2.add(ContactsActivity.normalizePhoneNumber(item))
    }
    val filteredNumbers: ArrayList<String> = ArrayList<String>()
    for (item in allNumbers2) {
      if (!item.isBlank()) {
        filteredNumbers.add(item)
      }
    }
    // With no usable numbers, nothing is tagged and onContactsUpdated is not called.
    if (filteredNumbers.isEmpty()) {
      return
    }
    // Lookups and tagging share one transaction, so every match is tagged or none is.
    application.database.withTransaction {
      val res0 = ArrayList<Contact>()
      for (item in contacts) {
        val groupTag = item.groupId
        val number = repository.dao.getContactsInGroup(filteredNumbers, groupTag)
        res0.addAll(number)
      }
      repository.dao.tagContacts(res0, false)
    }
    // The UI callback runs on the main thread, after the transaction has finished.
    withContext(Dispatchers.Main) {
      activity.onContactsUpdated(contacts)
    }
  }
}
