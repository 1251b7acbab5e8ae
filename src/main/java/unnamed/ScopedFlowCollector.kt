package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// Cancels and joins the previously launched child before launching a new one for each value
    class ScopedFlowCollector(
        val ref: Ref.ObjectRef<Job?>,
        val context: CoroutineScope,
        val scope: ScopedFlow<Any>,
        val downstream: FlowScope<Any>
    ) : FlowScope<Any?> {
        override suspend fun emit(value: Any?) {
            // Joining waits until the old child has finished cancelling, so two children never run
            // at once.
            ref.element?.apply {
                cancel(ScopedFlowCancelledException("Child of the scoped flow was cancelled"))
                join()
            }
            // UNDISPATCHED runs the child in this frame until its first suspension.
            ref.element = context.launch(start = CoroutineStart.UNDISPATCHED) {
                dispatchCoroutine(scope, downstream, value)
            }
        }
    }
