package highlights;

import reader.ThemeSettings;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.activeandroid.Model;
import org.galmera.risale_inur.data.local.dao.VurguRecord;
import org.galmera.risale_inur.extension.oku.aktivite.ReadBookActivity;

import reader.NodeFormatting;
import reader.ReadRange;

/**
 * Keeps the reader's emphasis (vurgu) rows in node_vurgu: one row per selection, its ranges in
 * coklush, the bold/italic/strike flags and the underline style in fihristmetin ("b|i|u|style",
 * the form ReadingTextFormatter parses) and the chosen palette colour in renk.
 */
public class HighlightStore {
    private final ReadBookActivity activity;

    public HighlightStore(ReadBookActivity activity) {
        this.activity = activity;
    }

    /**
     * Saves the selection with the given formatting. A formatting loaded from a row (node id set)
     * rewrites that row; otherwise a new row is added. The current page is redrawn afterwards.
     */
    public void saveHighlight(String selectedText, ArrayList<ReadRange> pages, NodeFormatting formatting) {
        if (pages == null || pages.size() == 0) return;
        VurguRecord record = null;
        if (formatting.getNodeId() > 0) record = Model.load(VurguRecord.class, formatting.getNodeId());
        if (record == null) record = new VurguRecord();
        record.setFile1(activity.getCurrentPage().book.getFile1());
        record.setXmladi(activity.getCurrentPage().book.getXmladi());
        record.setSh(pages.get(0).start);
        record.setStart(pages.get(0).end);
        record.setBaslik(selectedText);
        record.setCoklush(ReadRange.serialize(pages));
        record.setData((formatting.boldViewId > 0 ? 1 : 0) + "|" + (formatting.italicViewId > 0 ? 1 : 0) + "|"
                + (formatting.underlineViewId > 0 ? 1 : 0) + "|" + styleNumber(formatting.altUnderlineViewId));
        record.setRenk(colorOf(formatting.colorViewId));
        record.setTur(0);
        record.setTarih((int) (System.currentTimeMillis() / 1000));
        record.save();
        formatting.setNodeId(record.getid());
        activity.getCurrentPage().onRefreshRequest(new ThemeSettings(activity.textSettings.settingsChanged ? ThemeSettings.DecorationMode.TEFEKKUR_RENGINI_KORU : ThemeSettings.DecorationMode.NORMAL_YENILE));
    }

    /**
     * Deletes the emphasis row with that id; an id of no row does nothing.
     */
    public void removeFormatting(int nodeId) {
        VurguRecord record = Model.load(VurguRecord.class, nodeId);
        if (record != null) record.delete();
    }

    // The style numbers ReadingTextFormatter and NodeFormatting read back.
    private int styleNumber(int viewId) {
        if (viewId == R.id.bSecimArkarenkli) return 1;
        if (viewId == R.id.bSecimAlticizgili) return 2;
        if (viewId == R.id.bSecimMetinRenkli) return 4;
        if (viewId == R.id.bSecimAltcizgiliOzel) return 5;
        return 0;
    }

    private int colorOf(int viewId) {
        int res = 0;
        if (viewId == R.id.tvrenk1) res = R.color.vurgurenk1;
        else if (viewId == R.id.tvrenk2) res = R.color.vurgurenk2;
        else if (viewId == R.id.tvrenk3) res = R.color.vurgurenk3;
        else if (viewId == R.id.tvrenk4) res = R.color.vurgurenk4;
        else if (viewId == R.id.tvrenk5) res = R.color.vurgurenk5;
        else if (viewId == R.id.tvrenk6) res = R.color.vurgurenk6;
        else if (viewId == R.id.tvrenk7) res = R.color.vurgurenk7;
        return res == 0 ? 0 : ContextCompat.getColor(activity, res);
    }
}
