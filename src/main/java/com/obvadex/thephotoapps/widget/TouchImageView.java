/*
 * Fits a drawable inside the view through an image Matrix and lets touch scale and pan that same
 * matrix. fitImage rebuilds the matrix on size, drawable or setZoom changes, while the pinch
 * listener and the drag handling post steps onto it, with currentZoom tracking scale relative to
 * the fitted size. A gesture with no slop-exceeding move, no pinch and no second finger ends as a
 * click.
 */
package com.obvadex.thephotoapps.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * An ImageView whose image is fitted into the view and can be zoomed (pinch, setZoom) and moved
 * (drag) through the image matrix. Zoom 1 is the fitted size; it stays between the min and max
 * zoom. A touch that neither moves nor pinches is a click.
 */
public class TouchImageView extends ImageView {
    private Matrix matrix;
    /**
     * currentZoom 1 is the fitted size and 2 is twice that; clamp keeps it within
     * minZoom..maxZoom.
     */
    private float minZoom = 1f, maxZoom = 3f, currentZoom = 1f;
    private ScaleGestureDetector scaleDetector;
    /**
     * last* holds the previous pointer position for drag deltas; down* holds the gesture start for
     * the slop test.
     */
    private float lastX, lastY, downX, downY;
    private boolean moved;
    private int touchSlop;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        matrix = new Matrix();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // MATRIX makes the view draw with whatever matrix setImageMatrix was given.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The step is derived from the clamped value, so zoom stops at the limit: at
                // currentZoom 2 with a factor of 2, zoom becomes 3 and the matrix scales by 1.5.
                float zoom = clamp(currentZoom * detector.getScaleFactor());
                float factor = zoom / currentZoom;
                currentZoom = zoom;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                moved = true;
                return true;
            }
        });
        // With quick scale off, a double-tap-and-drag pans instead of zooming.
        scaleDetector.setQuickScaleEnabled(false);
        // Before layout the size is 0, so this leaves an identity matrix until onSizeChanged
        // refits.
        fitImage();
    }

    public void setMinZoom(float minZoom) {
        this.minZoom = minZoom;
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    public float getCurrentZoom() {
        return currentZoom;
    }

    /**
     * Sets the zoom (clamped to min..max) with the image centred in the view.
     */
    public void setZoom(float zoom) {
        // fitImage resets the matrix, so any pan is lost and the zoom is applied about the view
        // centre.
        currentZoom = clamp(zoom);
        fitImage();
    }

    private float clamp(float zoom) {
        return Math.max(minZoom, Math.min(maxZoom, zoom));
    }

    /**
     * Rebuilds from scratch: fit-inside scale, centring translate, then zoom about the centre. For
     * a 1000x500 view and a 2000x2000 image, scale is min(0.5, 0.25) = 0.25, the 500x500 result
     * shifts by (250, 0), and zoom 2 doubles it around (500, 250).
     */
    private void fitImage() {
        Drawable d = getDrawable();
        if (matrix == null) {
            return; // called from the ImageView constructor, before init
        }
        matrix.reset();
        int w = getWidth(), h = getHeight();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && w > 0 && h > 0) {
            float scale = Math.min((float) w / d.getIntrinsicWidth(), (float) h / d.getIntrinsicHeight());
            matrix.postScale(scale, scale);
            matrix.postTranslate((w - d.getIntrinsicWidth() * scale) / 2f, (h - d.getIntrinsicHeight() * scale) / 2f);
            matrix.postScale(currentZoom, currentZoom, w / 2f, h / 2f);
        }
        setImageMatrix(matrix);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                moved = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                moved = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a one-finger move with no pinch running pans the image.
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(matrix);
                }
                // last* follows the pointer even while not dragging, so the next drag step does
                // not jump.
                lastX = event.getX();
                lastY = event.getY();
                if (Math.hypot(lastX - downX, lastY - downY) > touchSlop) {
                    moved = true;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The remaining finger continues the drag from where it is.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(index);
                lastY = event.getY(index);
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    performClick();
                }
                break;
        }
        return true;
    }
}
