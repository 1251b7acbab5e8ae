package unnamed

import com.talvalix.app.models.Contact
import kotlin.coroutines.coroutineContext

class ContactSearchFilter(
    private val index: ContactSearchIndex,
    private val query: String,
) {
    suspend fun filter(): List<Contact> {
        val trimmed = StringTrimmer.trim(query).toString()
        // A query that trims to empty returns every entry unfiltered.
        if (trimmed.isEmpty()) {
            return index.entries
        }
        val digits = buildDigits(trimmed)
        val prefix = StringTrimmer.prefixZeros(digits, "00")
        val result = ContactList()
        for ((i, contact) in index.entries.withIndex()) {
            // Cancellation is checked every 256 contacts: at 0, 256, 512 and so on.
            if (i % 256 == 0) {
                CursorUtil.ensureActive(coroutineContext)
            }
            // phoneKeys must line up with entries by index.
            val entry = index.phoneKeys[i]
            // A name match adds the contact and skips the phone checks, so no contact is added
            // twice.
            if (StringTrimmer.contains(contact.name, trimmed, true)) {
                result.add(contact)
                continue
            }
            // Phone checks run only for queries made of digits and phone punctuation; any other
            // query matches by name alone.
            if (digits.isNotEmpty()) {
                if (!StringTrimmer.contains(entry.phone, digits, false)) {
                    val entryPhone = entry.number
                    if (StringTrimmer.contains(entryPhone, digits, false) ||
                        StringTrimmer.contains(entry.normalized, digits, false) ||
                        (prefix.isNotEmpty() && digits != prefix && StringUtils.endsWith(entryPhone, prefix, false))
                    ) {
                        result.add(contact)
                    }
                } else {
                    result.add(contact)
                }
            }
        }
        return CollectionsHelper.toList(result)
    }

    // Returns the digits of the query, or an empty string if it holds anything besides digits,
    // whitespace and phone-number punctuation.
    private fun buildDigits(s: String): String {
        for (c in s) {
            if (!Character.isDigit(c) && !CharUtils.isWhitespace(c) && !StringTrimmer.containsChar("+()-.", c)) {
                return ""
            }
        }
        val builder = StringBuilder()
        for (c in s) {
            // Non-digits give -1 and are dropped: "+1 (555) 010-2" becomes "15550102".
            val digit = Character.digit(c.code, 10)
            if (digit >= 0) {
                builder.append(digit)
            }
        }
        return builder.toString()
    }
}
