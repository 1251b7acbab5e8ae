package unnamed

import android.content.Context
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Background trial check started by LicenseGate.startServerSync; reports the resolved state. */
class SyncJob(
    private val context: Context,
    private val onStateChanged: StateCallback?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : (CoroutineScope, Continuation<Unit>) -> Any? {
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        val state = TrialLicenseManager.checkTrialStatus(context)
        onStateChanged?.onStateChanged(state)
        return Unit
    }
}
