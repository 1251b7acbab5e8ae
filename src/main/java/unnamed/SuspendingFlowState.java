/*
 * Suspension frame for ContactNumberGenerator.syncPhonebook, with slots for a value, a mutex
 * handle and an index. On resume it stores the result, sets the sign bit of stateFlags and calls
 * syncPhonebook again with 0 and itself.
 */
package unnamed;

public final class SuspendingFlowState extends SuspendFrame {
    public Object savedValue;
    public MutexHandle savedLock;
    public int savedIndex;
    public Object result;
    public int stateFlags;
    public final ContactNumberGenerator owner;

    public SuspendingFlowState(ContactNumberGenerator owner, Resumable cont) {
        super(cont);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.stateFlags |= Integer.MIN_VALUE;
        return this.owner.syncPhonebook(0, this);
    }
}
