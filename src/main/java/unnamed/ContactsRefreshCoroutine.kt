package unnamed

import com.talvalix.app.activities.ContactsActivity

internal suspend fun ContactsActivity.refreshContacts() {
    // Loading is scoped to this activity through runWithLifecycle.
    runWithLifecycle(this) {
        loadContacts()
    }
}
