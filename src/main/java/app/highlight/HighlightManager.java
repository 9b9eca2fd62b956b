package app.highlight;

import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import app.bookmarks.ReaderFragment;
import app.core.SpanRange;
import org.galmera.risale_inur.extension.oku.views.ReadPageView;
import reader.ActionRequest;
import reader.ReadRange;

/**
 * Applies span changes to the text selected on the reader's visible pages: an EKLE request sets
 * its span object over each page's selection, a KALDIR request removes the spans of its class
 * (or of its object's class) lying in the selection.
 */
public class HighlightManager {

    /**
     * @param page         the reader page whose visible page views hold the selection
     * @param changes      the span changes to apply
     * @param selectedText the selected text (or the kind of book) the change is made for; ranges
     *                     ("|page,start,end", a collection row's) are marked instead of the selection
     */
    public void applyChanges(ReaderFragment page, ArrayList<ActionRequest> changes, String selectedText) {
        if (page == null || page.pageList == null) return;
        ArrayList<ReadRange> ranges = selectedText != null && selectedText.startsWith("|") ? ReadRange.deserialize(selectedText) : null;
        for (int i = 0; i < page.pageList.getChildCount(); i++) {
            View child = page.pageList.getChildAt(i);
            if (!(child instanceof ViewGroup) || ((ViewGroup) child).getChildCount() == 0) continue;
            View first = ((ViewGroup) child).getChildAt(0);
            if (!(first instanceof ReadPageView)) continue;
            ReadPageView pageView = (ReadPageView) first;
            if (!(pageView.getText() instanceof Spannable)) continue;
            int start = 0, end = 0;
            if (ranges != null) {
                // a collection row's ranges ("|page,start,end") mark their own text on its page
                for (ReadRange r : ranges) {
                    if (r.start == pageView.anchorOffset && r.page <= pageView.getText().length()) {
                        start = r.end;
                        end = r.page;
                    }
                }
            } else {
                SpanRange selection = pageView.getSelection();
                if (selection == null) continue;
                start = Math.min(selection.getStart(), selection.getEnd());
                end = Math.max(selection.getStart(), selection.getEnd());
            }
            if (start == end) continue;
            Spannable text = (Spannable) pageView.getText();
            for (ActionRequest change : changes) {
                if (change.action == ActionRequest.ChangeType.EKLE && change.payload != null) {
                    // A span object already set in this text is left where it is.
                    if (text.getSpanStart(change.payload) < 0)
                        text.setSpan(change.payload, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (change.action == ActionRequest.ChangeType.KALDIR) {
                    Class<?> kind = change.targetClass != null ? change.targetClass
                            : change.payload != null ? change.payload.getClass() : null;
                    if (kind == null) continue;
                    for (Object span : text.getSpans(start, end, kind)) text.removeSpan(span);
                }
            }
            pageView.invalidate();
        }
    }
}
