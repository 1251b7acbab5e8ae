package unnamed

import kotlin.coroutines.resume

abstract class SharedFlowSlots<S : Callback> {
    @JvmField
    var slots: Array<S?>? = null // guarded by this

    @JvmField
    var slotCount = 0 // guarded by this

    @JvmField
    var nextIndex = 0 // guarded by this

    // Counter of the collectors, created on the first call of collectorCount()
    @JvmField
    var subscriptionCounter: IntBufferFlow? = null // guarded by this

    abstract fun createSlot(): S

    abstract fun createSlotArray(): Array<S?>

    /**
     * Created lazily and seeded with the current slotCount under the lock, so later increments
     * start from the right count.
     */
    fun collectorCount(): IntBufferFlow = synchronized(this) {
        subscriptionCounter ?: IntBufferFlow(Int.MAX_VALUE).also {
            it.tryEmit(slotCount)
            subscriptionCounter = it
        }
    }

    fun acquireSlot(): S {
        val slot: S
        val counter: IntBufferFlow?
        synchronized(this) {
            // Take the slot array, allocating or doubling it when needed
            val current = slots.let { existing ->
                if (existing == null) {
                    createSlotArray().also { slots = it }
                } else if (slotCount >= existing.size) {
                    // The array doubles when full, so slotCount is below size before the scan.
                    existing.copyOf(existing.size * 2).also { slots = it }
                } else {
                    existing
                }
            }

            // Scan for a free slot, starting from a rotating index so that slots are reused fairly
            var index = nextIndex
            var candidate: S
            do {
                candidate = current[index] ?: createSlot().also { current[index] = it }
                index++
                if (index >= current.size) index = 0
            } while (!candidate.allocate(this))
            nextIndex = index
            slotCount++
            counter = subscriptionCounter
            slot = candidate
        }
        // Updated outside the lock.
        counter?.increment(1) // only counted once the counter exists
        return slot
    }

    fun freeSlot(slot: S) {
        val counter: IntBufferFlow?
        val collectors: Array<kotlin.coroutines.Continuation<Unit>?>
        synchronized(this) {
            slotCount-- // release the slot
            counter = subscriptionCounter
            // start the next search from zero when all slots are free
            if (slotCount == 0) nextIndex = 0
            collectors = slot.release(this) // suspended collectors are resumed outside of the lock
        }
        // Null entries are skipped.
        for (cont in collectors) cont?.resume(Unit)
        counter?.increment(-1)
    }
}
