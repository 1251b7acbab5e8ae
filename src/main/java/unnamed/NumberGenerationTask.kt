/*
 * Runs a number-generation worker and always restores the screen afterwards. The saving flag is
 * cleared; while the activity is still alive, quota state is refreshed, progress is hidden,
 * controls are updated and any failure message is written to the status line.
 */
package unnamed

import com.talvalix.app.activities.NumberGeneratorActivity
import java.util.concurrent.CancellationException

class NumberGenerationTask(
    val worker: suspend () -> Unit,
    val activity: NumberGeneratorActivity
) {
    private val defaultMessage =
        "Could not finish. Please check Contacts permission, active license, and ensure no backup or campaign is running."

    suspend fun run() {
        var error: String? = null
        try {
            worker()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // A null or blank message falls back to defaultMessage; an exception whose message is
            // only spaces shows the default text.
            error =
                e.message?.takeIf { !it.isBlank() } ?: defaultMessage
        } finally {
            activity.window.clearFlags(128)
            activity.isSaving = false
            // A destroyed or finishing screen is left untouched.
            if (!activity.isDestroyed && !activity.isFinishing) {
                // A failing quota refresh is swallowed so that progress is still hidden.
                try {
                    NumberGeneratorActivity.refreshQuotaState(activity)
                } catch (ignored: Exception) {
                }
                hideProgress()
                // Shown after the refresh so that the status line keeps the failure.
                error?.let { activity.binding.tvStatus.text = it }
            }
        }
    }

    private fun hideProgress() {
        activity.binding.layoutProgress.visibility = 8
        activity.updateControls()
    }
}
