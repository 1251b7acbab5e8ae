package unnamed

/** The contact list's source tab (PHONEBOOK, IMPORTED, GENERATED, ALL) and filter chip key. */
data class ContactFilter(@JvmField val source: String, @JvmField val filterKey: String)
