package unnamed

import android.view.View
import com.talvalix.app.models.Contact

/** A row's check box (0), row (1) or star (2) click, handed to the adapter's callback. */
class ContactClickListener(val adapter: ContactsAdapter, val contact: Contact, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> adapter.onCheckClick.invoke(contact)
            1 -> adapter.onRowClick.invoke(contact)
            else -> adapter.onStarClick.invoke(contact)
        }
    }
}

/** A long press starts selection with this row selected. */
class ContactLongClickListener(val adapter: ContactsAdapter, val contact: Contact) : View.OnLongClickListener {
    override fun onLongClick(view: View?): Boolean {
        if (!adapter.selectionMode) {
            adapter.setSelectionMode(true)
            adapter.toggleSelection(contact.id)
        }
        return true
    }
}
