/*
 * Defers the reporting of an exception to whenever this Runnable runs. It takes the owner's event
 * collector and its current context, then sends an event that carries an ExtractorLoader wrapping
 * the same context and exception.
 */
package unnamed;

public final class ErrorReportTask implements Runnable {
    public final int kind;
    public final EventDispatcher owner;
    public final Exception exception;

    public ErrorReportTask(EventDispatcher eventDispatcher, Exception exc, int i) {
        this.kind = i;
        this.owner = eventDispatcher;
        this.exception = exc;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Exception exc = this.exception;
        EventDispatcher eventDispatcher = this.owner;
        // Kind 0 sends event 1029 with loader variant 2. Every other kind value falls to the
        // default branch and sends event 1014 with variant 4.
        switch (this.kind) {
            case 0:
                eventDispatcher.getClass();
                int i = BoxConstants.value;
                EventCollector collector = eventDispatcher.listener.host.eventCollector;
                EventContext eventContext = collector.currentEventContext();
                collector.sendEvent(eventContext, 1029, new ExtractorLoader(eventContext, exc, 2));
                return;
            default:
                eventDispatcher.getClass();
                int i2 = BoxConstants.value;
                EventCollector collector2 = eventDispatcher.listener.host.eventCollector;
                EventContext eventContext2 = collector2.currentEventContext();
                collector2.sendEvent(eventContext2, 1014, new ExtractorLoader(eventContext2, exc, 4));
                return;
        }
    }
}
