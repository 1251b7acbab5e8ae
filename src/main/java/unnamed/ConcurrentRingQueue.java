/*
 * Lock-free bounded ring buffer whose head index, tail index, frozen flag and closed flag all live
 * in one 64-bit state word changed only by compare-and-set. Producers call offerLast and consumers
 * call pollFirst. allocateNext freezes this queue and copies its live slots into a new queue of
 * twice the capacity, published through the next link. While frozen, pollFirst returns
 * REMOVE_FROZEN and offerLast returns 1, and an offer that raced with the freeze is mirrored into
 * the matching slot of the next queue.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class ConcurrentRingQueue {
    public static final AtomicReferenceFieldUpdater NEXT_UPDATER;
    public static final AtomicLongFieldUpdater STATE_UPDATER;
    static {
        NEXT_UPDATER = AtomicReferenceFieldUpdater.newUpdater(ConcurrentRingQueue.class, Object.class, "_next");
        STATE_UPDATER = AtomicLongFieldUpdater.newUpdater(ConcurrentRingQueue.class, "_state");
    }
    /**
     * Sentinel that pollFirst returns once this queue is frozen.
     */
    public static final ResumeToken REMOVE_FROZEN = new ResumeToken(4, "REMOVE_FROZEN");
    private volatile Object _next = null;
    /**
     * Bits 0-29 hold the head, bits 30-59 the tail, bit 60 the frozen flag and bit 61 the closed
     * flag; both indices are 30-bit counters that wrap and are masked into the array.
     */
    private volatile long _state = 0L;
    public final int capacity;
    public final int mask;
    public final boolean singleConsumer;
    public final AtomicReferenceArray array;
    public ConcurrentRingQueue(int capacity, boolean singleConsumer) {
        this.capacity = capacity;
        this.singleConsumer = singleConsumer;
        mask = capacity - 1;
        array = new AtomicReferenceArray(capacity);

        // Capacity must be a power of two so index & mask is a valid slot, and the mask must fit
        // in the 30-bit index fields.
        if(!((mask <= 1073741823))) {
            throw new IllegalStateException("Check failed.".toString());
        } else if(!((capacity & mask) == 0)) {
            throw new IllegalStateException("Check failed.".toString());
        }
    }
    public final int offerLast(Object obj) {
        while(true) {
            AtomicLongFieldUpdater updater = STATE_UPDATER;
            long state = updater.get(this);
            // frozen or closed
            if((state & 0x3000000000000000L) != 0L) {
                // Returns 2 when closed and 1 when only frozen; the 0 returned below means the
                // element was stored.
                return (state & 0x2000000000000000L) != 0L ? 2 : 1;
            }
            int head = (int)(0x3fffffffL & state);
            int tail = (int)((0xfffffffc0000000L & state) >> 30);
            int localMask = mask;
            // Full when the tail is two slots behind the head, so at most capacity minus two
            // elements fit: capacity 8, head 0, tail 6 gives (6+2)&7 == 0.
            if((tail + 2 & localMask) == (head & localMask)) {
                return 1;
            }
            AtomicReferenceArray arrayObj = array;
            // A non-null tail slot means a consumer has advanced the head but not yet cleared that
            // slot. Queues of at least 1024 slots that are at most half full retry, e.g. capacity
            // 1024 holding 512 or fewer; other queues return 1.
            if(!singleConsumer && arrayObj.get(tail & localMask) != null) {
                int j = capacity;
                if(j >= 1024 && (tail - head & 0x3fffffff) <= j >> 1) {
                    continue;
                }
                return 1;
            }

            // Keeps the flags and the head and stores tail + 1 wrapped to 30 bits; the slot is
            // written only after this CAS succeeds, so a reader can briefly see null there.
            long element = 0xf00000003fffffffL & state | (long)(tail + 1 & 0x3fffffff) << 30;
            if(STATE_UPDATER.compareAndSet(this, state, element)) {
                arrayObj.set(tail & localMask, obj);
                ConcurrentRingQueue queue = this;
                // while the queue is frozen, copy the element into the next queue as well
                while((updater.get(queue) & 0x1000000000000000L) != 0L) {
                    queue = queue.allocateNext();
                    AtomicReferenceArray nextArray = queue.array;
                    int cappedMask = queue.mask & tail;
                    Object local = nextArray.get(cappedMask);
                    if(local instanceof QueuePlaceholder && ((QueuePlaceholder)local).index == tail) {
                        nextArray.set(cappedMask, obj);
                    } else {
                        queue = null;
                    }
                    if(queue == null) {
                        break;
                    }
                }
                return 0;
            }
        }
    }
    /**
     * Sets the closed flag and returns true, or returns true at once if already closed; a frozen
     * queue returns false and is not marked closed.
     */
    public final boolean close() {
        AtomicLongFieldUpdater updater;
        long current;
        long tokenState;
        do {
            updater = STATE_UPDATER;
            tokenState = updater.get(this);
            if((tokenState & 0x2000000000000000L) != 0L) {
                return true;
            } else if((tokenState & 0x1000000000000000L) != 0L) {
                return false;
            }
            current = tokenState;
        }
        while(!updater.compareAndSet(this, current, 0x2000000000000000L | current));
        return true;
    }
    public final ConcurrentRingQueue allocateNext() {
        while(true) {
            AtomicLongFieldUpdater updater = STATE_UPDATER;
            long state = updater.get(this);
            // Freezing comes first so no offer or poll changes this queue while its slots are
            // copied.
            if((state & 0x1000000000000000L) == 0L) {
                long frozen = state | 0x1000000000000000L;
                if(!updater.compareAndSet(this, state, frozen)) {
                    continue;
                }
                state = frozen;
            }
            while(true) {
                AtomicReferenceFieldUpdater nextUpdater = NEXT_UPDATER;
                ConcurrentRingQueue next = (ConcurrentRingQueue)nextUpdater.get(this);
                if(next != null) {
                    return next;
                }

                ConcurrentRingQueue newNext = new ConcurrentRingQueue(capacity * 2, singleConsumer);
                // Copies each slot from head up to tail into the same counter position of the new
                // array; a null slot was claimed by a producer but not stored yet, so a
                // QueuePlaceholder with that index is left for offerLast to fill.
                int i = (int)(0x3fffffffL & state);
                int tail = (int)((0xfffffffc0000000L & state) >> 30);
                while(true) {
                    int localMask = mask;
                    int cappedMask = i & localMask;
                    if(cappedMask == (localMask & tail)) {
                        break;
                    }
                    Object local = array.get(cappedMask);
                    if(local == null) {
                        local = new QueuePlaceholder(i);
                    }
                    newNext.array.set(newNext.mask & i, local);
                    i++;
                }

                // The copy takes over head, tail and closed bits with the frozen bit cleared, and
                // is set before it can be published.
                updater.set(newNext, 0xefffffffffffffffL & state);
                // publish the copy unless another thread already did
                while(!nextUpdater.compareAndSet(this, null, newNext) && nextUpdater.get(this) == null) {
                }
            }
        }
    }
    public final Object pollFirst() {
        while(true) {
            AtomicLongFieldUpdater updater = STATE_UPDATER;
            long state = updater.get(this);
            // A frozen queue gives out no element; the caller gets REMOVE_FROZEN instead.
            if((state & 0x1000000000000000L) != 0L) {
                return ConcurrentRingQueue.REMOVE_FROZEN;
            }

            int i = (int)(state & 0x3fffffffL);
            int localMask = mask;
            int cappedMask = i & localMask;
            if(((int)((0xfffffffc0000000L & state) >> 30) & localMask) == cappedMask) {
                return null;
            }
            AtomicReferenceArray arrayObj = array;
            Object local = arrayObj.get(cappedMask);
            // Null means a producer claimed the slot but has not stored into it yet; a single
            // consumer returns null, while several consumers spin until it appears.
            if(local == null) {
                if(singleConsumer) {
                    return null;
                }
                continue;
            }
            // A placeholder is a slot copied empty from a frozen queue and still unfilled, so the
            // queue counts as empty for now.
            if(local instanceof QueuePlaceholder) {
                return null;
            }

            long nextHead = i + 1 & 0x3fffffff;
            // The head moves before the slot is cleared, which is why offerLast can meet a
            // non-null slot at its tail.
            if(updater.compareAndSet(this, state, state & ~0x3fffffffL | nextHead)) {
                arrayObj.set(cappedMask, null);
                return local;
            }
            // With one consumer, a failed CAS came from another change to the state word (an
            // offer, a close or a freeze), so the element is still this caller's; the head is
            // advanced in this queue or, while frozen, in each next queue, clearing the slot
            // there.
            if(singleConsumer) {
                ConcurrentRingQueue queue = this;
                while(true) {
                    AtomicLongFieldUpdater queueUpdater = STATE_UPDATER;
                    long queueState = queueUpdater.get(queue);
                    int head = (int)(queueState & 0x3fffffffL);
                    if((queueState & 0x1000000000000000L) != 0L) {
                        queue = queue.allocateNext();
                    } else {
                        if(!queueUpdater.compareAndSet(queue, queueState, queueState & ~0x3fffffffL | nextHead)) {
                            continue;
                        }
                        queue.array.set(queue.mask & head, null);
                        queue = null;
                    }
                    if(queue == null) {
                        return local;
                    }
                }
            }
        }
    }
}
