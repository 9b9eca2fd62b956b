/*
 * Looks up an Ottoman word as an AsyncTask. The constructor trims the word. doInBackground queries
 * ArabicWordLookup with the first character and the whole word. On the main thread, onPostExecute
 * shows a not-found toast for null or posts the result on EventBus.
 */
package app.velnetro;

import android.content.Context;
import android.os.AsyncTask;
import android.text.Spanned;
import android.widget.Toast;

import org.galmera.risale_inur.R;
import org.greenrobot.eventbus.EventBus;

import app.events.TextItem;

/**
 * Looks an Ottoman (Arabic-script) word up in the bundled index (ArabicWordLookup) off the main
 * thread and has the reader show the entry ("osmanlicalugatigoster").
 */
public class OttomanSearchTask extends AsyncTask<Void, Void, Spanned> {
    private final Context context;
    private final String word;

    public OttomanSearchTask(Context context, String word) {
        this.context = context;
        // Trimming here means a word of only spaces becomes empty and is rejected in
        // doInBackground. A null word throws at this point.
        this.word = word.trim();
    }

    @Override
    protected Spanned doInBackground(Void... voids) {
        // An empty word and any exception from the lookup both give null, which onPostExecute
        // reports as not found.
        if (word.length() == 0) return null;
        try {
            return new ArabicWordLookup(context).searchWord(word.substring(0, 1), word);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Spanned result) {
        if (result == null) {
            Toast.makeText(context, R.string.lugattabulunamadi, Toast.LENGTH_SHORT).show();
        } else {
            EventBus.getDefault().post(new TextItem("osmanlicalugatigoster", result));
        }
    }
}
