package unnamed

import com.talvalix.app.activities.ContactsActivity

class ContactsLoader2(
    val activity: ContactsActivity
) {
    suspend fun load() {
        // Both holders outlive single emissions, so each ContactListLoader sees counters left by
        // earlier selection, source or query changes.
        val requestId = LongHolder(0)
        val debounceToken = LongHolder(0)
        collectLatestWhileStarted(
            CombinedFlow(
                arrayOf(
                    activity.viewModel.value.selectionState,
                    activity.sourceState,
                    activity.queryState
                )
            )
        ) {
            ContactListLoader(activity, debounceToken, requestId).invoke(it)
        }
    }
}
