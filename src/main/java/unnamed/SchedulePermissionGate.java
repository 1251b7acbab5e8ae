package unnamed;

import android.app.Activity;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

/**
 * Notification permission of the app; useSchedulesChannel names the schedules channel instead of
 * the campaign channel.
 */
public final class SchedulePermissionGate {
    public final Activity activity;
    public final boolean useSchedulesChannel;

    public SchedulePermissionGate(Activity activity, boolean useSchedulesChannel) {
        this.activity = activity;
        this.useSchedulesChannel = useSchedulesChannel;
    }

    public final boolean isGranted() {
        if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(activity, "android.permission.POST_NOTIFICATIONS") != 0) {
            return false;
        }
        return NotificationManagerCompat.from(activity).areNotificationsEnabled();
    }
}
