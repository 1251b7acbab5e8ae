package unnamed

import android.widget.Toast
import androidx.lifecycle.viewModelScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.talvalix.app.activities.ContactsActivity
import com.talvalix.app.models.Contact
import kotlinx.coroutines.launch

/** The adapter's callbacks: 0 check box, 1 row tap (action menu), 2 star (favorite), 3 selection count. */
class ContactsAdapterCallback(val activity: ContactsActivity, val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val adapter = activity.adapter
        when (kind) {
            0 -> adapter.toggleSelection((value as Contact).id)
            1 -> {
                val contact = value as Contact
                if (adapter.selectionMode) {
                    adapter.toggleSelection(contact.id)
                    return
                }
                val name = contact.name.ifBlank { contact.phoneNumber }
                activity.activeDialog?.dismiss()
                activity.activeDialog = MaterialAlertDialogBuilder(activity)
                    .setTitle(name)
                    .setItems(
                        arrayOf("Share on WhatsApp", "Mark pending", "Assign tags", if (contact.isFavorite) "Remove star" else "\u2b50 Favorite", "\ud83d\uddd1\ufe0f Delete"),
                        DialogClickListener(activity, contact, name, 0)
                    )
                    .show()
            }
            2 -> {
                val contact = value as Contact
                if (activity.blockIfBusy(false)) return
                val viewModel = activity.viewModel.value
                viewModel.viewModelScope.launch { FavoriteToggleContinuation(viewModel, contact).invoke(this) }
                Toast.makeText(activity, if (contact.isFavorite) "Star removed" else "\u2b50 Favorited!", Toast.LENGTH_SHORT).show()
            }
            else -> activity.selection = adapter.selectedIds.toList()
        }
    }
}
