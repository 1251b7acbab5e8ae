/*
 * Handles a cancellation by working out a cancel cause from its own state through the
 * continuation. It then stores that cause in the dispatched continuation's atomic slot, or passes
 * it on to the continuation.
 */
package unnamed

class CancelResumeHandler(
    val continuation: tr<*>
) : n11() {
    /**
     * Invoking the handler does the same as calling s with the cause.
     */
    override operator fun invoke(cause: Throwable?) {
        s(cause)
    }

    override fun s(cause: Throwable?) {
        val state = r()
        val cancelCause = continuation.r(state)
        if (continuation.A()) {
            val dispatched = continuation.m as DispatchedContinuation<*>
            // A continuation claimed for reuse keeps the cause for later instead of being cancelled now.
            while (true) {
                val currentState = DispatchedContinuation.q.get(dispatched)
                val marker = ir2.d
                // The slot holds the marker, so the cause is swapped in and the handler stops; a
                // lost compare-and-set rereads the slot.
                if (currentState == marker) {
                    if (DispatchedContinuation.q.compareAndSet(dispatched, marker, cancelCause)) {
                        return
                    }
                } else if (currentState is Throwable) {
                    return
                } else {
                    // Any other value is cleared to null, and then the cause goes to the
                    // continuation below.
                    if (DispatchedContinuation.q.compareAndSet(dispatched, currentState, null)) {
                        break
                    }
                }
            }
        }
        continuation.w(cancelCause)
        if (!continuation.A()) {
            continuation.p()
        }
    }
}
