/*
 * Drives the hide animation of an ExtendedFloatingActionButton, recording its phase in the
 * button's C field and keeping the running Animator in the shared MultiHolder. onShowStart and
 * onHideEnd bracket the animation, and onHideStart sets cancelled so that onHideEnd leaves
 * visibility alone.
 */
package unnamed;

import android.animation.Animator;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.talvalix.app.R;

public final class ExtendedFabHideHandler extends FabAnimationHandler {
    public boolean cancelled;
    public final ExtendedFloatingActionButton fab;

    public ExtendedFabHideHandler(ExtendedFloatingActionButton extendedFloatingActionButton, MultiHolder multiHolder) {
        super(extendedFloatingActionButton, multiHolder);
        this.fab = extendedFloatingActionButton;
    }

    @Override
    public final int getMotionSpecResource() {
        return R.animator.mtrl_extended_fab_hide_motion_spec;
    }

    @Override
    public final boolean isVisibleOrShowing() {
        // A visible view (0) reports true only while C is 1, the value onShowStart sets; a view
        // that is not visible reports true unless C is 2.
        return this.fab.getVisibility() == 0 ? this.fab.C == 1 : this.fab.C != 2;
    }

    @Override
    public final void onHideEnd() {
        this.holder.target = null;
        this.fab.C = 0;
        // cancelled is set by onHideStart and cleared by onShowStart, so the view becomes GONE (8)
        // only if onHideStart has not run since then.
        if (!this.cancelled) {
            this.fab.setVisibility(8);
        }
    }

    @Override
    public final void forceHide() {
        this.fab.setVisibility(8);
    }

    @Override
    public final void onHideStart() {
        super.onHideStart();
        this.cancelled = true;
    }

    @Override
    public final void onShowStart(Animator animator) {
        MultiHolder multiHolder = this.holder;
        Animator previous = (Animator) multiHolder.target;
        // Cancels any animator still held, so only one drives the view; onHideEnd clears the slot
        // again.
        if (previous != null) {
            previous.cancel();
        }
        multiHolder.target = animator;
        this.cancelled = false;
        this.fab.setVisibility(0);
        this.fab.C = 1;
    }
}
