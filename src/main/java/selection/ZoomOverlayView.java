package selection;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import org.galmera.risale_inur.extension.oku.aktivite.ReadBookActivity;

/**
 * A snapshot of the page laid over it that the user can zoom with two fingers; a tap removes it (click listener).
 */
public class ZoomOverlayView extends AppCompatImageView {
    private final ReadBookActivity activity;
    private final Matrix matrix = new Matrix();
    private float scale = 1f;
    private final ScaleGestureDetector scaleDetector;

    public ZoomOverlayView(Context context, ReadBookActivity activity) {
        super(context);
        this.activity = activity;
        setScaleType(ScaleType.MATRIX);
        // the pinch's factor is what ReaderSettings.changeFontScale(0) turns into the new font size on release
        activity.textSettings.fontScale = scale;
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float next = Math.max(0.25f, Math.min(4f, scale * factor));
                factor = next / scale;
                scale = next;
                ZoomOverlayView.this.activity.textSettings.fontScale = scale;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) return super.onTouchEvent(event);
        return true;
    }
}
