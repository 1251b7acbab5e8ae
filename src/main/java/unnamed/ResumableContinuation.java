/*
 * Holds a suspended call's state. The saved fields keep values across resumptions, and s stores
 * the resumed result, sets the sign bit of state, then calls dispatchContext.execute again with
 * this object.
 */
package unnamed;

public final class ResumableContinuation extends b40 {

    public final DispatchContext dispatchContext;
    public Object result;
    public int state;
    public Object savedObject1;
    public Object savedObject2;
    public Object savedObject3;
    public Object savedObject4;
    public LeaseRequest savedSource;
    public int savedInt1;
    public int savedInt2;
    public long savedLong1;
    public long savedLong2;
    public String savedString;
    public long[] savedLongArray;

    public ResumableContinuation(DispatchContext dispatchContext, z30 continuation) {
        super(continuation);
        this.dispatchContext = dispatchContext;
    }

    @Override
    public final Object s(Object obj) {
        this.result = obj;
        // OR-ing in Integer.MIN_VALUE sets only the sign bit and leaves the other bits of state
        // unchanged.
        this.state |= Integer.MIN_VALUE;
        return this.dispatchContext.execute(null, null, null, this);
    }
}
