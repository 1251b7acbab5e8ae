package unnamed

import android.content.Context

/** After a backup restore the generator quota stays held until Support verifies it. */
class RestoredQuotaCheck(private val context: Context) {
    fun isRestored(): Boolean = DeviceChecker(context).isHoldActive()
}
