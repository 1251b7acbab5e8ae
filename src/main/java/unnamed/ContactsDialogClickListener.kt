package unnamed

import android.content.DialogInterface
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.talvalix.app.activities.ContactsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** "Yes, Delete" of the delete-selected confirmation: deletes [ids] and clears the selection. */
class ContactsDialogClickListener(val activity: ContactsActivity, val ids: List<Any?>, val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (activity.blockIfBusy(true)) return
        activity.lifecycleScope.launch(Dispatchers.IO) {
            activity.viewModel.value.repository.dao.deleteContacts(ids.map { it as Long })
            withContext(Dispatchers.Main) {
                activity.adapter.clearSelection()
                Toast.makeText(activity, "\ud83d\uddd1\ufe0f ${ids.size} contacts deleted.", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
