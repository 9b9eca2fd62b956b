/*
 * Wraps either a SpannableStringBuilder or an existing Spannable and adds Android styling spans to
 * character ranges, usually through chained calls. Each styling method creates a span and passes
 * it to one internal method, which writes to whichever target the editor was built with. The
 * font-aware variants use a FontLoader: for a special category they apply a loaded typeface, and
 * otherwise a plain bold or italic style.
 */
package app.messages;

import android.graphics.Typeface;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.QuoteSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;

import app.core.CustomTypefaceSpan;
import ui.span.ZigzagSpan;

public class SpannableEditor {

    /**
     * Exactly one target is in use: the builder constructor leaves spannable null, and the
     * Spannable constructor sets builder to null.
     */
    private SpannableStringBuilder builder;
    private Spannable spannable = null;

    public Spannable getSpannable() {
        return spannable;
    }

    public SpannableStringBuilder getBuilder() {
        return builder;
    }

    /**
     * Prefers the builder when present. SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at
     * either edge outside the span.
     */
    private void applySpan(Object span, int start, int end) {
        if (builder != null) {
            builder.setSpan(span, start, end, android.text.Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannable.setSpan(span, start, end, android.text.Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public SpannableEditor(SpannableStringBuilder builder) {
        this.builder = builder;
    }

    public SpannableEditor(Spannable spanned) {
        this.builder = null;
        this.spannable = spanned;
    }

    /**
     * The text-editing methods insertText, length and the replace methods use the builder
     * directly, so they work only on an editor built from a SpannableStringBuilder.
     */
    public SpannableEditor insertText(int position, SpannableStringBuilder spannable) {
        builder.insert(position, spannable);
        return this;
    }

    public int length() {
        return builder.length();
    }

    public SpannableEditor replaceText(int start, int end, String replacement) {
        builder.replace(start, end, replacement);
        return this;
    }

    public SpannableEditor replaceBuffer(int start, int end, StringBuffer replacement) {
        builder.replace(start, end, replacement);
        return this;
    }

    public SpannableEditor setAlignment(int start, int end, Layout.Alignment align) {
        applySpan(new AlignmentSpan.Standard(align), start, end);
        return this;
    }

    /**
     * For a special category the italic typeface is applied. If getting it throws, the exception
     * is printed and no span is added. Other categories get a synthetic italic StyleSpan.
     */
    public SpannableEditor setItalicOrTypeface(int start, int end, FontLoader loader) {
        if (loader.isSpecialCategory()) {
            try {
                setTypeface(start, end, loader.getItalicFont());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            setItalic(start, end);
        }
        return this;
    }

    public SpannableEditor setItalic(int start, int end) {
        applySpan(new StyleSpan(Typeface.ITALIC), start, end);
        return this;

    }

    public SpannableEditor setStrikethrough(int start, int end) {
        applySpan(new StrikethroughSpan(), start, end);
        return this;
    }

    public SpannableEditor setTypeface(int start, int end, Typeface face) {
        applySpan(new CustomTypefaceSpan("", face), start, end);
        return this;
    }

    /**
     * The true flag makes size a dip value, so it scales with screen density.
     */
    public SpannableEditor setAbsoluteSize(int start, int end, int size) {
        applySpan(new AbsoluteSizeSpan(size, true), start, end);
        return this;
    }

    /**
     * Returns void, unlike the other setters, so it cannot be chained.
     */
    public void setBold(int start, int end) {
        applySpan(new StyleSpan(Typeface.BOLD), start, end);
    }

    public SpannableEditor setBackgroundColor(int start, int end, int color) {
        applySpan(new BackgroundColorSpan(color), start, end);
        return this;

    }

    /**
     * Adds two separate StyleSpans rather than one BOLD_ITALIC span.
     */
    public SpannableEditor setBoldItalic(int start, int end) {
        setBold(start, end);
        setItalic(start, end);
        return this;
    }

    /**
     * Works like setItalicOrTypeface, but uses the bold-italic typeface or the two style spans.
     */
    public SpannableEditor setBoldItalicOrTypeface(int start, int end, FontLoader loader) {
        if (loader.isSpecialCategory()) {
            try {
                setTypeface(start, end, loader.getBoldItalicFont());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            setBoldItalic(start, end);
        }
        return this;
    }

    public SpannableEditor setBoldOrTypeface(int start, int end, FontLoader loader) {
        if (loader.isSpecialCategory()) {
            try {
                setTypeface(start, end, loader.getBoldFont());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            setBold(start, end);
        }
        return this;
    }

    public SpannableEditor setForegroundColor(int start, int end, int color) {
        applySpan(new ForegroundColorSpan(color), start, end);
        return this;
    }

    /**
     * Only the vertical padding comes from the argument. Horizontal padding 6 and 8, stroke 1 and
     * radius 2 are fixed.
     */
    public SpannableEditor addPaddedSpan(int start, int end, int padding) {
        int paddingTop = padding;
        int paddingBottom = padding;
        int paddingLeft = 6;
        int paddingRight = 8;
        float stroke = 1;
        float radius = 2;

        applySpan(new ZigzagSpan(paddingTop, paddingBottom, paddingLeft,
                paddingRight, stroke, radius), start, end);
        return this;
    }

    public SpannableEditor setQuote(int start, int end, int color) {
        applySpan(new QuoteSpan(color), start, end);
        return this;
    }

    /**
     * getSpans returns every span of any type that overlaps the range, and each one is removed
     * entirely, including parts that extend beyond start or end.
     */
    public SpannableEditor clearSpans(int start, int end) {
        if (builder != null) {
            Object[] oldSpans = builder.getSpans(start, end, Object.class);
            for (Object span : oldSpans) {
                builder.removeSpan(span);
            }
        } else {
            Object[] oldSpans = spannable.getSpans(start, end, Object.class);
            for (Object span : oldSpans) {
                spannable.removeSpan(span);
            }
        }
        return this;
    }

    /**
     * Attaches any caller-built span with the same exclusive flags as the other setters.
     */
    public SpannableEditor setSpan(int start, int end, Object span) {
        applySpan(span, start, end);
        return this;
    }
}
