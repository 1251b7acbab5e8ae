/*
 * Starts and cancels a set of view animations as one unit, first pushing the group's duration,
 * interpolator and listener onto each animation. The started flag guards both directions: start
 * only runs from the not-started state and cancel only from the started state, so repeated calls
 * do nothing. Settings changed after start take effect only on the next start following a cancel.
 */
package unnamed;

import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.Iterator;

public final class AnimatorGroup {
    public final ArrayList<ViewAnimation> animators = new ArrayList<>();
    /**
     * A negative value means the group sets no duration, and each animation keeps its own.
     */
    public long duration = -1;
    public Interpolator interpolator;
    public GroupListener listener;
    public boolean started;
    /**
     * One adapter, built with this group, is handed to every animation when a listener is present.
     */
    public final ListenerAdapter updateListener = new ListenerAdapter(this);

    public final void start() {
        if (this.started) {
            return;
        }
        Iterator it = this.animators.iterator();
        while (it.hasNext()) {
            ViewAnimation animation = (ViewAnimation) it.next();
            long duration = this.duration;
            if (duration >= 0) {
                animation.setDuration(duration);
            }
            final Interpolator interpolator2 = this.interpolator;
            if (interpolator2 != null) {
                // The view may be gone; then the interpolator is skipped for that animation.
                final View view = (View) animation.viewRef.get();
                if (view != null) {
                    view.animate().setInterpolator(interpolator2);
                }
            }
            if (this.listener != null) {
                animation.setListener(this.updateListener);
            }
            // The view is read again here, so a view that is gone is simply not started.
            View view2 = (View) animation.viewRef.get();
            if (view2 != null) {
                view2.animate().start();
            }
        }
        this.started = true;
    }

    public final void cancel() {
        if (!this.started) {
            return;
        }
        Iterator it = this.animators.iterator();
        while (it.hasNext()) {
            ((ViewAnimation) it.next()).cancel();
        }
        this.started = false;
    }
}
