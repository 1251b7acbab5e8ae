package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.talvalix.app.status.ui.ZoomableImageView;

/**
 * Double tap: zooms in to twice the fit at the tapped point, or back to fit when zoomed.
 */
public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
    public final ZoomableImageView view;

    public GestureListener(ZoomableImageView view) {
        this.view = view;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent event) {
        if (view.zoomLevel > 1.02f) {
            view.fitToView();
        } else {
            view.zoomLevel = 2.0f;
            view.imageMatrix.postScale(2.0f, 2.0f, event.getX(), event.getY());
            view.clampTranslation();
            view.setImageMatrix(view.imageMatrix);
        }
        return true;
    }
}
