package app.analytics;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

/**
 * Marks the character where a mark (işaret) stands; it changes nothing in the drawing, the page draws an icon
 * beside its line.
 */
public abstract class MarkerSpan extends CharacterStyle {
    @Override
    public void updateDrawState(TextPaint tp) {
    }
}
