/*
 * Gathers phone numbers to archive from three sources and passes them to ContactArchiveCoroutine
 * inside one Room transaction.
 */
package unnamed

import androidx.room.withTransaction

class ArchivedContactSync(private val host: ContactNumberGenerator) {
    suspend fun sync(campaignContacts: List<String>) {
        val contacts = host.database.jobDao().getAllContacts()
        val archivedContacts = contacts.filter { it.isArchived }.map { it.phoneNumber }
        
        // Also collect the numbers whose stored entry is REMOVED or REMOVING
        @Suppress("UNCHECKED_CAST") val existingEntries = GeneratedNumberStore(host.context).loadEntries() as List<ContactEntry>
        val previouslyRemoved = existingEntries
            .filter { it.state == "REMOVED" || it.state == "REMOVING" }
            .map { it.phone }
        
        // Concatenating and then calling distinct drops duplicates across the three sources and
        // keeps first-seen order; for example, [a,b] + [b] + [a,c] gives [a,b,c].
        val archivedContacts2 = (campaignContacts + archivedContacts + previouslyRemoved).distinct()
        host.database.withTransaction { ContactArchiveCoroutine(archivedContacts2, host, null, 2).invokeSuspend(Unit) }
    }
}
