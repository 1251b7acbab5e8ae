package unnamed

import android.view.MenuItem
import android.widget.PopupMenu
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.talvalix.app.activities.ContactsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The options popup: 1 removes contacts whose normalized number is stored twice (keeping a shown, unarchived one, else the oldest), 2 clears all contacts. */
class ContactsOptionsMenuListener(val activity: ContactsActivity) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (activity.blockIfBusy(true)) return true
        val dao = activity.viewModel.value.repository.dao
        activity.lifecycleScope.launch(Dispatchers.IO) {
            val message = if (item.itemId == 1) {
                val seen = HashSet<String>()
                val duplicates = dao.getAllContacts()
                    // Group and channel targets (a link for a number) and rows without a number are never duplicates.
                    .filter { !it.groupTag.startsWith("TYPE_GROUPS") && !it.groupTag.startsWith("TYPE_CHANNELS") && normalizePhoneNumber(it.phoneNumber).isNotBlank() }
                    .sortedWith(compareBy({ it.isArchived }, { it.id })).filter { !seen.add(normalizePhoneNumber(it.phoneNumber)) }
                dao.deleteContacts(duplicates.map { it.id })
                "\ud83e\uddf9 ${duplicates.size} duplicates removed."
            } else {
                dao.deleteAllContacts()
                "\ud83d\uddd1\ufe0f All contacts cleared."
            }
            withContext(Dispatchers.Main) {
                activity.adapter.clearSelection()
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
            }
        }
        return true
    }
}
