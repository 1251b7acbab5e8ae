/*
 * Supplies the queue primitives that CampaignUtils declares, using five reflective field updaters
 * passed in by the caller. A node's next link and owning thread are written with lazySet. An
 * owner's head, state value and node reference are changed with compare-and-set. Each
 * compare-and-set method retries while the field still holds the expected value, and returns false
 * only once another value has replaced it.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class AtomicFieldUpdaters
extends CampaignUtils {
    public final AtomicReferenceFieldUpdater nextField;
    public final AtomicReferenceFieldUpdater nextRefField;
    public final AtomicReferenceFieldUpdater threadField;
    public final AtomicReferenceFieldUpdater headField;
    public final AtomicReferenceFieldUpdater stateField;

    /**
     * The parameter order differs from the field order. The first updater becomes threadField, the
     * second nextField, the third nextRefField, the fourth headField and the fifth stateField, so
     * callers must pass them in that order.
     */
    public AtomicFieldUpdaters(AtomicReferenceFieldUpdater atomicReferenceFieldUpdater, AtomicReferenceFieldUpdater atomicReferenceFieldUpdater2, AtomicReferenceFieldUpdater atomicReferenceFieldUpdater3, AtomicReferenceFieldUpdater atomicReferenceFieldUpdater4, AtomicReferenceFieldUpdater atomicReferenceFieldUpdater5) {
        super(0);
        this.threadField = atomicReferenceFieldUpdater;
        this.nextField = atomicReferenceFieldUpdater2;
        this.nextRefField = atomicReferenceFieldUpdater3;
        this.headField = atomicReferenceFieldUpdater4;
        this.stateField = atomicReferenceFieldUpdater5;
    }

    @Override
    public final void swapEntries(QueueNode queueNode, QueueNode queueNode2) {
        this.nextField.lazySet(queueNode, queueNode2);
    }

    @Override
    public final void assignEntryOwner(QueueNode queueNode, Thread thread) {
        this.threadField.lazySet(queueNode, thread);
    }

    @Override
    public final boolean tryUpdateHead(QueueOwner queueOwner, QueueWaiter queueWaiter, QueueWaiter queueWaiter2) {
        // A failed attempt repeats only while the head still equals the expected waiter. The
        // method returns false as soon as another thread has installed a different head.
        do {
            if (this.headField.compareAndSet(queueOwner, queueWaiter, queueWaiter2)) {
                return true;
            }
        } while (this.headField.get(queueOwner) == queueWaiter);
        return false;
    }

    @Override
    public final boolean compareAndSetValue(QueueOwner queueOwner, Object object, Object object2) {
        do {
            if (this.stateField.compareAndSet(queueOwner, object, object2)) {
                return true;
            }
        } while (this.stateField.get(queueOwner) == object);
        return false;
    }

    @Override
    public final boolean compareAndSetNode(QueueOwner queueOwner, QueueNode queueNode, QueueNode queueNode2) {
        do {
            if (this.nextRefField.compareAndSet(queueOwner, queueNode, queueNode2)) {
                return true;
            }
        } while (this.nextRefField.get(queueOwner) == queueNode);
        return false;
    }
}
