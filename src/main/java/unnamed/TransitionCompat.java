/*
 * Shared helpers for view transitions: a view-utilities object chosen once by API level (cn2 from
 * API 29 on, bn2 below) plus view property descriptors, with view bound changes forwarded to that
 * object.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;

public abstract class TransitionCompat {
    public static final bn2 VIEW_UTILS;
    public static final ViewProperty TRANSLATION_ALPHA;

    static {
        VIEW_UTILS = Build.VERSION.SDK_INT >= 29 ? new cn2() : new bn2();
        TRANSLATION_ALPHA = new ViewProperty(Float.class, "translationAlpha", 15);
        new ViewProperty(Rect.class, "clipBounds", 16);
    }

    /**
     * Passes the four edges straight to the selected utilities object, which was fixed when the
     * class loaded.
     */
    public static void setViewBounds(View view, int left, int top, int right, int bottom) {
        VIEW_UTILS.w0(view, left, top, right, bottom);
    }
}
