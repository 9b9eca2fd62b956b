/*
 * Character style that draws an underline, coloured only on newer Android versions.
 */
package markup;

import android.os.Build;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

/**
 * Underlines text; the colour is that of the chosen emphasis.
 */
public class SimpleUnderlineSpan extends CharacterStyle implements UpdateAppearance {
    public final int color;

    public SimpleUnderlineSpan(int color) {
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        // Before Android Q only the paint's plain underline is switched on, so it is drawn in the
        // text colour rather than this span's colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            tp.underlineThickness = Math.max(tp.getUnderlineThickness(), 1.0f);
            tp.underlineColor = color;
        } else {
            tp.setUnderlineText(true);
        }
    }
}
