/*
 * Wraps an accessibility collection item info for one cell, given by row, column, their spans and
 * a selection flag.
 */
package unnamed;

import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Wrapper around an {@link AccessibilityNodeInfo.CollectionItemInfo}.
 */
public final class CollectionItem {

	public final Object info;

	public CollectionItem( final AccessibilityNodeInfo.CollectionItemInfo params ) {
		this.info = params;
	}

	public static CollectionItem obtain( final int rowIndex, final int rowSpan, final int colIndex, final int colSpan, final boolean selected ) {
		// The heading argument is always passed as false.
		return new CollectionItem( AccessibilityNodeInfo.CollectionItemInfo.obtain( rowIndex, rowSpan, colIndex, colSpan, false, selected ) );
	}
}
