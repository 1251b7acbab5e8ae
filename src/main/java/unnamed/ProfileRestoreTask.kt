/*
 * Runs a license verification for the profile screen, shows its result or a mapped error message,
 * and then resets the activity's progress state. The completion callback fires only when the
 * verifier returned without throwing and the activity is neither finishing nor destroyed.
 */
package unnamed

import com.talvalix.app.activities.ProfileActivity
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope

internal class ProfileRestoreTask(
    private val licenseVerifier: suspend () -> String?,
    private val activity: ProfileActivity,
    private val onComplete: (() -> Unit)?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        var checkedSuccessfully = true
        try {
            try {
                // A verifier failure clears checkedSuccessfully and is rethrown so the outer catch
                // turns it into a user message; a null result shows nothing but still counts as
                // success.
                val message = try {
                    this@ProfileRestoreTask.licenseVerifier()
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    // Only a failed verification withholds the completion callback
                    checkedSuccessfully = false
                    throw e
                }
                message?.let { activity.showMessage(it) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                activity.showMessage(this@ProfileRestoreTask.errorMessage(e))
            }
        } finally {
            // This cleanup runs on success, failure and cancellation alike, so the progress flag
            // and dialog are cleared whenever run exits.
            activity.operationInProgress = false
            activity.progressDialog?.dismiss()
            activity.progressDialog = null
            if (!activity.isFinishing && !activity.isDestroyed) {
                activity.refreshUi()
            }
        }
        // Not reached on cancellation, since the exception leaves run before this check.
        if (checkedSuccessfully && !activity.isFinishing && !activity.isDestroyed) {
            this@ProfileRestoreTask.onComplete?.invoke()
        }
    }

    /**
     * Codes are compared with the exception message in order; the pending-settings check comes
     * before the last two literal messages, so while settings are pending those two texts are
     * never chosen, and any other message gets the generic text.
     */
    private fun errorMessage(throwable: Throwable): String = when {
        throwable.message == "INVALID_APPROVAL" -> "That unlock code is invalid, expired, or from a different restore request. Please send a new Generator Request to Support."
        throwable.message == "NETWORK" -> "No internet or server connection. Number generation remains paused; please try verifying again."
        throwable.message == "CLOCK" -> "Please turn on automatic date and time in phone Settings and try again."
        throwable.message == "NOT_ENROLLED" -> "This install is not verified yet. Open the License screen with internet and tap Check Again, or contact Support."
        throwable.message == "BLOCKED" -> "This install was blocked by the server. Please contact Support."
        throwable.message == "RATE_LIMIT" -> "Too many attempts. Please wait a minute and try again."
        throwable.message == "UNAVAILABLE" -> "Server is temporarily busy. Number generation stays paused; please try again shortly."
        throwable.message in listOf("REQUEST_CHANGED", "INVALID_RECEIPT") -> "Verification failed cleanly. Please send a new Generator Request to Support; your allowance did not change."
        activity.getProfileState().hasPendingSettings() -> "Restore data was saved, but settings are not finished yet. Tap Complete pending restore."
        throwable.message == "Generator histories 5,000 limit mein merge nahi ho saktin; restore nahi hui" -> "Combined generated contacts exceed the 5,000 limit, so restore stopped safely. Your current data was not changed. Please contact Support."
        throwable.message == "Pehle active/paused campaign Stop karein" -> "Stop any active or paused campaign first, then try backup or restore again."
        else -> "Could not finish. Please check your password, file, and free storage, then try again. Your current data was not replaced."
    }
}
