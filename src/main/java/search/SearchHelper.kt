/*
 * Runs a full-text search across the books of searchable shelves, or one selected file, then lets
 * the UI open one book and step through its matches. search() cancels any earlier run, rebuilds
 * patternModel from the query and settings, gathers books with loadBooks() and hands off to
 * startSearch(), which counts matches per book in parallel and publishes per-book counts in
 * results and hits. loadFoundBook() then caches one book's text in textCache and fills
 * matchedResults. buildResultInfo, getContextRange, getLineRange and getLineText read that cached
 * text, so they rely on loadFoundBook having finished; progress reaches listeners as EventBus
 * ServiceEvent posts, and one shared instance comes from getInstance().
 */
package search

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import androidx.core.content.ContextCompat
import app.messages.SpannableEditor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import habit.search.settings.Match
import habit.search.settings.MatchMode
import habit.search.settings.MatchScope
import habit.search.settings.SearchHit
import habit.search.settings.SearchPattern
import habit.search.settings.SearchRequest
import habit.search.settings.SearchSettings
import range.SearchEntry
import org.galmera.risale_inur.R
import org.galmera.risale_inur.data.local.dao.BookRecord
import org.galmera.risale_inur.data.local.dao.RafRecord
import org.greenrobot.eventbus.EventBus
import app.events.ServiceEvent
import app.analytics.DebugLog
import app.core.AppUtils
import app.core.BookSection
import app.core.PrefsManager
import core.ApiUrls
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

class SearchHelper {
    /**
     * Per-book results of the last search in book order; each Match carries the book's match count
     * in its position field, not an offset.
     */
    @JvmField var results = ArrayList<Match>()
    private val settings = SearchSettings()
    /**
     * Last page shown per book file path, written by setPosition and read back by getSavedPosition
     * for the active book.
     */
    val pageIndexByFile = HashMap<String, Int>()
    /**
     * Full book text keyed by file path; loadFoundBook fills it, and the range and text helpers
     * below read it back with !!, so a key that was never loaded throws.
     */
    val textCache = HashMap<String, String>()

    @JvmField var books = ArrayList<BookRecord>()
    @JvmField var query = ""
    @JvmField var totalCount = 0
    @JvmField var elapsedSeconds = 0.0
    /**
     * Stays false from the moment search() clears old results until startSearch has published and
     * ordered the new counts.
     */
    @JvmField var searchDone = false
    @JvmField var searchActive = true
    @JvmField var selectedFile: String? = null
    @JvmField var lastIndex = -1
    @JvmField var currentPage = -1

    /**
     * Pipe-separated "path,count" pairs in book order, for example "a.txt,3|b.txt,1".
     */
    private var hits = ""

    /**
     * The latest search() coroutine; the next search waits for it to cancel before touching shared
     * state.
     */
    private var searchJob: Job? = null
    private var countJob: Job? = null

    private val appUtils = AppUtils.getInstance()
    private val prefs = PrefsManager.getInstance()

    /**
     * Built inside each search() run; reading it before the first search throws because it is
     * lateinit.
     */
    lateinit var patternModel: SearchPattern

    val patternFactory = PatternFactory()

    /**
     * Runs in its own IO scope tracked by countJob, so the next search() can cancel it before
     * resetting results and hits.
     */
    private fun startSearch() {
        totalCount = 0
        val scope = CoroutineScope(Dispatchers.IO)
        countJob = scope.launch {
            val t1 = System.currentTimeMillis()
            results = ArrayList()

            if (books.isEmpty()) {
                return@launch // hiç kitap yoksa sonuç yok
            }

            // Paralel sayım
            val anyMatchNeeded = getMatchMode().mode == MatchMode.herhangiBiri

            totalCount = 0
            // One async task per book on the Default dispatcher; awaitAll keeps the book order and
            // books with zero matches become null and are dropped.
            val counts = withContext(Dispatchers.Default) {
                books.map { book ->
                    async {
                        val cnt = book.searchInBookForCount(patternModel, anyMatchNeeded)
                        if (cnt > 0) Match(book.name, cnt, book.file1, book.tid) else null
                    }
                }.awaitAll().filterNotNull()
            }
            results.addAll(counts)
            // The sum of per-book counts, for example 3 + 1 gives 4.
            totalCount = results.sumOf { match -> match.position }

            // Sonuçları kitap sırasına göre yeniden diz
            val c = results
            // Tasks can finish in any order, so the counts are moved back into the order of books,
            // and hits is built in that same order.
            results = ArrayList()

            // books + counts birleşimi
            for (i in books.indices) {
                val path = books[i].file1
                for (j in c.indices) {
                    if (c[j].path == path) {
                        results.add(c[j])
                        hits += if (hits.isNotEmpty()) "|" else ""
                        hits += "$path,${c[j].position}"
                        // Taking the found entry out shrinks later scans, and break stops scanning
                        // after the first match for this path.
                        c.removeAt(j)
                        break
                    }
                }
                // Once every counted book is placed, the remaining books have nothing to add.
                if (c.isEmpty()) break
            }

            // The query is saved to the history before searchDone is set and the book-list event
            // is posted.
            rememberFile()
            searchDone = true

            val t2 = System.currentTimeMillis()
            elapsedSeconds = (t2 - t1) / 1000.0

            notifyBookListChanged()
        }
    }

    fun getMatchMode(): SearchSettings = settings

    /**
     * Moves the trimmed query to the end of the pipe-separated history in preferences, dropping an
     * earlier copy, so stored "a|b" with query "a" becomes "b|a".
     */
    private fun rememberFile() {
        val _terim = query.trim { it <= ' ' }
        try {
            val _search_keys = prefs.preferences.getString(ApiUrls.SEARCH_TERMS, "")!!.split("|").filter { it != _terim }.joinToString("|")
            val _yeni_terimler = "$_search_keys|$_terim"
            prefs.editor.putString(ApiUrls.SEARCH_TERMS, _yeni_terimler)
            prefs.editor.commit()
            terms = _yeni_terimler.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Finds the section whose start page is at or just before the given page, then prefixes the
     * titles of its ancestors, giving for levels 1, 2, 3 a name like "A / B / C"; any failure,
     * including pageIndexes being null, returns an empty string.
     */
    private fun getPageName(page: Int): String {
        return try {
            val sectionName = StringBuffer()
            var index = 0
            var deger = 0
            // Stops at the first section starting on or after the page; when no section does,
            // index stays at the last section.
            for (rafdakiKitapNesnesi in pageIndexes!!) {
                index = deger
                if (rafdakiKitapNesnesi.page >= page) break
                deger++
            }
            // A section starting after the page cannot contain it, so the previous section is
            // taken.
            if (pageIndexes!![index].page > page) {
                index--
            }
            sectionName.append(pageIndexes!![index].title)
            if (pageIndexes!![index].level != 1) {
                var minD = pageIndexes!![index].level
                val depth = pageIndexes!![index].level
                var i = 1
                // geriye doğru bir üst seviyedeki başlıkları ekle
                var j = 0
                // Scans backwards for a title of lower level than the last one found; i reaches
                // depth only when a level-1 title has been added, which ends the loop.
                while (i < depth) {
                    while (true) {
                        // j is not reset between ancestors, so each search carries on backwards
                        // from where the previous ancestor was found.
                        if (pageIndexes!![index - j].level < minD) {
                            sectionName.insert(0, " / ")
                            sectionName.insert(0, pageIndexes!![index - j].title)
                            minD = pageIndexes!![index - j].level
                            i = depth - minD + 1
                            break
                        }
                        j++
                    }
                }
            }
            sectionName.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    fun notifyContentAdapter() {
        EventBus.getDefault().post(
            ServiceEvent(ServiceEvent.Kind.icerikListesindeAdapteriGuncelleCallBack)
        )
    }

    /**
     * Either only selectedFile is searched, or every book on a shelf whose aranabilsin flag is
     * set; each path is also appended to fileListBuffer followed by "|".
     */
    private fun loadBooks() {
        results = ArrayList()
        hits = ""
        fileListBuffer = StringBuffer()
        System.gc()
        books = ArrayList()

        // Seçili dosya varsa doğrudan ekle
        val dosya = selectedFile
        if (dosya != null) {
            val kitap = BookRecord.file1leSatiriVer(dosya)
            books.add(kitap)
            fileListBuffer!!.append(kitap.file1)
            fileListBuffer!!.append("|")
            return
        }

        // Seçili değilse aranabilir raflardan kitapları topla
        val raflar = RafRecord.aramamaSecimiicinRaflariVer()
        for (raf in raflar) {
            if (raf.aranabilsin) {
                val bolumler = BookRecord.tidleRafdakiKitaplariVer(raf.tid)
                for (b in bolumler) {
                    books.add(b)
                    fileListBuffer!!.append(b.file1)
                    fileListBuffer!!.append("|")
                }
            }
        }
    }

    fun highlight(context: Context, secilenKisim: String): Spanned {
        var secilenKisim = secilenKisim
        secilenKisim = normalizeText(secilenKisim)
        // Each pair of spaces becomes two zero-width spaces, keeping the text length unchanged so
        // match offsets stay valid for the spans.
        val secilenKisi = secilenKisim.replace(" {2}".toRegex(), "\u200b\u200b")
        val editor = SpannableEditor(SpannableString(secilenKisi))
        // partialPattern, not wholePattern, decides what gets colored, so individual pieces of the
        // query are highlighted.
        val m = patternModel.partialPattern.matcher(secilenKisi)

        val colorr = ContextCompat.getColor(context, R.color.bulunankelime)
        while (m.find()) {
            editor.setForegroundColor(m.start(), m.end(), colorr)
            editor.addPaddedSpan(m.start(), m.end(), colorr)
        }
        return editor.spannable
    }

    /**
     * Runs of the listed symbols collapse to one space, for example "a<<>b" becomes "a b".
     */
    fun normalizeText(text: String): String {
        return text.replace("[\\\\><÷`&§{}∫∑€£~]+".toRegex(), " ").replace("\\n", " ")
    }

        /**
         * model.query holds the book's file path, as set in findMatches, so it picks the cached
         * text; the page number is the run of digits after the last '#' before the match, so "#12"
         * followed by text containing the match gives page 12.
         */
        fun buildResultInfo(model: SearchRequest): SearchHit {
        val text = textCache[model.query]!!
        val startSayı = text.lastIndexOf('#', model.entry.start - 1)
        val offsetSayı = startSayı + 1
        var endOfNumberIndex = startSayı + 1

        while (endOfNumberIndex < text.length && Character.isDigit(text[endOfNumberIndex])) {
            endOfNumberIndex++
        }

        // The !! throws when no digits follow the '#', and the whole call fails.
        val pageNo = text.substring(offsetSayı, endOfNumberIndex).toIntOrNull()!!

        // Multi-word queries show exactly the matched span; a single word gets up to 35 characters
        // of context on each side from getContextRange.
        val resultString = if (patternModel.words.size > 1) {
            text.substring(model.entry.start, model.entry.end)
        } else {
            val range = getContextRange(model.entry.start, model.entry.end, 35)
            text.substring(range.first, range.second)
        }

        DebugLog.logError(
            "said",
            "pageNo : " + pageNo + " hashIndex : " + startSayı + " endOfNumberIndex : " + endOfNumberIndex
                    + " model.position.start : " + model.entry.start + " fark :" + (model.entry.start - startSayı)
        )

        val sectionNo = getPageName(pageNo)

        val newResultInfo = SearchHit()
        newResultInfo.title = sectionNo
        // startIndex holds the page number and endIndex the offset of the '#' marker, not offsets
        // of the shown text.
        newResultInfo.startIndex = pageNo
        newResultInfo.text = resultString
        newResultInfo.endIndex=startSayı

        return newResultInfo
    }

    /**
     * Clears the selection, history and section list only; results, caches and the active book
     * stay as they are.
     */
    fun reset() {
        selectedFile = null
        terms = null
        pageIndexes = null
        query = ""
        System.gc()
    }

    /**
     * Section list of the active book, ordered by start page, used by getPageName.
     */
    private var pageIndexes: ArrayList<BookSection>? = null

    private var activeBook: BookRecord? = null
    private var startPage = 0
    private var pageOffset = 0

    private var loaded = false
    /**
     * Match spans inside the active book, replaced by each loadFoundBook run.
     */
    @JvmField var matchedResults: MutableList<SearchRequest> = ArrayList()
    private var fileListBuffer: StringBuffer? = null

    private var terms: Array<String>? = null

    /**
     * Each whole-pattern match is recorded with the file path as query; in any-word mode only the
     * first match is kept, and in sentence scope for multi-word queries the match is split on '.'
     * and searched again piece by piece.
     */
    private fun findMatches(file: String): MutableList<SearchRequest> {
        val positions = ArrayList<SearchRequest>()
        val originalText = textCache[file]!!

        val matcher = patternModel.wholePattern.matcher(originalText)
        val anyMatchNeeded = getMatchMode().mode == MatchMode.herhangiBiri
        val sameSentenceRequired = getMatchMode().scope == MatchScope.sentence

        if (patternModel.words.size > 1 && sameSentenceRequired) {
            val sm = patternModel.wholePattern.matcher("")
            while (matcher.find()) {
                val tamkopya = matcher.group()
                // Trailing empty pieces are dropped, so a match ending in '.' yields no empty last
                // sentence.
                val cumleler = tamkopya.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                var offset = 0
                for (s in cumleler) {
                    sm.reset(s)
                    while (sm.find()) {
                        val cil = SearchEntry(
                            matcher.start() + sm.start() + offset,
                            matcher.start() + sm.end() + offset
                        )
                        val searchResult = SearchRequest()
                        searchResult.entry = cil
                        searchResult.query = file
                        positions.add(searchResult)
                    }
                    // Adds 1 for the removed dot, so for a match at 200 reading "a b. c d" the
                    // second piece " c d" maps back starting at 204.
                    offset += s.length + 1
                }
            }
        } else {
            while (matcher.find()) {
                val cil = SearchEntry(matcher.start(), matcher.end())
                val searchResult = SearchRequest()
                searchResult.entry = cil
                searchResult.query = file
                positions.add(searchResult)

                if (anyMatchNeeded) break
            }
        }

        return positions
    }

    /**
     * Takes neighbor characters on each side, clamped to the text, then trims to the current line
     * or widens to whole words; with start 100, end 105 and neighbor 35 the window is 65 to 140,
     * and a newline at 80 moves the start to 81.
     */
    fun getContextRange(start: Int, end: Int, neighbor: Int): Pair<Int, Int> {

        val fileContent = textCache[activeBook?.file1]!!
        // Halen içeride olduğumuz satırdan --------------------
        val leftLimit = start - neighbor
        var effectiveStart = Math.max(0, leftLimit)
        val rightLimit = end + neighbor
        var effectiveEnd = Math.min(fileContent.length, rightLimit)

        // Moving start forward to just after the nearest newline keeps the snippet on the match's
        // own line.
        for (j in start downTo effectiveStart + 1) {
            if (fileContent[j - 1] == '\n') {
                effectiveStart = j
                break
            }
        }

        // The first newline after the match ends the snippet, unless it is the very last character
        // of the text.
        for (j in end until effectiveEnd) {
            if ((j + 1) < fileContent.length && fileContent[j] == '\n') {
                effectiveEnd = j
                break
            }
        }

        // satır sınırı bulunamadıysa kelime başından başla
        if (start > neighbor && effectiveStart == leftLimit) {
            // Runs only when the left side was neither clamped nor cut at a newline; it moves back
            // to the start of the word so the snippet does not begin mid-word.
            for (k in effectiveStart downTo 1) {
                if (fileContent[k - 1] == ' ' || fileContent[k - 1] == '\n') {
                    effectiveStart = k
                    break
                }
            }
        }

//-------------------- sağ taraf

        if (fileContent.length - end > neighbor && effectiveEnd == rightLimit) {
            // Extends the end forward to the next space or newline so the snippet does not end
            // mid-word.
            for (k in effectiveEnd until fileContent.length) {
                if ((k + 1) < fileContent.length && (fileContent[k] == ' ' || fileContent[k] == '\n')) {
                    effectiveEnd = k
                    break
                }
            }
        }

        return Pair(effectiveStart, effectiveEnd)
    }

    /**
     * Returns the line containing pos as a start and an exclusive end, bounded by newlines or the
     * text's ends.
     */
    fun getLineRange(pos: Int): Pair<Int, Int> {
        var startIndex = pos
        var endIndex = pos

        val fileContent = textCache[activeBook?.file1]!!

        // Halen içeride olduğumuz satırdan --------------------
        while (startIndex > 0 && fileContent[startIndex - 1] != '\n') {
            startIndex--
        }

        while (endIndex < fileContent.length && fileContent[endIndex] != '\n') {
            endIndex++
        }

        return Pair(startIndex, endIndex)
    }
    /**
     * Returns -1 when the active book has no saved page.
     */
    fun getSavedPosition(): Int =
        if (pageIndexByFile[activeBook?.file1] != null)   pageIndexByFile[activeBook?.file1]!!  else    -1


    fun getLineText(it: Int): String {
        val fileContent = textCache[activeBook?.file1]!!
        val lineRange = getLineRange(it)
        val lineText =  fileContent.substring(lineRange.first, lineRange.second)
        return normalizeText(lineText)
    }


    /**
     * A blank query is still stored in query but starts nothing; otherwise the work runs in a new
     * coroutine that first waits for the previous search and count jobs to cancel, so they stop
     * before the shared results are cleared.
     */
    fun search(aranacak: String) {
        query = aranacak

        // Boşluklar atıldıktan sonra boşsa arama yapma
        if (aranacak.trim().isEmpty()) {
            return
        }
        // Settings are reloaded before the pattern is built so mode and scope reflect current
        // preferences.
        getMatchMode().reload()

        val scope = CoroutineScope(Dispatchers.Default)
        val previousJob = searchJob
        searchJob = scope.launch {
            previousJob?.cancelAndJoin()
            countJob?.cancelAndJoin()
            searchActive = true

            // Sorguyu tek seferde oluştur
            patternModel = SearchPattern()
            patternModel.text=query
            // Build pattern once
                val (left, right) = patternFactory.build(query)
                patternModel.wholePattern = left
                    patternModel.partialPattern = right
            // "aynenyazildigigibi" modunda sorgu tek kelime sayılır

                if (getMatchMode().mode == MatchMode.aynenyazildigigibi) {
                    // In exact-phrase mode the whole lowercased, trimmed query counts as one word,
                    // which makes buildResultInfo show context and findMatches skip sentence
                    // splitting.
                    patternModel.words = arrayOf("")
                    patternModel.words[0] = query.lowercase(Locale.getDefault())
                        .trim { it <= ' ' }
            } else {
                    // Otherwise words are split on single spaces, so double spaces leave empty
                    // entries inside the array.
                    patternModel.words = query.lowercase(Locale.getDefault())
                .split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            }

            // Eski sonuçları temizle
            results.clear()
            hits = ""
            matchedResults.clear()
            searchDone = false

            // Listeners are told about the cleared lists before the slower loading and counting
            // start.
            notifyContentChanged()
            notifyBookListChanged()

            // Raf+kitap listesini oluştur
            withContext(Dispatchers.IO) {
                // Book records are read on the IO dispatcher; startSearch then launches its own
                // job and this coroutine ends.
                loadBooks()
            }
            startSearch()
        }
    }



    /**
     * Records the page both as the current page and as the saved page of the given file.
     */
    fun setPosition(fileName: String, position: Int) {
        currentPage = position
        pageIndexByFile.put(fileName, position)
    }

    fun notifyBookListChanged() {
        EventBus.getDefault().post(
            ServiceEvent(ServiceEvent.Kind.kitapListesiniGuncelleCallBack)
        )
    }
    fun notifyContentChanged() {
        EventBus.getDefault().post(
            ServiceEvent(ServiceEvent.Kind.icerikListesiniGuncelleCallBack)
        )
    }

    /**
     * One instance per process, created lazily with double-checked locking on the volatile field.
     */
    companion object {
        @Volatile
        private var instance: SearchHelper? = null

        fun getInstance(): SearchHelper {
            return instance ?: synchronized(this) {
                instance ?: SearchHelper().also { instance = it }
            }
        }
    }

    fun getActiveBook(): BookRecord? = activeBook

    fun setActiveBook(book: BookRecord?) {
        activeBook = book
    }

    fun setStartPage(page: Int) {
        startPage = page
    }

    fun setPageOffset(offset: Int) {
        pageOffset = offset
    }

    fun setPageIndexes(sections: ArrayList<BookSection>?) {
        pageIndexes = sections
    }

    fun getHits(): String = hits

    fun setHits(value: String) {
        hits = value
    }

    fun setLoaded(value: Boolean) {
        loaded = value
    }

    fun loadFoundBook(ktbAranacakModel: BookRecord) {
        val scope = CoroutineScope(Dispatchers.Default)
        scope.launch {
            // The position is read after the active book changes, so it is the chosen book's entry.
            setActiveBook(ktbAranacakModel)
            // currentPage gets -1 for a book never opened, and the map is then seeded with 0 for
            // it.
            currentPage = getSavedPosition()
            if (pageIndexByFile[activeBook?.file1] == null) {
                pageIndexByFile[activeBook!!.file1]=0
            }
            // loaded stays false until matching is done; it is set back to true even when loading
            // throws.
            setLoaded(false)
            matchedResults.clear()
            val t1: Double
            try {
                val piCalar = (ktbAranacakModel.baslangicSh)

                setStartPage(piCalar)

                // The section list is loaded before the text, since getPageName uses it for every
                // match shown.
                pageIndexes = ktbAranacakModel.sadeceFihristiCek(ktbAranacakModel.file1)
                setPageOffset(0)
                t1 = System.currentTimeMillis().toDouble()
                val bookText = ktbAranacakModel.getBookContent(ktbAranacakModel.file1)

                // The text must be cached before findMatches, which reads it from textCache by
                // path.
                textCache[ktbAranacakModel.file1]=bookText
                matchedResults = findMatches(ktbAranacakModel.file1)
                DebugLog.logError(
                    "said",
                    "${(System.currentTimeMillis() - t1) / 1000.0} sn, ${matchedResults.size} sonuç"
                )
            } catch (e: Exception) {
                DebugLog.logError("said hata", e.toString())
            }
            // Posted whether or not loading succeeded, so listeners are notified in either case.
            notifyContentChanged()
            setLoaded(true)
        }
    }

}
