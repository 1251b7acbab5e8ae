/*
 * Builds a recovery payload off the main thread, copies its text to the clipboard and shows a
 * toast whose wording depends on whether the payload reports it was saved.
 */
package unnamed

import android.widget.Toast
import com.talvalix.app.activities.MainActivity
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RecoveryExportTask(private val activity: MainActivity) {
    suspend fun run() {
        val payload = try {
            withContext(Dispatchers.IO) {
                buildRecoveryPayload(activity)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            showExportFailed()
            return
        }

        try {
            // The clipboard and toast steps are skipped once the activity is finishing or
            // destroyed.
            if (!activity.isFinishing && !activity.isDestroyed) {
                activity.copyToClipboard("MrUI Recovery Payload", payload.text)
                Toast.makeText(
                    activity,
                    if (payload.saved) "🔐 Recovery details copied to clipboard!"
                    else "Recovery copied. Verification status could not be saved.",
                    Toast.LENGTH_LONG,
                ).show()
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            showExportFailed()
        }
    }

    private fun showExportFailed() {
        if (!activity.isFinishing && !activity.isDestroyed) {
            Toast.makeText(activity, "Recovery export failed.", Toast.LENGTH_SHORT).show()
        }
    }
}
