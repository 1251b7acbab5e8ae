/*
 * Smooth scroller whose behaviour in each overridden method depends on mode. Mode 0 treats the
 * target as a carousel layout manager: b and c return 0 and f asks the manager for the scroll
 * vector. Mode 1 treats the target as a snap helper: d and e are slowed or capped, and h fills the
 * action from the snap distance. Every other combination of mode and method defers to the
 * superclass.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class ScrollerDelegate extends j41 {
    public final int mode;
    public final Object target;
    public ScrollerDelegate(Object target, Context context, int mode) {
        super(context);
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final int b(View view, int snapPreference) {
        switch (this.mode) {
            case 0:
                ((CarouselLayoutManager) this.target).getClass();
                // Only the cast runs, so a target of the wrong type throws ClassCastException. The
                // returned offset is always 0.
                return 0;
            default:
                return super.b(view, snapPreference);
        }
    }

    @Override
    public final int c(View view, int snapPreference) {
        switch (this.mode) {
            case 0:
                ((CarouselLayoutManager) this.target).getClass();
                return 0;
            default:
                return super.c(view, snapPreference);
        }
    }

    @Override
    public final float d(DisplayMetrics displayMetrics) {
        switch (this.mode) {
            case 1:
                // The result is 100 divided by densityDpi, so a 400 dpi screen gives 0.25.
                return 100.0F / (float) displayMetrics.densityDpi;
            default:
                return super.d(displayMetrics);
        }
    }

    @Override
    public final int e(int i) {
        switch (this.mode) {
            case 1:
                // The superclass result is capped at 100.
                return Math.min(100, super.e(i));
            default:
                return super.e(i);
        }
    }

    @Override
    public final PointF f(int i) {
        switch (this.mode) {
            case 0:
                return ((CarouselLayoutManager) this.target).a(i);
            default:
                return super.f(i);
        }
    }

    @Override
    public final void h(View view, j70 action) {
        switch (this.mode) {
            case 1:
                ln1 snapHelper = (ln1) this.target;
                // Distances from the view to its snapped position, given as x then y.
                int[] distances = snapHelper.a(snapHelper.a.getLayoutManager(), view);
                int dx = distances[0];
                int dy = distances[1];
                // The larger axis distance goes through e, is divided by 0.3356 and is rounded up.
                // For example, e returning 100 gives ceil(297.97) = 298.
                int time = (int) Math.ceil((double) this.e(Math.max(Math.abs(dx), Math.abs(dy))) / 0.3356);
                // When time is zero or less, the action is left untouched.
                if (time > 0) {
                    DecelerateInterpolator interpolator = this.i;
                    action.a = dx;
                    action.b = dy;
                    action.c = time;
                    action.f = interpolator;
                    action.e = true;
                }

                return;
            default:
                super.h(view, action);
        }
    }
}
