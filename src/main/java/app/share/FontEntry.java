/*
 * Pairs a display name with the Typeface it labels. Both fields are public and mutable.
 */
package app.share;

import android.graphics.Typeface;

public class FontEntry {
    public Typeface typeface;
    public String name;

    public FontEntry(String name, Typeface typeface) {
        this.name = name;
        this.typeface = typeface;
    }
}
