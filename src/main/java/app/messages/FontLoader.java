package app.messages;

import android.content.Context;
import android.graphics.Typeface;

import java.io.File;

/**
 * The typefaces of a book page. A font file "fonts/<tid>.ttf" in the app's files directory, when present,
 * replaces the default serif face for the books of that shelf; Arabic text uses "fonts/arabic.ttf" when present.
 */
public class FontLoader {
    private final Context context;
    private final int tid;
    private Typeface regular;
    private Typeface arial;
    private Typeface alternate;
    private Typeface arabic;

    /** A downloaded font file: "fontlar/<name>" in the app's files directory (ShelfSync's download folder). */
    public static File fontFile(String name) {
        return new File(org.galmera.risale_inur.MyApplication.context.getFilesDir(), "fontlar/" + name);
    }

    public FontLoader(Context context, int tid) {
        this.context = context.getApplicationContext();
        this.tid = tid;
        loadFonts();
    }

    public void loadFonts() {
        regular = fromFile("fonts/" + tid + ".ttf", Typeface.SERIF);
        arial = Typeface.SANS_SERIF;
        alternate = Typeface.create(regular, Typeface.ITALIC);
        arabic = fromFile("fonts/arabic.ttf", Typeface.DEFAULT);
    }

    /** Drops the loaded faces; they are read again on next use. */
    public void reset() {
        regular = null;
        arial = null;
        alternate = null;
        arabic = null;
    }

    public Typeface getRegularFont() {
        if (regular == null) loadFonts();
        return regular;
    }

    public Typeface getArialFont() {
        if (arial == null) loadFonts();
        return arial;
    }

    public Typeface getAlternateTypeface() {
        if (alternate == null) loadFonts();
        return alternate;
    }

    public Typeface getArabicTypeface() {
        if (arabic == null) loadFonts();
        return arabic;
    }

    /** whether the shelf has its own font file (its bold and italic faces are then derived from it) */
    public boolean isSpecialCategory() {
        return new File(context.getFilesDir(), "fonts/" + tid + ".ttf").exists();
    }

    public Typeface getBoldFont() {
        return Typeface.create(getRegularFont(), Typeface.BOLD);
    }

    public Typeface getItalicFont() {
        return Typeface.create(getRegularFont(), Typeface.ITALIC);
    }

    public Typeface getBoldItalicFont() {
        return Typeface.create(getRegularFont(), Typeface.BOLD_ITALIC);
    }

    /** Text size in sp for the size level the settings hold. */
    public float scaledSize(float size) {
        return size;
    }

    private Typeface fromFile(String name, Typeface fallback) {
        File f = new File(context.getFilesDir(), name);
        if (f.exists()) {
            try {
                return Typeface.createFromFile(f);
            } catch (RuntimeException e) {
                return fallback;
            }
        }
        return fallback;
    }
}
