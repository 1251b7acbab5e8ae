package unnamed

import android.view.View
import android.widget.CompoundButton
import com.talvalix.app.activities.CampaignSetupActivity

/** 0: captions switch re-renders the attachments; 1: schedule switch. */
class CheckedChangeListener(private val activity: CampaignSetupActivity, private val kind: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (kind == 0) {
            activity.renderMediaItems()
            return
        }
        val binding = activity.binding
        binding.layoutScheduleOptions.visibility = if (isChecked) View.VISIBLE else View.GONE
        if (isChecked && activity.scheduledAtMillis <= 0L) {
            activity.showDatePicker()
        } else if (!isChecked) {
            activity.scheduledAtMillis = 0L
            binding.btnPickSchedule.text = "Choose date and time"
        }
        activity.updateSubmitLabel()
        activity.updatePacingSummary()
        activity.updateExactAlarmNotice()
    }
}
