/*
 * Decides whether an imported phone number needs a new or revived contact. A lookup by the number,
 * then by the number without its leading plus, returns an active match as is. Otherwise the
 * lowest-id matching non-TYPE_ contact is revived from archive, or a new pending contact is
 * inserted, and null is returned.
 */
package unnamed

import com.talvalix.app.CampaignApplication
import com.talvalix.app.models.Contact

class ContactImporter(val application: CampaignApplication, val repository: CampaignRepository, val phone: String, val name: String, val importSource: String, val isSubscribed: Boolean) {

  suspend fun run(): Contact? {
    var existing = repository.getContactByPhoneNumber(phone)
    if (existing == null) {
      existing = repository.getContactByPhoneNumber(phone.removePrefix("+"))
    }
    // Throws IllegalStateException when the direct match carries either exact, case-sensitive
    // group tag.
    check(existing == null || !existing.groupTag.equals("TYPE_GROUPS", ignoreCase = false) && !existing.groupTag.equals("TYPE_CHANNELS", ignoreCase = false))
    return if (existing != null && (!existing.isArchived)) {
      existing
    } else {
      // For phone "+15550100", stored numbers "+15550100" and "15550100" both match.
      val matches = repository.dao.getAllContacts().asSequence().filter { !it.groupTag.startsWith("TYPE_") }.filter { it.phoneNumber == phone || it.phoneNumber == phone.removePrefix("+") }.toMutableList()
      matches.sortWith { lhs, rhs ->
        lhs.id.compareTo(rhs.id)
      }
      val oldest = matches.firstOrNull()
      if (oldest != null && (!oldest.isArchived)) {
        oldest
      } else {
        // A blank import source files the contact under "All Contacts".
        val source = if (importSource.isBlank()) "All Contacts" else SupportHelper.mapTagName(importSource)
        if (oldest != null) {
          repository.updateContact(oldest.copy(name = name, status = "PENDING", groupTag = source, isFavorite = isSubscribed, source = "IMPORTED", isArchived = false))
          null
        } else {
          val contact = Contact(name = name, phoneNumber = phone, status = "PENDING", groupTag = source, isFavorite = isSubscribed, source = "IMPORTED")
          check(application.getDatabase().contactDao().insertAll(listOf(contact)).first() != -1L)
          null
        }
      }
    }
  }
}
