/*
 * Wraps a DecorationMode. The only constructor overwrites the NORMAL_YENILE default, so the object
 * holds whatever mode was passed, including null.
 */
package reader;

public class ThemeSettings {
    DecorationMode decorationMode = DecorationMode.NORMAL_YENILE;

    public ThemeSettings(DecorationMode decorationMode) {
        this.decorationMode = decorationMode;
    }

    public DecorationMode getDecorationMode() {
        return decorationMode;
    }

    public enum DecorationMode {
        DEKORU_KAPAT,
        TEFEKKUR_RENGINI_KORU,
        NORMAL_YENILE,
        DEKORUKAPAT_RENGIKORU,
    }
}
