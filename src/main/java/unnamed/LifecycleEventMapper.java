/*
 * Maps a LifecycleState to the event that leaves it downward or upward, returning null for states
 * that have no such event.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class LifecycleEventMapper {
    /**
     * Matching is by ordinal, so the result depends on LifecycleState's declaration order, and
     * reordering its constants changes these mappings.
     */
    public static ChangeContext downEventFor(LifecycleState state) {
        Intrinsics.checkNotNullParameter(state, "state");
        int ordinal = state.ordinal();
        if (ordinal == 2) {
            return ChangeContext.ON_DESTROY;
        }
        if (ordinal == 3) {
            return ChangeContext.ON_STOP;
        }
        if (ordinal != 4) {
            return null;
        }
        return ChangeContext.ON_PAUSE;
    }

    public static ChangeContext upEventFor(LifecycleState state) {
        Intrinsics.checkNotNullParameter(state, "state");
        int ordinal = state.ordinal();
        if (ordinal == 1) {
            return ChangeContext.ON_CREATE;
        }
        if (ordinal == 2) {
            return ChangeContext.ON_START;
        }
        if (ordinal != 3) {
            return null;
        }
        return ChangeContext.ON_RESUME;
    }
}
