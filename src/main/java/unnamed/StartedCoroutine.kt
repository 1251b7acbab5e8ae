package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted

/**
 * Wraps [block] in a coroutine that, when first resumed, calls it with this receiver
 * and reports its result to [completion].
 */
internal fun <T, R> T.startedCoroutine(block: suspend T.() -> R, completion: Continuation<R>): Continuation<Unit> =
    block.createCoroutineUnintercepted(this, completion)
