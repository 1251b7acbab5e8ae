/*
 * Reloads a contact from the DAO and adds any missing tags from a comma-separated list, but only
 * if the stored contact is eligible and its parsed phone equals tagToCheck. It returns null when
 * the contact is missing or ineligible, false when no tag is new, and true after writing the
 * merged tags.
 */
package unnamed

import com.talvalix.app.models.Contact
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale

suspend fun addMissingTags(contactsDao: CampaignRepository, contact: Contact, tagToCheck: String, tagsToAdd: String): Boolean? {
    val latestInDb = contactsDao.dao.findContactById(contact.id) ?: return null
    if (latestInDb.isArchived) return null
    if (latestInDb.groupTag.startsWith("TYPE_GROUPS") || latestInDb.groupTag.startsWith("TYPE_CHANNELS")) return null

    // Only the first element of the parse result is compared, and a null result counts as
    // ineligible.
    val (parsedPhone, _) = CampaignServiceHelper.parsePhone(latestInDb.phoneNumber, "BOTH") ?: return null
    if (parsedPhone != tagToCheck) return null

    val currentTags = latestInDb.tags
    val updatedTags = addMissingContactTags(currentTags, tagsToAdd)
    if (updatedTags == currentTags) return false
    contactsDao.dao.setContactTags(latestInDb.id, updatedTags)
    return true
}

// Appends the selected tags not yet among the stored ones (compared case-insensitively), comma-separated.
private fun addMissingContactTags(stored: String, selected: String): String {
    val existing = HashSet<String>()
    for (tag in stored.split(',')) {
        existing.add(tag.trim().lowercase(Locale.ROOT))
    }
    // existing.add also rejects repeats within selected, so with stored "VIP, lead" and selected
    // "vip, New, new", only "New" is added, giving "VIP, lead, New".
    val added = selected.split(',')
        .map { it.trim() }
        .filter { !it.isBlank() && existing.add(it.lowercase(Locale.ROOT)) }
    if (added.isEmpty()) return stored
    val joined = added.joinToString(", ")
    if (stored.isBlank()) return joined
    // A trailing comma only gets a space, so "a," plus "b" becomes "a, b" rather than "a,, b".
    return stored + (if (stored.trimEnd().endsWith(',')) " " else ", ") + joined
}
