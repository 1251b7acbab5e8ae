/*
 * Adds generated contacts to the device address book and records each entry's state in the
 * generated-number store. It first marks the remove entries REMOVING, then applies all adds as one
 * batch and falls back to one batch per contact if that throws. It then collects stored contact
 * ids whose phones match successful adds or removals, archives them in one Room transaction and
 * bumps the three shared Ref counters. Last, it writes REMOVED for successful-add and removal
 * tokens and ACTIVE for failed tokens.
 */
package unnamed

import android.content.ContentProviderOperation
import android.provider.ContactsContract
import androidx.room.withTransaction
import com.talvalix.app.models.Contact
import kotlin.jvm.internal.Ref

class ContactSyncWorker(
    private val removeEntries: List<ContactEntry>,
    private val addEntries: ContactNumberGenerator,
    private val toAdd: List<ContactEntry>,
    private val starred: Boolean,
    private val targetEntry: Ref.IntRef,
    private val removeOperationsFiltered: Map<String, Contact>,
    private val removeOperations: List<ContactEntry>,
    private val targetRemove: Ref.IntRef,
    private val targetAdd: Ref.IntRef,
) {
    suspend fun run() {
        val updates = linkedMapOf<String, String>()
        // This state is stored before any provider work, so a run that stops partway leaves these
        // entries REMOVING, which ArchivedContactSync picks up.
        removeEntries.forEach { updates[it.token] = "REMOVING" }
        addEntries.store.updateStates(updates)

        val successfulAdds = mutableSetOf<String>()
        val failedAdds = mutableSetOf<String>()
        if (toAdd.isNotEmpty()) {
            // Six operations per contact is only a capacity hint; the list grows if
            // buildOperations returns more.
            val operations = ArrayList<ContentProviderOperation>(toAdd.size * 6)
            toAdd.forEach { contact ->
                operations.addAll(ContactNumberGenerator.buildOperations(addEntries, contact, starred))
            }

            // If the combined batch throws, each contact is retried on its own, so one bad contact
            // fails only its own token.
            try {
                addEntries.resolver.applyBatch(ContactsContract.AUTHORITY, operations)
                successfulAdds.addAll(toAdd.map { it.token })
            } catch (e: Exception) {
                toAdd.forEach { contact ->
                    try {
                        addEntries.resolver.applyBatch(
                            ContactsContract.AUTHORITY,
                            ContactNumberGenerator.buildOperations(addEntries, contact, starred),
                        )
                        successfulAdds += contact.token
                    } catch (e1: Exception) {
                        failedAdds += contact.token
                    }
                }
            }
        }

        val contactIdsToReplace = mutableListOf<Pair<Long, String>>()
        // Only successful adds count toward targetEntry; when a phone matches a stored contact,
        // that contact's id is queued for archiving.
        toAdd.forEach { contact ->
            if (contact.token in successfulAdds) {
                targetEntry.element++
                removeOperationsFiltered[contact.phone]?.let {
                    contactIdsToReplace += Pair(it.id, contact.phone)
                }
            }
        }

        // Every entry in removeOperations is counted, whether or not its phone has a stored
        // contact.
        removeOperations.forEach { entry ->
            targetRemove.element++
            removeOperationsFiltered[entry.phone]?.let { contactIdsToReplace += Pair(it.id, entry.phone) }
        }

        targetAdd.element += failedAdds.size
        // The archive step runs only when at least one id was collected.
        if (contactIdsToReplace.isNotEmpty()) {
            addEntries.database.withTransaction { ContactArchiveCoroutine(contactIdsToReplace, addEntries, null, 0).invokeSuspend(Unit) }
        }

        // Later writes win, so a token in both successfulAdds and failedAdds ends up ACTIVE
        // because failures are written last.
        val finalUpdates = HashMap<String, String>()
        successfulAdds.forEach { finalUpdates[it] = "REMOVED" }
        removeOperations.forEach { finalUpdates[it.token] = "REMOVED" }
        failedAdds.forEach { finalUpdates[it] = "ACTIVE" }
        addEntries.store.updateStates(finalUpdates)
    }
}
