package unnamed

import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.talvalix.app.activities.ContactsActivity
import com.talvalix.app.activities.NumberGeneratorActivity

/**
 * Import dialog buttons: 0 CSV file, 1 paste text, 2 number generator; token dialog buttons: 3
 * contact support, 4 share the token.
 */
class ContactsDialogButtonListener(val activity: ContactsActivity, val dialog: AlertDialog, val kind: Int) : View.OnClickListener {
    constructor(dialog: AlertDialog, activity: ContactsActivity, kind: Int) : this(activity, dialog, kind)

    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                dialog.dismiss()
                activity.importFileLauncher.launch("*/*")
            }
            1 -> Toast.makeText(activity, "Use a CSV file with name and phone columns.", Toast.LENGTH_SHORT).show()
            2 -> {
                dialog.dismiss()
                activity.startActivity(Intent(activity, NumberGeneratorActivity::class.java))
            }
            3 -> SupportHelper.sendSupportTicket(activity)
            else -> activity.startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, SupportHelper.buildSupportTicket(activity)), "Share token"))
        }
    }
}

/** Closes the dialog. */
class DialogCloseListener(val dialog: AlertDialog, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) = dialog.dismiss()
}
