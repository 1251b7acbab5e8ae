/*
 * Runs a block in a Room transaction while holding a counted reference on the caller's
 * TransactionElement, which must be in the coroutine context or the !! throws.
 */
package unnamed

import androidx.room.RoomDatabase
import kotlinx.coroutines.CoroutineScope

class TransactionWrapper(val database: RoomDatabase, val block: suspend () -> Any?) {

  suspend fun transaction(scope: CoroutineScope): Any? {
    val transactionElement = scope.coroutineContext[TransactionElement.Key]!!
    transactionElement.referenceCount.incrementAndGet()
    try {
      database.beginTransaction()
      try {
        val result = block()
        // If block throws, this mark is skipped and endTransaction rolls the work back.
        database.setTransactionSuccessful()
        return result
      } finally {
        database.endTransaction()
      }
    } finally {
      // Releases the reference taken above, also when the transaction failed
      if (transactionElement.referenceCount.decrementAndGet() < 0) {
        throw IllegalStateException("Transaction was never started or was already released.")
      }
    }
  }
}
