/*
 * Continuation holding the saved state of a suspending call to LifecycleScopes.runSuspending.
 */
package unnamed;

public final class ResumeContinuation2 extends ContinuationImpl {
    public Object result;
    public Function2 functionRef;
    public LongHolder holderRef;
    public FlowStepWrapper stepRef;
    public int label;

    public ResumeContinuation2(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks the label so that the call resumes from this continuation rather than
        // starting fresh.
        this.label |= Integer.MIN_VALUE;
        return LifecycleScopes.runSuspending(null, null, this);
    }
}
