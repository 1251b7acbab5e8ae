/*
 * Defines a zero constant. The static initializer builds the prefixed "ConstraintTracker" tag and
 * only checks that the result is non-null.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public abstract class ConstraintTrackerTag {
    public static final int UNSET_VALUE;

    static {
        UNSET_VALUE = 0;
        String string = CampaignServiceHelper.tagWithPrefix("ConstraintTracker");
        Intrinsics.checkNotNullExpressionValue(string, "tagWithPrefix(\"ConstraintTracker\")");
    }
}
