/*
 * Reloads contacts through a fresh ContactsLoader2 every time the activity reaches STARTED.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.talvalix.app.activities.ContactsActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Wraps refreshContacts as a suspend (CoroutineScope) -> Unit, so it can be handed to a coroutine
 * builder.
 */
internal class ContactsRefreshCoroutine(val activity: ContactsActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.refreshContacts()
}

internal suspend fun ContactsActivity.refreshContacts() {
    // The block is cancelled on stop and rerun on the next start.
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        ContactsLoader2(this@refreshContacts).load()
    }
}
