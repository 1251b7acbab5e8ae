package unnamed;

import android.app.Activity;

/** API 33 calls that SecureWindowHelper makes beside FLAG_SECURE. */
final class ActivityApiHelper {
    private ActivityApiHelper() {}

    /** Keeps the screen out of the recents thumbnails. */
    static void secureActivity(Activity activity) {
        activity.setRecentsScreenshotEnabled(false);
    }
}
