package com.talvalix.app.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.PowerManager
import com.talvalix.app.CampaignApplication
import kotlinx.coroutines.launch
import unnamed.WakeLockReleaser

/** The watchdog alarm (CampaignRunner.scheduleStart): under a wake lock, restarts a run that a killed process left. */
class CampaignRestartReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        val pendingResult = goAsync()
        val wakeLock = context.getSystemService(PowerManager::class.java).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "talvalix:campaign_restart")
        wakeLock.acquire(TIMEOUT_MS)
        (context.applicationContext as CampaignApplication).applicationScope.launch {
            WakeLockReleaser(context.applicationContext, TIMEOUT_MS, 500L, wakeLock, pendingResult).release()
        }
    }

    private companion object {
        const val TIMEOUT_MS = 10_000L
    }
}
