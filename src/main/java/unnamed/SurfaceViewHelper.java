package unnamed;

import android.view.SurfaceView;

public abstract class SurfaceViewHelper {

    /**
     * setSurfaceLifecycle exists only from API 34, so callers must check the level first.
     */
    public static void applyLifecycleMode(SurfaceView view) {
        // Keep the surface while the view stays attached to its window
        view.setSurfaceLifecycle(2);
    }
}
