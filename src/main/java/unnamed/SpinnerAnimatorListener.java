/*
 * Listens to a repeating spinner animator for SpinnerDrawable. On each repeat it draws the ring at
 * full progress, saves the ring's trim and rotation as the next cycle's start, and moves to the
 * next color. On start it resets rotationProgress.
 */
package unnamed;

import android.animation.Animator;

public final class SpinnerAnimatorListener implements Animator.AnimatorListener {
    public final SpinnerDrawable spinner;
    public final RingState ringState;

    public SpinnerAnimatorListener(SpinnerDrawable spinner, RingState ringState) {
        this.spinner = spinner;
        this.ringState = ringState;
    }

    @Override
    public void onAnimationCancel(Animator animator) {}

    @Override
    public void onAnimationEnd(Animator animator) {}

    @Override
    public void onAnimationRepeat(Animator animator) {
        RingState ringState = this.ringState;
        spinner.updateRing(1.0f, ringState, true);
        ringState.startTrimStart = ringState.startTrim;
        ringState.endTrimStart = ringState.endTrim;
        ringState.rotationStart = ringState.rotation;
        // The modulo wraps the color index, e.g. index 2 of 3 colors goes back to 0.
        ringState.setColorIndex((ringState.colorIndex + 1) % ringState.colors.length);
        // A requested restart restarts the animator with a 1332 ms duration and clears
        // pendingReset instead of advancing rotationProgress.
        if (spinner.restartRequested) {
            spinner.restartRequested = false;
            animator.cancel();
            animator.setDuration(1332L);
            animator.start();
            if (!ringState.pendingReset) {
                return;
            }
            ringState.pendingReset = false;
            return;
        }
        spinner.rotationProgress += 1.0f;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        spinner.rotationProgress = 0.0f;
    }
}
