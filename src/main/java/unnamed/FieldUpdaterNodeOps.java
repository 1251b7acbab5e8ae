/*
 * Implements DbQueryUtil's node operations through five AtomicReferenceFieldUpdater instances, one
 * per field of WaiterNode and PendingResult, so those fields can be changed atomically without
 * wrapper objects. The relaxed setters use lazySet, an ordered write that other threads may
 * observe later. The three compare-and-set methods retry the updater's compareAndSet and report
 * failure only once the field holds something other than expected.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class FieldUpdaterNodeOps extends DbQueryUtil {
    public final AtomicReferenceFieldUpdater threadUpdater;
    public final AtomicReferenceFieldUpdater nextUpdater;
    public final AtomicReferenceFieldUpdater leftUpdater;
    public final AtomicReferenceFieldUpdater stateUpdater;
    public final AtomicReferenceFieldUpdater valueUpdater;

    public FieldUpdaterNodeOps(AtomicReferenceFieldUpdater threadUpdater, AtomicReferenceFieldUpdater nextUpdater, AtomicReferenceFieldUpdater leftUpdater, AtomicReferenceFieldUpdater stateUpdater, AtomicReferenceFieldUpdater valueUpdater) {
        this.threadUpdater = threadUpdater;
        this.nextUpdater = nextUpdater;
        this.leftUpdater = leftUpdater;
        this.stateUpdater = stateUpdater;
        this.valueUpdater = valueUpdater;
    }

    @Override
    public final void setNextRelaxed(WaiterNode waiter, WaiterNode value) {
        // lazySet gives no immediate visibility, so callers must not rely on another thread seeing
        // the new link at once.
        this.nextUpdater.lazySet(waiter, value);
    }

    @Override
    public final void setThreadRelaxed(WaiterNode waiter, Thread value) {
        this.threadUpdater.lazySet(waiter, value);
    }

    @Override
    public final boolean compareAndSetState(PendingResult future, ListenerNode expected, ListenerNode update) {
        boolean state;
        while (true) {
            if (this.stateUpdater.compareAndSet(future, expected, update)) {
                state = true;
                break;
            }

            // A failed compareAndSet is retried while the field still reads as expected; false is
            // returned only after a read shows a different value, such as one written by another
            // thread.
            if (this.stateUpdater.get(future) != expected) {
                state = false;
                break;
            }
        }

        return state;
    }

    @Override
    public final boolean compareAndSetValue(PendingResult future, Object expected, Object update) {
        boolean value;
        while (true) {
            if (this.valueUpdater.compareAndSet(future, expected, update)) {
                value = true;
                break;
            }

            if (this.valueUpdater.get(future) != expected) {
                value = false;
                break;
            }
        }

        return value;
    }

    @Override
    public final boolean compareAndSetLeft(PendingResult future, WaiterNode expected, WaiterNode update) {
        boolean left;

        while (true) {
            if (this.leftUpdater.compareAndSet(future, expected, update)) {
                left = true;
                break;
            }

            if (this.leftUpdater.get(future) != expected) {
                left = false;
                break;
            }
        }

        return left;
    }
}
