package unnamed

import android.content.ContentProviderOperation
import android.provider.ContactsContract
import com.talvalix.app.models.Contact

class ContactSyncWorker(
    private val removeEntries: List<ContactEntry>,
    private val addEntries: ImageLoaderBuilder,
    private val toAdd: List<ContactEntry>,
    private val starred: SyncOptions,
    private val targetEntry: MutableIntHolder,
    private val removeOperationsFiltered: Map<String, Contact>,
    private val removeOperations: List<ContactEntry>,
    private val targetRemove: MutableIntHolder,
    private val targetAdd: MutableIntHolder,
) {
    suspend fun run() {
        val updates = linkedMapOf<String, String>()
        // Entries are marked REMOVING before any contact write, so an interrupted run leaves them
        // flagged.
        removeEntries.forEach { updates[it.key] = "REMOVING" }
        addEntries.store.updateStates(updates)

        val successfulAdds = mutableSetOf<String>()
        val failedAdds = mutableSetOf<String>()
        if (toAdd.isNotEmpty()) {
            // Presizes for about six operations per contact.
            val operations = ArrayList<ContentProviderOperation>(toAdd.size * 6)
            toAdd.forEach { contact ->
                operations.addAll(ImageLoaderBuilder.buildOperations(addEntries, contact, starred))
            }

            // All adds go in one batch. If it throws, each contact is retried in its own batch so
            // success and failure are tracked per key.
            try {
                addEntries.resolver.applyBatch(ContactsContract.AUTHORITY, operations)
                successfulAdds.addAll(toAdd.map { it.key })
            } catch (e: Exception) {
                toAdd.forEach { contact ->
                    try {
                        addEntries.resolver.applyBatch(
                            ContactsContract.AUTHORITY,
                            ImageLoaderBuilder.buildOperations(addEntries, contact, starred),
                        )
                        successfulAdds += contact.key
                    } catch (e1: Exception) {
                        failedAdds += contact.key
                    }
                }
            }
        }

        val contactIdsToReplace = mutableListOf<Pair2>()
        toAdd.forEach { contact ->
            if (contact.key in successfulAdds) {
                // Only successful adds are counted, and each one queues any stored contact with
                // the same phone for archiving.
                targetEntry.value++
                removeOperationsFiltered[contact.phone]?.let {
                    contactIdsToReplace += Pair2(it.id, contact.phone)
                }
            }
        }

        removeOperations.forEach { entry ->
            targetRemove.value++
            removeOperationsFiltered[entry.phone]?.let { contactIdsToReplace += Pair2(it.id, entry.phone) }
        }

        // Failed adds are added to targetAdd.
        targetAdd.value += failedAdds.size
        if (contactIdsToReplace.isNotEmpty()) {
            CoroutineUtils.inTransaction(addEntries.database, ContactArchiveCoroutine(contactIdsToReplace, addEntries, null, 0))
        }

        // Successful adds and removals become REMOVED and failed adds go back to ACTIVE. Failed
        // adds are written last, so ACTIVE wins if a key is in both.
        val finalUpdates = mutableMapOf<String, String>()
        successfulAdds.forEach { finalUpdates[it] = "REMOVED" }
        removeOperations.forEach { finalUpdates[it.key] = "REMOVED" }
        failedAdds.forEach { finalUpdates[it] = "ACTIVE" }
        addEntries.store.updateStates(finalUpdates)
    }
}
