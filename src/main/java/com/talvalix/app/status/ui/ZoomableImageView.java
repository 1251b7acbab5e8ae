/*
 * Displays an image through a matrix that starts fitted and centred and can be pinch-zoomed and
 * panned. fitToView sets the base matrix and resets zoomLevel to 1, and onLayout calls it again
 * only while zoomLevel is 1. onTouchEvent passes every event to the ScaleListener and
 * GestureListener detectors, then pans by finger deltas once zoomLevel is above 1.02. After each
 * pan, clampTranslation keeps the image centred on an axis where it is smaller than the view, or
 * with its edges covering the view.
 */
package com.talvalix.app.status.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import unnamed.GestureListener;
import unnamed.ScaleListener;

public final class ZoomableImageView extends AppCompatImageView {
    /**
     * A reusable buffer for Matrix.getValues, so clampTranslation allocates nothing on each move.
     */
    public final float[] matrixValues = new float[9];
    public final Matrix imageMatrix = new Matrix();
    public final float maxZoom = 4.0f;
    public final ScaleGestureDetector scaleDetector;
    public final GestureDetector gestureDetector;
    public final PointF lastTouch = new PointF();
    public boolean isDragging;
    public float zoomLevel = 1.0f;
    public float fitScale = 1.0f;

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener(this));
        gestureDetector = new GestureDetector(context, new GestureListener(this));
        setScaleType(ImageView.ScaleType.MATRIX);
        setImageMatrix(imageMatrix);
    }

    public final void fitToView() {
        Drawable drawable = getDrawable();
        if (drawable == null) return;
        float viewWidth = (float) getWidth();
        float viewHeight = (float) getHeight();
        float intrinsicWidth = (float) drawable.getIntrinsicWidth();
        float intrinsicHeight = (float) drawable.getIntrinsicHeight();
        if (viewWidth <= 0.0f || viewHeight <= 0.0f || intrinsicWidth <= 0.0f || intrinsicHeight <= 0.0f) return;
        // The smaller ratio fits the whole image inside the view. Example: for a 1080×1920 view
        // and a 2000×1000 image, scale = min(0.54, 1.92) = 0.54, giving 1080×540, translated by
        // (0, 690) to centre it vertically.
        float scale = Math.min(viewWidth / intrinsicWidth, viewHeight / intrinsicHeight);
        imageMatrix.reset();
        imageMatrix.postScale(scale, scale);
        imageMatrix.postTranslate((viewWidth - (intrinsicWidth * scale)) / 2.0f,
                                  (viewHeight - (intrinsicHeight * scale)) / 2.0f);
        fitScale = 1.0f;
        zoomLevel = 1.0f;
        setImageMatrix(imageMatrix);
    }

    // Centres the image on an axis where it is smaller than the view, otherwise keeps its edges outside the view
    public final void clampTranslation() {
        Drawable drawable = getDrawable();
        if (drawable == null) return;
        float viewWidth = (float) getWidth();
        float viewHeight = (float) getHeight();
        imageMatrix.getValues(matrixValues);
        // Indices 0 and 4 of the matrix values are the x and y scale, and indices 2 and 5 are the
        // translation. This assumes the matrix holds no rotation or skew.
        float scaledWidth = matrixValues[0] * drawable.getIntrinsicWidth();
        float scaledHeight = matrixValues[4] * drawable.getIntrinsicHeight();
        float translateX = matrixValues[2];
        float translateY = matrixValues[5];
        float dx, dy;

        if (scaledWidth <= viewWidth) {
            float centerX = (viewWidth - scaledWidth) / 2.0f;
            dx = centerX - translateX;
        } else {
            if (translateX > 0.0f) {
                dx = -translateX;
            } else {
                float right = translateX + scaledWidth;
                // Example: view width 1000, scaled width 1500, translateX -600: right = 900 <
                // 1000, so dx = 100 and the right edge lands flush with the view.
                dx = (right < viewWidth) ? (viewWidth - right) : 0.0f;
            }
        }

        if (scaledHeight <= viewHeight) {
            float centerY = (viewHeight - scaledHeight) / 2.0f;
            dy = centerY - translateY;
        } else {
            if (translateY > 0.0f) {
                dy = -translateY;
            } else {
                float bottom = translateY + scaledHeight;
                dy = (bottom < viewHeight) ? (viewHeight - bottom) : 0.0f;
            }
        }

        // Only imageMatrix is changed here; the caller in onTouchEvent applies it with
        // setImageMatrix afterwards.
        if (dx != 0.0f || dy != 0.0f) {
            imageMatrix.postTranslate(dx, dy);
        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Refitting only at zoom 1 keeps a zoomed-in view from snapping back whenever layout
        // changes.
        if (changed && zoomLevel == 1.0f) fitToView();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouch.set(event.getX(), event.getY());
                isDragging = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // At zoomLevel 1.02 or below, which includes the fitted state, moves only update
                // the last touch point and do not pan; no pan happens during a pinch either.
                if (isDragging && !scaleDetector.isInProgress() && zoomLevel > 1.02f) {
                    float dx = event.getX() - lastTouch.x;
                    float dy = event.getY() - lastTouch.y;
                    imageMatrix.postTranslate(dx, dy);
                    clampTranslation();
                    setImageMatrix(imageMatrix);
                }
                // The last touch point moves with every move, a pinch's too, so each delta is
                // relative to the previous move.
                lastTouch.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                // When a finger lifts, the reference point moves to a finger still down: index 1
                // if index 0 lifted, otherwise index 0. This keeps the next move's delta from
                // jumping.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastTouch.set(event.getX(remaining), event.getY(remaining));
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                break;
        }
        // Returning true for every event keeps the view receiving the rest of each gesture.
        return true;
    }
}
