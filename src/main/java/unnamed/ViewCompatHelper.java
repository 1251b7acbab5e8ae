/*
 * Static helpers for view layout: a flag for API 27 and above, a right-to-left check, and a
 * reflective handle on View.computeFitSystemWindows that is resolved once when the class loads.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import java.lang.reflect.Method;
import java.util.WeakHashMap;

public abstract class ViewCompatHelper {
    public static final boolean isApi27Plus = Build.VERSION.SDK_INT >= 27;
    public static final Method computeFitSystemWindowsMethod;

    public static boolean isLayoutRtl(View view) {
        WeakHashMap weakHashMap = ViewTagStore.viewMap;
        // A layout direction of 1 is View.LAYOUT_DIRECTION_RTL.
        return LayoutDirectionCompat.getLayoutDirection(view) == 1;
    }

    static {
        Method method;
        try {
            // Resolved once at class load and made accessible because the method is not public. If
            // the lookup fails the handle is null, so callers must check for null before invoking
            // it.
            method = View.class.getDeclaredMethod("computeFitSystemWindows", new Class[]{Rect.class, Rect.class});
            if (!method.isAccessible()) {
                method.setAccessible(true);
            }
        } catch (NoSuchMethodException unused) {
            method = null;
        }
        computeFitSystemWindowsMethod = method;
    }
}
