/*
 * Keeps a target view visually in place while window insets animate. onPrepare records the view's
 * on-screen Y before the layout changes. onStart measures it again and translates the view by the
 * difference, onProgress wraps each running platform animation and hands the insets to the host,
 * and onEnd clears the translation. Each platform animation maps to one compat wrapper, stored in
 * a map from its first callback until onEnd.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class InsetsAnimationCallback extends WindowInsetsAnimation.Callback {
    public final HashMap animationMap;
    public final ClipDataBuilderLegacy host;
    public List unmodifiableRunning;
    public ArrayList runningAnimations;

    public InsetsAnimationCallback(ClipDataBuilderLegacy host) {
        // Dispatch mode 0 is DISPATCH_MODE_STOP, so child views do not receive the animation
        // callbacks after this one.
        super(0);
        this.animationMap = new HashMap();
        this.host = host;
    }

    /**
     * Reuses the wrapper already mapped to this animation so its fraction updates persist across
     * callbacks.
     */
    public final AnimationCompat getOrCreateAnimation(WindowInsetsAnimation animation) {
        AnimationCompat compat = (AnimationCompat)this.animationMap.get(animation);
        if(compat == null) {
            compat = new AnimationCompat(0, null, 0L);
            if(Build.VERSION.SDK_INT >= 30) {
                compat.impl = new CompatAnimationImpl(animation);
            }
            this.animationMap.put(animation, compat);
        }
        return compat;
    }

    @Override
    public final void onEnd(WindowInsetsAnimation animation) {
        this.getOrCreateAnimation(animation);
        ((View)this.host.target).setTranslationY(0.0f);
        // The finished animation's wrapper is dropped so the map does not grow with completed
        // animations.
        this.animationMap.remove(animation);
    }

    @Override
    public final void onPrepare(WindowInsetsAnimation animation) {
        this.getOrCreateAnimation(animation);
        View target = (View)this.host.target;
        int[] location = (int[])this.host.locationBuffer;
        target.getLocationOnScreen(location);
        this.host.startY = location[1];
    }

    @Override
    public final WindowInsets onProgress(WindowInsets insets, List running) {
        // The list and its read-only view are created once and refilled on every frame, so the
        // host always receives the same list object.
        ArrayList current = this.runningAnimations;
        if(current == null) {
            this.runningAnimations = new ArrayList(running.size());
            this.unmodifiableRunning = Collections.unmodifiableList(this.runningAnimations);
        }
        else {
            current.clear();
        }
        // Iterates from the end, so wrappers are added in the reverse of the platform's order.
        for(int index = running.size() - 1; index >= 0; --index) {
            WindowInsetsAnimation animation = (WindowInsetsAnimation)running.get(index);
            AnimationCompat compat = this.getOrCreateAnimation(animation);
            compat.impl.setFraction(animation.getFraction());
            this.runningAnimations.add(compat);
        }
        ClipDataBuilderLegacy host = this.host;
        InsetsWrapper wrapped = InsetsWrapper.wrap(null, insets);
        // The insets returned to the platform are converted back from the same wrapper that was
        // passed to the host.
        host.applyInsets(wrapped, this.unmodifiableRunning);
        return wrapped.toWindowInsets();
    }

    @Override
    public final WindowInsetsAnimation.Bounds onStart(WindowInsetsAnimation animation, WindowInsetsAnimation.Bounds bounds) {
        this.getOrCreateAnimation(animation);
        InsetsCompat lower = InsetsCompat.fromPlatform(bounds.getLowerBound());
        InsetsCompat upper = InsetsCompat.fromPlatform(bounds.getUpperBound());
        View target = (View)this.host.target;
        int[] location = (int[])this.host.locationBuffer;
        target.getLocationOnScreen(location);
        int startY = this.host.startY;
        int currentY = location[1];
        ClipDataBuilderLegacy host = this.host;
        // For example, a recorded Y of 1200 and a current Y of 900 give an offset of 300, which
        // shifts the view back down to where it was before the insets changed.
        int offset = startY - currentY;
        host.translationY = offset;
        target.setTranslationY(((float)offset));
        BoundsCompat.ensureLoaded();
        return BoundsCompat.createBounds(lower.toPlatform(), upper.toPlatform());
    }
}
