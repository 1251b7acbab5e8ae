/*
 * Checks trial status, stores a clock sample from any active grant, and reports the status to
 * onTrialStatusChecked on the main dispatcher. Any other exception goes to onStartupFailed with
 * the same retry callback.
 */
package unnamed

import android.content.Context
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun startupLoad(
    context: Context,
    retry: () -> Unit
) {
    try {
        val status =
            TrialLicenseManager.checkTrialStatus(context)

        // Only a grant with a positive expiry is stored as a clock sample.
        TrialLicenseManager.activeGrant
            ?.takeIf { it.expiresAt > 0L }
            ?.let {
                LicenseGate.storeClockSample(context, it.expiresAt)
            }

        withContext(Dispatchers.Main) {
            onTrialStatusChecked(context, status, retry)
        }
    } catch (throwable: CancellationException) {
        throw throwable
    } catch (throwable: Exception) {
        withContext(Dispatchers.Main) {
            onStartupFailed(context, throwable, retry)
        }
    }
}
