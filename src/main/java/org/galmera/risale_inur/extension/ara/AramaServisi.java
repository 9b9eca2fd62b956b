/*
 * Bound service that runs two kinds of text search over locally stored books. startSearch builds a
 * query, reloads the list of books to search, and starts SearchTask, which counts hits per book,
 * on extra threads while memory allows. Each finished book goes through onBookSearched. After the
 * last one, that method orders the books with hits, builds a summary, may report it, saves the
 * term to history and posts a list event. searchBook scans one book line by line into snippet
 * results with section titles. A generation counter lets stale runs drop their results, and
 * clients reach the instance and its public fields through SearchBinder.
 */
package org.galmera.risale_inur.extension.ara;

import network.HttpRequestBuilder;
import network.callback.JsonCallback;
import errors.RequestError;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;

import app.messages.SpannableEditor;

import ranges.MatchRange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import search.PatternFactory;
import search.SearchQuery;
import search.SearchResult;

import okhttp3.OkHttpClient;

import org.galmera.risale_inur.MyApplication;
import org.galmera.risale_inur.data.local.dao.KitapRecord;
import org.galmera.risale_inur.data.local.dao.RafRecord;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import store.BookRecordStore;

import app.events.ServiceEvent;

import app.core.AppUtils;
import app.core.BookSection;
import app.core.PrefsManager;
import core.ApiUrls;

import app.data2.Logger;

public class AramaServisi extends Service {
    private static String TAG = "BoundService";
    StringBuffer fileNames;
    public String[] savedFiles;
    int bookCount;
    Matcher matcher;
    /**
     * The last reading position for each book file. setPosition writes it, getPosition reads it
     * for currentFile, and searchBook seeds 0 for a file not seen before.
     */
    public HashMap<String, Integer> lastPositions;
    public SearchQuery searchQuery;
    public  List<SearchResult> resultList;
    PatternFactory patternFactory;
    public ArrayList<KitapRecord> books;
    ArrayList<BookSection> indexEntries;
    int startIndex;
    ArrayList<String> contentLines;
    BookRecordStore bookStore;
    /**
     * SearchTask stops launching further books as soon as this is false.
     */
    public boolean running=true;
    public String bookFilter = null;
    public boolean finished = false;
    public List<String> foundFiles = new ArrayList<>();
    private SearchBinder binder = new SearchBinder();
    public ArrayList<FoundBook> foundBooks = new ArrayList<>();
    String foundText = "";
    HashMap<String, List<SpannableString>> spanCache = new HashMap<>();
    AppUtils settings = AppUtils.getInstance();
    PrefsManager prefs = PrefsManager.getInstance();
    public boolean searchDone = false;
    ArrayList<SpannableString> highlights = new ArrayList<>();
    int sectionCount = 0;
    public boolean ready = false;
    public String currentFile = "";
    JSONArray jsonCache = null;
    public int selectedIndex = -1;
    public String currentBookName = "";
    public int currentPosition = -1;
    boolean useCachedContent=false;
    /**
     * The sum of hits across books in the current run; onPreExecute resets it to 0.
     */
    public int totalHits = 0;
    public String searchTerm = null;
    public String lastTerm = null;
    /**
     * Holds the start time while books are searched; when the last book finishes, it is replaced
     * by the elapsed duration.
     */
    long startTime = 0;
    /**
     * The count of books that have reported. A run completes only when this equals bookCount.
     */
    int finishedCount = 0;
    ArrayList<Pattern> patterns = new ArrayList<>();
    boolean patternsCompiled = false;
    /**
     * Counts the hits on the current page key; it is stored as indexInPage and reset when lastKey
     * changes.
     */
    int resultIndex = 0;
    int lastKey = 0;
    /**
     * Cursor into indexEntries that sectionTitle only moves forward as page keys rise. searchBook
     * resets it to 0 for each book.
     */
    int sectionCursor = 0;
    int lastSectionKey = 0;
    String lastSectionTitle = "";
    /**
     * Incremented by each startSearch. Each SearchTask captures the value when it is created, and
     * any result from a task whose value no longer matches is dropped. The field is volatile so
     * worker threads see the increment.
     */
    volatile int searchGeneration = 0;

    public void searchBook(KitapRecord book){
        currentPosition=-1;
        currentFile=book.getFile1();
        // getPosition reads the entry for the file just set. A file without an entry keeps -1
        // here, even though 0 is stored for it just below.
        currentPosition=getPosition();
        currentBookName = book.getName();
        if (lastPositions.get(currentFile) == null) {
            lastPositions.put(currentFile, Integer.valueOf(0));
        }
        ready = false;
        sectionCursor = 0;
        resultList.clear();
        // The term patterns are cleared and marked stale, so searchLine compiles them again on the
        // first multi-term hit in this book.
        patternsCompiled = false;
        patterns.clear();
        // This needs searchQuery and matcher from an earlier startSearch. Any exception ends the
        // scan early, and listeners are still notified with the results collected so far.
        try {
            startIndex = book.getBaslangicSh();
            indexEntries = book.sadeceFihristiCek(book.getFile1());
            contentLines = new ArrayList<>();
            int fihristCount = 0;
            sectionCount = 0;
            long start = SystemClock.currentThreadTimeMillis();
            int lineOffset = 0;
            // With useCachedContent set, the book's already held lines are searched and the file
            // is not loaded again.
            String[] icerikDizi = useCachedContent ? book.icerikDizi : book.kitabiCekver(book.getFile1());
            int total = icerikDizi.length;
            for (String line : icerikDizi) {
                // Lines starting with "~" are skipped. A "#" line opens a new section: its count
                // rises and the character offset restarts. For example, with startIndex 5, lines
                // after the first "#" get page key 5, and lines before any "#" get key 4.
                if (!line.startsWith("~")) {
                    if (line.startsWith("#")) {
                        fihristCount++;
                        lineOffset = 0;
                    }
                    searchLine(lineOffset, line, fihristCount - 1);
                    // The untrimmed line length is added, so positions are offsets from the start
                    // of the section.
                    lineOffset += line.length();
                }
            }
            Logger.logError("GEÇEM SÜRE2", (SystemClock.currentThreadTimeMillis() - start) + "");
            Logger.logError("Sayac", ":" + sectionCount);
        } catch (Exception ex) {
        }
        notifyContentUpdated();
        ready = true;
    }
    private void searchLine(int i, String line, int fihristCount) {
        line = line.trim();
        int key = fihristCount + startIndex;

        if (key != lastKey) {
            lastKey = key;
            resultIndex = 0;
        }

        int start = 0, end = 0;
        Matcher m_aranan = null;
        // Every replacement is one character for one character, so offsets in temp_metin match the
        // trimmed line shifted by one for the added leading space.
        String temp_metin = " " + line.replace("\\", " ").replace(">", " ").replace("<", " ").replace("÷", " ")
                .replace("`", " ").replace("&", " ").replace("§", " ").replace("{", " ").replace("}", " ");

        // A single term reuses the shared matcher by rebinding it to this line. Several terms get
        // a fresh matcher for the whole query, plus m_aranan, which is reused for each term's own
        // pattern.
        if (searchQuery.terms.length == 1) {
            matcher.reset(temp_metin).matches();
        } else {
            matcher = searchQuery.pattern.matcher(temp_metin);
            m_aranan = searchQuery.pattern.matcher("");
        }

        while (matcher.find()) {
            start = matcher.start();
            end = matcher.end();
            ArrayList<MatchRange> ranges = new ArrayList<>();

            if (searchQuery.terms.length == 1) {
                ranges.add(new MatchRange(matcher.start(), matcher.end()));
            } else {
                // With several terms, every occurrence of each term in the whole line becomes a
                // range, and start and end widen to cover all of them. For example, "a" at 3-4 and
                // "b" at 10-11 give start 3, end 11 and two ranges.
                start = -1;
                end = 0;
                for (int j = 0; j < searchQuery.terms.length; j++) {
                    if (!patternsCompiled) {
                        // Patterns are compiled once per book in term order, so patterns.get(j)
                        // always pairs with terms[j].
                        patterns.add(patternFactory.compile(searchQuery.terms[j]));
                    }
                    m_aranan.reset(temp_metin).usePattern(patterns.get(j)).matches();
                    while (m_aranan.find()) {
                        int tempStart = m_aranan.start();
                        int tempEnd = m_aranan.end();
                        if (start == -1) {
                            start = tempStart;
                            end = tempEnd;
                        } else {
                            if (start >= tempStart) start = tempStart;
                            if (end < tempEnd) end = tempEnd;
                        }
                        ranges.add(new MatchRange(tempStart, tempEnd));
                    }
                }
                patternsCompiled = true;
            }

            // Snippet spans up to 35 characters around the match, cut at a sentence or word boundary.
            int offset = 35;
            // For example, start 50 gives beforeLength 15, and start 20 gives 0. With a text
            // length of 200 and end 60, afterLength is 95; with a length of 80, it is 80.
            int beforeLength = start > offset ? start - offset : 0;
            int afterLength = temp_metin.length() - end > offset ? end + offset : temp_metin.length();

            // If a period lies within the left window, the snippet starts just after it.
            for (int k = start; k > beforeLength; k--) {
                CharSequence subSequence = temp_metin.subSequence(k - 1, k);
                if (subSequence.toString().equals(".")) {
                    beforeLength = k;
                    break;
                }
            }
            // If a period lies within the right window, the snippet ends just before it; the final
            // character of the text is never checked.
            for (int k = end; k < afterLength; k++) {
                if (k + 1 < temp_metin.length()) {
                    CharSequence subSequence = temp_metin.subSequence(k, k + 1);
                    if (subSequence.toString().equals(".")) {
                        afterLength = k;
                        break;
                    }
                }
            }
            // If no period shortened the left side, the start moves further left to just after the
            // previous space, so no word is cut. This can reach past 35 characters.
            if (start > offset && beforeLength == start - offset) {
                for (int j = beforeLength; j > 0; j--) {
                    CharSequence subSequence = temp_metin.subSequence(j - 1, j);
                    if (subSequence.toString().equals(" ")) {
                        beforeLength = j;
                        break;
                    }
                }
            }
            // In the same way, the end moves right to the next space when no period cut it short.
            if (temp_metin.length() - end > offset && afterLength == end + offset) {
                for (int k = afterLength; k < temp_metin.length(); k++) {
                    if (k + 1 < temp_metin.length()) {
                        CharSequence subSequence = temp_metin.subSequence(k, k + 1);
                        if (subSequence.toString().equals(" ")) {
                            afterLength = k;
                            break;
                        }
                    }
                }
            }

            ArrayList<MatchRange> localRanges = new ArrayList<>();
            ArrayList<MatchRange> globalRanges = new ArrayList<>();
            // Snippet ranges subtract beforeLength for display in the row, while text ranges stay
            // relative to the full cleaned line. For example, 50-55 with beforeLength 15 becomes
            // 35-40.
            for (MatchRange range : ranges) {
                localRanges.add(new MatchRange(range.getStart() - beforeLength, range.getEnd() - beforeLength));
                globalRanges.add(new MatchRange(range.getStart(), range.getEnd()));
            }

            SearchResult result = new SearchResult();
            result.title = sectionTitle(key);
            result.text = temp_metin;
            result.snippet = temp_metin.substring(beforeLength, afterLength);
            result.position = i + start;
            result.page = key;
            result.snippetRanges = localRanges;
            result.textRanges = globalRanges;
            result.indexInPage = resultIndex;
            resultList.add(result);
            resultIndex++;
            // When "aranan_herhangi2" is set, only the first hit of each line is recorded. With
            // several terms, one result already covers every term match in the line.
            if (prefs.preferences.getBoolean("aranan_herhangi2", false) || searchQuery.terms.length > 1) break;
        }
    }
    /**
     * Synchronized because book threads call it concurrently, once per book. The final call
     * measures the elapsed time and rebuilds foundBooks in the order of books, matched by file. It
     * also builds foundText as "file,count" pairs joined by "|". For example, books A,B,C with
     * C(2) reported before A(5) give foundBooks A,C and foundText "A,5|C,2".
     */
    private synchronized void onBookSearched(int bookIndex, int hits) {
        finishedCount++;
        if (hits > 0) {
            this.totalHits += hits;
            this.foundBooks.add(new FoundBook(this.books.get(bookIndex).getName(), hits, this.books.get(bookIndex).getFile1()));
        }
        if (finishedCount == bookCount) {
            startTime = SystemClock.currentThreadTimeMillis() - startTime;
            Logger.logError("GECENSURE_KITAPLAR", startTime + "");
            if (totalHits > 0) {
                ArrayList<FoundBook> temp = this.foundBooks;
                this.foundBooks = new ArrayList<>();
                for (int i = 0; i < books.size(); i++) {
                    String name = books.get(i).getFile1();
                    for (int j = 0; j < temp.size(); j++) {
                        if (temp.get(j).file.equals(name)) {
                            this.foundBooks.add(temp.get(j));
                            foundFiles.add(name);
                            if (foundText.length() > 0) foundText += "|";
                            foundText += name + "," + temp.get(j).getCount();
                            // A matched entry is removed so later scans are shorter, and the outer
                            // loop stops once none remain.
                            temp.remove(j);
                            break;
                        }
                    }
                    if (temp.size() == 0) break;
                }
                if (foundText.length() > 0) {
                    reportSearch(searchTerm.trim());
                }
                saveSearchTerm(searchTerm.trim());
            }
            // notifyListUpdated also sets finished, so clients see searchDone and finished
            // together with the event.
            this.searchDone = true;
            notifyListUpdated();
        }
    }

    /**
     * History is one "|"-joined string. Any earlier copy of the term is removed and the term is
     * appended, so the newest entry is last and none repeat. For example, "|x|y" with term x
     * becomes "|x|y|", then "|y|", then "|y|x", and savedFiles holds "", "y", "x".
     */
    private void saveSearchTerm(String term) {
        try {
            String old = (prefs.preferences.getString(ApiUrls.SEARCH_HISTORY_KEY, "") + "|").replace("|" + term + "|", "|");
            String str = old.substring(0, old.length() - 1) + "|" + term;
            prefs.editor.putString(ApiUrls.SEARCH_HISTORY_KEY, str);
            prefs.editor.commit();
            savedFiles = str.toString().split("\\|");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initSearch() {
        patternFactory = new PatternFactory(prefs);
        resultList = new ArrayList<>();
        savedFiles = prefs.preferences.getString(ApiUrls.SEARCH_HISTORY_KEY, "").split("\\|");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.logError(TAG, "in onCreate");
        initSearch();
        lastPositions = new HashMap<>();
        // Loading books is posted 10 ms later on this thread's looper, not done inside onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadBooks();
            }
        }, 10);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.logError(TAG, "in onBind");
        return binder;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyApplication.appHelper.wrapContext(newBase));
    }

    @Override
    public void onRebind(Intent intent) {
        Logger.logError(TAG, "in onRebind");
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.logError(TAG, "in onUnbind");
        return true;
    }

    /**
     * A local binder: clients get the service object itself and call its methods and read its
     * fields directly.
     */
    public class SearchBinder extends Binder {
        public AramaServisi getService() {
            return AramaServisi.this;
        }
    }

    /**
     * Works like the adapter's highlighter, but looks up the color once for each range.
     */
    public Spanned highlight(String metin, ArrayList<MatchRange> ranges) {
        SpannableEditor spanBuilder = new SpannableEditor(new SpannableString(metin));
        for (MatchRange range : ranges) {
            spanBuilder.setForegroundColor(range.getStart(), range.getEnd(), getResources().getColor(org.galmera.risale_inur.R.color.bulunankelimerengi));
            spanBuilder.setBold(range.getStart(), range.getEnd());
        }
        return spanBuilder.getSpannable();
    }

    public void startSearch(String aranan) {
        synchronized (this) {
            // The increment happens under the service lock, which searchBookAt and the inline
            // branch also hold while recording, so no result from an older run is recorded after
            // this point.
            searchGeneration++;
        }
        searchTerm = aranan;
        running = true;
        this.searchQuery = new SearchQuery();
        this.searchQuery.query = aranan;
        this.searchQuery.pattern = patternFactory.compile(aranan);
        // With "aranan_tamkelime" set, the whole lowercased phrase is one term; otherwise the
        // lowercased text is split on single spaces. For example, "İman Nur" gives "iman" and
        // "nur".
        if (this.prefs.preferences.getBoolean("aranan_tamkelime", false)) {
            this.searchQuery.terms = new String[1];
            this.searchQuery.terms[0] = aranan.toLowerCase().trim();
        } else {
            this.searchQuery.terms = aranan.toLowerCase().split(" ");
        }
        Logger.logError("patternlerimiz.arananDizi", ":" + searchQuery.terms.length);
        for (int i = 0; i < searchQuery.terms.length; i++) {
            // Only a strictly longer term replaces the current one, so the first of several
            // equally long terms wins.
            if (searchQuery.terms[i].length() > searchQuery.longestTerm.length()) {
                searchQuery.longestTerm = searchQuery.terms[i];
            }
        }
        searchQuery.longestPattern = patternFactory.compile(searchQuery.longestTerm);
        foundFiles = new ArrayList<>();
        foundBooks.clear();
        foundText = "";
        resultList.clear();
        notifyContentUpdated();
        searchDone = false;
        // notifyListUpdated sets finished to true, so finished is cleared right after to mark the
        // search as running.
        notifyListUpdated();
        finished = false;
        Logger.logError("uzunluk başlıyor", ":" + foundBooks);
        try {
            // If the pattern could not be built, the run stops here before any book is loaded or
            // searched.
            this.matcher = searchQuery.pattern.matcher("");
        } catch (NullPointerException ex) {
            ex.printStackTrace();
            return;
        }
        // The book list is reloaded so the current shelf choice or book filter applies. The task
        // is created after the increment, so it captures the new generation.
        loadBooks();
        new SearchTask().execute(new Void[0]);
    }
    /**
     * Results are memoized by key. The cursor advances to the first entry whose page is at or
     * beyond the key and steps back one if it overshoots; a key before the first entry gives "".
     * It then prepends each parent heading. For example, entries at levels 1 "A", 2 "B", 3 "C"
     * give "A / B / C". Any exception yields "".
     */
    private String sectionTitle(Integer key) {
        try {
            if (lastSectionKey == key) return lastSectionTitle;
            StringBuffer buffer = new StringBuffer();
            for (int i = sectionCursor, size = indexEntries.size(); i < size; i++) {
                sectionCursor = i;
                if (indexEntries.get(i).page >= key) break;
            }
            if (indexEntries.get(sectionCursor).page > key) {
                if (sectionCursor == 0) return "";
                sectionCursor--;
            }
            buffer.append(indexEntries.get(sectionCursor).title);
            if (indexEntries.get(sectionCursor).level != 1) {
                int level = 0;
                int rootIndex = sectionCursor;
                int currentDepth = indexEntries.get(sectionCursor).level;
                // Prepend each parent heading, walking back to entries of a lower level.
                for (int depth = 1; depth < indexEntries.get(sectionCursor).level; depth++) {
                    while (indexEntries.get(rootIndex - level).level >= currentDepth) {
                        level++;
                    }
                    buffer.insert(0, " / ");
                    buffer.insert(0, indexEntries.get(rootIndex - level).title);
                    currentDepth = indexEntries.get(rootIndex - level).level;
                }
            }
            lastSectionTitle = buffer.toString();
            lastSectionKey = key;
            return lastSectionTitle;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Runs on a new thread and posts only when the term is longer than one character, a network is
     * available, and neither "aranan_bukitap" nor "aranan_herhangi2" is set. foundText and
     * totalHits are read when the request is built, and a response with "durum" 1 is logged as
     * success.
     */
    private void reportSearch(String aranan) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (aranan.length() > 1 && settings.isNetworkAvailable() && !prefs.preferences.getBoolean("aranan_bukitap", false) && !prefs.preferences.getBoolean("aranan_herhangi2", false)) {
                    OkHttpClient client = new OkHttpClient().newBuilder()
                            .connectTimeout(20, TimeUnit.SECONDS)
                            .readTimeout(20, TimeUnit.SECONDS)
                            .writeTimeout(20, TimeUnit.SECONDS)
                            .build();
                    HttpRequestBuilder.post(ApiUrls.SEARCH_REPORT_URL)
                            .addBodyParameter("aranan", aranan)
                            .addBodyParameter("sonuc", foundText)
                            .addBodyParameter("sayac", totalHits + "")
                            .addBodyParameter("secenekler", settings.getSearchOptions())
                            .setClient(client)
                            .build()
                            .getAsJSONObject(new JsonCallback() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    try {
                                        if (response.getInt("durum") == 1) {
                                            Logger.logError("nete gonderme", "başarılı");
                                        } else {
                                            Logger.logError("nete gonderme", "hatalı");
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(RequestError anError) {
                                }
                            });
                }
            }
        }).start();
    }

    /**
     * This updates both the current position and the stored position for that file.
     */
    public void setPosition(String file, int pos) {
        currentPosition = pos;
        lastPositions.put(file, pos);
    }

    /**
     * Returns -1 when no position is stored for currentFile.
     */
    public int getPosition(){
        if (lastPositions.get(currentFile) != null) {
            return lastPositions.get(currentFile).intValue();
        }
        return -1;
    }

    @Override
    public void onDestroy() {
        // Fields are set to null, and book work still in progress checks books and searchQuery for
        // null before using them.
        super.onDestroy();
        Logger.logError("_aramaIslemleriniIptalEt", "3");
        Logger.logError(TAG, "in onDestroy");
        books = null;
        resultList = null;
        binder = null;
        foundBooks = null;
        foundText = null;
        spanCache = null;
        settings = null;
        patternFactory = null;
        jsonCache = null;
        searchQuery = null;
        foundFiles = null;
        bookFilter = null;
        bookStore = null;
        savedFiles = null;
        highlights = null;
        indexEntries = null;
        contentLines = null;
        searchTerm = null;
        patterns = null;
        System.gc();
    }

    /**
     * With bookFilter set, only that book is searched; otherwise every book on shelves marked
     * searchable is. fileNames collects "file|" for each book. foundBooks is cleared here, which
     * lets doInBackground proceed past its early exit.
     */
    public void loadBooks(){
        foundBooks = new ArrayList<>();
        foundText = "";
        fileNames = new StringBuffer();
        if (spanCache != null) spanCache.clear();
        else spanCache = new HashMap<>();

        System.gc();
        books = new ArrayList<>();
        if (bookFilter != null) {
            KitapRecord kitap = KitapRecord.file1leSatiriVer(bookFilter);
            books.add(kitap);
            fileNames.append(kitap.getFile1()).append("|");
        } else {
            List<RafRecord> raflar = RafRecord.aramamaSecimiicinRaflariVer();
            for (RafRecord raf : raflar) {
                if (raf.getAranabilsin()) {
                    List<KitapRecord> kitaplar = KitapRecord.tidleRafdakiKitaplariVer(raf.getTid());
                    for (KitapRecord kitap : kitaplar) {
                        books.add(kitap);
                        fileNames.append(kitap.getFile1()).append("|");
                    }
                }
            }
        }
    }

    /**
     * Subscribers tell these events apart by kind. This one also marks the search as finished.
     */
    public void notifyListUpdated(){
        finished = true;
        EventBus.getDefault().post(new ServiceEvent(ServiceEvent.Kind.kitapListesiniGuncelleCallBack));
    }

    public void notifyContentUpdated(){
        EventBus.getDefault().post(new ServiceEvent(ServiceEvent.Kind.icerikListesiniGuncelleCallBack));
    }

    public void notifyAdapterUpdated(){
        EventBus.getDefault().post(new ServiceEvent(ServiceEvent.Kind.icerikListesindeAdapteriGuncelleCallBack));
    }

    /**
     * availMem is in bytes, so dividing by 1048576 gives MB; for example, 209715200 bytes gives
     * 200.
     */
    private long availableMemoryMb(){
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(memoryInfo);
        long mem=memoryInfo.availMem / 1048576L;
        return mem;
    }

    public class SearchTask extends AsyncTask<Void, Integer, Void> {
        /**
         * Captured when the task is created, so it identifies the run that started it.
         */
        private final int generation = searchGeneration;

        /**
         * Runs on its own thread and counts hits with the book's own search. Under the service
         * lock it drops the result if a newer run has started; otherwise it records the count and
         * calls onBookSearched.
         */
        private void searchBookAt(KitapRecord findedBook,boolean sadeceBir,int index) {
            if(!running)return;
            if(books==null)return ;
            if(searchQuery==null)return ;
            int count=findedBook.kitapIcerinsindeAra(searchQuery,sadeceBir);
            synchronized (AramaServisi.this) {
                if (generation != searchGeneration) return;
                if(books!=null && books.size()>index){
                    books.get(index).sayac=count;
                    books.get(index).arandi=true;
                    onBookSearched(index,count);
                }
            }
        }

        @Override
        protected void onPreExecute() {
            totalHits = 0;
            finishedCount = 0;
            bookCount = books.size();
            if (foundBooks == null) foundBooks = new ArrayList<>();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            startTime = SystemClock.currentThreadTimeMillis();
            if(foundBooks==null){
                foundBooks=new ArrayList<>();
            }
            // A non-empty foundBooks is taken to mean the results are already there, so the
            // listeners are told and nothing is searched.
            if(foundBooks.size()>0){
                notifyListUpdated();
                return null;
            }
            // With "aranan_herhangi2" set, each book's search is asked for only the first hit.
            boolean sadeceBiri = prefs.preferences.getBoolean("aranan_herhangi2", false);
            if(books==null)return null;
            for (int i = 0; i < bookCount; i++) {
                // Breaking early leaves finishedCount below bookCount, so this run posts no
                // completion event.
                if(!running || generation != searchGeneration){
                    break;
                }
                if(books==null)break;
                if(books.size()<=i)break;
                final KitapRecord findedBook=books.get(i);
                final int index=i;
                books.get(i).arandi = false;
                books.get(i).sayac = 0;
                // Memory is checked for each book, so one run can switch between threaded and
                // inline searching.
                long availMb = availableMemoryMb();
                // Search books in parallel only while enough memory is free.
                if(availMb>100) {
                    new Thread(() -> searchBookAt(findedBook, sadeceBiri, index)).start();
                }else{
                    // The inline path holds a local reference to the query, so the search call
                    // does not see it change to null partway through. A stale or shrunken list
                    // ends the whole loop.
                    SearchQuery query = searchQuery;
                    if (query == null) break;
                    int count = findedBook.kitapIcerinsindeAra(query, sadeceBiri);
                    synchronized (AramaServisi.this) {
                        if (books == null || books.size() <= index || generation != searchGeneration) break;
                        books.get(index).arandi = true;
                        books.get(index).sayac = count;
                        onBookSearched(index, count);
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }

        @Override
        protected void onCancelled(Void integer) {
            super.onCancelled(integer);
        }

    }

}
