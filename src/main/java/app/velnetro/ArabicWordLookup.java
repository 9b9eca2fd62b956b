/*
 * Looks up an Arabic-script word in a per-letter index file bundled under assets/osindex and
 * returns the matching entry as styled text. letterFileName turns the first character of the
 * letter argument into a file name. searchWord reads that file line by line, taking each
 * tab-separated line as a result column and a word column. It returns the word plus its result, or
 * null when no line matches or reading fails.
 */
package app.velnetro;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import app.analytics.DebugLog;

public class ArabicWordLookup {
    /**
     * The context is used only to reach the app's assets.
     */
    Context context;

    public ArabicWordLookup(Context context) {
        this.context = context;
    }

    // Maps the first letter of the word to its index file name under assets/osindex.
    private String letterFileName(String letter, boolean isBasePartIncluded) throws Exception {
        String txtDosyaAdi = letter;
        // Only the first character is examined, and several forms share one file; for example 'ة'
        // maps to te.txt and 'آ' to elif.txt.
        switch (letter.charAt(0)) {
            case 'ا':
                txtDosyaAdi = "elif";
                break;
            case 'ب':
                txtDosyaAdi = "be";
                break;
            case 'پ':
                txtDosyaAdi = "pe";
                break;
            case 'ت':
            case 'ة':
                txtDosyaAdi = "te";
                break;
            case 'ث':
                txtDosyaAdi = "se";
                break;
            case 'ج':
                txtDosyaAdi = "cim";
                break;
            case 'چ':
                txtDosyaAdi = "ce";
                break;
            case 'ح':
                txtDosyaAdi = "haa";
                break;
            case 'خ':
                txtDosyaAdi = "ha";
                break;
            case 'د':
                txtDosyaAdi = "dal";
                break;
            case 'ذ':
                txtDosyaAdi = "zel";
                break;
            case 'ر':
                txtDosyaAdi = "ra";
                break;
            case 'ز':
                txtDosyaAdi = "ze";
                break;
            case 'ژ':
                txtDosyaAdi = "je";
                break;
            case 'س':
                txtDosyaAdi = "sin";
                break;
            case 'ش':
                txtDosyaAdi = "sinn";
                break;
            case 'ص':
                txtDosyaAdi = "sad";
                break;
            case 'ض':
                txtDosyaAdi = "dad";
                break;
            case 'ط':
                txtDosyaAdi = "ti";
                break;
            case 'ظ':
                txtDosyaAdi = "zi";
                break;
            case 'ع':
                txtDosyaAdi = "ayn";
                break;
            case 'غ':
                txtDosyaAdi = "gayn";
                break;
            case 'ف':
                txtDosyaAdi = "fe";
                break;
            case 'ق':
                txtDosyaAdi = "kaf";
                break;
            case '\u0643':
                txtDosyaAdi = "kef";
                break;
            case 'گ':
                txtDosyaAdi = "ge";
                break;
            case 'ل':
                txtDosyaAdi = "lam";
                break;
            case 'م':
                txtDosyaAdi = "mim";
                break;
            case 'ن':
                txtDosyaAdi = "nun";
                break;
            case 'ڭ':
                txtDosyaAdi = "ne";
                break;
            case 'و':
                txtDosyaAdi = "vav";
                break;
            case 'ه':
                txtDosyaAdi = "he";
                break;
            case 'ي':
            case 'ئ':
            case 'ى':
                txtDosyaAdi = "ye";
                break;
            case 'ء':
            case 'أ':
            case 'إ':
                txtDosyaAdi = "hemze";
                break;
            case 'آ':
                txtDosyaAdi = "elif";
                break;
            case 'ؤ':
                txtDosyaAdi = "vav";
                break;
            // An unlisted character yields ".txt"; if no such asset exists, open throws
            // IOException, which searchWord catches before returning null.
            default:
                txtDosyaAdi = "";
        }
        return txtDosyaAdi + ".txt";

    }

    public Spanned searchWord(String letter, String word) throws Exception {
        String word2 = "";
        DebugLog.logError("_gelen", word);
        // kelimeyi bulan harfin dosyasini aciyoruz.
        String result = "";
        String fileName = letterFileName(letter, false);
        DebugLog.logError("suKelimeyiBul", letter + " - " + word);
        int t = 0;
        InputStream is = null;
        BufferedReader br = null;
        try {
            is = context.getAssets().open("osindex/" + fileName);
            br = new BufferedReader(new InputStreamReader(is));
            boolean dur = false;
            String line;
            while ((line = br.readLine()) != null) {
                // Column 0 holds the result text and column 1 the word. A line without a tab makes
                // arr[1] throw ArrayIndexOutOfBoundsException, which is not caught here and leaves
                // the method after the finally block closes the streams.
                String arr[] = line.split("\t");
                String kelime = arr[1];

                DebugLog.logError("okunansatir", kelime);
                // The comparison is exact with no normalization. A later matching line overwrites
                // the earlier result.
                if (word.equals(kelime)) {
                    DebugLog.logError("sss", ":" + kelime.length() + " - " + word.length() / 2);
                    word2 = arr[1];
                    result = arr[0];
                    dur = true;
                }
                if (dur) {
                    t++;
                    if (t >= 150) break;

                }
            }
        } catch (IOException e) {
            // An I/O failure is only printed; word2 stays empty, so the method returns null.
            e.printStackTrace();
        } finally {
            try {
                if (br != null) br.close();
                if (is != null) is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // word2 is non-empty only when a line matched a non-empty word, so an empty search word
        // always yields null.
        if (word2.length() > 0) {
            // The matched word shows in red, followed by " : " and the result text.
            return Html.fromHtml("<font color='#ff0909'>" + word2 + " : </font>" + result);
        } else {
            return null;
        }


    }
}
