package unnamed

import com.talvalix.app.models.Contact

/** Rules of the review pass (ContactRemovalSync). */
object ContactRules {
    /** The phonebook contact is gone: its raw contact no longer exists, and for an ACTIVE entry neither does the number. */
    fun shouldRemove(status: String, numberTimestamp: Long, timestampInHistory: Boolean, numberInHistory: Boolean): Boolean =
        numberTimestamp > 0 && !timestampInHistory && (status == "REMOVING" || !numberInHistory)

    /** The app's contact is still the untouched generated one this entry made. */
    fun matches(contact: Contact?, label: String, inLibrary: Boolean): Boolean =
        contact != null && !inLibrary && contact.isGenerated && contact.source == "GENERATED" && contact.name == label &&
            contact.campaignId == null && !contact.isFavorite && contact.tags.isBlank()

    /** Saved at least 24 hours ago. */
    fun isRecent(savedAt: Long, now: Long): Boolean = savedAt > 0 && now - savedAt >= 86_400_000L
}
