/*
 * A zero-argument action bound to a BackDispatcher, where caseId picks the work. Case 1 ends an
 * in-progress back gesture by clearing inFlightCallback and telling either that callback or the
 * last enabled one in the list that it was cancelled. Every other caseId dispatches a back press.
 */
package unnamed;

import java.util.ListIterator;

public final class SuspendCleanupAction extends FunctionBase implements ClockFunction {
    public final int caseId;
    public final BackDispatcher owner;

    public SuspendCleanupAction(BackDispatcher dispatcher, int caseId) {
        super(0);
        this.caseId = caseId;
        this.owner = dispatcher;
    }

    @Override
    public final Object invoke() {
        switch (caseId) {
            case 0:
                this.owner.onBackPressed();
                return VoidResult.INSTANCE;
            case 1: {
                BackDispatcher dispatcher = this.owner;
                BackCallback callback = dispatcher.inFlightCallback;
                if (callback == null) {
                    DequeList callbacks = dispatcher.callbacks;
                    // Starting the iterator at size() makes the first previous() call return the
                    // last element; an empty list, or one with no enabled callback, leaves
                    // callback null, so nothing is notified.
                    ListIterator iterator = callbacks.listIterator(callbacks.size());
                    // Look for the last enabled callback
                    while (true) {
                        Object item;
                        if (iterator.hasPrevious()) {
                            item = iterator.previous();
                            if (!((BackCallback) item).enabled) {
                                continue;
                            }
                        } else {
                            item = null;
                        }
                        callback = (BackCallback) item;
                        break;
                    }
                }
                // This runs whether or not a callback was in flight, so case 1 always leaves
                // inFlightCallback null; the chosen callback then learns of the cancellation.
                dispatcher.inFlightCallback = null;
                if (callback != null) {
                    callback.handleOnBackCancelled();
                }
                return VoidResult.INSTANCE;
            }
            default:
                this.owner.onBackPressed();
                return VoidResult.INSTANCE;
        }
    }
}
