/*
 * Opens a time picker after a date is chosen. The picked year, month and day go to a time-set
 * listener together with the shared calendar, and the time dialog starts from two fields read from
 * that calendar.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.text.format.DateFormat;
import android.widget.DatePicker;

import com.talvalix.app.activities.CampaignSetupActivity;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DatePickerListener implements DatePickerDialog.OnDateSetListener {
    public final CampaignSetupActivity activity;
    public final Calendar calendar;

    public DatePickerListener(CampaignSetupActivity activity, Calendar calendar) {
        this.activity = activity;
        this.calendar = calendar;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        CampaignSetupActivity activity = this.activity;
        int flags = CampaignSetupActivity.defaultFlags;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // Whether the picker shows a 12-hour or 24-hour clock follows the device setting for the
        // activity.
        TimePickerDialog dialog = new TimePickerDialog(activity, new TimeSetListener(this.calendar, year, month, dayOfMonth, activity), this.calendar.get(11), this.calendar.get(12), DateFormat.is24HourFormat(activity));
        AtomicBoolean flag = SecureWindowHelper.initialized;
        // The window gets the secure flag before show is called. Cancelling the dialog goes to a
        // dismiss listener with variant 1.
        SecureWindowHelper.addSecureFlag(dialog.getWindow());
        dialog.setOnCancelListener(new DismissListener(activity, 1));
        dialog.show();
    }
}
