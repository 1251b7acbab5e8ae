package unnamed

import android.content.Context
import kotlinx.coroutines.sync.Mutex

/** The generator's side of an unlock: this install, its restore request and its quota store. */
class GeneratorSession(@JvmField val context: Context) {
    @JvmField val quotaStore: QuotaStore = QuotaStore(context)

    suspend fun loadRequest(): BackupRequest = with(RequestCodeProvider(context).buildRequest()) { BackupRequest(device, installation, backup, hold, ledger, count, known) }
}

/** One unlock exchange at a time. */
object GeneratorLocks {
    @JvmField val mutex = Mutex()
}

/** The restored quota from Support's receipts, kept with the restore hold (DeviceChecker). */
class QuotaStore(context: Context) {
    private val prefs = DeviceChecker(context).prefs

    fun storedQuota(): Int = prefs.getInt("restored_quota", 0)

    fun saveReceipt(request: BackupRequest, quota: Int, receipt: String) {
        check(prefs.edit().putInt("restored_quota", quota).putString("quota_receipt", receipt).putBoolean("generator_hold", false).commit())
    }
}

/** Support's signing key for unlock codes: not in the tree, so no code verifies. */
object SecretStore {
    fun load(): ByteArray = ByteArray(0)
}

object Isolation {
    // Nothing in the tree turns phase-2 isolation on.
    fun isPhase2Isolated(context: Context): Boolean = false
}
