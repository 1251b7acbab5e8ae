/*
 * Holds three timeouts in seconds, each checked at construction to lie in 5..600, and turns them
 * into a TimingConfig for a given target type string. getTimeoutMillis returns the timeoutMillis
 * of the policy that getTimeoutPolicy builds for the same type. Equality and hashing cover all
 * three fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class SearchTimeoutConfig {
    /**
     * Arguments are in constructor order (group 15, channel 45, window transition 12), which
     * differs from the order the fields are declared in.
     */
    public static final SearchTimeoutConfig DEFAULT = new SearchTimeoutConfig(15, 45, 12);
    public final int channelSearchTimeoutSec;
    public final int groupSearchTimeoutSec;
    public final int windowTransitionTimeoutSec;

    public SearchTimeoutConfig(int groupSearchTimeoutSec2, int channelSearchTimeoutSec2, int windowTransitionTimeoutSec2) {
        // Bounds are inclusive: 5 and 600 pass, while 4 and 601 throw IllegalArgumentException
        // with the field name and value. Checks run in the order group, channel, window, so only
        // the first bad value is reported.
        if (!(5 <= groupSearchTimeoutSec2 && groupSearchTimeoutSec2 < 601)) {
            throw new IllegalArgumentException(("groupSearchTimeoutSec must be between 5 and 600, was " + groupSearchTimeoutSec2).toString());
        } else if (!(5 <= channelSearchTimeoutSec2 && channelSearchTimeoutSec2 < 601)) {
            throw new IllegalArgumentException(("channelSearchTimeoutSec must be between 5 and 600, was " + channelSearchTimeoutSec2).toString());
        } else if (!(5 <= windowTransitionTimeoutSec2 && windowTransitionTimeoutSec2 < 601)) {
            throw new IllegalArgumentException(("windowTransitionTimeoutSec must be between 5 and 600, was " + windowTransitionTimeoutSec2).toString());
        } else {
            // Fields are assigned only after all three values pass, so no instance holds an
            // out-of-range timeout.
            this.groupSearchTimeoutSec = groupSearchTimeoutSec2;
            this.channelSearchTimeoutSec = channelSearchTimeoutSec2;
            this.windowTransitionTimeoutSec = windowTransitionTimeoutSec2;
        }
    }

    public final long getTimeoutMillis(String targetType) {
        Intrinsics.checkNotNullParameter(targetType, "targetType");
        // The type is matched exactly and case-sensitively, so "channels" falls through to the
        // group timeout. Seconds times 1000 is computed in long, with 600000 ms at most.
        return getTimeoutPolicy(targetType).timeoutMillis;
    }

    public final TimingConfig getTimeoutPolicy(String targetType) {
        Intrinsics.checkNotNullParameter(targetType, "targetType");
        // The channel timeout applies only where the target type is CHANNELS or CHANNEL_STATUS. Every
        // other type gets the group timeout. With DEFAULT, CHANNELS gives 45000 ms and GROUPS
        // gives 15000 ms, with 12000 ms for transitions either way. The last argument is true only
        // for non-channel targets.
        return new TimingConfig((Intrinsics.areEqual(targetType, "CHANNELS") || Intrinsics.areEqual(targetType, "CHANNEL_STATUS") ? this.channelSearchTimeoutSec : this.groupSearchTimeoutSec) * 1000L, ((long) this.windowTransitionTimeoutSec) * 1000, !Intrinsics.areEqual(targetType, "CHANNELS") && !Intrinsics.areEqual(targetType, "CHANNEL_STATUS"));
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SearchTimeoutConfig)) {
            return false;
        }
        SearchTimeoutConfig config = (SearchTimeoutConfig) obj;
        if (this.groupSearchTimeoutSec == config.groupSearchTimeoutSec && this.channelSearchTimeoutSec == config.channelSearchTimeoutSec && this.windowTransitionTimeoutSec == config.windowTransitionTimeoutSec) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return (((Integer.hashCode(this.groupSearchTimeoutSec) * 31) + Integer.hashCode(this.channelSearchTimeoutSec)) * 31) + Integer.hashCode(this.windowTransitionTimeoutSec);
    }

    @Override
    public final String toString() {
        // The text form starts with "Snapshot(", not the class name.
        return "Snapshot(groupSearchTimeoutSec=" + this.groupSearchTimeoutSec + ", channelSearchTimeoutSec=" + this.channelSearchTimeoutSec + ", windowTransitionTimeoutSec=" + this.windowTransitionTimeoutSec + ")";
    }
}
