package unnamed

import android.view.View
import android.widget.TimePicker
import android.widget.Toast
import android.app.TimePickerDialog
import com.talvalix.app.activities.CampaignSetupActivity
import java.util.Calendar

class TimeSetListener(
    private val calendar: Calendar, private val year: Int, private val month: Int, private val day: Int,
    private val activity: CampaignSetupActivity,
) : TimePickerDialog.OnTimeSetListener {
    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
        calendar.set(year, month, day, hourOfDay, minute, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        if (calendar.timeInMillis <= System.currentTimeMillis()) {
            Toast.makeText(activity, "Please choose a future date and time.", Toast.LENGTH_SHORT).show()
            return
        }
        activity.scheduledAtMillis = calendar.timeInMillis
        activity.binding.btnPickSchedule.text = CampaignSetupActivity.formatDateTime(activity.scheduledAtMillis)
        activity.binding.layoutScheduleOptions.visibility = View.VISIBLE
        activity.updatePacingSummary()
        activity.updateSubmitLabel()
    }
}
