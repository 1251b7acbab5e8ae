/*
 * Turns table invalidations into a Flow of query results. Each call seeds a conflated invalidation
 * channel so the callable runs once at the start, then launches a loop that reruns it on each
 * invalidation and hands every result to the collector through a rendezvous channel drained by
 * emitAll.
 */
package unnamed

import java.util.concurrent.Callable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.launch

internal class CallableFlowTask<R>(
    private val shouldUseCustomExecutor: Boolean,
    private val db: RoomDatabase,
    private val scope: FlowCollector<R>,
    private val tableNames: Array<String>,
    private val callable: Callable<R>,
) {

    suspend operator fun invoke(coroutineScope: CoroutineScope) {
            val invalidationChannel = Channel<Unit>(Channel.CONFLATED)
            val observer = TableObserver(tableNames, invalidationChannel)
            // Perform an initial run
            invalidationChannel.trySend(Unit)
            // The dispatcher of an enclosing transaction wins; without one,
            // shouldUseCustomExecutor picks the transaction dispatcher over the query dispatcher.
            val dispatcher = coroutineScope.coroutineContext[TransactionElement]?.dispatcher
                ?: if (shouldUseCustomExecutor) {
                    db.transactionDispatcher
                } else {
                    db.queryDispatcher
                }

            // With RENDEZVOUS, the loop suspends on each result until the collector takes it, so
            // results are never buffered ahead.
            val channel = Channel<R>(Channel.RENDEZVOUS)
            // Observe invalidations for the tables.
            coroutineScope.launch(dispatcher) {
                CallableLoopCoroutine<R>(
                    db,
                    observer,
                    invalidationChannel,
                    callable,
                    channel
                )()
            }

            scope.emitAll(channel)
        }
}
