package unnamed;

import android.content.Context;

/**
 * What a licence resolution is for (only DEFAULT is used), and the application-wide holder that the start
 * fills: the crash handler's chain (lock, initialized, previousHandler) and the context that refresh
 * resolves the licence with (lockB, context).
 */
public final class LicenseRequest {
    public static final LicenseRequest DEFAULT = new LicenseRequest();

    public static final Object lock = new Object();
    public static boolean initialized;
    public static Thread.UncaughtExceptionHandler previousHandler;
    public static final Object lockB = new Object();
    public static Context context;

    private LicenseRequest() {
    }

    /** Resolves the licence state again, as the start does and the sender does after each message sent. */
    public void refresh() {
        Context ctx = context;
        if (ctx != null) {
            LicenseGate.resolveLicenseState(ctx, this);
        }
    }
}
