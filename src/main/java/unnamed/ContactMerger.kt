package unnamed

import com.talvalix.app.database.CampaignDao
import com.talvalix.app.models.Contact

/**
 * The merge rules of MruiHelpers.mergeContacts (that file does not build): contacts are matched by
 * normalized number; a match is updated (PHONEBOOK before IMPORTED before GENERATED), else inserted.
 * Returns the number of new rows.
 */
object ContactMerger {
    private fun rank(source: String) = when (source) { "PHONEBOOK" -> 0; "IMPORTED" -> 1; else -> 2 }

    @JvmStatic
    fun normalize(phone: String): String = CampaignServiceHelper.parsePhone(phone, "BOTH")?.first ?: phone.filter { it.isDigit() }

    suspend fun merge(dao: CampaignDao, contacts: List<Contact>): Int {
        val canonical = LinkedHashMap<String, Contact>()
        for (c in dao.getAllContacts().filter { !it.groupTag.startsWith("TYPE_GROUPS") && !it.groupTag.startsWith("TYPE_CHANNELS") }.sortedBy { rank(it.source) }) canonical[normalize(c.phoneNumber)] = c
        var added = 0
        for (contact in contacts) {
            val phone = normalize(contact.phoneNumber)
            if (phone.isBlank()) continue
            val existing = canonical[phone]
            if (existing != null) {
                val first = rank(contact.source) <= rank(existing.source)
                val named = contact.name.isNotBlank() && contact.name != "Unknown"
                val chosen = existing.copy(
                    name = if ((first && contact.source == "PHONEBOOK" && named) || (existing.name.isBlank() && named)) contact.name else existing.name,
                    source = if (first) contact.source else existing.source,
                    isGenerated = existing.isGenerated || contact.isGenerated,
                    isArchived = if (!contact.isArchived && contact.source in setOf("PHONEBOOK", "IMPORTED")) false else existing.isArchived
                )
                if (chosen != existing) dao.updateContact(chosen)
                canonical[phone] = chosen
                continue
            }
            canonical[phone] = contact.copy(id = dao.upsertContact(contact))
            added++
        }
        return added
    }
}
