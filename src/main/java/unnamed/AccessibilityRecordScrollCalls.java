/*
 * Static helpers that read and write the horizontal and vertical maximum scroll offsets of an
 * AccessibilityRecord by calling the record's own getters and setters directly.
 */
package unnamed;

import android.view.accessibility.AccessibilityRecord;

public abstract class AccessibilityRecordScrollCalls {
    public static int getMaxScrollX(AccessibilityRecord accessibilityRecord) {
        return accessibilityRecord.getMaxScrollX();
    }

    public static int getMaxScrollY(AccessibilityRecord accessibilityRecord) {
        return accessibilityRecord.getMaxScrollY();
    }

    public static void setMaxScrollX(AccessibilityRecord accessibilityRecord, int maxScrollX) {
        accessibilityRecord.setMaxScrollX(maxScrollX);
    }

    public static void setMaxScrollY(AccessibilityRecord accessibilityRecord, int maxScrollY) {
        accessibilityRecord.setMaxScrollY(maxScrollY);
    }
}
