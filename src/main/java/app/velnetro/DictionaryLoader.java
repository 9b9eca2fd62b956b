package app.velnetro;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.core.AppUtils;
import app.core.PrefsManager;

/**
 * Reads the downloaded dictionaries (files/lugat/&lt;language code&gt;.txt, one entry a line:
 * headword, a tab, the meaning as HTML; DictionaryManager downloads them).
 */
public class DictionaryLoader {
    private final Context context;

    public DictionaryLoader(Context context) {
        this.context = context;
    }

    /** The file a dictionary of that language code is kept in. */
    public static File dictionaryFile(Context context, String langCode) {
        return new File(new File(context.getFilesDir(), "lugat"), langCode + ".txt");
    }

    /**
     * The entries of the dictionary of langCode whose headword starts with letter (compared in
     * Turkish lower case), in file order.
     */
    public ArrayList<WordEntry> search(String letter, String langCode) throws IOException {
        ArrayList<WordEntry> result = new ArrayList<>();
        String prefix = AppUtils.getInstance().toTurkishLowerCase(letter);
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                new FileInputStream(dictionaryFile(context, langCode)), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int tab = line.indexOf('\t');
                if (tab <= 0) continue;
                String word = line.substring(0, tab);
                if (AppUtils.getInstance().toTurkishLowerCase(word).startsWith(prefix))
                    result.add(new WordEntry(word, line.substring(tab + 1)));
            }
        }
        return result;
    }

    /**
     * The headwords starting with letter in the dictionary chosen in the dictionary screen
     * (pref "secililugat", Turkish by default).
     */
    public String[] loadWords(String letter) throws IOException {
        String lang = PrefsManager.getInstance().preferences.getString("secililugat", "tr");
        ArrayList<WordEntry> entries = search(letter, lang);
        String[] words = new String[entries.size()];
        for (int i = 0; i < words.length; i++) words[i] = entries.get(i).getWord();
        return words;
    }
}
