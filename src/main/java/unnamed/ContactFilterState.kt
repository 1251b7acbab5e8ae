package unnamed

import com.talvalix.app.models.Contact

/** The filtered, sorted contacts with their search keys (same index) and the per-source counts. */
class ContactFilterState(
    @JvmField val filter: ContactFilter,
    @JvmField val visibleContacts: List<Contact>,
    @JvmField val phoneCount: Int,
    @JvmField val importedCount: Int,
    @JvmField val generatedCount: Int,
    @JvmField val totalVisibleCount: Int,
    @JvmField val searchingList: List<ContactSearchEntry>,
)

/** A contact's phone digits, its E.164 digits and its local form ("0…") for search. */
class ContactSearchEntry(val mainDigits: String, val digits: String, val searchDigits: String)
