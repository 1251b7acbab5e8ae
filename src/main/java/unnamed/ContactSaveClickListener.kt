package unnamed

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.talvalix.app.CampaignApplication
import com.talvalix.app.activities.ContactsActivity

/** Save (activity before binding) or Save & add another (binding first) of the add-contact dialog. */
class ContactSaveClickListener private constructor(
    val holder: CampaignState, val activity: ContactsActivity, val binding: DialogTagBinding, val dialog: AlertDialog,
    val application: CampaignApplication, val repository: CampaignRepository, val addAnother: Boolean,
) : View.OnClickListener {
    constructor(holder: CampaignState, activity: ContactsActivity, binding: DialogTagBinding, dialog: AlertDialog, application: CampaignApplication, repository: CampaignRepository) :
        this(holder, activity, binding, dialog, application, repository, false)

    constructor(holder: CampaignState, binding: DialogTagBinding, dialog: AlertDialog, activity: ContactsActivity, application: CampaignApplication, repository: CampaignRepository) :
        this(holder, activity, binding, dialog, application, repository, true)

    override fun onClick(view: View?) = ContactsActivity.saveContact(holder, activity, binding, dialog, application, repository, addAnother)
}

/** Cancel closes the dialog unless a save is running. */
class DialogCancelListener(val holder: CampaignState, val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (!holder.value) dialog.dismiss()
    }
}
