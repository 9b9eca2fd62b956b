package markup;

import android.text.style.BackgroundColorSpan;

/**
 * The background colour of text that carries a note (node_not row id).
 */
public class NoteSpan extends BackgroundColorSpan {
    public final int id;

    public NoteSpan(int id, int color) {
        super(color);
        this.id = id;
    }
}
