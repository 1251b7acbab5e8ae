package unnamed;

import android.view.View;
import android.view.ViewGroup;

/** View lookups for the hand-written bindings. */
public final class CloseableUtils {
    private CloseableUtils() {
    }

    /** The first view with [id] among the children of [rootView], searched depth first; null when none has it. */
    public static View findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        for (int i = 0; i < group.getChildCount(); i++) {
            View found = group.getChildAt(i).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
