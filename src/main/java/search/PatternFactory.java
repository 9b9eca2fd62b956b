package search;

import java.util.regex.Pattern;

import app.core.PrefsManager;
import habit.search.settings.MatchMode;
import habit.search.settings.SearchSettings;
import kotlin.Pair;

/**
 * Builds the search regular expressions from the search settings (prefs "aranan_*"): the match
 * mode (all words in one sentence, the text exactly as typed, any word) and the letter variants
 * (circumflexed letters, apostrophes inside words, similar letters such as c/ç, s/ş).
 */
public class PatternFactory {
    private static final String SENTENCE_CHAR = "[^.\\n]";

    private final PrefsManager prefs;

    public PatternFactory() {
        this(PrefsManager.getInstance());
    }

    public PatternFactory(PrefsManager prefs) {
        this.prefs = prefs;
    }

    /**
     * Gives the pattern for a whole hit (first) and the pattern of the single words, used to
     * colour them (second).
     */
    public Pair<Pattern, Pattern> build(String query) {
        SearchSettings settings = new SearchSettings();
        String[] words = words(query, settings.getMode());
        StringBuilder any = new StringBuilder();
        for (String w : words) {
            if (any.length() > 0) any.append('|');
            any.append(term(w));
        }
        Pattern partial = Pattern.compile("(?:" + any + ")", FLAGS);
        if (words.length < 2 || settings.getMode() == MatchMode.herhangiBiri) {
            return new Pair<>(partial, partial);
        }
        // All words, in any order, inside one sentence: the hit runs from the sentence start to
        // its end.
        StringBuilder all = new StringBuilder("(?<![^.\\n])");
        for (String w : words) all.append("(?=").append(SENTENCE_CHAR).append("*?").append(term(w)).append(')');
        all.append(SENTENCE_CHAR).append('+');
        return new Pair<>(Pattern.compile(all.toString(), FLAGS), partial);
    }

    /**
     * The pattern of one query as the legacy search service uses it: a single term, or all terms
     * of a query within one line.
     */
    public Pattern compile(String query) {
        String[] words = words(query, MatchMode.tumunuiceren);
        if (words.length < 2) return Pattern.compile(term(words.length == 0 ? "" : words[0]), FLAGS);
        StringBuilder all = new StringBuilder();
        for (String w : words) all.append("(?=.*").append(term(w)).append(')');
        all.append(".*");
        return Pattern.compile(all.toString(), FLAGS);
    }

    private static final int FLAGS = Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE;

    private String[] words(String query, MatchMode mode) {
        String q = query.trim();
        if (mode == MatchMode.aynenyazildigigibi || q.length() == 0) return new String[]{q};
        return q.split("\\s+");
    }

    /** One word (or exact phrase) with the letter variants the settings allow. */
    private String term(String word) {
        boolean circumflex = prefs.preferences.getBoolean("aranan_takkeli", true);
        boolean apostrophe = prefs.preferences.getBoolean("aranan_tinaklargelsin", true);
        boolean similar = prefs.preferences.getBoolean("aranan_benzer", true);
        boolean wholeWord = prefs.preferences.getBoolean("aranan_tamkelime", false);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < word.length(); i++) {
            char c = Character.toLowerCase(word.charAt(i));
            if (i > 0 && apostrophe && Character.isLetter(c)) b.append("['’‘ʼʻ]?");
            String set = letter(c, circumflex, similar);
            if (set != null) b.append(set);
            else if (Character.isWhitespace(c)) b.append("\\s+");
            else b.append(Pattern.quote(String.valueOf(c)));
        }
        return wholeWord ? "(?<!\\p{L})" + b + "(?!\\p{L})" : b.toString();
    }

    private String letter(char c, boolean circumflex, boolean similar) {
        String set = "";
        switch (c) {
            case 'a': case 'â': set = circumflex ? "aâ" : String.valueOf(c); break;
            case 'i': case 'î': set = (circumflex ? "iî" : String.valueOf(c)) + (similar ? "ı" : ""); break;
            case 'ı': set = similar ? "ıi" : "ı"; break;
            case 'u': case 'û': set = (circumflex ? "uû" : String.valueOf(c)) + (similar ? "ü" : ""); break;
            case 'ü': set = similar ? "üu" : "ü"; break;
            case 'o': set = similar ? "oö" : "o"; break;
            case 'ö': set = similar ? "öo" : "ö"; break;
            case 'c': set = similar ? "cç" : "c"; break;
            case 'ç': set = similar ? "çc" : "ç"; break;
            case 's': set = similar ? "sş" : "s"; break;
            case 'ş': set = similar ? "şs" : "ş"; break;
            case 'g': set = similar ? "gğ" : "g"; break;
            case 'ğ': set = similar ? "ğg" : "ğ"; break;
            default: return null;
        }
        return "[" + set + "]";
    }
}
