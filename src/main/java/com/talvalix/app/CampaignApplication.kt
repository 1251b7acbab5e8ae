package com.talvalix.app

import android.app.Application
import com.talvalix.app.database.AppDatabase
import com.talvalix.app.security.NativeSecurityEngine
import com.talvalix.app.services.CampaignService
import java.security.MessageDigest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import unnamed.ActivityLifecycleRecorder
import unnamed.AppLog
import unnamed.CampaignRepository
import unnamed.CampaignHolder
import unnamed.CollectionUtils
import unnamed.LicenseGate
import unnamed.LicenseRequest
import unnamed.LogLevel
import unnamed.ResourceIds
import unnamed.SecureWindowHelper
import unnamed.SecurityWatchdog
import unnamed.UncaughtExceptionRecorder

class CampaignApplication : Application() {
    var launchCount = 0
    val applicationScope: CoroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    private val database = lazy {
        AppDatabase.getInstance(this)
    }
    private val repository = lazy {
        CampaignRepository(getDatabase().campaignDao())
    }

    fun getDatabase(): AppDatabase {
        return database.value
    }

    fun getRepository(): CampaignRepository {
        return repository.value
    }

    // Campaigns left RUNNING by a killed process are moved back to PAUSED, unless a campaign is still active.
    suspend fun reconcileOrphanedCampaigns() {
        try {
            if (CampaignService.isRunning() || CampaignHolder.current() != null) {
                return
            }
            val reconciled = getRepository().pauseOrphanedRunningCampaigns()
            if (reconciled > 0) {
                AppLog.log(
                    LogLevel.WARNING,
                    "LIFECYCLE",
                    "CAMPAIGN_RECONCILED",
                    "Reconciled $reconciled orphaned RUNNING campaign(s) to PAUSED on process restart.",
                    emptyMap()
                )
            }
        } catch (exception: Exception) {
            // Reconciliation is best-effort; failures are ignored.
        }
    }

    override fun onCreate() {
        super.onCreate()
        if (SecureWindowHelper.initialized.compareAndSet(false, true)) {
            registerActivityLifecycleCallbacks(SecureWindowHelper())
        }
        val signature = CollectionUtils.currentSignatureHash(this)
        // The signing certificate hash must match the expected one, compared in constant time.
        val signature2 = if (!signature.isBlank() && signature != "NO_SIGNATURE" && signature != "UNKNOWN_SIGNATURE" && signature != "MULTIPLE_UNTRUSTED_SIGNERS") {
            val currentHash = CollectionUtils.normalizeHash(signature)
            var expected = NativeSecurityEngine.instance.readSecret(6)
            if (expected.isBlank()) {
                expected = ResourceIds.decode(85, CollectionUtils.fallbackSignature)
            }
            val expectedHash = CollectionUtils.normalizeHash(expected)
            if (currentHash.length == 64 && expectedHash.length == 64) {
                MessageDigest.isEqual(currentHash.toByteArray(Charsets.UTF_8), expectedHash.toByteArray(Charsets.UTF_8))
            } else {
                false
            }
        } else {
            false
        }
        if (!signature2) {
            SecurityWatchdog.terminateProcess()
        }
        AppLog.context = applicationContext ?: this
        if (AppLog.started.compareAndSet(false, true)) {
            AppLog.log(LogLevel.INFO, "SYSTEM", "SENTINEL_BOOT", "BlackBox Flight Recorder Engine initialized successfully", emptyMap())
            AppLog.scope.launch {
                AppLog.flushPending()
            }

            AppLog.job?.cancel()
            AppLog.job = AppLog.scope.launch {
                AppLog.runHeartbeat()
            }
        }
        synchronized(LicenseRequest.lock) {
            if (!LicenseRequest.initialized) {
                LicenseRequest.initialized = true
                LicenseRequest.previousHandler = Thread.getDefaultUncaughtExceptionHandler()
                Thread.setDefaultUncaughtExceptionHandler(UncaughtExceptionRecorder())
            }
        }
        synchronized(LicenseRequest.lockB) {
            LicenseRequest.context = applicationContext ?: this
            LicenseRequest.DEFAULT.refresh()
        }
        LicenseGate.resolveLicenseState(this, LicenseRequest.DEFAULT)
        LicenseGate.getLicenseInfo(this)
        registerActivityLifecycleCallbacks(ActivityLifecycleRecorder(this))
        applicationScope.launch {
            reconcileOrphanedCampaigns()
        }
    }
}
