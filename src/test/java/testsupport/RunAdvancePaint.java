package testsupport;

import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPaint;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/**
 * Robolectric's legacy Paint gives a text run its whole width whatever offset is asked and never
 * moves a cursor, so a Layout maps every x of a line to offset 0. This measures a run up to the
 * asked offset and moves a cursor one character, as a device does for plain left-to-right text,
 * so that a press reaches the word under it. Use with
 * {@code @Config(shadows = {RunAdvancePaint.class, RunAdvancePaint.OfTextPaint.class})} and call
 * {@link #clearPooledLines()} first.
 */
@Implements(Paint.class)
public class RunAdvancePaint extends ShadowPaint {

    /** Text paints named too, as Robolectric keeps the shadow it found for a subclass between tests. */
    @Implements(TextPaint.class)
    public static class OfTextPaint extends RunAdvancePaint {
    }

    /** The framework keeps a few text lines between tests; their paints carry the earlier shadow. */
    public static void clearPooledLines() {
        Object[] pool = ReflectionHelpers.getStaticField(ReflectionHelpers.loadClass(
                Paint.class.getClassLoader(), "android.text.TextLine"), "sCached");
        synchronized (pool) {
            Arrays.fill(pool, null);
        }
    }

    /** A run measured up to the offset, each character one wide as the legacy Paint measures text. */
    @Implementation
    protected static float nGetRunCharacterAdvance(long paintPtr, char[] text, int start, int end, int contextStart,
            int contextEnd, boolean isRtl, int offset, float[] advances, int advancesIndex, RectF drawBounds,
            @ClassName("android.graphics.Paint$RunInfo") Object runInfo) {
        if (advances != null) {
            for (int i = start; i < end; i++) {
                advances[advancesIndex + i - start] = 1f;
            }
        }
        return offset - start;
    }

    @Implementation
    protected int nGetTextRunCursor(long paintPtr, char[] text, int contextStart, int contextLength, int dir,
            int offset, int cursorOpt) {
        return cursor(contextStart, contextStart + contextLength, offset, cursorOpt);
    }

    @Implementation
    protected int nGetTextRunCursor(long paintPtr, String text, int contextStart, int contextEnd, int dir,
            int offset, int cursorOpt) {
        return cursor(contextStart, contextEnd, offset, cursorOpt);
    }

    /** Every character is a cursor position: after and before step one, the "at" options stay. */
    private static int cursor(int start, int end, int offset, int cursorOpt) {
        if (cursorOpt == Paint.CURSOR_AFTER) {
            offset++;
        } else if (cursorOpt == Paint.CURSOR_BEFORE) {
            offset--;
        }
        return Math.max(start, Math.min(end, offset));
    }
}
