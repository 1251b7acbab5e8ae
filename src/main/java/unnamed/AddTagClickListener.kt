package unnamed

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.talvalix.app.CampaignApplication
import com.talvalix.app.activities.ContactsActivity
import com.talvalix.app.models.Contact
import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** "Add Tag" of the existing-number prompt: adds the tag to the stored contact. */
class AddTagClickListener(
    val dialog: AlertDialog, val activity: ContactsActivity, val addAnother: Boolean, val application: CampaignApplication,
    val repository: CampaignRepository, val contact: Contact, val phone: String, val tag: String,
    val binding: DialogTagBinding, val holder: CampaignState,
) : DialogInterface.OnClickListener {
    override fun onClick(d: DialogInterface?, which: Int) {
        if (activity.blockIfBusy(false)) return
        activity.lifecycleScope.launch {
            // AddTagCoroutine's steps (that file does not build): the stored number must still be this one.
            val added = withContext(Dispatchers.IO) { addMissingTags(repository, contact, phone, SupportHelper.mapTagName(tag)) }
            if (!dialog.isShowing) return@launch
            Toast.makeText(activity, if (added == null) "Contact changed. Please check the number again." else if (added) "Number already exists. New tag added \u2705" else "This tag is already added.", Toast.LENGTH_SHORT).show()
            if (added != null) ContactsActivity.resetDialog(dialog, binding, addAnother)
        }
    }
}
