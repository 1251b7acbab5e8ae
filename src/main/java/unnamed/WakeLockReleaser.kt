/*
 * Runs CampaignRunner.acquireAndWait for a broadcast receiver, then releases the wake lock and
 * finishes the pending broadcast result.
 */
package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.os.PowerManager

class WakeLockReleaser(
    val context: Context,
    val timeoutMillis: Long,
    val intervalMillis: Long,
    val wakeLock: PowerManager.WakeLock?,
    val pendingResult: BroadcastReceiver.PendingResult
) {
    suspend fun release() {
        try {
            CampaignRunner.acquireAndWait(context, timeoutMillis, intervalMillis)
        } finally {
            // The wake lock is released and the broadcast finished even when the work fails.
            try {
                // A lock that is null or no longer held is skipped, and any exception from release
                // is ignored so that finish still runs.
                if (wakeLock != null && wakeLock.isHeld) {
                    wakeLock.release()
                }
            } catch (ignored: Exception) {
            }
            pendingResult.finish()
        }
    }
}
