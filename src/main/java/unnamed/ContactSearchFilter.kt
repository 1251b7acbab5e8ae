/*
 * Filters visible contacts by a query. Names match case-insensitively. A query made only of
 * phone-style characters also matches its digits against the precomputed digit strings in
 * searchingList. searchingList is read at the same index as visibleContacts, so the two lists must
 * line up. A blank query returns the whole visible list.
 */
package unnamed

import com.talvalix.app.models.Contact
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive

class ContactSearchFilter(
    private val index: ContactFilterState,
    private val query: String,
) {
    suspend fun filter(): List<Contact> {
        val trimmed = query.trim()
        if (trimmed.isEmpty()) {
            return index.visibleContacts
        }
        // A query holding any letter gives empty digits, so for it only the name test below can
        // match.
        val digits = buildDigits(trimmed)
        // The query "0123" gives digits "0123" and prefix "123".
        val prefix = digits.trimStart('0')
        val result = ArrayList<Contact>()
        for ((i, contact) in index.visibleContacts.withIndex()) {
            // Cancellation is checked every 256 contacts, so a cancelled search stops within that
            // many items.
            if (i % 256 == 0) {
                coroutineContext.ensureActive()
            }
            val entry = index.searchingList[i]
            if (contact.name.contains(trimmed, true)) {
                result.add(contact)
                continue
            }
            if (digits.isNotEmpty()) {
                if (!entry.mainDigits.contains(digits)) {
                    val entryPhone = entry.digits
                    if (entryPhone.contains(digits) ||
                        entry.searchDigits.contains(digits) ||
                        (prefix.isNotEmpty() && digits != prefix && entryPhone.endsWith(prefix))
                    ) {
                        result.add(contact)
                    }
                } else {
                    result.add(contact)
                }
            }
        }
        return result.toList()
    }

    // Returns the digits of the query, or an empty string if it holds anything besides digits,
    // whitespace and phone-number punctuation.
    private fun buildDigits(s: String): String {
        for (c in s) {
            if (!Character.isDigit(c) && !c.isWhitespace() && c !in "+()-.") {
                return ""
            }
        }
        val builder = StringBuilder()
        for (c in s) {
            // Character.digit keeps 0 to 9 and drops spaces and punctuation, so "+1 (555)" becomes
            // "1555".
            val digit = Character.digit(c.code, 10)
            if (digit >= 0) {
                builder.append(digit)
            }
        }
        return builder.toString()
    }
}
