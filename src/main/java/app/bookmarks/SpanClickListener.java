/*
 * A click handler for one marker icon: it keeps the SpanRenderTask that placed the icon plus the
 * marker span's start and end, opens MarkDialog's edit dialog for that text, and sets
 * pendingSetting on the reading activity.
 */
package app.bookmarks;

import android.view.View;
import android.widget.Toast;

import org.galmera.risale_inur.R;

import app.analytics.DebugLog;
import app.mark.MarkDialog;

// ── SpanClickListener ────────────────────────────────────────────────────────
// İşaret ikonuna basınca işaretlenen metinle MarkDialog açılır.
class SpanClickListener implements View.OnClickListener {
    final SpanRenderTask task;
    final int start;
    final int end;

    SpanClickListener(SpanRenderTask spanRenderTask, int start, int end) {
        this.task = spanRenderTask;
        this.start = start;
        this.end = end;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        try {
            // The offsets were read when the icon was placed; if they no longer fit the spannable,
            // subSequence throws and the catch shows a generic error toast.
            String markedText = this.task.spannable.subSequence(this.start, this.end).toString();
            new MarkDialog(this.task.fragment.readActivity).showEditDialog(this.task.fragment.book, markedText, this.task.spannable, this.task.pageView, this.start);
            this.task.fragment.readActivity.pendingSetting = true;
            DebugLog.logError("İŞARETE TIKLANDI", "İşarete tıklandı");
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this.task.fragment.getContext(), R.string.birsorunolustu, 1).show();
        }
    }
}
