package markup;

import android.text.style.BackgroundColorSpan;

/**
 * The background colour of a collection (toplama) passage on the page.
 */
public class FootnoteSpan extends BackgroundColorSpan {
    public FootnoteSpan(int color) {
        super(color);
    }
}
