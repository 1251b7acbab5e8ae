package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityManager;

import com.google.android.material.snackbar.Snackbar;

/** A snackbar that stays up as long as the accessibility settings ask for. */
public final class AccessibleSnackbar {
    public final Snackbar snackbar;

    private AccessibleSnackbar(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    public static AccessibleSnackbar make(View view, CharSequence text) {
        return new AccessibleSnackbar(Snackbar.make(view, text, Snackbar.LENGTH_LONG));
    }

    /** Shows the snackbar for the recommended time (at least the long duration). */
    public void applyAccessibleDuration() {
        AccessibilityManager am = (AccessibilityManager) snackbar.getContext().getSystemService(android.content.Context.ACCESSIBILITY_SERVICE);
        if (am != null && android.os.Build.VERSION.SDK_INT >= 29) {
            snackbar.setDuration(am.getRecommendedTimeoutMillis(2750, AccessibilityManager.FLAG_CONTENT_TEXT));
        }
        snackbar.show();
    }
}
