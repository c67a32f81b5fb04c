/*
 * Keeps two rectangles in view coordinates: the image fitted into the view and the crop frame.
 * layoutFrame() rebuilds them when a new image, aspect ratio or view size empties the frame, and
 * getCroppedImage() maps the frame back to bitmap pixels. CropShape here has only RECTANGLE, where
 * the library also has OVAL.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for Android Image Cropper's CropImageView (com.theartofdev.edmodo.cropper): the view of
 * the crop screen. It shows the image fitted in the view with a crop frame over it; dragging inside
 * the frame moves it, dragging a corner resizes it (keeping the aspect ratio when it is fixed).
 */
public class CropImageView extends View {

    /** The crop shapes the app asks for. */
    public enum CropShape { RECTANGLE }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF imageRect = new RectF();
    private final RectF frame = new RectF();
    private final float touchSlop;
    private final float minSize;
    private Bitmap bitmap;
    private float aspectRatio = 1f;
    private boolean fixAspectRatio;
    /** -1: moving the frame; 0..3: the corner dragged (left-top, right-top, left-bottom, right-bottom). */
    private int dragged = -2;
    private float lastX, lastY;

    public CropImageView(Context context) {
        super(context);
        touchSlop = 24 * getResources().getDisplayMetrics().density;
        minSize = 2 * touchSlop;
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        frame.setEmpty();
        requestLayout();
        invalidate();
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY, boolean fixAspectRatio) {
        this.aspectRatio = (float) aspectRatioX / aspectRatioY;
        this.fixAspectRatio = fixAspectRatio;
        frame.setEmpty();
        invalidate();
    }

    /** The part of the image inside the frame, at the image's own size. */
    public Bitmap getCroppedImage() {
        // With no image set, this stub fails on the null bitmap, whereas the library's
        // getCroppedImage returns null.
        layoutFrame();
        float scale = bitmap.getWidth() / imageRect.width();
        Rect crop = new Rect(
                Math.round((frame.left - imageRect.left) * scale), Math.round((frame.top - imageRect.top) * scale),
                Math.round((frame.right - imageRect.left) * scale), Math.round((frame.bottom - imageRect.top) * scale));
        crop.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, crop.left, crop.top, Math.max(1, crop.width()), Math.max(1, crop.height()));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        frame.setEmpty();
    }

    /** Fits the image in the view and, the first time, puts the largest frame that fits in its middle. */
    private void layoutFrame() {
        float viewWidth = getWidth() > 0 ? getWidth() : bitmap.getWidth();
        float viewHeight = getHeight() > 0 ? getHeight() : bitmap.getHeight();
        float scale = Math.min(viewWidth / bitmap.getWidth(), viewHeight / bitmap.getHeight());
        float width = bitmap.getWidth() * scale;
        float height = bitmap.getHeight() * scale;
        imageRect.set((viewWidth - width) / 2, (viewHeight - height) / 2, (viewWidth + width) / 2, (viewHeight + height) / 2);
        if (frame.isEmpty()) {
            float frameWidth = width;
            float frameHeight = height;
            if (fixAspectRatio) {
                frameWidth = Math.min(width, height * aspectRatio);
                frameHeight = frameWidth / aspectRatio;
            }
            frame.set(imageRect.centerX() - frameWidth / 2, imageRect.centerY() - frameHeight / 2,
                    imageRect.centerX() + frameWidth / 2, imageRect.centerY() + frameHeight / 2);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.BLACK);
        if (bitmap == null) {
            return;
        }
        layoutFrame();
        canvas.drawBitmap(bitmap, null, imageRect, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, frame.top, paint);
        canvas.drawRect(imageRect.left, frame.bottom, imageRect.right, imageRect.bottom, paint);
        canvas.drawRect(imageRect.left, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, imageRect.right, frame.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(touchSlop / 12);
        paint.setColor(Color.WHITE);
        canvas.drawRect(frame, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = -2;
                float[][] corners = {{frame.left, frame.top}, {frame.right, frame.top}, {frame.left, frame.bottom}, {frame.right, frame.bottom}};
                for (int i = 0; i < 4; i++) {
                    if (Math.abs(x - corners[i][0]) < touchSlop && Math.abs(y - corners[i][1]) < touchSlop) {
                        dragged = i;
                    }
                }
                if (dragged == -2 && frame.contains(x, y)) {
                    dragged = -1;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragged == -1) {
                    float dx = Math.max(imageRect.left - frame.left, Math.min(imageRect.right - frame.right, x - lastX));
                    float dy = Math.max(imageRect.top - frame.top, Math.min(imageRect.bottom - frame.bottom, y - lastY));
                    frame.offset(dx, dy);
                } else if (dragged >= 0) {
                    resize(x, y);
                }
                invalidate();
                break;
            default:
                dragged = -2;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    /** Moves the dragged corner to (x, y) within the image; the opposite corner stays. */
    private void resize(float x, float y) {
        boolean left = dragged == 0 || dragged == 2;
        boolean top = dragged == 0 || dragged == 1;
        float fixedX = left ? frame.right : frame.left;
        float fixedY = top ? frame.bottom : frame.top;
        float width = Math.max(minSize, Math.min(Math.abs(fixedX - x), left ? fixedX - imageRect.left : imageRect.right - fixedX));
        float height = Math.max(minSize, Math.min(Math.abs(fixedY - y), top ? fixedY - imageRect.top : imageRect.bottom - fixedY));
        if (fixAspectRatio) {
            float maxWidth = Math.min(left ? fixedX - imageRect.left : imageRect.right - fixedX,
                    (top ? fixedY - imageRect.top : imageRect.bottom - fixedY) * aspectRatio);
            width = Math.min(maxWidth, Math.max(width, height * aspectRatio));
            height = width / aspectRatio;
        }
        frame.set(left ? fixedX - width : fixedX, top ? fixedY - height : fixedY,
                left ? fixedX : fixedX + width, top ? fixedY : fixedY + height);
    }
}
