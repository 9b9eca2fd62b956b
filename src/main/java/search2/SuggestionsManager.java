/*
 * Builds search suggestions for a query in up to three layers: saved history entries, server
 * recommendations and dictionary words. searchDelayed runs each request on its own thread after a
 * delay and holds the class lock while it rebuilds allItems and posts the first limit items to the
 * UI thread. Recommendations arrive asynchronously through RecommendationCallback, which appends
 * under the same lock, so a network fetch only affects later calls. Dictionary words are cached
 * per first letter. prefixWords keeps the query minus its last word, so that SearchController can
 * expand ".."-marked word suggestions into full phrases.
 */
package search2;

import app.analytics.DebugLog;
import app.velnetro.DictionaryLoader;
import core.ApiUrls;
import app.core.AppUtils;
import app.core.PrefsManager;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import network.HttpRequestBuilder;
import network.priority.RequestPriority;
import okhttp3.OkHttpClient;

public class SuggestionsManager {

    PrefsManager settings = PrefsManager.getInstance();
    AppUtils preferences = AppUtils.getInstance();
    /**
     * Static, so it is shared by every instance; it is cleared at the start of each update.
     */
    private static List<Suggestion> allItems = new ArrayList<>();
    /**
     * Filled by RecommendationCallback; cleared when the query is one character long or when its
     * word count changes.
     */
    ArrayList<String> recomendations = new ArrayList<>();
    int recomdationCount = 0;
    String[] words;
    /**
     * Every query word except the last, joined by single spaces.
     */
    String prefixWords = "";
    /**
     * Mirrors allItems as strings and is used only to reject duplicates.
     */
    ArrayList<String> addedwords = new ArrayList<>();
    /**
     * Word count of the previous query, used to detect when cached recommendations no longer fit.
     */
    int lastWordCount = 0;
    /**
     * First letter of the currently loaded dictionary list; "" means nothing has been loaded yet.
     */
    String firstLetter = "";
    DictionaryLoader dictionary = null;
    AppCompatActivity activity;

    public SuggestionsManager(AppCompatActivity activity){
        this.activity = activity;
    }


    /**
     * Returns true when the word was already added, otherwise records it and returns false. The
     * duplicate check uses the word as given, but the trimmed form is stored. The linear scan
     * costs one comparison per existing entry.
     */
    private boolean addSuggestion(String kelime){
        boolean varMI = false;
        for(int i=0;i<addedwords.size();i++){
            if(addedwords.get(i).equals(kelime)){
                varMI = true;
                break;
            }
        }
        if(!varMI) {
            addedwords.add(kelime);
            allItems.add(new Suggestion(kelime.trim()));
        }
        return varMI;
    }

    private void loadSavedSuggestions(String searchText){
        // History is kept as a single string with entries separated by '|'.
        String dahaOnceAranalar = settings.preferences.getString(ApiUrls.SEARCH_HISTORY_KEY,"");
        DebugLog.logError("dahaOnceArananlar",dahaOnceAranalar+":");
        String[] dahaOnceAranalarArray = dahaOnceAranalar.split("\\|");

        // Ends equal to the number of history entries: for example, "a|b|c" gives 3, whether or
        // not any entry matches.
        recomdationCount = 0;
        for(int i=0;i<dahaOnceAranalarArray.length;i++){
            if(dahaOnceAranalarArray[i].startsWith(searchText)){
                addSuggestion(dahaOnceAranalarArray[i]);
            }
            recomdationCount = i+1;
        }

    }

    private void fetchRecommendations(String query) {
        // Cancels requests tagged "tav" before posting a new one under the same tag.
        HttpRequestBuilder.cancel("tav");
        // A fresh client is built for each call, with 20-second connect, read and write timeouts.
        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();
        HttpRequestBuilder.post(ApiUrls.SUGGESTIONS_URL)
                .addBodyParameter("aranan", query)
                .setPriority(RequestPriority.HIGH)
                .setTag("tav")
                .setClient(client)
                .build()
                .getAsJSONObject(new RecommendationCallback(this));

    }



    /**
     * Returns the words from the first letter's list whose form, with punctuation and apostrophes
     * removed, starts with the normalized query; the words are returned unchanged.
     */
    private ArrayList<String> findWords(String query){
        ArrayList<String> bulunanlar = new ArrayList<String>();
        // The query is stripped of punctuation, lowercased with Turkish rules and stripped of
        // apostrophes, so it matches the cleaned dictionary forms.
        String gelen = AppUtils.getInstance().removePunctuation(query);
        gelen = AppUtils.getInstance().toTurkishLowerCase(gelen);
        gelen = gelen.replace("'","");
        // Uses the normalized query's first character; the query must be non-empty. Words are reloaded
        // only when that letter changes. A failed load leaves an empty list and is not retried
        // until the letter changes.
        String bas = gelen.length() > 0 ? gelen.substring(0, 1) : query.substring(0, 1).toLowerCase();
        DebugLog.logError("gelen",":"+gelen+" bas:"+bas);
        if(!firstLetter.equals(bas)) {
            if(dictionary == null) {
                dictionary = new DictionaryLoader(activity);
            }
            firstLetter = bas;
            try {
                words = dictionary.loadWords(bas);
            } catch (Exception e) {
                e.printStackTrace();
                words = new String[0];
            }
            DebugLog.logError("GELEN",query+" - "+bas+" - "+words.length);
        }
        try {
            for (int i = 0; i < words.length; i++) {
                // Dictionary words get the same punctuation and apostrophe stripping but are not
                // lowercased here.
                String word = AppUtils.getInstance().removePunctuation(words[i]);
                word = word.replace("'","");
                if (word.startsWith(gelen)) {
                    bulunanlar.add(words[i]);
                }
            }
        }catch (Exception exception){
            exception.printStackTrace();
        }
        return bulunanlar;
    }

    /**
     * Rebuilds allItems in a fixed order, so that the cut to limit favors earlier sources:
     * matching history first, then cached recommendations, then dictionary words. Runs under the
     * class lock taken in searchDelayed.
     */
    private void updateSuggestions(final String query, final SuggestionsCallback callback, int limit) throws Exception {
        allItems.clear();
        addedwords.clear();
        if(query.length()==1){
            recomendations.clear();
        }
        // Cached recommendations are reused only while the number of words stays the same; for
        // example, going from "big re" to "big red c" clears them.
        if(query.split(" ").length!=lastWordCount){
            recomendations.clear();
            lastWordCount = query.split(" ").length;
        }
        // For "big red ca" this builds "big red"; for a one-word query it stays "".
        prefixWords = "";
        String[] aranacakKelime = query.split(" ");
        for(int i=0;i<aranacakKelime.length-1;i++){
            if(i!=0){
                prefixWords += " ";
            }
            prefixWords += aranacakKelime[i];
        }
        // dahaonceaydi bi bak
        loadSavedSuggestions(query);

        // Network and dictionary lookups start only at three characters.
        if (query.length() >= 3) {
            // Burada internetten öneriler alınacak
            if(preferences.isNetworkAvailable() && recomendations.size()==0) {
                new Thread(() -> fetchRecommendations(query)).start();
            }
            if(recomendations.size()>0) {
                int size = recomendations.size();
                for (int i = 0; i < size; i++) {
                    if(recomendations.get(i).startsWith(query)) {
                        addSuggestion(recomendations.get(i));
                    }
                }
            }
            // split drops trailing empty strings, so the last word is the last non-empty token.
            String lastWord = aranacakKelime[aranacakKelime.length - 1];
            if(lastWord.length()>=3) {
                ArrayList<String> bulunanlar = findWords(lastWord);
                for (int i = 0; i < bulunanlar.size(); i++) {
                    if (prefixWords.length() > 0) {
                        // The ".." marks a word that replaces only the last query word;
                        // SearchController puts prefixWords back in front when it is clicked.
                        addSuggestion(".." + bulunanlar.get(i));
                    } else {
                        addSuggestion(bulunanlar.get(i));
                    }
                }
            }
        }

        // Keeps items in insertion order and stops at limit; a limit of 0 or less never matches
        // the size, so every item is kept.
        List<Suggestion> lastItems = new ArrayList<>();
        for(Suggestion one : allItems) {
            lastItems.add(one);
            if (lastItems.size() == limit) {
                break;
            }
        }

        if (callback != null) {
            // This runs on a background thread, so delivery is posted to the UI thread, where the
            // view may be updated.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onSuggestions(lastItems);
                }
            });
        }
    }

    public void unselectAll(){
        for(Suggestion suggestion : allItems){
            suggestion.setSelected(false);
        }
    }

    /**
     * Walks history from the end, so the most recently appended entries come first: "a|b|c" with
     * limit 2 gives c, then b. Empty entries are skipped, and every item is marked selected so it
     * shows the history icon.
     */
    public List<Suggestion> getHistory(int limit){
        String[] dahaOnceAranalar = settings.preferences.getString(ApiUrls.SEARCH_HISTORY_KEY,"").split("\\|");
        List<Suggestion> items = new ArrayList<>();
        for(int i = dahaOnceAranalar.length;i>0;i--){
            if(dahaOnceAranalar[i-1].length()>0) {
                Suggestion suggestion = new Suggestion(dahaOnceAranalar[i - 1]);
                suggestion.setSelected(true);
                items.add(suggestion);
                if (items.size() == limit) {
                    break;
                }
            }
        }
        return items;
    }

    /**
     * Each call starts its own thread, sleeps for delay ms and then rebuilds under the class lock.
     * Earlier calls are not cancelled: they run one after another and each delivers its own
     * results to the callback.
     */
    public void searchDelayed(final String query, final int limit, final long delay, final
    SuggestionsCallback callback){
        new Thread(new Runnable(){
            @Override
            public void run(){
                try {
                    Thread.sleep(delay);
                    synchronized (SuggestionsManager.class) {
                        unselectAll();
                        updateSuggestions(query.toLowerCase(), callback, limit);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Receives at most limit suggestions, on the UI thread.
     */
    public interface SuggestionsCallback {
        void onSuggestions(List<Suggestion> result);
    }
}
