// Stand-in for Android-Image-Cropper 2.8.x (com.theartofdev.edmodo.cropper.CropImageView), written from the
// app's callers: shows a bitmap fitted in the view with a crop window over it (drag inside to move it, drag
// near a corner to resize it); getCroppedImage() returns the part of the bitmap under the window.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {

    public enum Guidelines {
        OFF,
        ON_TOUCH,
        ON
    }

    /** The outcome of a crop: the saved image's uri, or the error that stopped it. */
    public static class CropResult {
        private final Uri uri;
        private final Exception error;

        CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }

    }

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private final RectF imageRect = new RectF();
    private final RectF cropRect = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private Guidelines guidelines = Guidelines.ON_TOUCH;
    private boolean touching;
    private int dragMode; // 0 none, 1 move, 2..5 corners (lt, rt, rb, lb)
    private float lastX, lastY;
    private final float touchRadius;
    private final float minWindow;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchRadius = 24 * density;
        minWindow = 42 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(0xAAFFFFFF);
        borderPaint.setStrokeWidth(3 * density);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setColor(0xAAFFFFFF);
        guidePaint.setStrokeWidth(density);
        shadePaint.setColor(0xB0000000);
        if (getBackground() == null) setBackgroundColor(Color.BLACK);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        cropRect.setEmpty();
        requestLayout();
        invalidate();
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    /** The part of the bitmap under the crop window, at the bitmap's own resolution. */
    public Bitmap getCroppedImage() {
        if (bitmap == null) return null;
        if (cropRect.isEmpty()) layoutImage();
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        RectF src = new RectF(cropRect);
        inverse.mapRect(src);
        int left = Math.max(0, Math.round(src.left));
        int top = Math.max(0, Math.round(src.top));
        int right = Math.min(bitmap.getWidth(), Math.round(src.right));
        int bottom = Math.min(bitmap.getHeight(), Math.round(src.bottom));
        if (right <= left || bottom <= top) return bitmap;
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
    }

    private void layoutImage() {
        if (bitmap == null) return;
        int w = getWidth() > 0 ? getWidth() : bitmap.getWidth();
        int h = getHeight() > 0 ? getHeight() : bitmap.getHeight();
        float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
        float dx = (w - bitmap.getWidth() * scale) / 2f;
        float dy = (h - bitmap.getHeight() * scale) / 2f;
        matrix.setScale(scale, scale);
        matrix.postTranslate(dx, dy);
        imageRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(imageRect);
        float insetX = imageRect.width() * 0.1f, insetY = imageRect.height() * 0.1f;
        cropRect.set(imageRect.left + insetX, imageRect.top + insetY, imageRect.right - insetX, imageRect.bottom - insetY);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) return;
        if (cropRect.isEmpty()) layoutImage();
        canvas.drawBitmap(bitmap, matrix, null);
        Path shade = new Path();
        shade.setFillType(Path.FillType.EVEN_ODD);
        shade.addRect(imageRect, Path.Direction.CW);
        shade.addRect(cropRect, Path.Direction.CW);
        canvas.drawPath(shade, shadePaint);
        canvas.drawRect(cropRect, borderPaint);
        if (guidelines == Guidelines.ON || (guidelines == Guidelines.ON_TOUCH && touching)) {
            float tw = cropRect.width() / 3, th = cropRect.height() / 3;
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(cropRect.left + i * tw, cropRect.top, cropRect.left + i * tw, cropRect.bottom, guidePaint);
                canvas.drawLine(cropRect.left, cropRect.top + i * th, cropRect.right, cropRect.top + i * th, guidePaint);
            }
        }
    }

    private static boolean near(float x, float y, float px, float py, float r) {
        return Math.abs(x - px) <= r && Math.abs(y - py) <= r;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) return false;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (near(x, y, cropRect.left, cropRect.top, touchRadius)) dragMode = 2;
                else if (near(x, y, cropRect.right, cropRect.top, touchRadius)) dragMode = 3;
                else if (near(x, y, cropRect.right, cropRect.bottom, touchRadius)) dragMode = 4;
                else if (near(x, y, cropRect.left, cropRect.bottom, touchRadius)) dragMode = 5;
                else if (cropRect.contains(x, y)) dragMode = 1;
                else dragMode = 0;
                lastX = x;
                lastY = y;
                touching = dragMode != 0;
                if (touching && getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                invalidate();
                return touching;
            case MotionEvent.ACTION_MOVE:
                float dx = x - lastX, dy = y - lastY;
                lastX = x;
                lastY = y;
                moveWindow(dx, dy);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragMode = 0;
                touching = false;
                invalidate();
                return true;
        }
        return false;
    }

    private void moveWindow(float dx, float dy) {
        switch (dragMode) {
            case 1:
                dx = Math.max(imageRect.left - cropRect.left, Math.min(imageRect.right - cropRect.right, dx));
                dy = Math.max(imageRect.top - cropRect.top, Math.min(imageRect.bottom - cropRect.bottom, dy));
                cropRect.offset(dx, dy);
                break;
            case 2:
                cropRect.left = clamp(cropRect.left + dx, imageRect.left, cropRect.right - minWindow);
                cropRect.top = clamp(cropRect.top + dy, imageRect.top, cropRect.bottom - minWindow);
                break;
            case 3:
                cropRect.right = clamp(cropRect.right + dx, cropRect.left + minWindow, imageRect.right);
                cropRect.top = clamp(cropRect.top + dy, imageRect.top, cropRect.bottom - minWindow);
                break;
            case 4:
                cropRect.right = clamp(cropRect.right + dx, cropRect.left + minWindow, imageRect.right);
                cropRect.bottom = clamp(cropRect.bottom + dy, cropRect.top + minWindow, imageRect.bottom);
                break;
            case 5:
                cropRect.left = clamp(cropRect.left + dx, imageRect.left, cropRect.right - minWindow);
                cropRect.bottom = clamp(cropRect.bottom + dy, cropRect.top + minWindow, imageRect.bottom);
                break;
        }
    }

    private static float clamp(float v, float min, float max) {
        return Math.max(min, Math.min(max, v));
    }
}
