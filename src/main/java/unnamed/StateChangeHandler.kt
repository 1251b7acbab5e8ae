/*
 * Applies a StateChange to the holder: invalid state goes to the policy, a change stores or
 * resets, and an unchanged result does nothing.
 */
package unnamed

class StateChangeHandler(
    private val policy:StatePolicy,
    private val holder:StateHolder,
    private val value:Any?
){
    suspend fun handle(result:StateChange){
        when(result){
            StateChange.InvalidState->policy.handle(holder)
            // The NO_VALUE sentinel, compared by identity, resets the holder instead of being
            // stored.
            StateChange.Changed->
            if(value===CoroutineUtils.NO_VALUE)holder.reset()
            else holder.set(value)
            StateChange.Unchanged->Unit
        }
    }
}
