package unnamed

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.talvalix.app.activities.ContactsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Swiping a contact row either way deletes the contact; a refused or stale swipe redraws the row. */
class ItemTouchCallback(@JvmField val activity: ContactsActivity) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val holder = viewHolder as? ContactViewHolder ?: return
        val position = holder.bindingPosition()
        val contact = activity.adapter.currentList.getOrNull(position) ?: return
        if (holder.contactId != contact.id || activity.blockIfBusy(true)) {
            activity.adapter.notifyItemChanged(position)
            return
        }
        val selected = activity.adapter.selectedIds.contains(contact.id)
        activity.lifecycleScope.launch(Dispatchers.IO) {
            ContactImportTask(activity, contact, selected, contact.name.ifBlank { contact.phoneNumber }).run()
        }
    }
}
