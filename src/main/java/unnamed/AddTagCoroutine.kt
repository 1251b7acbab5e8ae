package unnamed

import android.widget.Toast
import com.talvalix.app.CampaignApplication
import com.talvalix.app.activities.ContactsActivity
import com.talvalix.app.models.Contact
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AddTagCoroutine(
    @JvmField val dialog: AlertDialog, @JvmField val activity: ContactsActivity, @JvmField val refresh: Boolean,
    @JvmField val application: CampaignApplication, @JvmField val repository: CampaignRepository,
    @JvmField val contact: Contact, @JvmField val phone: String?, @JvmField val tag: String?,
    @JvmField val binding: DialogTagBinding
) {

    suspend fun invoke() {
        val added = withContext(
            Dispatchers.IO
        ) { addMissingTags(repository, contact, phone ?: "", SupportHelper.mapTagName(tag ?: "")) }
        if (!dialog.isShowing) return
        Toast.makeText(
            activity,
            (if (added == null) "Contact changed. Please check the number again." else if (added) "Number already exists. New tag added ✅" else "This tag is already added."),
            Toast.LENGTH_SHORT
        ).show()
        if (added != null) ContactsActivity.resetDialog(dialog, binding, refresh)
    }
}
