/*
 * Suspension frame for DispatchContext.dispatch, with slots for the values that call keeps across
 * a suspension. On resume it stores the result, sets the sign bit of stateFlags, and calls
 * dispatch again with three null arguments and itself.
 */
package unnamed;

public final class SuspendingDispatchState extends SuspendFrame {
    public int savedIndex;
    public Object result;
    public Object savedA;
    public Object savedB;
    public Object savedC;
    public Object savedD;
    public int savedCount;
    public long[] savedIds;
    public String savedName;
    public int stateFlags;
    public final DispatchContext owner;

    public SuspendingDispatchState(DispatchContext owner, Resumable cont) {
        super(cont);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.stateFlags |= Integer.MIN_VALUE;
        return this.owner.dispatch(null, null, null, this);
    }
}
