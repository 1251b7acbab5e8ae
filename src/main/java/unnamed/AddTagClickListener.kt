package unnamed

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.talvalix.app.CampaignApplication
import com.talvalix.app.activities.ContactsActivity
import com.talvalix.app.models.Contact
import kotlinx.coroutines.launch

/** "Add Tag" of the existing-number prompt: adds the tag to the stored contact (AddTagCoroutine). */
class AddTagClickListener(
    val dialog: AlertDialog, val activity: ContactsActivity, val addAnother: Boolean, val application: CampaignApplication,
    val repository: CampaignRepository, val contact: Contact, val phone: String, val tag: String,
    val binding: DialogTagBinding, val holder: CampaignState,
) : DialogInterface.OnClickListener {
    override fun onClick(d: DialogInterface?, which: Int) {
        if (activity.blockIfBusy(false)) return
        activity.lifecycleScope.launch {
            AddTagCoroutine(dialog, activity, addAnother, application, repository, contact, phone, tag, binding).invoke()
        }
    }
}
