/*
 * Places icon views over a ReadPageView: it clears earlier icons, measures each NoteSpan,
 * MarkerSpan and, when the "mealikonu1" preference is on, each NoUnderlineLinkSpan against the
 * page's text Layout, and adds a sized ImageView with margins for each one. Marker icons get a
 * SpanClickListener that opens the edit dialog. Unless search is open, highlight markers and
 * cached page markers are drawn next. A NullPointerException skips only the span being handled;
 * anything else ends the run and is printed.
 */
package app.bookmarks;

import android.text.Layout;
import android.text.Spannable;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.extension.oku.views.ReadPageView;

import app.analytics.DebugLog;
import app.analytics.NoUnderlineLinkSpan;
import app.analytics.MarkerSpan;
import app.core.AppUtils;
import markup.NoteSpan;

// ── SpanRenderTask (Runnable) ────────────────────────────────────────────────
// Sayfadaki not, işaret ve meal ikonlarını satır konumlarına göre yerleştirir.
class SpanRenderTask implements Runnable {
    final /* synthetic */ ReaderFragment fragment;
    final /* synthetic */ ReadPageView pageView;
    final /* synthetic */ Spannable spannable;

    SpanRenderTask(ReaderFragment readerFragment, ReadPageView readPageView, Spannable spannable) {
        this.fragment = readerFragment;
        this.pageView = readPageView;
        this.spannable = spannable;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            // The first two children are kept and the rest removed from the end: with 5 children,
            // indices 4, 3 and 2 go.
            if (this.pageView.relativeLayout.getChildCount() > 2) {
                for (int n = this.pageView.relativeLayout.getChildCount(); n > 2; n--) {
                    this.pageView.relativeLayout.removeViewAt(n - 1);
                }
            }
            // If the page has not been laid out yet this can be null; each per-span call then
            // throws and is caught, so no icons are added.
            Layout layout = this.pageView.getLayout();
            NoteSpan[] noteSpans = this.spannable.getSpans(0, this.spannable.length(), NoteSpan.class);
            int line;
            int lineTop;
            int off;
            int lineRight;
            int lineWidth;
            int lineAscent;
            ViewGroup.MarginLayoutParams params;
            if (noteSpans.length > 0) {
                for (int i = 0; i < noteSpans.length; i++) {
                    try {
                        int spanStart = this.spannable.getSpanStart(noteSpans[i]);
                        // A note span that starts at offset 0 gets no icon.
                        if (spanStart != 0) {
                            line = layout.getLineForOffset(spanStart);
                            lineTop = layout.getLineTop(line);
                            off = (int) layout.getPrimaryHorizontal(spanStart);
                            lineRight = ((int) layout.getLineRight(line)) - off;
                            lineWidth = (int) layout.getLineWidth(line);
                            lineAscent = layout.getLineAscent(line);
                            ImageView imageView = new ImageView(this.fragment.context);
                            imageView.setImageResource(R.drawable.not);
                            // Line ascent is negative, so its absolute value is used; an ascent of
                            // -20 gives a 40 by 40 icon.
                            this.pageView.relativeLayout.addView(imageView, new ViewGroup.LayoutParams(Math.abs(lineAscent) * 2, Math.abs(lineAscent) * 2));
                            params = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
                            int top = lineTop - Math.abs(lineAscent);
                            // x is lineWidth - (lineRight - off) - |ascent|: with width 600, right
                            // 650 and offset 300 that gives 600 - 350 - 20 = 230; y is lineTop -
                            // 20, clamped to 0 when negative.
                            params.setMargins((lineWidth - lineRight) - Math.abs(lineAscent), top > 0 ? top : 0, 0, 0);
                            imageView.requestLayout();
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }
            MarkerSpan[] markerSpans = this.spannable.getSpans(0, this.spannable.length(), MarkerSpan.class);
            if (markerSpans.length > 0) {
                for (int i = 0; i < markerSpans.length; i++) {
                    try {
                        int spanStart = this.spannable.getSpanStart(markerSpans[i]);
                        int spanEnd = this.spannable.getSpanEnd(markerSpans[i]);
                        line = layout.getLineForOffset(spanStart);
                        lineTop = layout.getLineTop(line);
                        off = layout.getLineAscent(line);
                        ImageView imageView = new ImageView(this.fragment.context);
                        imageView.setImageDrawable(this.fragment.separatorIcon);
                        imageView.setOnClickListener(new SpanClickListener(this, spanStart, spanEnd));
                        // Marker icons are four ascents wide and sit against the screen's right
                        // edge, centred on the line top: ascent -15, screen width 1080 and lineTop
                        // 100 give a 60 px icon at 1020, 70.
                        this.pageView.relativeLayout.addView(imageView, new ViewGroup.LayoutParams(Math.abs(off) * 4, Math.abs(off) * 4));
                        ((ViewGroup.MarginLayoutParams) imageView.getLayoutParams()).setMargins(this.fragment.readActivity.appUtils.screenWidth - (Math.abs(off) * 4), lineTop - (Math.abs(off) * 2), 0, 0);
                        imageView.requestLayout();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (this.fragment.readActivity.settings.preferences.getBoolean("mealikonu1", false)) {
                NoUnderlineLinkSpan[] linkSpans = this.spannable.getSpans(0, this.spannable.length(), NoUnderlineLinkSpan.class);
                if (linkSpans.length > 0) {
                    for (int i = 0; i < linkSpans.length; i++) {
                        try {
                            // The line is taken from the link's end offset, so a wrapped link is
                            // marked on its last line.
                            line = layout.getLineForOffset(this.spannable.getSpanEnd(linkSpans[i]));
                            lineTop = layout.getLineTop(line);
                            off = (int) layout.getLineLeft(line);
                            lineAscent = layout.getLineAscent(line);
                            ImageView imageView = new ImageView(this.fragment.context);
                            imageView.setImageDrawable(this.fragment.mealIcon);
                            imageView.setScaleType(ImageView.ScaleType.CENTER);
                            this.pageView.relativeLayout.addView(imageView, new ViewGroup.LayoutParams(Math.abs(lineAscent), Math.abs(lineAscent)));
                            params = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
                            int marginX = 3;
                            int marginY;
                            // When the line's left edge is closer to the margin than one ascent,
                            // the icon goes below the line at x 3; otherwise it goes 3/4 of an
                            // ascent down (integer maths: ascent 10 gives 6) and 13 dp left of the
                            // line's start.
                            if (off - Math.abs(lineAscent) < 0) {
                                marginY = lineTop + Math.abs(lineAscent);
                            } else {
                                marginY = lineTop + ((Math.abs(lineAscent) / 4) * 3);
                                marginX = off - AppUtils.getInstance().dpToPx(13.0f);
                            }
                            // Twice the bottom bar's left padding is added to x in both cases.
                            params.setMargins(marginX + (this.fragment.bottomBar.getPaddingLeft() * 2), marginY, 0, 0);
                            imageView.requestLayout();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Highlight markers and the cached page markers are drawn only while the reader's
            // search is closed.
            if (!this.fragment.readActivity.isSearchOpen()) {
                this.fragment.readActivity.highlightManager.drawMarkers(this.pageView);
                DebugLog.logError("atıf başlıyor", "başla");
            }
            if (!this.fragment.readActivity.isSearchOpen()) {
                this.fragment.pageCache.addPageMarkers(this.fragment.book, this.pageView.relativeLayout, this.pageView.anchorOffset);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
