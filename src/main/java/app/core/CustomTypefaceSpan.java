/*
 * Applies a fixed Typeface as a text span, both when drawing and when measuring, so that measured
 * widths match the drawn glyphs. On API 22 and older it also fakes any bold or italic that the
 * paint's previous typeface had but the new one lacks.
 */
package app.core;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class CustomTypefaceSpan extends TypefaceSpan {
    private final Typeface typeface;
    public CustomTypefaceSpan(String name, Typeface typeface) {
        super(name);
        this.typeface = typeface;
    }
    private void applyTypeface(Paint paint, Typeface tf) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            Typeface old = paint.getTypeface();
            int oldStyle = old == null ? 0 : old.getStyle();
            // Keeps the style bits that are set in the old style but not in the new one; for
            // example, old BOLD_ITALIC (3) and new ITALIC (2) give 3 & (3 ^ 2) = 1, so only fake
            // bold is turned on.
            int fake = oldStyle & (oldStyle ^ tf.getStyle());
            if ((fake & Typeface.BOLD) != 0) paint.setFakeBoldText(true);
            if ((fake & Typeface.ITALIC) != 0) paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(tf);
    }
    @Override
    public void updateDrawState(TextPaint ds) {
        applyTypeface(ds, typeface);
    }
    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint, typeface);
    }
}
