/*
 * Gives the text a dark outline by drawing it twice: first as a black 4 px stroke, then filled in
 * its own colour on top.
 */
package org.galmera.risale_inur.extension.oyun.harita.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** TextView drawn with a dark outline under its text, so the minutes stay readable on the map. */
public class OutlineTextView extends AppCompatTextView {

    public OutlineTextView(Context context) {
        super(context);
    }

    public OutlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The text's own colour is saved here, because the outline pass overwrites it.
        int textColor = getCurrentTextColor();
        Paint paint = getPaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        setTextColor(0xFF000000);
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        // The paint is set back to fill and the saved colour is restored, so the second pass draws
        // the normal text over the outline.
        setTextColor(textColor);
        super.onDraw(canvas);
    }
}
