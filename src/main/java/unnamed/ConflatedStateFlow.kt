/*
 * Holds one current value and wakes collectors when it changes, so a slow collector only sees the
 * latest distinct value. Each collector takes a slot from the inherited pool. updateState writes
 * the value under the lock, then walks the slots outside the lock, either marking an idle slot
 * pending or resuming a collector parked in it. The sequence counter lets one thread deliver at a
 * time, while later writers bump it and return.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.suspendCancellableCoroutine

class ConflatedStateFlow(initialState: Any?) :
    SharedFlowSlots<StateSlot>(), MutableStateSource, MutableEventSource, ValueSource {

    @Volatile
    private var _state: Any? = initialState // holds NULL_VALUE in place of null

    // serializes updates, value is even when there is no update in progress
    @JvmField
    var sequence = 0

    /**
     * Reads through the field updater and maps NULL_VALUE back to null for callers.
     */
    override val value: Any?
        get() {
            val state = STATE.get(this)
            return if (state === NULL_VALUE) null else state
        }

    override fun createSlot() = StateSlot()

    override fun createSlotArray(): Array<StateSlot?> = arrayOfNulls(2)

    override fun resetReplayCache() {
        throw UnsupportedOperationException("MutableStateFlow.resetReplayCache is not supported")
    }

    override suspend fun emit(value: Any?) {
        updateState(value)
    }

    /**
     * Never suspends or fails, so it always reports success; a value equal to the current one is
     * dropped by updateState.
     */
    override fun tryEmit(value: Any?): Boolean {
        updateState(value)
        return true
    }

    override suspend fun collect(collector: ValueCollector): Nothing {
        val slot = acquireSlot()
        try {
            val job = coroutineContext[Job]
            // Starting from null forces the first pass to emit the current value, because the
            // stored state is never null.
            var oldState: Any? = null
            while (true) {
                val newState = STATE.get(this)
                job?.ensureActive()
                // only distinct values are passed on to the collector
                if (oldState == null || oldState != newState) {
                    collector.emit(if (newState === NULL_VALUE) null else newState)
                    oldState = newState
                }
                // an update arrived while emitting: go round again without suspending
                if (StateSlot.STATE.getAndSet(slot, SLOT_NONE) === SLOT_PENDING) {
                    continue
                }
                // Parks by storing the continuation in the slot; if the CAS fails because an
                // update marked the slot meanwhile, it resumes at once so the change is not
                // missed.
                suspendCancellableCoroutine<Unit> { cont ->
                    while (true) {
                        if (StateSlot.STATE.compareAndSet(slot, SLOT_NONE, cont)) {
                            break
                        }
                        if (StateSlot.STATE.get(slot) !== SLOT_NONE) {
                            cont.resume(Unit)
                            break
                        }
                    }
                }
            }
        } finally {
            freeSlot(slot)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun updateState(newValue: Any?) {
        val value = newValue ?: NULL_VALUE
        var currentSequence = 0
        var currentSlots: Array<StateSlot?>? = null
        synchronized(this) {
            // Uses equals, so writing a value equal to the current one neither stores it nor wakes
            // anyone.
            if (STATE.get(this) == value) return // the value does not change
            STATE.set(this, value)
            currentSequence = sequence
            // Odd means another thread is delivering. Example: A moves 4 to 5 and walks the slots;
            // B writes, sees 5, stores 7 and returns; A then sees 7, not 5, rereads the slots,
            // delivers again and finally stores 8.
            if ((currentSequence and 1) != 0) {
                // an update is already being delivered, it picks up the new value
                sequence = currentSequence + 2
                return
            }
            currentSequence++
            sequence = currentSequence
            currentSlots = slots
        }
        while (true) {
            val snapshot = currentSlots
            if (snapshot != null) {
                for (slot in snapshot) {
                    if (slot == null) continue
                    // mark the slot pending, or wake up the collector suspended on it
                    while (true) {
                        val state = StateSlot.STATE.get(slot) ?: break
                        if (state === SLOT_PENDING) break
                        if (state === SLOT_NONE) {
                            if (StateSlot.STATE.compareAndSet(slot, state, SLOT_PENDING)) break
                        } else if (StateSlot.STATE.compareAndSet(slot, state, SLOT_NONE)) {
                            (state as CancellableContinuation<Unit>).resume(Unit)
                            break
                        }
                    }
                }
            }
            // Delivery ends only here, and only when no writer bumped the sequence since the last
            // walk.
            synchronized(this) {
                val latest = sequence
                if (latest == currentSequence) { // nothing changed meanwhile, we are done
                    sequence = currentSequence + 1
                    return
                }
                currentSlots = slots
                currentSequence = latest
            }
        }
    }

    companion object {
        /**
         * Gives atomic access to _state for the value getter, collect and updateState.
         */
        @JvmField
        val STATE: AtomicReferenceFieldUpdater<ConflatedStateFlow, Any> =
            AtomicReferenceFieldUpdater.newUpdater(ConflatedStateFlow::class.java, Any::class.java, "_state")
    }
}
