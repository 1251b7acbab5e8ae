/*
 * Continuation wrapper that reports a JobCancellation child failure as handled. Any other
 * throwable goes to cancelWith, and its result is returned.
 */
package unnamed;

public final class CancellationAwareContinuation extends ContinuationWrapper {
    @Override
    public final boolean handleChildFailure(Throwable th) {
        return th instanceof JobCancellation ? true : cancelWith(th);
    }

    public CancellationAwareContinuation(Resumable continuation, ExecutionContext context) {
        super(continuation, context);
    }
}
