/*
 * Static helpers that forward to ViewConfiguration for the scaled hover slop and for whether menu
 * shortcuts show while a keyboard is present.
 */
package unnamed;

import android.view.ViewConfiguration;

public abstract class ViewConfigHelper {
    public static int getHoverSlop(ViewConfiguration vc) {
        return vc.getScaledHoverSlop();
    }

    public static boolean shouldShowMenuShortcuts(ViewConfiguration vc) {
        return vc.shouldShowMenuShortcutsWhenKeyboardPresent();
    }
}
