package unnamed

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import java.util.concurrent.Callable

/**
 * Coroutine body that runs [callable] again for every invalidation signal and sends each result
 * to [resultChannel]. The [observer] stays registered with the database only while it runs.
 */
internal fun <T> queryOnInvalidation(
    db: RoomDatabase,
    observer: InvalidationTracker.Observer,
    observerChannel: Channel<Unit>,
    callable: Callable<T>,
    resultChannel: Channel<T>,
): suspend CoroutineScope.() -> Unit = {
    db.invalidationTracker.addObserver(observer)
    try {
        // The loop ends when observerChannel closes or the coroutine is cancelled. Either way,
        // finally unregisters the observer.
        for (signal in observerChannel) {
            val result = callable.call()
            resultChannel.send(result)
        }
    } finally {
        db.invalidationTracker.removeObserver(observer)
    }
}
