/*
 * Static pass-through to View.hasOnClickListeners, which is available from API 15.
 */
package unnamed;

import android.view.View;

public abstract class ViewClickHelper {
    public static boolean hasOnClickListeners(View view) {
        return view.hasOnClickListeners();
    }
}
