/*
 * An IoTimeout that forwards every call to a replaceable delegate and holds no timing state of its
 * own. Each method returns whatever the delegate returns, so chained calls continue on that result
 * rather than on this wrapper.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

public final class ForwardingTimeout extends IoTimeout {
    /**
     * Not final, so the target can be swapped. Every call reads the field again, so a swap takes
     * effect on the next call.
     */
    public IoTimeout delegate;

    public ForwardingTimeout(IoTimeout delegate) {
        Intrinsics.checkNotNullParameter(delegate, "delegate");
        this.delegate = delegate;
    }

    @Override
    public final IoTimeout clearDeadline() {
        return this.delegate.clearDeadline();
    }

    @Override
    public final IoTimeout clearTimeout() {
        return this.delegate.clearTimeout();
    }

    @Override
    public final long deadlineNanoTime() {
        return this.delegate.deadlineNanoTime();
    }

    @Override
    public final IoTimeout deadline(long nanoTime) {
        return this.delegate.deadline(nanoTime);
    }

    @Override
    public final boolean hasDeadline() {
        return this.delegate.hasDeadline();
    }

    @Override
    public final void throwIfReached() throws InterruptedIOException {
        this.delegate.throwIfReached();
    }

    @Override
    public final IoTimeout timeout(long duration, TimeUnit timeUnit) {
        // A null unit is rejected here, before the delegate sees it.
        Intrinsics.checkNotNullParameter(timeUnit, "unit");
        return this.delegate.timeout(duration, timeUnit);
    }
}
