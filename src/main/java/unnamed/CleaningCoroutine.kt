package unnamed

import android.content.Context
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.sync.withLock

/** Removes the chosen review entries from the phonebook and archives their app contacts (ContactSyncWorker). */
class CleaningCoroutine(private val context: Context, private val tokens: Set<String>) {
    suspend fun run(): String {
        val host = ContactNumberGenerator(context)
        val removed = Ref.IntRef()
        val gone = Ref.IntRef()
        val failed = Ref.IntRef()
        GeneratedNumberStore.MUTEX.withLock {
            @Suppress("UNCHECKED_CAST")
            val chosen = (host.store.loadEntries() as List<ContactEntry>).filter { it.token in tokens && (it.state == "ACTIVE" || it.state == "REMOVING") }
            val history = ContactNumberGenerator.historySnapshotOf(host, chosen)
            val (present, missing) = chosen.partition { it.rawTimestamp in history.timestamps }
            val byPhone = chosen.associateBy { it.phone }
            val contacts = host.database.jobDao().getAllContacts()
                .filter { contact -> byPhone[contact.phoneNumber]?.let { ContactRules.matches(contact, it.name, false) } == true }
                .associateBy { it.phoneNumber }
            ContactSyncWorker(chosen, host, present, false, removed, contacts, missing, gone, failed).run()
        }
        return "Removed from phonebook: ${removed.element + gone.element} · Failed: ${failed.element}"
    }
}
