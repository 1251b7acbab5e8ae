/*
 * Read access to a view's layout params and its measured and laid-out dimensions.
 */
package unnamed;

import android.view.ViewGroup;

public interface ViewSizeProvider {
    ViewGroup.LayoutParams getLayoutParams();

    int getMeasuredHeight();

    int getWidth();

    int getHeight();

    int getMeasuredWidth();
}
