package unnamed

import android.content.Context

object TrialLicenseManager {
    /** The server-signed trial grant in force, if any. */
    val activeGrant: LyricsFetcher?
        get() = TrialManager.currentGrant

    /**
     * Asks the licence server, records a refusal as a denial, and returns the resolved state. An
     * ACTIVE_TRIAL answer is no grant by itself: only LicenseGate turns a signed grant into one.
     */
    fun checkTrialStatus(context: Context): LicenseState {
        val deviceId = LicenseGate.computeDeviceId(context)
        val answer = TrialManager.requestGrant(
            activeGrant, deviceId, context, "TRIAL_CHECK", LinkRequest(0, LicenseRequest.DEFAULT)
        )
        val status = answer?.get("status") as String?
        if (status != null && status != "ACTIVE_TRIAL") {
            synchronized(TrialManager.LOCK) {
                TrialManager.serverDenied = true
                TrialManager.denialRecorded = true
            }
            LicenseGate.denyTrial(context, (answer?.get("reason") as String?) ?: status)
        }
        return LicenseGate.getLicenseState(context)
    }
}
