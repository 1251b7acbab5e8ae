/*
 * Runs one of two actions before each draw pass, chosen by kind: kind 0 calls p(0) on a
 * CoordinatorLayout, and any other kind watches a tracked view's rotation.
 */
package unnamed;

import android.view.ViewTreeObserver;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final int kind;

    public final Object target;

    public PreDrawListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onPreDraw() {
        switch (this.kind) {
            case 0:
                ((CoordinatorLayout) this.target).p(0);
                return true;
            default:
                RotationTracker rotationTracker = (RotationTracker) this.target;
                float rotation = rotationTracker.view.getRotation();
                // onRotationChanged fires once per change rather than on every pass. Both branches
                // return true, so drawing goes ahead.
                if (rotationTracker.lastRotation != rotation) {
                    rotationTracker.lastRotation = rotation;
                    rotationTracker.onRotationChanged();
                }
                return true;
        }
    }
}
