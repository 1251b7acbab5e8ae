package unnamed

import com.talvalix.app.CampaignApplication
import com.talvalix.app.models.Contact

class ContactImporter(val application: CampaignApplication, val repository: CampaignRepository, val phone: String, val name: String, val importSource: String, val isSubscribed: Boolean) {

  suspend fun run(): Contact? {
    var res0 = repository.getContactByPhoneNumber(phone)
    if (res0 == null) {
      // Retries without a leading "+", so "+123" also matches a row stored as "123".
      res0 = repository.getContactByPhoneNumber(phone.removePrefix("+"))
    }
    // Throws IllegalStateException if the phone matches a group or channel entry.
    check(res0 == null || !res0.groupTag.equals("TYPE_GROUPS", ignoreCase = false) && !res0.groupTag.equals("TYPE_CHANNELS", ignoreCase = false))
    return if (res0 != null && (!res0.isArchived)) {
      res0
    } else {
      val res2 = repository.dao.getAllContacts().asSequence().filter { !it.groupTag.startsWith("TYPE_") }.filter { it.phoneNumber == phone || it.phoneNumber == phone.removePrefix("+") }.toMutableList()
      // Oldest by created first, so the earliest matching person is the one reused or revived.
      res2.sortWith { lhs, rhs ->
        lhs.id.compareTo(rhs.id)
      }
      val res3 = res2.firstOrNull()
      if (res3 != null && (!res3.isArchived)) {
        res3
      } else {
        val source = if (importSource.isBlank()) "All Contacts" else SupportHelper.mapTagName(importSource)
        if (res3 != null) {
          // An archived match is revived in place instead of inserting a duplicate; returns null
          // like a fresh insert.
          repository.updateContact(res3.copy(name = name, status = "PENDING", groupTag = source, isFavorite = isSubscribed, source = "IMPORTED", isArchived = false))
          null
        } else {
          val res1 = Contact(name = name, phoneNumber = phone, status = "PENDING", groupTag = source, isFavorite = isSubscribed, source = "IMPORTED")
          // insertAll reports -1 for a row that was not inserted, which fails this check.
          check(application.getDatabase().contactDao().insertAll(listOf(res1)).first() != -1L)
          null
        }
      }
    }
  }
}
