/*
 * Dialog button handler for two permission prompts, chosen by kind: 0 for reading contacts and any
 * other value for posting notifications. For each one it either stores the on-granted callback on
 * the owning gate, records a requested flag in shared preferences and launches the permission
 * request, or clears the gate's requesting flag and opens system settings. The boolean flag has
 * opposite senses in the two branches: in the contacts branch true means open settings, while in
 * the notifications branch true means ask again.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;

public final class PermissionClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final boolean flag;
    public final Object owner;
    public final ClockFunction onGranted;
    public final SharedPreferences preferences;

    /**
     * owner must be a ContactPermissionGate for kind 0 and a SchedulePermissionGate otherwise; a
     * mismatch fails the cast in onClick with ClassCastException.
     */
    public PermissionClickListener(boolean flag, Object owner, ClockFunction onGranted, SharedPreferences sharedPreferences, int kind) {
        this.kind = kind;
        this.flag = flag;
        this.owner = owner;
        this.onGranted = onGranted;
        this.preferences = sharedPreferences;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0:
                boolean refused = this.flag;
                ContactPermissionGate gate = (ContactPermissionGate) this.owner;
                ClockFunction onGranted = this.onGranted;
                SharedPreferences sp = this.preferences;
                Intrinsics.checkNotNullParameter(gate, "this$0");
                Intrinsics.checkNotNullParameter(onGranted, "$onGranted");
                // When the flag is set, no request is launched, and the user is taken to this
                // app's details screen instead.
                if (refused) {
                    gate.requesting = false;
                    AppCompatActivity act = (AppCompatActivity) gate.activity;
                    act.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + act.getPackageName())));
                    return;
                }
                // The callback is stored on the gate before the launch, and the request flag is
                // persisted asynchronously through apply.
                gate.onGranted = onGranted;
                sp.edit().putBoolean("contacts_requested", true).apply();
                gate.launcher.launch("android.permission.READ_CONTACTS");
                return;
            default:
                boolean canAsk = this.flag;
                SchedulePermissionGate notificationGate = (SchedulePermissionGate) this.owner;
                ClockFunction onNotificationsGranted = this.onGranted;
                SharedPreferences notificationPrefs = this.preferences;
                Intrinsics.checkNotNullParameter(notificationGate, "this$0");
                Intrinsics.checkNotNullParameter(onNotificationsGranted, "$onGranted");
                // Here a true flag means the request can be launched again.
                if (canAsk) {
                    notificationGate.onGranted = onNotificationsGranted;
                    notificationPrefs.edit().putBoolean("notifications_requested", true).apply();
                    notificationGate.launcher.launch("android.permission.POST_NOTIFICATIONS");
                    return;
                }
                notificationGate.requesting = false;
                Context context = (AppCompatActivity) notificationGate.activity;
                Intent intent;
                // Per-app and per-channel notification settings screens exist from API 26 on;
                // older versions fall back to the app details screen.
                if (Build.VERSION.SDK_INT >= 26) {
                    // The channel screen is chosen only when the gate's channel exists and the
                    // app's notifications are enabled; otherwise the app-level notification screen
                    // is used.
                    boolean channelReady = notificationGate.channelExists() && NotificationManagerCompat.from(context).areNotificationsEnabled();
                    intent = new Intent(channelReady ? "android.settings.CHANNEL_NOTIFICATION_SETTINGS" : "android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
                    // The channel id depends on useSchedulesChannel and is attached for both
                    // screen choices.
                    intent.putExtra("android.provider.extra.CHANNEL_ID", notificationGate.useSchedulesChannel ? "campaign_schedules" : "campaign_channel");
                } else {
                    intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + context.getPackageName()));
                }
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    context.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + context.getPackageName())));
                }
        }
    }
}
