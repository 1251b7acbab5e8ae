package unnamed

import androidx.appcompat.app.AlertDialog
import com.talvalix.app.activities.ContactsActivity
import kotlinx.coroutines.CoroutineScope

/** Runs one guarded save; afterwards the dialog's flag is cleared and the dialog can be cancelled again. */
class ContactSaveTask2(val block: suspend () -> Unit, val dialog: AlertDialog, val activity: ContactsActivity, val flag: CampaignState) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            block()
        } finally {
            flag.value = false
            if (dialog.isShowing) dialog.setCancelable(true)
        }
    }
}
