package unnamed

import androidx.room.withTransaction

/** A review pass's writes: archives the app's contacts of the gone entries, then stores their new states. */
class ContactSaveTask(
    private val contacts: List<Pair<Long, String>>,
    private val host: ContactNumberGenerator,
    private val statusUpdates: HashMap<String, String>,
) {
    suspend fun run() {
        if (contacts.isNotEmpty()) host.database.withTransaction { ContactArchiveCoroutine(contacts, host, null, 1).invokeSuspend(Unit) }
        host.store.updateStates(statusUpdates)
    }
}
