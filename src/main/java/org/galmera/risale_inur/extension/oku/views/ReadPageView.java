/*
 * Reading-page text view that turns touch points into character offsets and offsets into caret
 * positions, to support word selection driven by its callers. Before Layout is queried, touch
 * coordinates are adjusted for padding, for the view's own scroll and, when the parent is a
 * RelativeLayout, for that parent's scroll or window position. Highlights are SpanRange objects
 * carrying a BackgroundColorSpan. highlightRange applies one, stores it as the current selection
 * and can schedule its removal after a delay. The reader fragment, layouts and offsets are held in
 * public fields for callers to read and set.
 */
package org.galmera.risale_inur.extension.oku.views;

import android.content.Context;
import android.text.Layout;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.bookmarks.ReaderFragment;

import app.core.SpanRange;

public class ReadPageView extends AppCompatTextView {
    /**
     * Background color used by selectRange and selectAll; it stays 0 until
     * setDefaultSelectionColor is called.
     */
    private int defaultSelectionColor;
    public ReaderFragment textActivity;
    /**
     * The most recently applied span range. It is null until a highlight is applied, and
     * clearSelection uses it directly.
     */
    public SpanRange selection;
    public int anchorOffset = 0;
    public int focusOffset = 0;
    /**
     * Reused by getScrollYInternal to receive the parent's window coordinates.
     */
    private final int[] locationInWindow = new int[2];
    public RelativeLayout relativeLayout;
    public TextView textView;
    public ConstraintLayout rvOkuyucu;
    Context context;

    /**
     * Converts a view x into a character offset on the given line. Padding is removed, x is
     * clamped to the text area (width 500 with right padding 20 allows at most 479), and then the
     * view's scroll and a RelativeLayout parent's horizontal scroll are added.
     */
    private int offsetForX(int line, int x) {
        int clampedX;
        clampedX = x - getTotalPaddingLeft();
        clampedX = Math.max(0, clampedX);
        clampedX = Math.min(getWidth() - getTotalPaddingRight() - 1, clampedX);
        clampedX += getScrollX();
        if (getParent() instanceof RelativeLayout) {
            clampedX += ((RelativeLayout) this.getParent()).getScrollX();
        }
        return getLayout().getOffsetForHorizontal(line, clampedX);
    }

    /**
     * Adds the view's own scrollX to a RelativeLayout parent's scrollX, the same sum offsetForX
     * applies.
     */
    private int getScrollXInternal() {
        int scrollX = getScrollX();
        if (getParent() instanceof RelativeLayout) {
            scrollX += ((RelativeLayout) this.getParent()).getScrollX();
        }
        return scrollX;
    }

    /**
     * Fills locationArray with the caret x at offset and that line's bottom minus startOffset.
     * Both entries stay -1 when there is no layout or Layout rejects the offset.
     */
    private void locateCaret(int offset, int startOffset, int[] locationArray) {
        locationArray[1] = -1;
        locationArray[0] = -1;

        // Sanity check
        Layout layout = getLayout();
        if (layout == null) {
            return;
        }

        int line = layout.getLineForOffset(offset);
        int lineBottom = layout.getLineBottom(line);

        try {
            int left = (int) layout.getPrimaryHorizontal(offset);
            locationArray[0] = left;
            locationArray[1] = lineBottom - startOffset;
        } catch (IndexOutOfBoundsException e) {
            // Invalid offset?
            // Not much we can do. Leave the position at -1
        }
    }

    /**
     * True when offset sits on the line right after the previous character, as the first character
     * of a wrapped line does. Offset 0 is never a boundary, and the caller must ensure a layout
     * exists.
     */
    private boolean isWrapBoundary(int offset) {
        if (offset > 0) {
            Layout layout = getLayout();
            int lineBefore = layout.getLineForOffset(offset - 1);
            int lineAt = layout.getLineForOffset(offset);
            return lineAt == lineBefore + 1;
        }
        return false;
    }

    /**
     * When the start handle falls exactly at the right end of a line whose next character wraps,
     * it moves to the next offset, so the handle is drawn at the start of the following line.
     */
    public void computeStartPoint(int offset, int startOffset, int[] locationArray) {
        int nextOffset = offset + 1;
        // Caveat: for start point, we want the OTHER caret when we're right at a
        // boundary
        if (offset < getText().length()) {
            Layout layout = getLayout();
            if (layout != null && isWrapBoundary(nextOffset)) {
                float x = layout.getPrimaryHorizontal(offset);
                int line = layout.getLineForOffset(offset);
                float lineRight = layout.getLineRight(line);
                //noinspection FloatingPointEquality
                if (x == lineRight) {
                    offset = nextOffset;
                }
            }
        }
        locateCaret(offset, startOffset, locationArray);
    }

    /**
     * An end handle at a wrap boundary is drawn at the right end of the previous line instead of
     * the start of the new one. Offsets of 0 or less, or a missing layout, fall back to
     * locateCaret.
     */
    public void computeEndPoint(int offset, int startOffset, int[] locationArray) {
        if (offset <= 0) {
            locateCaret(offset, startOffset, locationArray);
            return;
        }

        Layout layout = getLayout();
        if (layout == null) {
            locateCaret(offset, startOffset, locationArray);
            return;
        }

        if (isWrapBoundary(offset)) {
            int line = layout.getLineForOffset(offset - 1);
            float x = layout.getLineRight(line);
            int lineBottom = layout.getLineBottom(line);
            locationArray[0] = (int) x;
            locationArray[1] = lineBottom - startOffset;
            return;
        }

        locateCaret(offset, startOffset, locationArray);
    }


    /**
     * Returns {offset, stayOffset}: offset is the dragged handle snapped to a word edge, and
     * stayOffset is the fixed end, possibly moved across one space. Without a layout it returns
     * {-1, initialStartOffset}.
     */
    public int[] getWordBounds(int initialX, int initialY,
                               int initialOffset, int initialStartOffset, int startOffset, int endOffset) {
        Layout layout = getLayout();
        if (layout == null) {
            return new int[]{-1, initialStartOffset};
        }

        // y is clamped into the padded text area and shifted by the parent's window position
        // before the line under the touch is chosen.
        int y = initialY - getTotalPaddingTop();
        y = Math.max(0, y);
        y = Math.min(getHeight() - getTotalPaddingBottom() - 1, y);
        y += getScrollYInternal();

        int line = getLayout().getLineForVertical(y);

        if (isWrapBoundary(initialOffset)) {
            // When there is a wrap boundary, just look at the left of the
            // point,
            // UNLESS you actually query at the right edge
            int leftX = (int) layout.getPrimaryHorizontal(initialOffset - 1);
            int rightX = (int) layout.getLineRight(line);
            int handleSize = (rightX - leftX) / 2;
            int ignoreEdge = rightX - handleSize;
            if (initialX > ignoreEdge) {
                initialOffset--;
            }
        }

        int offsetLine = layout.getLineForOffset(initialOffset);
        int lineTop = layout.getLineTop(offsetLine);
        int lineBottom = layout.getLineBottom(offsetLine);

        // Stay on the offset's line while y is within half a line of it
        int lineHeight = (lineBottom - lineTop);
        // For example, with a 40 px line, a y up to 19 px beyond the offset's line still counts as
        // that line.
        int lineGuess = lineHeight / 2;
        if ((line == offsetLine + 1 && y - lineBottom < lineGuess)
                || (line == offsetLine - 1 && lineTop - y < lineGuess)) {
            line = offsetLine;
        }

        int offset = offsetForX(line, initialX);
        if (offset < getText().length() - 1) {
            if (isWrapBoundary(offset + 1)) {
                // When there is a wrap boundary, just look at the left of
                // the
                // point,
                // UNLESS you actually query at the right edge (where the
                // right cursor
                // is identical)
                int leftX = (int) layout.getPrimaryHorizontal(offset);
                int rightX = (int) layout.getLineRight(line);
                int handleSize = (rightX - leftX) / 2;
                int ignoreEdge = rightX - handleSize;
                if (initialX > ignoreEdge) {
                    offset++;
                }
            }
        }

        int length = getText().length();
        // Direction picks the word edge. With an empty selection, a drag past initialStartOffset
        // goes right; otherwise startOffset greater than endOffset does. Going right stops at the
        // next space or newline; going left lands just after the previous one, or at 0.
        if ((startOffset == endOffset ? offset > initialStartOffset : startOffset > endOffset)) {
            for (; offset < length; offset++) {
                char c = getText().charAt(offset);
                if (c == ' ' || c == '\n') {
                    break;
                }
            }
        } else {
            for (int i = offset - 1; i >= 0; i--) {
                char c = getText().charAt(i);
                if (c == ' ' || c == '\n') {
                    offset = i + 1;
                    break;
                }
                if (i == 0) {
                    offset = 0;
                }
            }
        }

        int stayOffset = initialStartOffset;
        // With an empty selection and initialStartOffset inside the text, the fixed end moves
        // across a neighbouring space on the drag's side. For example, dragging left from 10 when
        // character 9 is a space gives stayOffset 9.
        if (startOffset == endOffset && getText().length() > initialStartOffset && initialStartOffset > 0) {
            if (offset < initialStartOffset) {
                String s = getText().subSequence(initialStartOffset - 1, initialStartOffset).toString();
                if (s.equals(" ")) {
                    stayOffset = initialStartOffset - 1;
                } else {
                    stayOffset = initialStartOffset;
                }

            } else {
                String s = getText().subSequence(initialStartOffset, initialStartOffset + 1).toString();
                if (s.equals(" ")) {
                    stayOffset = initialStartOffset + 1;
                } else {
                    stayOffset = initialStartOffset;
                }
            }

        }

        return new int[]{offset, stayOffset};
    }

    /**
     * Unlike offsetForX, this takes x and y as layout coordinates with no padding or scroll
     * adjustment. It returns -1 without a layout.
     */
    public int getOffsetAtPoint(int x, int y) {
        Layout layout = getLayout();
        if (layout != null) {
            int line = layout.getLineForVertical(y);
            return layout.getOffsetForHorizontal(line, x);
        }
        return -1;
    }

    /**
     * Returns the negated window y of a RelativeLayout parent, so a parent whose top is 120 px
     * above the window yields 120. Any other parent gives 0.
     */
    public int getScrollYInternal() {
        int scrollY = 0;
        if (getParent() instanceof RelativeLayout) {
            ((RelativeLayout) this.getParent()).getLocationInWindow(locationInWindow);
            scrollY += -locationInWindow[1];
        }
        return scrollY;
    }

    /**
     * Removes the range's span after delay milliseconds. A negative delay schedules nothing, so
     * the span stays until removed elsewhere.
     */
    public void postDelayedSelection(final SpanRange range, int delay) {
        if (delay >= 0) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    range.removeFromText();
                }
            }, delay);
        }
    }


    /**
     * Stores a new span range in the default color as the selection; -1 means no removal is
     * scheduled.
     */
    public void selectAll() {
        SpanRange range = new SpanRange(getText(),
                new BackgroundColorSpan(defaultSelectionColor), 0, 0);
        range.applySpan();
        selection = range;

        postSelection(-1);
    }

    /**
     * end is capped at the text length, but the span is applied only when start plus length fits
     * and end is above start. For example, with text length 100, start 90 and length 10, end is
     * 100 and the span is applied; a length of 0 changes nothing.
     */
    public void highlightRange(int color, int start, int length, int delay) {
        int end = start + length;
        if (end >= getText().length()) {
            end = getText().length();
        }

        if (start + length <= getText().length() && end > start) {
            SpanRange range = new SpanRange(getText(),
                    new BackgroundColorSpan(color), start, end);
            range.applySpan();
            selection = range;

            postSelection(delay);
        }
    }


    /**
     * If the caret at the nearest offset lies right of x, the method steps one offset left, so the
     * result does not sit past the touch. For example, a touch at 105 with the caret at 110 moves
     * back one character.
     */
    public int getOffsetLeftOf(int x, int y) {
        int currentOffset;
        Layout layout = getLayout();
        if (layout != null) {
            int line = layout.getLineForVertical(y);
            currentOffset = layout.getOffsetForHorizontal(line, x);
            int left = (int) layout.getPrimaryHorizontal(currentOffset);
            if (left > x) {
                currentOffset = layout.getOffsetToLeftOf(currentOffset);
            }
        } else {
            currentOffset = getOffsetAtPoint(x, y); // best effort
        }
        return currentOffset;
    }

    public SpanRange getSelection() {
        return selection;
    }

    /**
     * Removes the stored range's span from the text, so a selection must have been set beforehand.
     */
    public void clearSelection() {
        selection.removeFromText();
    }

    /**
     * Schedules removal of the current selection's span; a negative delay leaves it in place.
     */
    public void postSelection(int delay) {
        postDelayedSelection(selection, delay);
    }


    /**
     * A delay of -1 keeps the highlight until it is cleared.
     */
    public void selectRange(int start, int length) {
        selectRangeWithDelay(start, length, -1);
    }

    public void selectRangeWithDelay(int start, int length, int delay) {
        int color = defaultSelectionColor;
        highlightRange(color, start, length, delay);
    }

    public void setDefaultSelectionColor(int defaultSelectionColor) {
        this.defaultSelectionColor = defaultSelectionColor;
    }

    public ReadPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }


    private void setup(Context context) {
        this.context = context;
    }

    public void setRvOkuyucu(ConstraintLayout rvOkuyucu) {
        this.rvOkuyucu = rvOkuyucu;
    }

    public void setSeviye3_txtActivity(ReaderFragment seviye3_txtActivity) {
        this.textActivity = seviye3_txtActivity;
    }
}
