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
        this.launcher = register(activity);
    }

    public final boolean isGranted() {
        if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(activity, "android.permission.POST_NOTIFICATIONS") != 0) {
            return false;
        }
        return NotificationManagerCompat.from(activity).areNotificationsEnabled();
    }

    /** True when notifications are allowed; otherwise asks (API 33+) and runs onGranted after the grant. */
    public final boolean request(kotlin.jvm.functions.Function0 onGranted) {
        if (isGranted()) return true;
        if (Build.VERSION.SDK_INT >= 33 && activity instanceof androidx.activity.ComponentActivity && launcher != null) {
            this.onGranted = onGranted;
            launcher.launch("android.permission.POST_NOTIFICATIONS");
        }
        return false;
    }

    public kotlin.jvm.functions.Function0 onGranted;
    public boolean requesting;

    /** True when the channel that the settings screen should open exists (API 26+). */
    public final boolean channelExists() {
        return Build.VERSION.SDK_INT >= 26 && NotificationManagerCompat.from(activity)
                .getNotificationChannel(useSchedulesChannel ? "campaign_schedules" : "campaign_channel") != null;
    }
    public final androidx.activity.result.ActivityResultLauncher<String> launcher;

    private androidx.activity.result.ActivityResultLauncher<String> register(Activity activity) {
        return activity instanceof androidx.activity.ComponentActivity
            ? ((androidx.activity.ComponentActivity) activity).registerForActivityResult(
                    new androidx.activity.result.contract.ActivityResultContracts.RequestPermission(),
                    granted -> { if (granted && onGranted != null) onGranted.invoke(); })
            : null;
    }
}
