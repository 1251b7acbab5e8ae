/*
 * Filters a contact list for display and builds a digit-based search entry for each contact that
 * is kept. Group, channel and archived contacts are dropped first. The source counts cover every
 * remaining contact, and only then are the source, favorite and tag filters applied. The result is
 * sorted by name and bundled with the counts into a ContactFilterState.
 */
package unnamed

import com.talvalix.app.models.Contact
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive

internal class ContactFilterTask(
    private val contacts: List<Contact>,
    private val filter: ContactFilter,
) {
    suspend operator fun invoke(): ContactFilterState {
            // "CONFIRM" and "HOT" map to fixed tag names, and "TAG:x" yields x; any other key
            // means no tag filtering.
            val tagTarget = when {
                filter.filterKey == "CONFIRM" -> "Confirm Client"
                filter.filterKey == "HOT" -> "Hot Lead"
                filter.filterKey.startsWith("TAG:") -> filter.filterKey.substring(4)
                else -> null
            }
            val filtered = mutableListOf<Contact>()
            var phoneCount = 0; var impCount = 0; var genCount = 0; var tot = 0
            for ((i, c) in contacts.withIndex()) {
                // Check for cancellation once every 256 contacts
                if (i % 256 == 0) coroutineContext.ensureActive()
                // Excluded contacts are skipped before counting, so they never appear in tot or
                // the per-source counts.
                if (c.groupTag.startsWith("TYPE_GROUPS") || c.groupTag.startsWith("TYPE_CHANNELS") || c.isArchived) continue
                tot++
                when (c.source) {
                    "PHONEBOOK" -> phoneCount++
                    "IMPORTED" -> impCount++
                    "GENERATED" -> genCount++
                }
                // The counts above are taken before this filter, so they stay the same whichever
                // source is selected.
                if (filter.source != "ALL" && c.source != filter.source) continue
                if (filter.filterKey == "FAVORITES" && !c.isFavorite) continue
                if (tagTarget != null) {
                    val mtag = SupportHelper.mapTagName(c.groupTag)
                    // A contact matches if its mapped groupTag or any comma-separated entry in
                    // tags equals the target, ignoring case.
                    if (mtag.equals(tagTarget, ignoreCase = true) || c.tags.split(',').any { SupportHelper.mapTagName(it).equals(tagTarget, ignoreCase = true) }) {
                        filtered.add(c)
                    }
                } else {
                    filtered.add(c)
                }
            }
            // Sorted before the search list is built, so searchList index i lines up with
            // visibleContacts index i.
            filtered.sortWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.name })

        val searchList = filtered.mapIndexed { index, contact ->
            if (index % 256 == 0) coroutineContext.ensureActive()
            val mainDigits = buildString {
                for (ch in contact.phoneNumber) {
                    ch.digitToIntOrNull()?.let { append(it) }
                }
            }
            val parsed = CampaignServiceHelper.parsePhone(contact.phoneNumber, "BOTH")
            val digits = parsed?.first?.removePrefix("+") ?: mainDigits
            val searchDigits = when {
                // The first two characters are replaced by "0": for example, digits "923001234567"
                // gives "03001234567".
                parsed?.second == "PK" -> "0" + digits.drop(2)
                parsed?.second == "IN" -> "0" + digits.drop(2)
                else -> mainDigits
            }
            ContactSearchEntry(mainDigits, digits, searchDigits)
        }

        return ContactFilterState(
            filter = filter,
            visibleContacts = filtered,
            phoneCount = phoneCount,
            importedCount = impCount,
            generatedCount = genCount,
            totalVisibleCount = tot,
            searchingList = searchList
        )
    }
}
