package unnamed;

public final class ListenerDelegate implements yp0 {
    public final ep0 listener;

    public ListenerDelegate(ep0 listener) {
        this.listener = listener;
    }

    /**
     * A null listener makes a() throw NullPointerException; otherwise nothing happens.
     */
    @Override
    public final void a() {
        // Only verifies that the listener is present.
        this.listener.getClass();
    }
}
