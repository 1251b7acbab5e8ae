package unnamed

import android.content.DialogInterface
import com.talvalix.app.activities.CampaignSetupActivity

/** A cancelled date (0) or time (1) picker switches the schedule off when no time is set. */
class DismissListener(private val activity: CampaignSetupActivity, private val kind: Int) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        if (activity.scheduledAtMillis <= 0L) activity.binding.switchSchedule.isChecked = false
    }
}
