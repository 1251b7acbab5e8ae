/*
 * Runs a Callable-backed observed query by handing the transaction flag, database, table names and
 * collector to ObservedQueryEmitter.
 */
package unnamed

import java.util.concurrent.Callable
import kotlinx.coroutines.coroutineScope

class CallableQueryRunner<R>(
    private val inTransaction: Boolean,
    private val database: DatabaseHandle,
    private val tableNames: Array<String>,
    private val callable: Callable<R>,
) {
    suspend fun run(collector: FlowScope) {
        // coroutineScope makes run suspend until every coroutine the emitter starts in this scope
        // has finished.
        coroutineScope {
            ObservedQueryEmitter(inTransaction, database, collector, tableNames, callable).run(this)
        }
    }
}
