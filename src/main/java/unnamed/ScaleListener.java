package unnamed;

import android.view.ScaleGestureDetector;

import com.talvalix.app.status.ui.ZoomableImageView;

/**
 * Pinch zoom: scales around the focus point, keeping the zoom between fit (1) and maxZoom.
 */
public final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final ZoomableImageView view;

    public ScaleListener(ZoomableImageView view) {
        this.view = view;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        float target = Math.max(1.0f, Math.min(view.zoomLevel * detector.getScaleFactor(), view.maxZoom));
        float factor = target / view.zoomLevel;
        view.zoomLevel = target;
        view.imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
        view.clampTranslation();
        view.setImageMatrix(view.imageMatrix);
        return true;
    }
}
