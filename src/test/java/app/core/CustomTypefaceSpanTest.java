/*
 * Checks, on Robolectric's Android classes, that CustomTypefaceSpan puts its typeface on a
 * TextPaint both when text is drawn and when it is measured.
 */
package app.core;

import static org.junit.Assert.assertSame;

import android.graphics.Typeface;
import android.text.TextPaint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomTypefaceSpanTest {

    @Test
    public void drawsAndMeasuresTextInItsOwnTypeface() {
        Typeface typeface = Typeface.create(Typeface.SERIF, Typeface.BOLD);
        CustomTypefaceSpan span = new CustomTypefaceSpan("serif", typeface);
        TextPaint drawn = new TextPaint();
        TextPaint measured = new TextPaint();

        span.updateDrawState(drawn);
        span.updateMeasureState(measured);

        // assertSame requires the very instance that was handed to the span, not just an equal
        // typeface.
        assertSame(typeface, drawn.getTypeface());
        assertSame(typeface, measured.getTypeface());
    }
}
