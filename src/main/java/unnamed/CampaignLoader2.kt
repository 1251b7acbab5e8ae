/*
 * A suspendable two-argument block that first switches to the background dispatcher and runs a
 * RequestRunner built from context, name and key. On the next resume it returns that run's result.
 * Label 0 starts the work and label 1 receives the result. Any other label throws.
 */
package unnamed

import android.content.Context
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class CampaignLoader2(
    val context: Context,
    val name: String,
    val key: String,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), (CoroutineScope2, Continuation<Any?>) -> Any? {
    var label = 0

    override fun invokeSuspend(result: Any?): Any? {
        val w = COROUTINE_SUSPENDED
        when (this.label) {
            0 -> {
                throwOnFailure(result)
                TrialManager
                this.label = 1
                // The label is set to 1 before the call, so a later resume lands in branch 1. When
                // withContext returns COROUTINE_SUSPENDED, that marker is passed up unchanged.
                val r = withContext(CoroutineDispatchers.background, RequestRunner(this.context, name, key, null), this)
                return if (r === w) w else r
            }
            1 -> {
                throwOnFailure(result)
                return result
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }

    override fun invoke(scope: CoroutineScope2, completion: Continuation<Any?>): Any? {
        // Each call builds a new instance through create, so concurrent invocations never share a
        // label.
        return (this.create(completion, scope) as CampaignLoader2).invokeSuspend(Unit)
    }

    override fun create(completion: Continuation<Any?>, value: Any?): Continuation<Any?> {
        val p = this.name
        val q = this.key
        return CampaignLoader2(this.context, p, q, completion)
    }
}
