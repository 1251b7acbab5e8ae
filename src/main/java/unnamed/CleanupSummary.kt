package unnamed

/** What a review pass found: [contacts] are ready for removal, the counts are shown in the review dialog. */
data class CleanupSummary(
    val contacts: List<ContactEntry>,
    val recentExpiredCount: Int,
    val expiredUnverifiableCount: Int,
    val expiredActiveCount: Int,
    val removedActiveCount: Int,
    val earliestPurgeAt: Long?,
    val expiredProtectedCount: Int,
    val expiredStillSavedCount: Int,
)
