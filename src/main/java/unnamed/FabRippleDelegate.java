/*
 * Provides a floating action button's background, elevation and padding through the platform
 * ripple and state-list animator APIs. setBackground builds a shape drawable from the shared
 * shapeModel, optionally layers it with a stroked border drawable, and wraps the result in a
 * RippleDrawable stored as contentBackground. setElevations installs a StateListAnimator that maps
 * the pressed, hovered, focused, enabled and empty state sets to elevation and translationZ
 * animations. getPadding and isPaddingNeeded enlarge the button toward the minimum touch target,
 * and several hooks are left empty.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.talvalix.app.R;

import java.util.ArrayList;

public final class FabRippleDelegate extends FabImplBase {
    /**
     * The animator this delegate last installed on the view. setElevations compares it with the
     * view's current animator to decide whether to rebuild.
     */
    public StateListAnimator stateListAnimator;

    public FabRippleDelegate(FloatingActionButton floatingActionButton, MultiHolder multiHolder) {
        super(floatingActionButton, multiHolder);
    }

    @Override
    public final float getElevation() {
        return this.view.getElevation();
    }

    @Override
    public final void getPadding(Rect rect) {
        // When the owner's t flag is set, padding comes from the base class instead of the
        // touch-target calculation below.
        if (((FloatingActionButton) this.shadowHolder.owner).t) {
            super.getPadding(rect);
            return;
        }
        // No padding when the touch-target minimum is not enforced or the button already meets it.
        if (!this.ensureMinTouchTarget || this.view.getSizeDimension() >= this.minTouchTargetSize) {
            rect.set(0, 0, 0, 0);
            return;
        }
        // Padding is split evenly on all four sides. Example: a 48 minimum and a 40 size give (48
        // − 40) / 2 = 4; a 39 size gives 9 / 2 = 4, because integer division drops the odd pixel.
        int sizeDimension = (this.minTouchTargetSize - this.view.getSizeDimension()) / 2;
        rect.set(sizeDimension, sizeDimension, sizeDimension, sizeDimension);
    }

    @Override
    public final boolean isPaddingNeeded() {
        // Mirrors the branches of getPadding, so padding is refreshed only in the cases where
        // getPadding can produce something other than zero.
        return ((FloatingActionButton) this.shadowHolder.owner).t || (this.ensureMinTouchTarget && this.view.getSizeDimension() < this.minTouchTargetSize);
    }

    @Override
    public final void onCompatShadowDisabled() {
    }

    @Override
    public final void onDetached() {
    }

    @Override
    public final void onRefresh() {
        updatePadding();
    }

    @Override
    public final void onStateChange(int[] stateSet) {
    }

    @Override
    public final void setBackground(ColorStateList backgroundTintList, PorterDuff.Mode backgroundTintMode, ColorStateList rippleColor, int borderWidth) {
        ShapedDrawable shapeDrawable;
        Drawable contentDrawable;
        // A fresh shape drawable is built on every call and replaces the previous one, so tint and
        // mode must be applied again here.
        this.shapeDrawable = createBackgroundDrawable();
        this.shapeDrawable.setTintList(backgroundTintList);
        if (backgroundTintMode != null) {
            this.shapeDrawable.setTintMode(backgroundTintMode);
        }
        this.shapeDrawable.attachContext(this.view.getContext());
        // Only a positive width creates a border; zero or a negative width leaves borderDrawable
        // null and the ripple wraps the bare shape.
        if (borderWidth > 0) {
            Context context = this.view.getContext();
            ShapeModel shapeModel = this.shapeModel;
            shapeModel.getClass();
            FabBorderDrawable border = new FabBorderDrawable(shapeModel);
            int topOuterColor = ColorResources.getColor(context, R.color.design_fab_stroke_top_outer_color);
            int topInnerColor = ColorResources.getColor(context, R.color.design_fab_stroke_top_inner_color);
            int endInnerColor = ColorResources.getColor(context, R.color.design_fab_stroke_end_inner_color);
            int endOuterColor = ColorResources.getColor(context, R.color.design_fab_stroke_end_outer_color);
            border.topOuterStrokeColor = topOuterColor;
            border.topInnerStrokeColor = topInnerColor;
            border.endInnerStrokeColor = endInnerColor;
            border.endOuterStrokeColor = endOuterColor;
            float width = borderWidth;
            // The drawable is invalidated only when the width actually changes. The paint stroke
            // is 1.3333 times the width, so a width of 2 gives a stroke of about 2.67.
            if (border.borderWidth != width) {
                border.borderWidth = width;
                border.paint.setStrokeWidth(width * 1.3333f);
                border.invalidateShader = true;
                border.invalidateSelf();
            }
            if (backgroundTintList != null) {
                // The border's current tint is the background tint for the drawable's present
                // state, falling back to its previous tint color.
                border.currentBorderTintColor = backgroundTintList.getColorForState(border.getState(), border.currentBorderTintColor);
            }
            border.borderTint = backgroundTintList;
            border.invalidateShader = true;
            border.invalidateSelf();
            this.borderDrawable = border;
            contentDrawable = this.borderDrawable;
            contentDrawable.getClass();
            shapeDrawable = this.shapeDrawable;
            shapeDrawable.getClass();
            Drawable[] drawableArr = new Drawable[]{contentDrawable, shapeDrawable};
            // LayerDrawable draws layers in array order, so the border is drawn first and the
            // shape on top of it.
            contentDrawable = new LayerDrawable(drawableArr);
        } else {
            this.borderDrawable = null;
            shapeDrawable = this.shapeDrawable;
            contentDrawable = shapeDrawable;
        }
        // With a null mask, the ripple is clipped to the content drawable rather than to a
        // separate mask.
        this.rippleDrawable = new RippleDrawable(TimingFactory.rippleColorFor(rippleColor), contentDrawable, null);
        this.contentBackground = this.rippleDrawable;
    }

    @Override
    public final void setElevations(float elevation, float hoverTranslationZ, float pressedTranslationZ) {
        int sdkInt = Build.VERSION.SDK_INT;
        FloatingActionButton floatingActionButton = this.view;
        // The animator is rebuilt only while the view still holds the one this delegate last set
        // (both are null on first use), so an animator installed on the view by other code is left
        // in place.
        if (floatingActionButton.getStateListAnimator() == this.stateListAnimator) {
            StateListAnimator animator = new StateListAnimator();
            AnimatorSet createElevationAnimator = createElevationAnimator(elevation, pressedTranslationZ);
            // StateListAnimator plays the first state set that matches. Pressed is therefore added
            // first so it wins over hovered or focused, and ENABLED and EMPTY come last as
            // fallbacks.
            animator.addState(FabImplBase.PRESSED_ENABLED_STATE_SET, createElevationAnimator);
            AnimatorSet createElevationAnimator2 = createElevationAnimator(elevation, hoverTranslationZ);
            animator.addState(FabImplBase.HOVERED_FOCUSED_ENABLED_STATE_SET, createElevationAnimator2);
            AnimatorSet createElevationAnimator3 = createElevationAnimator(elevation, hoverTranslationZ);
            animator.addState(FabImplBase.FOCUSED_ENABLED_STATE_SET, createElevationAnimator3);
            AnimatorSet createElevationAnimator4 = createElevationAnimator(elevation, hoverTranslationZ);
            animator.addState(FabImplBase.HOVERED_ENABLED_STATE_SET, createElevationAnimator4);
            AnimatorSet animatorSet = new AnimatorSet();
            ArrayList arrayList = new ArrayList();
            // For the plain enabled state, elevation jumps at once. On API 24 and below,
            // translationZ is first held at its current value for 100 ms, and then it settles to 0
            // over 100 ms, all played in sequence.
            arrayList.add(ObjectAnimator.ofFloat(floatingActionButton, "elevation", new float[]{elevation}).setDuration(0));
            if (sdkInt <= 24) {
                arrayList.add(ObjectAnimator.ofFloat(floatingActionButton, View.TRANSLATION_Z, floatingActionButton.getTranslationZ()).setDuration(100));
            }
            arrayList.add(ObjectAnimator.ofFloat(floatingActionButton, View.TRANSLATION_Z, 0.0f).setDuration(100));
            animatorSet.playSequentially((Animator[]) arrayList.toArray(new Animator[0]));
            animatorSet.setInterpolator(FabImplBase.ELEVATION_INTERPOLATOR);
            animator.addState(FabImplBase.ENABLED_STATE_SET, animatorSet);
            AnimatorSet createElevationAnimator5 = createElevationAnimator(0.0f, 0.0f);
            // The empty state set matches any state, covering the cases that reach it (such as
            // disabled) by dropping elevation and translationZ to 0.
            animator.addState(FabImplBase.EMPTY_STATE_SET, createElevationAnimator5);
            this.stateListAnimator = animator;
            floatingActionButton.setStateListAnimator(animator);
        }
        if (isPaddingNeeded()) {
            updatePadding();
        }
    }

    @Override
    public final void setRippleColor(ColorStateList rippleColor) {
        Drawable drawable = this.rippleDrawable;
        // If the background is not a RippleDrawable (for instance before setBackground has run),
        // the base class handles the color.
        if (drawable instanceof RippleDrawable) {
            ((RippleDrawable) drawable).setColor(TimingFactory.rippleColorFor(rippleColor));
        } else {
            super.setRippleColor(rippleColor);
        }
    }

    public final AnimatorSet createElevationAnimator(float elevation, float translationZ) {
        AnimatorSet animatorSet = new AnimatorSet();
        // Elevation is set instantly (duration 0) while translationZ animates to its target over
        // 100 ms, both started together.
        animatorSet.play(ObjectAnimator.ofFloat(this.view, "elevation", new float[]{elevation}).setDuration(0)).with(ObjectAnimator.ofFloat(this.view, View.TRANSLATION_Z, new float[]{translationZ}).setDuration(100));
        animatorSet.setInterpolator(FabImplBase.ELEVATION_INTERPOLATOR);
        return animatorSet;
    }

    public final ShapedDrawable createBackgroundDrawable() {
        ShapeModel shapeModel = this.shapeModel;
        shapeModel.getClass();
        // Built from the same shapeModel as the border, so the background and the border share one
        // shape.
        return new StatefulWrapper(shapeModel);
    }
}
