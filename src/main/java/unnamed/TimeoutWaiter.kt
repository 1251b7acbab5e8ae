/*
 * Collects the holder through a FlowStepWrapper; if collection returns normally, an
 * ExhaustiveError is thrown.
 */
package unnamed

class TimeoutWaiter(
    val holder: ValueHolder
) {
    suspend fun run(scope: gn0) {
        val ref = AmbiguityFlag()
        holder.collect(FlowStepWrapper(ref, 1, scope))
        throw ExhaustiveError(0, 0)
    }
}
