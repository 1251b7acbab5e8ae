/*
 * Reloads the contact list whenever the selection, source or query state changes, packing the
 * three latest values into an array.
 */
package unnamed

import com.talvalix.app.activities.ContactsActivity
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlin.jvm.internal.Ref

class ContactsLoader2(
    val activity: ContactsActivity
) {
    suspend fun load() {
        // Both refs are created once and shared by every ContactListLoader, so their values carry
        // over between emissions.
        val requestId = Ref.LongRef()
        val debounceToken = Ref.LongRef()
        combine(
                    activity.viewModel.value.selectionState,
                    activity.sourceState,
                    activity.queryState
        ) { a, b, c -> arrayOf<Any?>(a, b, c) }.collectLatest {
            // collectLatest cancels a load still running once a newer combination arrives.
            ContactListLoader(activity, debounceToken, requestId).invoke(it)
        }
    }
}
