/*
 * TimeStatus case carrying a reason string; equality, hashing and the text form depend only on
 * that reason.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class TimeUnverifiable extends TimeStatus {
    public final String reason;

    /**
     * A null reason fails the check before construction completes, which lets hashCode call
     * reason.hashCode() without a null test.
     */
    public TimeUnverifiable(String reason) {
        Intrinsics.checkNotNullParameter(reason, "reason");
        super();
        this.reason = reason;
    }

    @Override
    public final boolean equals(Object other) {
        if(this == other) {
            return true;
        }
        if(!(other instanceof TimeUnverifiable)) {
            return false;
        }
        // Two instances are equal exactly when their reason strings are equal.
        if(!Intrinsics.areEqual(this.reason, ((TimeUnverifiable)other).reason)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.reason.hashCode();
    }

    @Override
    public final String toString() {
        return HashCombiner.appendTail(new StringBuilder("TimeUnverifiable(reason="), this.reason, ")");
    }
}
