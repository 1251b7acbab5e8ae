/*
 * Animates a RecyclerView toward a target adapter position, with each step calling onAnimation
 * with the distance just scrolled. While the target view is unknown, it queues long linear scrolls
 * along the vector from computeScrollVectorForPosition. Once the target view is known, it computes
 * the exact offset with the snap helpers and finishes with a decelerating scroll. Remaining
 * distance, the target view and the running flag live in fields that stop resets, and every
 * instruction reaches the RecyclerView through one reused ScrollAction.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.RecyclerView;

public class SmoothScroller {
    public final ScrollAction action;
    public final DecelerateInterpolator decelerateInterpolator;
    public final DisplayMetrics displayMetrics;
    public boolean millisPerPixelComputed;
    public RecyclerView recyclerView;
    public float millisPerPixel;
    public ScrollLayoutManager layoutManager = null;
    public int targetPosition = -1;
    public boolean pendingStart = false;
    public boolean running = false;
    public View targetView = null;
    public final LinearInterpolator linearInterpolator = new LinearInterpolator();
    public int remainingDx = 0;
    public int remainingDy = 0;
    public PointF targetVector = null;

    /**
     * The action starts with no jump requested (jumpToPosition -1) and zero distances; onAnimation
     * and onTargetFound fill it in.
     */
    public SmoothScroller(Context context) {
        ScrollAction scrollAction = new ScrollAction();
        scrollAction.jumpToPosition = -1;
        scrollAction.changed = false;
        scrollAction.dx = 0;
        scrollAction.dy = 0;
        scrollAction.duration = Integer.MIN_VALUE;
        scrollAction.interpolator = null;
        this.action = scrollAction;
        this.decelerateInterpolator = new DecelerateInterpolator();
        this.millisPerPixelComputed = false;
        this.displayMetrics = context.getResources().getDisplayMetrics();
    }

    /**
     * A preference of -1 aligns the view's start with the box start, 1 aligns the ends, and 0
     * moves as little as needed, returning 0 when the view already fits. For example, a view at
     * 50..150 in a box at 0..100 with preference 0 gives -50. Any other preference value throws.
     */
    public static int calculateSnapDelta(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        if (snapPreference == -1) {
            return boxStart - viewStart;
        }
        if (snapPreference != 0) {
            if (snapPreference == 1) {
                return boxEnd - viewEnd;
            }
            throw new IllegalArgumentException("snap preference should be one of the constants defined in SmoothScroller, starting with SNAP_");
        }
        // A start misalignment wins over the end. For example, a view at -30..70 in a box at
        // 0..100 gives 30.
        int startDelta = boxStart - viewStart;
        if (startDelta > 0) {
            return startDelta;
        }
        int endDelta = boxEnd - viewEnd;
        if (endDelta < 0) {
            return endDelta;
        }
        return 0;
    }

    /**
     * Measures the view including its decoration insets and margins against the layout manager's
     * padded width. Returns 0 when there is no layout manager or it cannot scroll horizontally.
     */
    public int calculateDxToMakeVisible(View view, int snapPreference) {
        ScrollLayoutManager scrollLayoutManager = this.layoutManager;
        if (scrollLayoutManager == null || !scrollLayoutManager.canScrollHorizontally()) {
            return 0;
        }
        RecyclerLayoutParams recyclerLayoutParams = (RecyclerLayoutParams) view.getLayoutParams();
        int left = (view.getLeft() - ((RecyclerLayoutParams) view.getLayoutParams()).decorInsets.left) - recyclerLayoutParams.leftMargin;
        int right = ((RecyclerLayoutParams) view.getLayoutParams()).decorInsets.right + view.getRight() + recyclerLayoutParams.rightMargin;
        return calculateSnapDelta(left, right, scrollLayoutManager.getPaddingLeft(), scrollLayoutManager.width - scrollLayoutManager.getPaddingRight(), snapPreference);
    }

    public int calculateDyToMakeVisible(View view, int snapPreference) {
        ScrollLayoutManager scrollLayoutManager = this.layoutManager;
        if (scrollLayoutManager == null || !scrollLayoutManager.canScrollVertically()) {
            return 0;
        }
        RecyclerLayoutParams recyclerLayoutParams = (RecyclerLayoutParams) view.getLayoutParams();
        int top = (view.getTop() - ((RecyclerLayoutParams) view.getLayoutParams()).decorInsets.top) - recyclerLayoutParams.topMargin;
        int bottom = ((RecyclerLayoutParams) view.getLayoutParams()).decorInsets.bottom + view.getBottom() + recyclerLayoutParams.bottomMargin;
        return calculateSnapDelta(top, bottom, scrollLayoutManager.getPaddingTop(), scrollLayoutManager.height - scrollLayoutManager.getPaddingBottom(), snapPreference);
    }

    /**
     * The result is 25 ms per inch, which at 160 dpi is 0.15625 ms per pixel. Subclasses can
     * override this to change the speed.
     */
    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        return 25.0f / displayMetrics.densityDpi;
    }

    /**
     * The speed is computed once and cached. Using the absolute distance and rounding up means any
     * non-zero distance takes at least 1 ms. For example, 10000 px at 160 dpi gives ceil(1562.5) =
     * 1563.
     */
    public int calculateTimeForScrolling(int dx) {
        float distance = Math.abs(dx);
        if (!this.millisPerPixelComputed) {
            this.millisPerPixel = calculateSpeedPerPixel(this.displayMetrics);
            this.millisPerPixelComputed = true;
        }
        return (int) Math.ceil(distance * this.millisPerPixel);
    }

    /**
     * Returns null unless the layout manager is a gx1, and a null vector makes onAnimation request
     * a jump to the target instead of scrolling toward it.
     */
    public PointF computeScrollVectorForPosition(int position) {
        ScrollLayoutManager scrollLayoutManager = this.layoutManager;
        if (scrollLayoutManager instanceof gx1) {
            return ((gx1) scrollLayoutManager).a(position);
        }
        return null;
    }

    public final void onAnimation(int dx, int dy) {
        PointF startVector;
        RecyclerView recyclerView = this.recyclerView;
        int position = this.targetPosition;
        // A missing target or RecyclerView ends the run, and stop has no effect when the scroller
        // is already not running.
        if (position == -1 || recyclerView == null) {
            stop();
        }
        // When pendingStart is set and no target view is known, g0 is called with only the signs
        // of the direction vector.
        if (this.pendingStart && this.targetView == null && this.layoutManager != null && (startVector = computeScrollVectorForPosition(this.targetPosition)) != null) {
            float startX = startVector.x;
            if (startX != 0.0f || startVector.y != 0.0f) {
                recyclerView.g0((int) Math.signum(startX), (int) Math.signum(startVector.y), null);
            }
        }
        this.pendingStart = false;
        View view = this.targetView;
        ScrollAction scrollAction = this.action;
        // A target view counts only if its holder's binding position still equals targetPosition.
        // Otherwise the view is dropped and the search continues.
        if (view != null) {
            RecyclerHolder holder = RecyclerView.M(view);
            int bindingPosition = holder != null ? holder.getBindingPosition() : -1;
            if (bindingPosition == this.targetPosition) {
                onTargetFound(this.targetView, scrollAction);
                scrollAction.apply(recyclerView);
                stop();
            } else {
                this.targetView = null;
            }
        }
        if (this.running) {
            int itemCount = recyclerView.w.getItemCount();
            if (itemCount == 0) {
                stop();
            } else {
                // The remaining distance shrinks by the amount just scrolled and is clamped to 0
                // once it reaches or crosses zero, which shows up as a non-positive product. For
                // example, 30 remaining minus 50 scrolled gives -20, the product is -600, and the
                // result is 0.
                int previousDx = this.remainingDx;
                int newDx = previousDx - dx;
                if (previousDx * newDx <= 0) {
                    newDx = 0;
                }
                this.remainingDx = newDx;
                int previousDy = this.remainingDy;
                int newDy = previousDy - dy;
                if (previousDy * newDy <= 0) {
                    newDy = 0;
                }
                this.remainingDy = newDy;
                // Once both axes are used up, a new search scroll is queued. The vector is
                // normalised, 10000 px are budgeted along it, and the action scrolls 1.2 times
                // that distance over 1.2 times the time, linearly. For example, a vector of (0, 3)
                // at 160 dpi gives remainingDy 10000, action dy 12000 and duration (int)(1563 ×
                // 1.2) = 1875.
                if (newDx == 0 && newDy == 0) {
                    PointF scrollVector = computeScrollVectorForPosition(this.targetPosition);
                    if (scrollVector != null) {
                        float vectorX = scrollVector.x;
                        if (vectorX != 0.0f || scrollVector.y != 0.0f) {
                            float length = (float) Math.sqrt((scrollVector.y * scrollVector.y) + (vectorX * vectorX));
                            float normalizedX = scrollVector.x / length;
                            scrollVector.x = normalizedX;
                            float normalizedY = scrollVector.y / length;
                            scrollVector.y = normalizedY;
                            this.targetVector = scrollVector;
                            this.remainingDx = (int) (normalizedX * 10000.0f);
                            this.remainingDy = (int) (10000.0f * normalizedY);
                            int time = calculateTimeForScrolling(10000);
                            int actionDx = (int) (this.remainingDx * 1.2f);
                            int actionDy = (int) (this.remainingDy * 1.2f);
                            LinearInterpolator linearInterpolator = this.linearInterpolator;
                            scrollAction.dx = actionDx;
                            scrollAction.dy = actionDy;
                            scrollAction.duration = (int) (time * 1.2f);
                            scrollAction.interpolator = linearInterpolator;
                            scrollAction.changed = true;
                        } else {
                            // With a zero direction there is nothing to aim along, so a jump to
                            // targetPosition is requested and the run stops. The same happens in
                            // the branch below when there is no vector at all.
                            scrollAction.jumpToPosition = this.targetPosition;
                            stop();
                        }
                    } else {
                        scrollAction.jumpToPosition = this.targetPosition;
                        stop();
                    }
                }
            }
            // The jump flag is read before apply. If a jump was requested and the scroller is
            // still running, pendingStart is set and postOnAnimation is called so that another
            // step follows.
            boolean jump = scrollAction.jumpToPosition >= 0;
            scrollAction.apply(recyclerView);
            if (jump && this.running) {
                this.pendingStart = true;
                recyclerView.n0.postOnAnimation();
            }
        }
    }

    /**
     * Snap preference on each axis follows the sign of the last search vector: a positive
     * component aligns ends, a negative one aligns starts, and a zero component or no vector moves
     * minimally.
     */
    public void onTargetFound(View view, ScrollAction scrollAction) {
        PointF pointF = this.targetVector;
        int verticalPreference = 0;
        int horizontalPreference = (pointF == null || pointF.x == 0.0f) ? 0 : (pointF.x > 0.0f ? 1 : -1);
        int dx = calculateDxToMakeVisible(view, horizontalPreference);
        PointF vector = this.targetVector;
        if (vector != null && vector.y != 0.0f) {
            verticalPreference = vector.y > 0.0f ? 1 : -1;
        }
        int dy = calculateDyToMakeVisible(view, verticalPreference);
        // Distances are negated because scrolling content by d moves a view by -d. The duration is
        // the straight-line time divided by 0.3356 and rounded up; for example, 300 px at 160 dpi
        // gives 47 ms and then 141 ms. When the time is 0, the action is left unchanged.
        int time = calculateTimeForScrolling((int) Math.sqrt((dy * dy) + (dx * dx)));
        if (time > 0) {
            DecelerateInterpolator decelerateInterpolator = this.decelerateInterpolator;
            scrollAction.dx = -dx;
            scrollAction.dy = -dy;
            scrollAction.duration = (int) Math.ceil(time / 0.3356d);
            scrollAction.interpolator = decelerateInterpolator;
            scrollAction.changed = true;
        }
    }

    /**
     * Returns at once when not running, so repeated calls have no effect. Otherwise it clears all
     * target and distance state, detaches from the layout manager only if that manager still
     * points at this scroller, and drops both references.
     */
    public final void stop() {
        if (!this.running) {
            return;
        }
        this.running = false;
        this.remainingDy = 0;
        this.remainingDx = 0;
        this.targetVector = null;
        this.recyclerView.q0.targetPosition = -1;
        this.targetView = null;
        this.targetPosition = -1;
        this.pendingStart = false;
        ScrollLayoutManager scrollLayoutManager = this.layoutManager;
        if (scrollLayoutManager.pendingSmoothScroller == this) {
            scrollLayoutManager.pendingSmoothScroller = null;
        }
        this.layoutManager = null;
        this.recyclerView = null;
    }
}
