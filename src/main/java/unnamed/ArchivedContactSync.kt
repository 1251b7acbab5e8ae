package unnamed

class ArchivedContactSync(private val host: ContactNumberGenerator) {
    suspend fun sync(campaignContacts: List<String>) {
        val contacts = host.database.jobDao().getAllContacts()
        val archivedContacts = contacts.filter { it.isArchived }.map { it.phoneNumber }
        
        // Also collect the numbers whose stored entry is REMOVED or REMOVING
        val existingEntries = GeneratedNumberStore(host.context).loadEntries()
        val previouslyRemoved = existingEntries
            .filter { it.status == "REMOVED" || it.status == "REMOVING" }
            .map { it.phone }
        
        // Duplicates are dropped, so a number that is both archived and previously removed is
        // archived once.
        val archivedContacts2 = (campaignContacts + archivedContacts + previouslyRemoved).distinct()
        CoroutineUtils.inTransaction(host.database, ContactArchiveCoroutine(archivedContacts2, host, null, 2))
    }
}
