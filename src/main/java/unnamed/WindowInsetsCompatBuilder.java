/*
 * Builds compat window insets by editing a platform WindowInsets instance directly. The
 * no-argument constructor gets an empty starting instance through reflection: it tries the static
 * CONSUMED field first and the Rect constructor second. Setters then replace the system window
 * insets or record stable insets, and getDefaults wraps the result and applies the overridden and
 * stable insets. Each reflective lookup is cached in a static field with a fetched flag, so a
 * failed lookup is not retried.
 */
package unnamed;

import android.graphics.Rect;
import android.view.WindowInsets;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

public final class WindowInsetsCompatBuilder extends BitmaskTargets {
    public static Constructor insetsConstructor = null;
    public static Field consumedField = null;

    public static boolean consumedFieldFetched = false;

    public static boolean insetsConstructorFetched = false;
    public Insets stableInsets;
    public WindowInsets platformInsets;

    public WindowInsetsCompatBuilder() {
        this.platformInsets = createPlatformInsets();
    }

    public WindowInsetsCompatBuilder(RectWrapper insets) {
        super(insets);
        this.platformInsets = insets.toPlatformInsets();
    }

    /**
     * Returns null when both reflective routes fail. In that case applyMain leaves platformInsets
     * unchanged.
     */
    private static WindowInsets createPlatformInsets() {
        if (!consumedFieldFetched) {
            try {
                consumedField = WindowInsets.class.getDeclaredField("CONSUMED");
            } catch (ReflectiveOperationException ignored) {
            }
            consumedFieldFetched = true;
        }

        Field field = consumedField;
        if (field != null) {
            try {
                WindowInsets consumed = (WindowInsets) field.get(null);
                if (consumed != null) {
                    return new WindowInsets(consumed);
                }
            } catch (ReflectiveOperationException ignored) {
            }
        }

        if (!insetsConstructorFetched) {
            try {
                insetsConstructor = WindowInsets.class.getConstructor(Rect.class);
            } catch (ReflectiveOperationException ignored) {
            }
            insetsConstructorFetched = true;
        }

        // Reached only when CONSUMED was missing or null. The Rect passed in is empty, so all four
        // insets start at zero.
        if (insetsConstructor != null) {
            try {
                return (WindowInsets) insetsConstructor.newInstance(new Rect());
            } catch (ReflectiveOperationException ignored) {
            }
        }

        return null;
    }

    @Override
    public RectWrapper getDefaults() {
        // applyTargets is called before toCompat reads platformInsets, so anything it changes
        // through the apply methods is in the result.
        this.applyTargets();
        RectWrapper result = RectWrapper.toCompat(null, this.platformInsets);
        result.impl.setOverriddenInsets(targets);
        result.impl.setStableInsets(this.stableInsets);
        return result;
    }

    @Override
    public void applyCenter(Insets insets) {
        // Only stored here. getDefaults applies it through setStableInsets.
        this.stableInsets = insets;
    }

    @Override
    public void applyMain(Insets insets) {
        // Does nothing when reflection produced no base instance. replaceSystemWindowInsets
        // returns a new object, so the field is reassigned.
        if (this.platformInsets != null) {
            this.platformInsets = this.platformInsets.replaceSystemWindowInsets(insets.left,
                    insets.top, insets.right, insets.bottom);
        }
    }
}
