package unnamed

import android.content.Context
import com.talvalix.app.database.AppDatabase

/**
 * This install's generator request for Support after a restore: the device, the install key, the
 * restored backup, the restore's hold, and the generator's ledger with its counts.
 */
class RequestCodeProvider(context: Context) {
    private val context: Context = context.applicationContext ?: context

    /** Backups and restores hold the same lock, so a request never reads one half done. */
    val operationMutex = BackupLock.mutex

    suspend fun buildRequest(): Request {
        val state = DeviceChecker(context).prefs
        val numbers = AppDatabase.getInstance(context).generatedNumberDao().loadAll().map { it.phoneNumber }.sorted()
        return Request(
            LicenseGate.computeDeviceId(context),
            Approval.hash(InstallationKeyManager.INSTANCE.getPublicKeyB64(context)),
            state.getString("restored_backup", null) ?: "",
            state.getString("hold_id", null) ?: "",
            Approval.hash(numbers.joinToString("\n")),
            numbers.size,
            Approval.clampSum(numbers.size, state.getInt("allowance_offset", 0)),
        )
    }
}
