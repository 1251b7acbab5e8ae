/*
 * Saves a contact on the IO dispatcher, then acts on the result only if the tag dialog is still
 * showing. A non-null result is treated as the contact that already holds the number. If a tag is
 * chosen, a new dialog asks whether to add it to that contact; if not, the tag field shows an
 * error. A null result is treated as a fresh save. It resets the filter chip to All, sets the
 * source to IMPORTED, confirms with a toast and hands the dialog to resetDialog.
 */
package unnamed

import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import com.talvalix.app.CampaignApplication
import com.talvalix.app.R
import com.talvalix.app.activities.ContactsActivity
import com.talvalix.app.models.Contact
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Coroutine body that saves a contact in the background. When the number already exists it
 * offers to add the tag to that contact, otherwise it shows the imported contacts.
 */
internal fun saveContact(
    dialog: AlertDialog,
    phone: String,
    tag: String,
    importFlag: Boolean,
    activity: ContactsActivity,
    name: String,
    application: CampaignApplication,
    repository: CampaignRepository,
    replaceExisting: Boolean,
    binding: DialogTagBinding,
    dialogHolder: CampaignState,
): suspend () -> Unit = {
    val savedContact: Contact? = withContext(Dispatchers.IO) {
        repository.saveContact(application, phone, name, tag, replaceExisting)
    }
    // The dialog may have been closed while saving
    if (dialog.isShowing) {
        if (savedContact != null) {
            if (dialog.isShowing) {
                if (tag.isBlank()) {
                    binding.tagInput.error = "Select a tag for the existing contact."
                } else {
                    // Falls back to the phone number when the stored name is blank, so a contact
                    // with name "" and number 5550100 appears as 5550100 in the message.
                    val sanitizedOld = savedContact.name.ifBlank { savedContact.phoneNumber }
                    // Any earlier edit dialog is dismissed before the new one takes the editDialog
                    // slot at the end of this branch.
                    activity.editDialog?.dismiss()
                    val duplicate = MaterialAlertDialogBuilder(activity)
                        .setTitle("Number Already Exists")
                        .setMessage(
                            "Add the '$tag' tag to $sanitizedOld ($phone)?"
                        )
                        .setNegativeButton("Cancel", null)
                        .setPositiveButton(
                            "Add Tag",
                            AddTagClickListener(
                                dialog, activity, importFlag, application, repository,
                                savedContact, phone, tag, binding, dialogHolder
                            )
                        )
                        .create()
                    duplicate.setOnDismissListener(ContactsDismissListener(activity, duplicate, 1))
                    duplicate.show()
                    activity.editDialog = duplicate
                }
            }
        } else {
            activity.binding.chipGroupFilter.check(R.id.chipFilterAll)
            activity.setSource("IMPORTED")
            Toast.makeText(
                activity,
                "\u2705 Contact '$name' ($phone) saved!",
                Toast.LENGTH_SHORT
            ).show()
            ContactsActivity.resetDialog(dialog, binding, importFlag)
        }
    }
}
