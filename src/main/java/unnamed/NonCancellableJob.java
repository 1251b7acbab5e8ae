/*
 * A single job instance that is always active and ignores cancellation. start reports that nothing
 * was started. Attaching a child or registering a completion handler returns a no-op handle,
 * cancel does nothing, and there is no parent. Waiting on it or asking for its cancellation cause
 * throws instead, because it never completes or cancels.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class NonCancellableJob extends ContextElement implements Callback {
    /**
     * Shared instance keyed by the job context key.
     */
    public static final NonCancellableJob INSTANCE = new NonCancellableJob(CampaignServiceHelper.jobKey);

    public NonCancellableJob(ContextKey key) {
        super(key);
    }

    @Override
    public final boolean start() {
        // It is already active, so there is nothing to start.
        return false;
    }

    @Override
    public final boolean isActive() {
        return true;
    }

    @Override
    public final ChildLink attachChild(CancellableJob cancellableJob) {
        return NoOpHandle.INSTANCE;
    }

    @Override
    public final Object join(Waiter waiter) {
        throw new UnsupportedOperationException("This job is always active");
    }

    @Override
    public final CancellationException getCancellationException() {
        throw new IllegalStateException("This job is always active");
    }

    @Override
    public final DisposeHandle invokeOnCompletion(boolean onCancelling, boolean invokeImmediately, Function1 handler) {
        return NoOpHandle.INSTANCE;
    }

    @Override
    public final void cancel(CancellationException cancellationException) {
    }

    @Override
    public final Callback getParent() {
        return null;
    }

    @Override
    public final String toString() {
        return "NonCancellable";
    }
}
