/*
 * Reconciles stored generated-number entries against device contacts while holding
 * GeneratedNumberStore.MUTEX, then summarizes what remains. A first pass marks the ACTIVE or
 * REMOVING entries that ContactRules.shouldRemove approves as REMOVED and queues matching device
 * contacts for deletion through ContactSaveTask. A second pass sorts the rest into removals ready
 * now, protected, unverifiable and retained counts.
 */
package unnamed

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlin.coroutines.coroutineContext

internal class ContactRemovalSync(
    private val sourceHelper: ContactNumberGenerator
) {
    suspend fun run(): CleanupSummary {
        // This call happens before the mutex is acquired, so it is not serialized with the store
        // work below.
        sourceHelper.resumeGeneration(false)
        return GeneratedNumberStore.MUTEX.withLock {
            // Cancellation is checked once the lock is held, so a cancelled caller stops before
            // reading or writing anything.
            coroutineContext.ensureActive()
            val numberStore = sourceHelper.store
            val now = System.currentTimeMillis()
            @Suppress("UNCHECKED_CAST") val entries = numberStore.loadEntries() as List<ContactEntry>
            val activeEntries = entries.filter { it.state in listOf("ACTIVE", "REMOVING") }
            // With nothing active, a summary of zeros with no purge time is returned and no save
            // runs.
            if (activeEntries.isEmpty()) return CleanupSummary(emptyList(), 0, 0, 0, 0, null, 0, 0)

            val accounts: Set<*> = numberStore.getLocalAccountTypes()
            val device = sourceHelper.database.jobDao().getAllContacts().associateBy { it.phoneNumber }
            val libraryNumbers = ContactNumberGenerator.knownNumbersOf(sourceHelper)
            val protectedNumbers = ContactNumberGenerator.protectedNumbersOf(sourceHelper)
            val history = ContactNumberGenerator.historySnapshotOf(sourceHelper, activeEntries)

            // Entries that should go are marked REMOVED; matching phone contacts are collected for deletion
            val statusUpdates = HashMap<String, String>()
            val removedContacts = ArrayList<Pair<Long, String>>()
            val pending = ArrayList<ContactEntry>()
            for (entry in activeEntries) {
                if (ContactRules.shouldRemove(
                        status = entry.state,
                        numberTimestamp = entry.rawTimestamp,
                        timestampInHistory = entry.rawTimestamp in history.timestamps,
                        numberInHistory = entry.phone in history.numbers
                    )
                ) {
                    statusUpdates[entry.token] = "REMOVED"
                    val contact = device[entry.phone]
                    // A deletion is queued only for a device contact with the same number that is
                    // not protected and that ContactRules.matches accepts; otherwise the entry is
                    // still marked REMOVED but the phone contact stays.
                    if (contact != null && entry.phone !in protectedNumbers &&
                        ContactRules.matches(contact, entry.name, entry.phone in libraryNumbers)
                    ) {
                        removedContacts.add(Pair(contact.id, entry.phone))
                    }
                } else {
                    pending.add(entry)
                }
            }

            if (statusUpdates.isNotEmpty()) {
                // NonCancellable lets the save finish once started, so status changes and contact
                // deletions are not cut off halfway by cancellation.
                withContext(NonCancellable) {
                    ContactSaveTask(removedContacts, sourceHelper, statusUpdates).run()
                }
            }

            val currentRemovals = mutableListOf<ContactEntry>()
            var expiredProtected = 0
            var expiredUnverifiable = 0
            var retained = 0
            var oldestExpiry: Long? = null
            var retainedProtected = 0
            var uncleaned = 0

            for (entry in pending) {
                val contact = device[entry.phone]
                val inLibrary = entry.phone in libraryNumbers
                val verified = ContactNumberGenerator.isVerifiedEntryOf(sourceHelper, entry, history, accounts)
                // An entry counts as ours if its device contact matches, or if there is no device
                // contact, the entry is verified and the number is not a library number.
                val ours = ContactRules.matches(contact, entry.name, inLibrary) || (contact == null && verified && !inLibrary)
                val reserved = entry.phone in protectedNumbers
                val contactLabel = entry.savedTimestamp

                if (ContactRules.isRecent(contactLabel, now)) {
                    when {
                        reserved -> expiredProtected++
                        verified && ours -> currentRemovals += entry
                        else -> expiredUnverifiable++
                    }
                } else {
                    retained++
                    if (contactLabel > 0L) {
                        // Only positive timestamps reach here; purge time is one day in
                        // milliseconds later, e.g. saved at 1,000 gives 86,401,000, and
                        // oldestExpiry keeps the smallest such value.
                        val purgeAt = contactLabel + 86_400_000L
                        if (oldestExpiry == null || purgeAt < oldestExpiry!!) oldestExpiry = purgeAt
                    }
                    if (reserved) {
                        retainedProtected++
                    } else if (!verified || !ours) {
                        uncleaned++
                    }
                }
            }

            // removedActiveCount is the number of entries marked REMOVED in the first pass,
            // whether or not a phone contact was deleted for them.
            CleanupSummary(
                contacts = currentRemovals,
                recentExpiredCount = expiredProtected,
                expiredUnverifiableCount = expiredUnverifiable,
                expiredActiveCount = retained,
                removedActiveCount = statusUpdates.size,
                earliestPurgeAt = oldestExpiry,
                expiredProtectedCount = retainedProtected,
                expiredStillSavedCount = uncleaned
            )
        }
    }
}
