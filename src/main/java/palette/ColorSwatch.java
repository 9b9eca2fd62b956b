/*
 * A view whose colour is the background drawn by the base onDraw. When selected, a grey stroked
 * rectangle is drawn over it.
 */
package palette;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * A square of one colour (its background); when selected it shows a ring inside its edge.
 */
public class ColorSwatch extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorSwatch(Context context) {
        super(context);
        ringPaint.setStyle(Paint.Style.STROKE);
        // The stroke is 3 dp, which is 9 px at density 3.
        ringPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        ringPaint.setColor(Color.GRAY);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // invalidate makes onDraw run again, so the ring appears or disappears with the new state.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isSelected()) {
            // The stroke is centred on its path, so an inset of one whole stroke width keeps the
            // ring inside the view, half a stroke away from the edge.
            float inset = ringPaint.getStrokeWidth();
            canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, ringPaint);
        }
    }
}
