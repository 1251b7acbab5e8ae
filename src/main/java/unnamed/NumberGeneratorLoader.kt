/*
 * Loads and refreshes the state of the number generator screen. invoke refreshes the quota and
 * controls and shows a status message if that fails. loadState reads saved entries and counts, and
 * generateAndSave moves generation off the main thread.
 */
package unnamed

import com.talvalix.app.activities.NumberGeneratorActivity
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class NumberGeneratorLoader(
    private val activity: NumberGeneratorActivity,
) {
    suspend operator fun invoke() {
            try {
                NumberGeneratorActivity.refreshQuotaState(activity)
                activity.updateControls()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                activity.binding.tvStatus.text = "Could not read saved records. Please reopen this screen."
            }
        }

    /** (used quota, pending saves, (review entries, entries ready for review, status text)). */
    suspend fun loadState(): kotlin.Triple<Int, Int, kotlin.Triple<Int, Int, String>> {
        val host = ContactNumberGenerator(activity)
        val now = System.currentTimeMillis()
        @Suppress("UNCHECKED_CAST")
        val entries = (host.store.loadEntries() as List<ContactEntry>).filter { it.state == "ACTIVE" || it.state == "REMOVING" }
        // ready counts entries whose saved time ContactRules.isRecent accepts against the same
        // captured now.
        val ready = entries.count { ContactRules.isRecent(it.savedTimestamp, now) }
        val status = if (entries.isEmpty()) "" else "Saved by this app: ${entries.size} · Ready for review: $ready"
        return kotlin.Triple(host.database.generatedNumberDao().countAll(), host.pendingNumbers().size, kotlin.Triple(entries.size, ready, status))
    }

    /** Generates [count] numbers (or finishes the pending save) and saves them to the phonebook. */
    suspend fun generateAndSave(count: Int?) {
        // Generation runs on the IO dispatcher, and the caller suspends until it finishes.
        withContext(Dispatchers.IO) { GenerateNumbersCoroutine(activity, count).invoke(this) }
    }
}
