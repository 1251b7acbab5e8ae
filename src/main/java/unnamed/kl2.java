package unnamed;

import android.view.View;
import android.view.WindowInsets;

/**
 * Thin static wrappers that pass a View and its WindowInsets straight to the matching View
 * methods.
 */
public abstract class kl2 {
    public static WindowInsets a(View view, WindowInsets insets) {
        return view.dispatchApplyWindowInsets(insets);
    }

    public static WindowInsets b(View view, WindowInsets insets) {
        return view.onApplyWindowInsets(insets);
    }

    public static void c(View view) {
        view.requestApplyInsets();
    }
}
