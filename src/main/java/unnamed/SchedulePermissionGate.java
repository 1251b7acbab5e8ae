package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;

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

    /**
     * True when notifications are allowed. Otherwise asks for them (API 33+, while the system still may ask) or
     * offers the settings (PermissionClickListener kind 1); onGranted runs after a grant.
     */
    public final boolean request(kotlin.jvm.functions.Function0 onGranted) {
        if (isGranted()) return true;
        if (requesting) return false;
        SharedPreferences prefs = activity.getSharedPreferences("notification_prefs", 0);
        ClockFunction granted = () -> { onGranted.invoke(); return true; };
        boolean canAsk = Build.VERSION.SDK_INT >= 33 && launcher != null
                && ContextCompat.checkSelfPermission(activity, "android.permission.POST_NOTIFICATIONS") != 0
                && (!prefs.getBoolean("notifications_requested", false)
                    || activity.shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS"));
        requesting = true;
        if (canAsk) {
            new PermissionClickListener(true, this, granted, prefs, 1).onClick(null, 0);
            return false;
        }
        new AlertDialog.Builder(activity).setTitle("Notifications are off")
                .setMessage("Scheduled campaigns tell you when they start. Allow notifications in Settings.")
                .setPositiveButton("Open Settings", new PermissionClickListener(false, this, granted, prefs, 1))
                .setNegativeButton("Cancel", (d, w) -> requesting = false)
                .setOnCancelListener(d -> requesting = false)
                .show();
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
                    granted -> { requesting = false; if (granted && onGranted != null) onGranted.invoke(); })
            : null;
    }
}
