package styles;

/**
 * How a selection is emphasised: background, underline, special (quote) underline or coloured text.
 */
public enum UnderlineStyle {
    ARKA, ALTCIZGI, ALTCIZGI_OZEL, RENKLIMETIN
}
