package unnamed

import android.content.Context

/** True while a restore is in progress (DeviceChecker's flag). */
class BackupStatus(private val context: Context) {
    fun isBusy(): Boolean = DeviceChecker(context).isRestoreInProgress()
}
