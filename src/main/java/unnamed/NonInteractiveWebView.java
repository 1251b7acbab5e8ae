/*
 * WebView whose touch and click handlers still run the superclass logic but always return false,
 * reporting each event as not handled so it can pass on to parent views.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public final class NonInteractiveWebView extends WebView {
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        boolean handled;
        super.onTouchEvent(event);
        handled = false;
        return handled;
    }

    @Override
    public final boolean performClick() {
        super.performClick();
        return false;
    }

    public NonInteractiveWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
