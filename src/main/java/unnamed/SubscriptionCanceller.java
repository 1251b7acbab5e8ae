/*
 * Disposable that detaches a Request from its Registry: cancel removes it from the registry's
 * requests, clears currentRequest if that is this request, drops this canceller from the request's
 * subscriptions, then cancels and nulls the request's cancellable, so a later call finds nothing
 * left to cancel.
 */
package unnamed;

public final class SubscriptionCanceller implements Disposable {
    public final Registry owner;
    public final Request request;

    public SubscriptionCanceller(Registry registry, Request request) {
        this.owner = registry;
        this.request = request;
    }

    @Override
    public final void cancel() {
        Registry registry = this.owner;
        registry.requests.remove(this.request);
        if (LicenseRequest.areEqual(registry.currentRequest, this.request)) {
            this.request.getClass();
            registry.currentRequest = null;
        }
        Request request = this.request;
        request.getClass();
        request.subscriptions.remove(this);
        Cancellable cancellable = request.cancellable;
        if (cancellable != null) {
            cancellable.cancel();
        }
        request.cancellable = null;
    }
}
