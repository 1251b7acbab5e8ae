package unnamed

/**
 * One generated number this app saved to the phonebook, as GeneratedNumberStore keeps it. [token] is
 * the key for state updates and the raw contact's source id; [rawTimestamp] is the raw contact's id;
 * [savedTimestamp] when it was saved. States: PENDING, ACTIVE, REMOVING, REMOVED.
 */
data class ContactEntry(
    @JvmField val phone: String,
    @JvmField val name: String,
    @JvmField val token: String,
    @JvmField val rawTimestamp: Long = 0,
    @JvmField val savedTimestamp: Long = 0,
    @JvmField val state: String = "PENDING",
    @JvmField val notifiedTimestamp: Long = 0,
)
