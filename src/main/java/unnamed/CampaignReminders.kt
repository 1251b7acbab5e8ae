package unnamed

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.talvalix.app.services.CampaignReminderReceiver
import com.talvalix.app.services.CampaignService

/**
 * A scheduled campaign's reminder: at its time (mrui_campaign_schedules), a notification on the campaign_schedules channel
 * whose Start starts the campaign through the sending engine's start intent.
 */
class CampaignReminders {
    /** Sets the reminder's alarm (exact where allowed) at the campaign's stored time; none without a time to come. */
    fun scheduleReminder(context: Context, campaignId: Long) {
        val at = context.getSharedPreferences("mrui_campaign_schedules", Context.MODE_PRIVATE).getLong("campaign_$campaignId", 0L)
        if (at <= System.currentTimeMillis()) return
        val alarm = PendingIntent.getBroadcast(
            context, campaignId.toInt(),
            Intent(context, CampaignReminderReceiver::class.java).putExtra("campaign_id", campaignId),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val alarms = context.getSystemService(AlarmManager::class.java)
        if (Build.VERSION.SDK_INT < 31 || alarms.canScheduleExactAlarms()) alarms.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, alarm)
        else alarms.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, alarm)
    }

    /** Posts the reminder of campaign [campaignId]; its Start action starts the engine on it. */
    fun showReminder(context: Context, campaignId: Long) {
        val manager = context.getSystemService(NotificationManager::class.java)
        if (Build.VERSION.SDK_INT >= 26) manager.createNotificationChannel(NotificationChannel("campaign_schedules", "Scheduled campaigns", NotificationManager.IMPORTANCE_HIGH))
        val start = CampaignService.startIntent(context, campaignId)
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        val startAction = if (Build.VERSION.SDK_INT >= 26) PendingIntent.getForegroundService(context, campaignId.toInt(), start, flags)
        else PendingIntent.getService(context, campaignId.toInt(), start, flags)
        val notification = NotificationCompat.Builder(context, "campaign_schedules")
            .setSmallIcon(android.R.drawable.stat_notify_chat)
            .setContentTitle("Campaign #$campaignId is due")
            .setContentText("Tap Start to send it now.")
            .setAutoCancel(true)
            .addAction(0, "Start", startAction)
            .build()
        manager.notify(REMINDER_TAG, campaignId.toInt(), notification)
    }

    private companion object {
        const val REMINDER_TAG = "campaign_reminder"
    }
}
