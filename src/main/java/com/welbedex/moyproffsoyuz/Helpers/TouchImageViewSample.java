/*
 * Drives the picture through its own image matrix. Pinches multiply the tracked scale within 1x to
 * 4x around the fingers, and drags translate only while zoomed. A double tap, a size change or a
 * new drawable resets everything through fitToView. applyMatrix falls back to the fit whenever the
 * scale reaches 1. Every touch goes to both detectors, and the parent is kept from intercepting
 * while zoomed.
 */
package com.welbedex.moyproffsoyuz.Helpers;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * An ImageView whose picture can be zoomed with two fingers (1x to 4x) and moved while zoomed; a
 * double tap goes back to the whole picture, a single tap is a click.
 */
public class TouchImageViewSample extends AppCompatImageView {
    private static final float MAX_SCALE = 4f;
    private final Matrix matrix = new Matrix();
    /**
     * Zoom on top of the fitted picture; 1 means exactly fitted.
     */
    private float scale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public TouchImageViewSample(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // MATRIX makes the view draw with the matrix set through setImageMatrix.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the step so scale stays within 1 to 4. At scale 3, a finger step of 2
                // becomes 4/3 and lands on 4. At scale 1, a step of 0.5 becomes 1, so the picture
                // never shrinks below the fit.
                float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                scale *= factor;
                // Scaling about the focus point keeps the spot between the fingers in place.
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                fitToView();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale > 1f) {
                    // onScroll distances are the previous position minus the current one, hence
                    // the negation to follow the finger.
                    matrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, so a pinch and a tap or drag can be recognised from the
        // same stream.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed the parent (a pager) must not take the drag.
        getParent().requestDisallowInterceptTouchEvent(scale > 1f);
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Also called from ImageView's constructor, before this class's fields are set.
        if (matrix != null) {
            fitToView();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Fitting depends on the view's size, so a new size re-fits and drops any zoom.
        fitToView();
    }

    /**
     * Shows the whole picture centred in the view.
     */
    private void fitToView() {
        Drawable d = getDrawable();
        scale = 1f;
        matrix.reset();
        // Without a drawable, a laid-out size or positive intrinsic dimensions, the matrix stays
        // identity.
        if (d != null && getWidth() > 0 && getHeight() > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            // Example: a 1000x500 view and a 2000x2000 picture give min(0.5, 0.25) = 0.25. The
            // picture becomes 500x500, offset 250 px from the left and 0 from the top.
            float fit = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
            matrix.postScale(fit, fit);
            matrix.postTranslate((getWidth() - d.getIntrinsicWidth() * fit) / 2f, (getHeight() - d.getIntrinsicHeight() * fit) / 2f);
        }
        setImageMatrix(matrix);
    }

    private void applyMatrix() {
        // Reaching 1 snaps back to the exact fit, which also removes any leftover pan.
        if (scale <= 1f) {
            fitToView();
        } else {
            setImageMatrix(matrix);
        }
    }
}
