/*
 * Fixed 128-slot ring of scheduled tasks. addLast appends at the producer index, removeFirstOrNull
 * takes from the consumer index, and stealAt removes the task in one given slot by
 * compare-and-set. Both indices only grow and are masked with 127 to pick a slot, and a slot holds
 * null while free. A separate counter of buffered mode-1 tasks is kept in step on every add and
 * removal.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class TaskRingBuffer {
  public static final AtomicReferenceFieldUpdater LAST_SCHEDULED_TASK_UPDATER =
      java.util.concurrent.atomic.AtomicReferenceFieldUpdater.newUpdater(
          TaskRingBuffer.class, java.lang.Object.class, "lastScheduledTask");
  public static final AtomicIntegerFieldUpdater PRODUCER_INDEX_UPDATER =
      java.util.concurrent.atomic.AtomicIntegerFieldUpdater.newUpdater(
          TaskRingBuffer.class, "producerIndex");
  public static final AtomicIntegerFieldUpdater CONSUMER_INDEX_UPDATER =
      java.util.concurrent.atomic.AtomicIntegerFieldUpdater.newUpdater(
          TaskRingBuffer.class, "consumerIndex");
  public static final AtomicIntegerFieldUpdater BLOCKING_TASKS_IN_BUFFER_UPDATER =
      java.util.concurrent.atomic.AtomicIntegerFieldUpdater.newUpdater(
          TaskRingBuffer.class, "blockingTasksInBuffer");
  private volatile Object lastScheduledTask;
  private volatile int producerIndex;
  private volatile int consumerIndex;
  private volatile int blockingTasksInBuffer;
  public final AtomicReferenceArray buffer = new AtomicReferenceArray<>(128);

  public final ScheduledTask addLast(final ScheduledTask task) {
    // The ring counts as full at 127 outstanding tasks, and the task is handed back to the caller.
    // For example, producer 200 and consumer 73 differ by 127, so the task is rejected.
    if ((int) PRODUCER_INDEX_UPDATER.get(this)
            - (int) CONSUMER_INDEX_UPDATER.get(this)
        == 127) {
      return task;
    }
    if (task.taskContext.taskMode == 1) {
      BLOCKING_TASKS_IN_BUFFER_UPDATER.incrementAndGet(this);
    }
    // The slot comes from masking: producer index 130 uses slot 2.
    final int n = PRODUCER_INDEX_UPDATER.get(this) & 127;
    // Wait until a consumer has cleared the slot.
    while (this.buffer.get(n) != null) {
      Thread.yield();
    }
    final AtomicReferenceArray buffer = this.buffer;
    // The slot is written before the producer index advances, so a consumer that sees the new
    // index finds the task.
    buffer.lazySet(n, task);
    PRODUCER_INDEX_UPDATER.incrementAndGet(this);
    // null means the task was accepted.
    return null;
  }

  public final ScheduledTask removeFirstOrNull() {
    while (true) {
      final int index = CONSUMER_INDEX_UPDATER.get(this);
      // Equal indices mean the ring is empty.
      if (index - PRODUCER_INDEX_UPDATER.get(this) == 0) {
        return null;
      }
      final int n = index & 127;
      // The compare-and-set lets only one consumer claim an index; a lost race loops and reads
      // again.
      if (CONSUMER_INDEX_UPDATER.compareAndSet(this, index, index + 1)) {
        final AtomicReferenceArray buffer = this.buffer;
        final ScheduledTask andSet = (ScheduledTask) buffer.getAndSet(n, null);
        // The slot was already emptied, for example by stealAt, so this index is skipped.
        if (andSet == null) {
          continue;
        }
        if (andSet.taskContext.taskMode == 1) {
          BLOCKING_TASKS_IN_BUFFER_UPDATER.decrementAndGet(this);
        }
        return andSet;
      }
    }
  }

  /**
   * b selects stealing only mode-1 tasks (true) or only others (false); a task of the other kind
   * is left in place. The loop retries while the slot still holds the same task and returns null
   * once it changes.
   */
  public final ScheduledTask stealAt(final int n, final boolean b) {
    final int n2 = n & 127;
    final AtomicReferenceArray buffer = this.buffer;
    final ScheduledTask task = (ScheduledTask) buffer.get(n2);
    if (task != null) {
      if ((task.taskContext.taskMode == 1) == b) {
        do {
          if (buffer.compareAndSet(n2, task, null)) {
            if (b) {
              BLOCKING_TASKS_IN_BUFFER_UPDATER.decrementAndGet(this);
            }
            return task;
          }
        } while (buffer.get(n2) == task);
      }
    }
    return null;
  }
}
