/*
 * Background colour span given its own type for highlights.
 */
package app.analytics;

import android.text.style.BackgroundColorSpan;

public class HighlightSpan  extends  BackgroundColorSpan{
    public HighlightSpan(int color){
        super(color);
    }
}
