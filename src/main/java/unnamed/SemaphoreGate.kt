/*
 * Caps concurrent produce calls with the semaphore, runs a SequenceWorker interruptibly on the
 * Default dispatcher, and releases the permit in finally, even on failure or cancellation.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.sync.Semaphore

class SemaphoreGate(val store: EntryStore, val channel: EntryChannel, val semaphore: Semaphore, val onError: ErrorPolicy) : EntryProducer {
    override suspend fun produce(): DrawableEntry {
        semaphore.acquire()
        try {
            return runInterruptible(Dispatchers.Default, SequenceWorker(0, this@SemaphoreGate)) as DrawableEntry
        } finally {
            semaphore.release()
        }
    }
}
