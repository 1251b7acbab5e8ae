package unnamed

import android.content.Context
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow

/** The generator's one background pass at a time (review or cleanup); it outlives the screen. */
object ScanStateStarted {
    @JvmField val lock = Any()
    @JvmField var job: Job? = null
    @JvmField val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** ScanStarted while a pass runs, null when idle. */
    @JvmField val state = MutableStateFlow<Any?>(null)

    fun isBusy(): Boolean = state.value != null

    suspend fun runReview(context: Context) = report { ContactRemovalSync(ContactNumberGenerator(context)).run() }

    suspend fun runCleanup(context: Context, tokens: Set<String>) = report { CleaningCoroutine(context, tokens).run() }

    /** Hands the pass's result (or its failure message) to the screen through AppEvents. */
    private suspend fun report(pass: suspend () -> Any) {
        try {
            AppEvents.generator.events.emit(pass())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppEvents.generator.events.emit(e.message ?: "Review could not finish. Please try again.")
        } finally {
            state.value = null
        }
    }
}

object ScanStarted
