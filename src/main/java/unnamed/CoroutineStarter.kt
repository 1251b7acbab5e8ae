package unnamed

import kotlin.coroutines.Continuation

/**
 * Runs [block] with [receiver] the first time it is resumed and hands back the result on the second resume.
 */
class CoroutineStarter(
    completion: Continuation<Any?>,
    val block: (Any?, Continuation<Any?>) -> Any?,
    val receiver: Any?
) : ContinuationBase(completion) {
    var label = 0

    /**
     * The label advances before block runs, so the next resume returns its result instead of
     * running block again; a third resume fails.
     */
    override fun invokeSuspend(result: Any?): Any? {
        return when (label) {
            0 -> {
                label = 1
                throwOnFailure(result)
                block.invoke(receiver, this)
            }
            1 -> {
                label = 2
                throwOnFailure(result)
                result
            }
            else -> error("This coroutine had already completed")
        }
    }
}
