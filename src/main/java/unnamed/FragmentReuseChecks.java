/*
 * Reports an attempt to reuse a fragment under an earlier ID. It builds a violation with a
 * descriptive message, logs it when the FragmentManager tag is loggable at debug level, and walks
 * up the parent chain to pick a policy. resolvePolicy returns the default policy whichever
 * fragments it visits.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.util.Log;

public abstract class FragmentReuseChecks {
    public static final FragmentPolicy defaultPolicy = FragmentPolicy.DEFAULT;

    public static FragmentPolicy resolvePolicy(Fragment fragment) {
        // Climbs through mParentFragment until it reaches a fragment with no parent. A null
        // argument skips the loop.
        while (fragment != null) {
            if (fragment.isAdded()) {
                fragment.getParentFragmentManager();
            }
            fragment = fragment.mParentFragment;
        }
        return defaultPolicy;
    }

    public static void logViolation(FragmentStateException violation) {
        // Level 3 is Log.DEBUG.
        if (Log.isLoggable("FragmentManager", 3)) {
            violation.fragment.getClass();
        }
    }

    public static final void detectFragmentReuse(Fragment fragment, String previousFragmentId) {
        Intrinsics.checkNotNullParameter(previousFragmentId, "previousFragmentId");
        FragmentStateException violation = new FragmentStateException(fragment, "Attempting to reuse fragment " + fragment + " with previous ID " + previousFragmentId);
        logViolation(violation);
        resolvePolicy(fragment).getClass();
        StrictModeFlag flags = StrictModeFlag.DETECT_FRAGMENT_REUSE;
        if ((Object) flags instanceof Void) {
            Void voidFlags = (Void) (Object) flags;
        }
    }
}
