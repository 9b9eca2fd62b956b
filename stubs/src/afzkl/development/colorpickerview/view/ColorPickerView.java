// Stand-in for ColorPickerView by Daniel Nilsson (afzkl.development.colorpickerview.view.ColorPickerView),
// written from the app's callers: a saturation/value square, a hue bar at its right and an optional alpha bar
// under it; dragging in them changes the colour and tells the OnColorChangedListener.
package afzkl.development.colorpickerview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {

    public interface OnColorChangedListener {
        void onColorChanged(int newColor);
    }

    private float hue = 360f;
    private float sat = 0f;
    private float val = 0f;
    private int alpha = 0xff;
    private boolean showAlphaPanel = false;
    private OnColorChangedListener listener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint trackerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF satValRect = new RectF();
    private final RectF hueRect = new RectF();
    private final RectF alphaRect = new RectF();
    private final float density;
    private int touchTarget; // 0 none, 1 sat/val, 2 hue, 3 alpha

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        trackerPaint.setStyle(Paint.Style.STROKE);
        trackerPaint.setStrokeWidth(2 * density);
        trackerPaint.setColor(0xFF1C1C1C);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    public int getColor() {
        return Color.HSVToColor(alpha, new float[]{hue, sat, val});
    }

    public void setColor(int color, boolean callback) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        alpha = Color.alpha(color);
        hue = hsv[0];
        sat = hsv[1];
        val = hsv[2];
        if (callback && listener != null) listener.onColorChanged(getColor());
        invalidate();
    }

    public void setAlphaSliderVisible(boolean visible) {
        if (showAlphaPanel != visible) {
            showAlphaPanel = visible;
            requestLayout();
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) width = (int) (260 * density);
        int square = (int) (width - 40 * density);
        int height = square + (showAlphaPanel ? (int) (30 * density) : 0);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float pad = 4 * density, gap = 10 * density, bar = 26 * density;
        float bottom = h - pad - (showAlphaPanel ? bar + gap : 0);
        satValRect.set(pad, pad, w - pad - bar - gap, bottom);
        hueRect.set(w - pad - bar, pad, w - pad, bottom);
        alphaRect.set(pad, h - pad - bar, w - pad, h - pad);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (satValRect.width() <= 0 || satValRect.height() <= 0) onSizeChanged(getWidth(), getHeight(), 0, 0);
        int pure = Color.HSVToColor(new float[]{hue, 1f, 1f});
        Shader valShader = new LinearGradient(satValRect.left, satValRect.top, satValRect.left, satValRect.bottom,
                0xFFFFFFFF, 0xFF000000, Shader.TileMode.CLAMP);
        Shader satShader = new LinearGradient(satValRect.left, satValRect.top, satValRect.right, satValRect.top,
                0xFFFFFFFF, pure, Shader.TileMode.CLAMP);
        paint.setShader(new ComposeShader(valShader, satShader, PorterDuff.Mode.MULTIPLY));
        canvas.drawRect(satValRect, paint);
        float px = satValRect.left + sat * satValRect.width();
        float py = satValRect.top + (1f - val) * satValRect.height();
        canvas.drawCircle(px, py, 6 * density, trackerPaint);

        int[] hues = new int[361];
        for (int i = 0; i <= 360; i++) hues[i] = Color.HSVToColor(new float[]{360 - i, 1f, 1f});
        paint.setShader(new LinearGradient(hueRect.left, hueRect.top, hueRect.left, hueRect.bottom, hues, null,
                Shader.TileMode.CLAMP));
        canvas.drawRect(hueRect, paint);
        float hy = hueRect.top + (360f - hue) / 360f * hueRect.height();
        canvas.drawRect(hueRect.left - 2 * density, hy - 2 * density, hueRect.right + 2 * density, hy + 2 * density, trackerPaint);

        if (showAlphaPanel) {
            int opaque = Color.HSVToColor(new float[]{hue, sat, val});
            paint.setShader(new LinearGradient(alphaRect.left, alphaRect.top, alphaRect.right, alphaRect.top,
                    opaque, opaque & 0x00FFFFFF, Shader.TileMode.CLAMP));
            canvas.drawRect(alphaRect, paint);
            float ax = alphaRect.left + (0xff - alpha) / 255f * alphaRect.width();
            canvas.drawRect(ax - 2 * density, alphaRect.top - 2 * density, ax + 2 * density, alphaRect.bottom + 2 * density, trackerPaint);
        }
        paint.setShader(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (satValRect.contains(x, y)) touchTarget = 1;
                else if (hueRect.contains(x, y)) touchTarget = 2;
                else if (showAlphaPanel && alphaRect.contains(x, y)) touchTarget = 3;
                else touchTarget = 0;
                if (touchTarget != 0 && getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                if (touchTarget == 0) return false;
                // fall through to apply the touch point
            case MotionEvent.ACTION_MOVE:
                apply(x, y);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchTarget = 0;
                return true;
        }
        return false;
    }

    private void apply(float x, float y) {
        switch (touchTarget) {
            case 1:
                sat = clamp((x - satValRect.left) / satValRect.width());
                val = 1f - clamp((y - satValRect.top) / satValRect.height());
                break;
            case 2:
                hue = 360f - clamp((y - hueRect.top) / hueRect.height()) * 360f;
                break;
            case 3:
                alpha = 0xff - Math.round(clamp((x - alphaRect.left) / alphaRect.width()) * 255f);
                break;
            default:
                return;
        }
        if (listener != null) listener.onColorChanged(getColor());
        invalidate();
    }

    private static float clamp(float v) {
        return Math.max(0f, Math.min(1f, v));
    }
}
