package app.messages;

import android.content.Context;
import android.graphics.Typeface;

import java.io.File;

import org.galmera.risale_inur.data.local.dao.kategori.FontKategoriRecord;

/**
 * The typefaces of a book page, from the fonts ShelfSync downloads into "fontlar/": each font category
 * (fontkategori) names its chosen file (secilidosyaadi). The category whose nid is the book's shelf id, or else
 * the first "latin_" one, gives the text face; a "latin_" font also has its italic, bold and bold-italic files
 * (suffixes i, b, bi), which make it a special category. The first non-latin category gives the Arabic face.
 * Missing files fall back to the system faces.
 */
public class FontLoader {
    private final Context context;
    private final int tid;
    private Typeface regular;
    private Typeface arial;
    private Typeface alternate;
    private Typeface arabic;
    private Typeface italic;
    private Typeface bold;
    private Typeface boldItalic;
    private boolean special;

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
        String textFont = null;
        String arabicFont = null;
        try {
            FontKategoriRecord own = FontKategoriRecord.suNidleFontkategoriVer(tid);
            if (own != null) textFont = own._getSecilidosyaadi();
            for (FontKategoriRecord category : FontKategoriRecord.tumKategorileriVer()) {
                String name = category._getSecilidosyaadi();
                if (name == null) continue;
                if (name.startsWith("latin_")) {
                    if (textFont == null) textFont = name;
                } else if (arabicFont == null) {
                    arabicFont = name;
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        regular = fromFile(textFont, "", Typeface.SERIF);
        special = textFont != null && textFont.startsWith("latin_") && fontFile(textFont + "i.ttf").exists();
        italic = special ? fromFile(textFont, "i", Typeface.create(regular, Typeface.ITALIC)) : Typeface.create(regular, Typeface.ITALIC);
        bold = special ? fromFile(textFont, "b", Typeface.create(regular, Typeface.BOLD)) : Typeface.create(regular, Typeface.BOLD);
        boldItalic = special ? fromFile(textFont, "bi", Typeface.create(regular, Typeface.BOLD_ITALIC)) : Typeface.create(regular, Typeface.BOLD_ITALIC);
        arial = Typeface.SANS_SERIF;
        alternate = italic;
        arabic = fromFile(arabicFont, "", Typeface.DEFAULT);
    }

    /** Drops the loaded faces; they are read again on next use. */
    public void reset() {
        regular = null;
        arial = null;
        alternate = null;
        arabic = null;
        italic = null;
        bold = null;
        boldItalic = null;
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

    /** whether the text font brings its own italic, bold and bold-italic files */
    public boolean isSpecialCategory() {
        if (regular == null) loadFonts();
        return special;
    }

    public Typeface getBoldFont() {
        if (bold == null) loadFonts();
        return bold;
    }

    public Typeface getItalicFont() {
        if (italic == null) loadFonts();
        return italic;
    }

    public Typeface getBoldItalicFont() {
        if (boldItalic == null) loadFonts();
        return boldItalic;
    }

    /** Text size in sp for the size level the settings hold. */
    public float scaledSize(float size) {
        return size;
    }

    /** the downloaded font "fontlar/<name><suffix>.ttf", or fallback when it is missing or unreadable */
    private Typeface fromFile(String name, String suffix, Typeface fallback) {
        if (name == null) return fallback;
        File f = fontFile(name + suffix + ".ttf");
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
