/*
 * Adds the secure window flag to each activity as it is created, and on API level 33 and above
 * also calls ActivityApiHelper.secureActivity; the other lifecycle callbacks do nothing. Failures
 * in either step are swallowed, so the activity still opens.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Build;
import android.view.Window;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Sets FLAG_SECURE on every screen: the application registers one instance as its activity callbacks.
 */
public class SecureWindowHelper implements Application.ActivityLifecycleCallbacks {
    public static final AtomicBoolean initialized = new AtomicBoolean(false);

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

    public static final void addSecureFlag(Window window) {
        // A null window is skipped rather than causing a failure.
        if (window != null) {
            try {
                // WindowManager.LayoutParams.FLAG_SECURE
                window.addFlags(8192);
            } catch (Throwable ignored) {

            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Running at creation means the flag is set before the activity's window is first shown.
        enableSecureFlag(activity);
    }

    @Override public void onActivityStarted(Activity activity) {}
    @Override public void onActivityResumed(Activity activity) {}
    @Override public void onActivityPaused(Activity activity) {}
    @Override public void onActivityStopped(Activity activity) {}
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
    @Override public void onActivityDestroyed(Activity activity) {}
}
