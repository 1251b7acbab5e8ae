package unnamed

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.talvalix.app.CampaignApplication
import com.talvalix.app.services.CampaignRestartReceiver
import com.talvalix.app.services.CampaignService
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

/** The sending engine's watchdog: an alarm that restarts a run left RUNNING by a killed process. */
object CampaignRunner {
    /** Sets (or moves) the watchdog alarm to [delayMillis] from now, within [windowMillis]. */
    @JvmStatic
    fun scheduleStart(context: Context, delayMillis: Long, windowMillis: Long) {
        val alarm = PendingIntent.getBroadcast(context, 0, Intent(context, CampaignRestartReceiver::class.java), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        context.getSystemService(AlarmManager::class.java).setWindow(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMillis, windowMillis, alarm)
    }

    /**
     * With no service running, restarts the newest run still RUNNING (its campaign RUNNING, or PAUSED by the start-up
     * reconciliation) and waits up to [timeoutMillis], looking every [intervalMillis], for the service to run.
     */
    @JvmStatic
    suspend fun acquireAndWait(context: Context, timeoutMillis: Long, intervalMillis: Long) {
        if (CampaignService.isRunning()) return
        val dao = (context.applicationContext as CampaignApplication).getRepository().dao
        val run = dao.findInterruptedRun() ?: return
        CampaignServiceHelper.verifyAndStart(context, run.campaignId, run.runId)
        withTimeoutOrNull(timeoutMillis) { while (!CampaignService.isRunning()) delay(intervalMillis) }
    }
}
