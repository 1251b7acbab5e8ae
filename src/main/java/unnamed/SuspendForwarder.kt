/*
 * Adapts a value-returning suspend function to a Unit-returning one, discarding its result.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class SuspendForwarder(val delegate: suspend (CoroutineScope) -> Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delegate(scope)
    }
}
