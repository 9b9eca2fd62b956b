package markup;

import android.text.style.BackgroundColorSpan;

/**
 * The background colour of a saved emphasis (node_vurgu row id).
 */
public class EmphasisSpan extends BackgroundColorSpan {
    public final int id;

    public EmphasisSpan(int id, int color) {
        super(color);
        this.id = id;
    }
}
