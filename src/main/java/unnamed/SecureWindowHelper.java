package unnamed;

import android.app.Activity;
import android.os.Build;
import android.view.Window;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SecureWindowHelper {
    public static final AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Sets the flag on the window first. From API 33 the activity helper also runs, and any
     * failure there is swallowed so the flag still stands.
     */
    public static final void enableSecureFlag(Activity activity) {
        Window window = activity.getWindow();
        addSecureFlag(window);

        if (Build.VERSION.SDK_INT >= 33) {
            try {
                ActivityApiHelper.secureActivity(activity);

            } catch (Throwable ignored) {

            }

        }
    }

    /**
     * A null window is skipped, and any exception from addFlags is ignored.
     */
    public static final void addSecureFlag(Window window) {
        if (window != null) {
            try {
                // WindowManager.LayoutParams.FLAG_SECURE
                window.addFlags(8192);
            } catch (Throwable ignored) {

            }
        }
    }
}
