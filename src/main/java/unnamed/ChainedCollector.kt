package unnamed

import kotlin.coroutines.CoroutineContext

class ChainedCollector : FlowScope {
    @JvmField
    val mode: Int

    @JvmField
    val transform: Any?

    @JvmField
    val previous: Any?

    @JvmField
    val downstream: Any?

    constructor(transform: ClockFunction, previous: ViewTypeRegistry, downstream: FlowScope) {
        mode = 0
        this.transform = transform
        this.previous = previous
        this.downstream = downstream
    }

    constructor(downstream: FlowScope, context: CoroutineContext) {
        mode = 1
        this.transform = context
        this.previous = ContextSupport.createCoroutineScope(context)
        this.downstream = ListAdapter2(downstream, null)
    }

    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                val impl = transform as ClockFunction
                val key = impl.keySelector(value)
                val ref = previous as ViewTypeRegistry
                val previousKey = ref.element
                // Forward only values whose key differs from the last forwarded one
                if (previousKey === Undefined || !impl.areEquivalent(previousKey, key)) {
                    ref.element = key
                    (downstream as FlowScope).emit(value)
                }
            }
            else -> {
                UndispatchedSupport.withContextUndispatched(
                    transform as CoroutineContext, value, previous, downstream as ListAdapter2
                )
            }
        }
    }
}
