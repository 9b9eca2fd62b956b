/*
 * Plays recitation audio verse by verse for the Quran page shown in ReadBookActivity, colouring
 * the verse being heard and moving across pages as it goes. prepareSegments cuts the visible page
 * text into AudioSegment character ranges, using the per-page line layout that populateRanges
 * builds through registerPageRanges. playVerse picks a segment by PlayTarget, highlights it, and
 * plays the local file that buildFileName names; when that file is missing it opens the download
 * flow instead. Each file's completion calls playVerse again, so repeat and advance form a
 * callback loop around one MediaPlayer that is released and replaced between verses. verseIndex,
 * segmentIndex, segments, pageView and durationMs carry state between these steps, and
 * prepareSegments must have run before any segment lookup.
 */
package org.galmera.risale_inur.extension.kuran;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.PowerManager;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.analytics.DebugLog;
import core.ApiUrls;
import app.core.AppUtils;
import app.core.PrefsManager;
import app.messages.DialogHelper;

import filecache.FileCacheManager;

import io.progress.FileProgressListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import downloader.ImageCache;
import download.DownloadItem;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.extension.oku.aktivite.ReadBookActivity;
import org.galmera.risale_inur.extension.oku.views.ReadPageView;
import org.greenrobot.eventbus.EventBus;

import reader.BookEntry;
import reader.TextStyle;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * One instance serves one ReadBookActivity, and the constructor reads activity.audioBar,
 * textSettings and pageTurner, so these must exist before it is built. The audio bar drives it
 * through audioListener.
 */
public class QuranAudioPlayer {
    /**
     * One playable unit of the page text: a verse, or a whole line when ayah is 0. surah and ayah
     * choose the audio file, and startOffset/endOffset are character positions in the page
     * Spannable, used for the highlight span and for tap matching.
     */
    class AudioSegment {
        public int ayah;
        public int surah;
        public int page;
        public int juz;
        public int startOffset;
        public int endOffset;
        public String text;

        /**
         * Used by startDownload to build file names for verses that are not on the current page,
         * so only surah and ayah are set.
         */
        public AudioSegment(int surah, int ayah) {
            this.surah = surah;
            this.ayah = ayah;
        }

        public AudioSegment() {
            // Default constructor
        }
    }

    /**
     * baseUrl is the prefix for each download URL, and folder names the local subdirectory the
     * files are looked up in and saved to.
     */
    class Reciter {
        String name;
        String baseUrl;
        String folder;

        public Reciter(String name, String baseUrl, String folder) {
            this.name = name;
            this.baseUrl = baseUrl;
            this.folder = folder;
        }
    }

    /**
     * In registerPageRanges and prepareSegments, firstAyah holds a surah number and lastAyah holds
     * an index into the page's newline-split lines. singleLine makes that whole line one segment
     * with ayah 0 instead of cutting it into verses.
     */
    class VerseRange {
        int firstAyah;
        int lastAyah;
        boolean singleLine = false;

        public VerseRange(int firstAyah, int lastAyah) {
            this.firstAyah = firstAyah;
            this.lastAyah = lastAyah;
        }

        public VerseRange(int firstAyah, int lastAyah, boolean singleLine) {
            this(firstAyah, lastAyah);
            this.singleLine = singleLine;
        }
    }

    /**
     * Each constant selects, in registerPageRanges, which line indices of a page are read and by
     * how much suraCounter moves.
     */
    enum SurahPattern {
        Cuz,
        Sure_1tane,
        Sure_1tane_ondesure,
        Sure_1tane_ondecuz,
        Sure_2tane,
        Sure_3tane,
        Sure_2tane_ondesure,
        Sure_1tane_tevbe,
        Sure_1tane_ondesurevecuz
    }

    /**
     * Chooses how playVerse moves segmentIndex. EKRANDAKI_ILK_AYET and EKRANA_TIKLAYARAK_ATLA have
     * no case in playVerse's switches.
     */
    public enum PlayTarget {
        BIR_AYET_ILERI,
        BIR_AYET_GERI,
        BULUNDUGUMUZ_POZISYONDAKI,
        ONCEKI_SAYFADAKI_SON_AYET,
        SONRAKI_SAYFADAKI_ILK_AYET,
        EKRANDAKI_ILK_AYET,
        EKRANA_TIKLAYARAK_ATLA,
    }

    /**
     * Character offset into the first visible page's text that marks where the reader is. While it
     * is positive, playVerse starts at the first segment beginning at or after it and then resets
     * it to 0.
     */
    public int seekOffset = 0;
    private final PrefsManager prefs = PrefsManager.getInstance();
    private final Context context;
    private String[] lines;
    private Integer[] sortedPages;
    protected ReadBookActivity activity;

    /**
     * Text of pageView, cast to Spannable so the one highlight span can be placed and removed in
     * place.
     */
    private Spannable highlightText;
    /**
     * Adapter position of the page whose segments are loaded. -1 makes prepareSegments rebuild
     * from the first visible page.
     */
    public int verseIndex = -1;

    /**
     * A single span instance, so setting it again moves the highlight rather than adding a second
     * one.
     */
    private ForegroundColorSpan highlightSpan;
    private PowerManager powerManager;
    private List<DownloadItem> downloadQueue;
    private boolean screenOff = false; // Track actual screen state
    private VerseRange[] pageRanges;
    private List<AudioSegment> segments;
    private ReadPageView pageView;
    AudioSegment currentSegment;
    public AudioStatusBar audioBar = null;


    /**
     * Set to null by stopPlayback and recreated by playVerse, so code that touches it outside
     * playVerse checks for null.
     */
    public MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Plays still owed for the current verse. It is reloaded from the repeat status each time a
     * verse finishes with advanceOnComplete true.
     */
    private Integer repeatRemaining = 0;
    /**
     * true means the next completion moves to the next verse; false means the same verse plays
     * again.
     */
    private boolean advanceOnComplete = true;
    private boolean cancelled = false;
    /**
     * Page number to the line layout of that page. prepareSegments falls back to a default layout
     * for pages with no entry.
     */
    private final HashMap<Integer, VerseRange[]> rangesByPage = new HashMap<>();
    /**
     * The active download. It is cancelled before a new one starts, and cleared once progress
     * reaches the maximum.
     */
    ImageCache downloadTask = null;
    /**
     * Turns audio bar buttons into calls on playVerse, stopPlayback and the page scroller.
     */
    AudioStatusBar.AudioBarListener audioListener = new AudioStatusBar.AudioBarListener() {
        @Override
        public void onPlayClicked() {// oynat tusu

            DebugLog.logError("playa basıldı", "aa");

            // Re-arms the download dialog, so each press of play can ask once again which files to
            // fetch.
            firstPrompt = true;
            // Mode 4 is the one onPauseClicked sets, so this resumes the paused player where it
            // stopped instead of reloading the verse.
            if (audioBar.getCurrentMode() == 4) {
                mediaPlayer.start();
                audioBar.setMode(3);
                scrollToHighlight();
            } else {
                playVerse(PlayTarget.BULUNDUGUMUZ_POZISYONDAKI);
            }

        }

        @Override
        public void onDownloadRetry() {

            // Only switches the bar mode: 2 when hasInternetOrToast reports a connection, 5 when
            // it does not. No download starts here.
            if (AppUtils.getInstance().hasInternetOrToast()) {
                audioBar.setMode(2);
            } else {
                audioBar.setMode(5);
            }
        }

        @Override
        public void onPreviousClicked() {//onceki ayet tusu
            activity.pageTurner.stopScroll();
            // Turning off autoScroll keeps the manual step from fighting the timed page scroll.
            audioBar.autoScroll = false;
            playVerse(PlayTarget.BIR_AYET_GERI);
        }

        @Override
        public void onPauseClicked() {// pause tusu

            // The mode is set before the null check. If no player exists, the mode is put back to
            // 1, the same mode stopPlayback sets.
            audioBar.setMode(4);
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            } else {
                audioBar.setMode(1);
            }
            activity.pageTurner.stopScroll();
        }

        @Override
        public void onStopClicked() {//stop tusu
            clearHighlight();
            // Forces the next play to re-read the first visible page rather than carry on from the
            // old one.
            verseIndex = -1;
            activity.pageTurner.stopScroll();
            stopPlayback();
        }

        @Override
        public void onNextClicked() {// sonraki ayet tusu
            activity.pageTurner.stopScroll();
            audioBar.autoScroll = false;
            playVerse(PlayTarget.BIR_AYET_ILERI);
        }

        @Override
        public void onRepeatChanged(int repeatCount) {

            DebugLog.logError("repeatCount", repeatCount + "");

            // Reacts only while in mode 3, the mode playVerse sets when it starts a verse. -1
            // stops the timed scroll; any other count restarts it with the new repeat factor.
            if (audioBar.getCurrentMode() == 3) {
                if (repeatCount == -1) {
                    activity.pageTurner.stopScroll();
                } else {
                    scrollToHighlight();
                }
            }

        }

        @Override
        public void onDownloadCancelled(boolean isCompleted) {
            activity.pageTurner.stopScroll();
            // Stores the flag passed in; the dialog's cancel button passes true.
            cancelled = isCompleted;
            audioBar.setMode(1);

            // Both flags are written with commit, which saves them before the call returns.
            prefs.editor.putBoolean("indirmedursun", true);
            prefs.editor.putBoolean("sesbitti", true);
            prefs.editor.commit();

            if (cancelled) {
                DebugLog.logDebug("cancelDownload", cancelled + "");
            } else {
                DebugLog.logDebug("cancelDownload2", cancelled + "");

            }
        }

        @Override
        public void onAutoScrollToggled(boolean isStarted) {

            // Starting recomputes the scroll speed from durationMs right away; stopping halts the
            // scroller only and leaves playback running.
            if (isStarted) {
                DialogHelper.getInstance().showLongNotice(context.getString(R.string.ekranotomatikkaydiriliyor));
                scrollToHighlight();
            } else {

                DialogHelper.getInstance().showLongNotice(context.getString(R.string.kaymadurduruldu));
                activity.pageTurner.stopScroll();
            }


        }

        @Override
        public void onHidePanelClicked() {

            new MaterialDialog.Builder(activity).title(R.string.paneligize).content(R.string.paneligizleeminmisin)
                    .positiveText(R.string.evet).negativeText(R.string.vazgec)
                    .onAny(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction positive) {
                            // Only the positive button acts, by posting an event; the hide itself
                            // happens in whatever handles that event.
                            switch (positive) {

                                case POSITIVE:
                                    EventBus.getDefault().post(new BookEntry("dinlemepanelidurumdegis"));

                                    break;
                                case NEGATIVE:

                                    break;
                            }
                        }
                    })
                    .show();


        }
    };


    /**
     * Surah number carried across registerPageRanges calls. populateRanges must register pages in
     * ascending order, because each pattern reads and advances this counter.
     */
    private int suraCounter = 1;
    /**
     * Set while the user scrolls with auto scroll on, and cleared when scrolling stops.
     */
    boolean resumePending = false;
    /**
     * Local directory of the current reciter. It is set in playVerse, and queueDownload relies on
     * it being set already.
     */
    String audioDir;
    Reciter reciter;

    ArrayList<Reciter> reciters = new ArrayList<>();

    /**
     * Page number taken from pageView.anchorOffset, used as the key into rangesByPage and for the
     * book-end checks.
     */
    private int pageNumber = -1;
    /**
     * Index into segments of the verse being played or highlighted.
     */
    private int segmentIndex = 0;
    int lineIndex = 0;
    /**
     * Estimated milliseconds to recite the whole page. 0 means not yet computed, and playVerse
     * then measures it on the next verse it plays.
     */
    float durationMs = 0;

    /**
     * Order matters: audioBar must be assigned before initialize attaches it, and setupAudio then
     * installs the listener and gets the PowerManager.
     */
    public QuranAudioPlayer(ReadBookActivity activity) {
        this.activity = activity;
        this.audioBar = activity.audioBar;
        this.context = activity.getBaseContext();
        highlightSpan = new ForegroundColorSpan(activity.textSettings.getHighlightColor());

        initialize();

        setupAudio();

    }

    /**
     * Builds segments for a page and returns early when a page is already loaded, unless the
     * target is the next page. It throws when a line index or verse number does not fit the text,
     * and playVerse turns that into an error notice.
     */
    private void prepareSegments(PlayTarget verseStyle) throws Exception {
        if (verseIndex != -1 && verseStyle != PlayTarget.SONRAKI_SAYFADAKI_ILK_AYET) {
            return;
        }
        durationMs = 0;
        lineIndex = 0;

        // The first visible adapter item becomes the page. seekOffset is then set from the current
        // scroll offset, so playback starts near what is on screen rather than at the page's first
        // verse.
        if (verseIndex == -1) {
            verseIndex = activity.getCurrentPage().layoutManager.findFirstVisibleItemPosition();


            RelativeLayout pageItemView = (RelativeLayout) activity.getCurrentPage().pageList.getChildAt(0);

            pageView = (ReadPageView) pageItemView.getChildAt(0);
            seekOffset = pageView.getOffsetLeftOf(0, activity.getCurrentPage().pageLayoutHelper.getScrollOffset(false));
        } else if (verseStyle == PlayTarget.SONRAKI_SAYFADAKI_ILK_AYET) {
            // Moves to the adapter's next page. If that page has no view holder yet, the lookup
            // throws, verseIndex goes back to -1 and the old segments stay in place.
            verseIndex++;
            try {
                RelativeLayout pageItemView = (RelativeLayout) activity.getCurrentPage().pageList
                        .findViewHolderForAdapterPosition(verseIndex).itemView;
                pageView = (ReadPageView) pageItemView.getChildAt(0);
                stopPlayback();
            } catch (Exception e) {
                verseIndex = -1;
                return;
            }


        }
        segments = new ArrayList<>();

        // Resetting segments and segmentIndex here means every caller starts the new page at its
        // first segment unless it sets segmentIndex afterwards.
        pageNumber = pageView.anchorOffset;

        DebugLog.logError("play", "-SH: " + pageNumber);

        segmentIndex = 0;
        highlightText = (Spannable) pageView.getText();

        int offset = 0;

        // Offsets below count each line's length plus one for the newline that split removed, so
        // they match positions in the Spannable.
        lines = highlightText.toString().split("\n");

        pageRanges = rangesByPage.get(pageNumber);

        int currentJuz = getJuzForPage(pageNumber);
        if (pageRanges == null) {
            offset = lines[0].length() + 1;

            lineIndex = 1;

            int textEndOffset;
            // The line is cut at each closing verse-number bracket, and each piece then at the
            // opening bracket into text and digits. For example "abc﴿١﴾def﴿٢﴾" gives pieces
            // "abc﴿١" and "def﴿٢". With offset 10, the first segment is ayah 1 spanning 10 to 16,
            // where the +1 covers the dropped bracket, and the next starts at 16.
            for (String line : lines[1].split("﴾")) {
                textEndOffset = offset + line.length() + 1;
                String[] textAndAyah = line.split("﴿");
                // A piece with no opening bracket, such as trailing text, gives no segment, but
                // its length still moves offset forward.
                if (textAndAyah.length > 1) {
                    AudioSegment segment = new AudioSegment();
                    segment.ayah = parseArabicDigits(textAndAyah[1]);
                    segment.text = textAndAyah[0];
                    segment.surah = getSurahForPage(pageNumber);
                    segment.page = pageNumber;
                    segment.startOffset = offset;
                    segment.endOffset = textEndOffset;
                    segment.juz = currentJuz;

                    segments.add(segment);

                }
                offset = textEndOffset;
            }
        } else {
            for (VerseRange range : pageRanges) {
                offset = 0;
                // Sums the lines before the range's line index to find where that line starts. For
                // lines "ab" and "cde" and index 2, the result is 3+4=7.
                for (int lineIdx = 0; lineIdx < range.lastAyah; lineIdx++) {
                    offset += lines[lineIdx].length() + 1;

                }


                // A single-line range makes the whole line one segment with ayah 0, so
                // buildFileName maps it to 001001.mp3. Its end leaves out the newline.
                if (range.singleLine) {
                    int textEndOffset = offset + lines[range.lastAyah].length();
                    AudioSegment segment = new AudioSegment();
                    segment.ayah = 0;
                    segment.text = lines[range.lastAyah];
                    segment.surah = range.firstAyah;
                    segment.page = pageNumber;
                    segment.startOffset = offset;
                    segment.endOffset = textEndOffset;
                    segment.juz = currentJuz;

                    segments.add(segment);

                } else {
                    int textEndOffset;
                    for (String line : lines[range.lastAyah].split("﴾")) {
                        textEndOffset = offset + line.length() + 1;
                        String[] textAndAyah = line.split("﴿");
                        if (textAndAyah.length > 1) {
                            AudioSegment segment = new AudioSegment();
                            segment.ayah = parseArabicDigits(textAndAyah[1]);
                            segment.text = textAndAyah[0];
                            // Here the surah comes from the range itself, so one page can hold
                            // verses of several surahs.
                            segment.surah = range.firstAyah;
                            segment.page = pageNumber;
                            segment.startOffset = offset;
                            segment.endOffset = textEndOffset;
                            segment.juz = currentJuz;

                            segments.add(segment);

                        }
                        offset = textEndOffset;
                    }
                }

            }

        }

    }


    /**
     * The stored reciter index must lie within the 22 entries that loadReciters adds; reciters.get
     * throws for any other value.
     */
    private void initialize() {
        populateRanges();

        loadReciters();

        int reciterIndex = prefs.preferences.getInt("gecerlikiraat", 0);
        reciter = reciters.get(reciterIndex);

        audioBar.attach(activity.getBaseContext(), this);
    }

    /**
     * Builds a zero-padded six-digit file name: three digits for the surah, then three for the
     * ayah. Surah 2 ayah 255 gives "002255.mp3", surah 12 ayah 7 gives "012007.mp3", and ayah 0
     * gives "001001.mp3" whatever the surah.
     */
    private String buildFileName(AudioSegment segment) {
        String surahDigit = "";
        String ayahDigit = "";

        if (segment.ayah == 0) {
            surahDigit = "1";
            ayahDigit = "1";
        } else {
            surahDigit = "" + segment.surah;
            ayahDigit = "" + segment.ayah;
        }

        // Numbers of three or more digits are left as they are.
        switch (surahDigit.length()) {
            case 1:
                surahDigit = "00" + surahDigit;
                break;
            case 2:
                surahDigit = "0" + surahDigit;
                break;
        }

        String fileName = "";

        if (ayahDigit.equals("0")) {
            fileName = "001001";
        } else {
            switch (ayahDigit.length()) {
                case 1:
                    ayahDigit = surahDigit + "00" + ayahDigit;
                    break;
                case 2:
                    ayahDigit = surahDigit + "0" + ayahDigit;
                    break;
                default:
                    ayahDigit = surahDigit + ayahDigit;
            }

            fileName = ayahDigit;
        }

        fileName += ".mp3";
        return fileName;
    }

    private void populateRanges() {
        rangesByPage.put(0, new VerseRange[]{
                new VerseRange(1, 9)
        });

        registerPageRanges(1, SurahPattern.Sure_1tane);
        registerPageRanges(21, SurahPattern.Cuz);
        registerPageRanges(41, SurahPattern.Cuz);
        registerPageRanges(49, SurahPattern.Sure_1tane);
        registerPageRanges(61, SurahPattern.Cuz);
        registerPageRanges(76, SurahPattern.Sure_1tane);
        registerPageRanges(81, SurahPattern.Cuz);
        registerPageRanges(101, SurahPattern.Cuz);
        registerPageRanges(105, SurahPattern.Sure_1tane_ondesure);
        registerPageRanges(121, SurahPattern.Cuz);
        registerPageRanges(127, SurahPattern.Sure_1tane);
        registerPageRanges(141, SurahPattern.Cuz);
        registerPageRanges(150, SurahPattern.Sure_1tane);
        registerPageRanges(161, SurahPattern.Cuz);
        registerPageRanges(176, SurahPattern.Sure_1tane);
        registerPageRanges(181, SurahPattern.Cuz);
        registerPageRanges(186, SurahPattern.Sure_1tane_tevbe);
        registerPageRanges(201, SurahPattern.Cuz);
        registerPageRanges(207, SurahPattern.Sure_1tane);
        registerPageRanges(220, SurahPattern.Sure_1tane_ondesure);
        registerPageRanges(221, SurahPattern.Cuz);
        registerPageRanges(234, SurahPattern.Sure_1tane_ondesure);
        registerPageRanges(241, SurahPattern.Cuz);
        registerPageRanges(248, SurahPattern.Sure_1tane);
        registerPageRanges(254, SurahPattern.Sure_1tane_ondesure);
        registerPageRanges(261, SurahPattern.Sure_1tane_ondecuz);
        registerPageRanges(266, SurahPattern.Sure_1tane_ondesure);
        registerPageRanges(281, SurahPattern.Sure_1tane_ondecuz);
        registerPageRanges(292, SurahPattern.Sure_1tane_ondesure);
        registerPageRanges(301, SurahPattern.Cuz);
        registerPageRanges(304, SurahPattern.Sure_1tane);
        registerPageRanges(311, SurahPattern.Sure_1tane_ondesure);
        registerPageRanges(321, SurahPattern.Sure_1tane_ondecuz);
        registerPageRanges(331, SurahPattern.Sure_1tane);
        registerPageRanges(341, SurahPattern.Sure_1tane_ondecuz);
        registerPageRanges(349, SurahPattern.Sure_1tane);
        registerPageRanges(358, SurahPattern.Sure_1tane_ondesure);
        registerPageRanges(361, SurahPattern.Cuz);
        registerPageRanges(366, SurahPattern.Sure_1tane);
        registerPageRanges(376, SurahPattern.Sure_1tane);
        registerPageRanges(381, SurahPattern.Cuz);
        registerPageRanges(384, SurahPattern.Sure_1tane_ondesure);
        registerPageRanges(395, SurahPattern.Sure_1tane_ondesure);
        registerPageRanges(401, SurahPattern.Cuz);
        registerPageRanges(403, SurahPattern.Sure_1tane_ondesure);
        registerPageRanges(410, SurahPattern.Sure_1tane);
        registerPageRanges(414, SurahPattern.Sure_1tane);
        registerPageRanges(417, SurahPattern.Sure_1tane);
        registerPageRanges(421, SurahPattern.Cuz);
        registerPageRanges(427, SurahPattern.Sure_1tane);
        registerPageRanges(433, SurahPattern.Sure_1tane_ondesure);
        registerPageRanges(439, SurahPattern.Sure_1tane_ondesure);
        registerPageRanges(441, SurahPattern.Cuz);
        registerPageRanges(445, SurahPattern.Sure_1tane);
        registerPageRanges(452, SurahPattern.Sure_1tane);
        registerPageRanges(457, SurahPattern.Sure_1tane_ondesure);
        registerPageRanges(461, SurahPattern.Cuz);
        registerPageRanges(466, SurahPattern.Sure_1tane_ondesure);
        registerPageRanges(476, SurahPattern.Sure_1tane);
        registerPageRanges(481, SurahPattern.Cuz);
        registerPageRanges(482, SurahPattern.Sure_1tane);
        registerPageRanges(488, SurahPattern.Sure_1tane_ondesure);
        registerPageRanges(495, SurahPattern.Sure_1tane);
        registerPageRanges(498, SurahPattern.Sure_1tane);
        registerPageRanges(501, SurahPattern.Sure_1tane_ondesurevecuz);
        registerPageRanges(506, SurahPattern.Sure_1tane);
        registerPageRanges(510, SurahPattern.Sure_1tane);
        registerPageRanges(514, SurahPattern.Sure_1tane_ondesure);
        registerPageRanges(517, SurahPattern.Sure_1tane);
        registerPageRanges(519, SurahPattern.Sure_1tane_ondesure);
        registerPageRanges(521, SurahPattern.Cuz);
        registerPageRanges(522, SurahPattern.Sure_1tane_ondesure);
        registerPageRanges(525, SurahPattern.Sure_1tane);
        registerPageRanges(527, SurahPattern.Sure_1tane_ondesure);
        registerPageRanges(530, SurahPattern.Sure_1tane_ondesure);
        registerPageRanges(533, SurahPattern.Sure_1tane_ondesure);
        registerPageRanges(536, SurahPattern.Sure_1tane_ondesure);
        registerPageRanges(541, SurahPattern.Sure_1tane_ondecuz);
        registerPageRanges(544, SurahPattern.Sure_1tane_ondesure);
        registerPageRanges(548, SurahPattern.Sure_1tane);
        registerPageRanges(550, SurahPattern.Sure_1tane_ondesure);
        registerPageRanges(552, SurahPattern.Sure_1tane);
        registerPageRanges(553, SurahPattern.Sure_1tane_ondesure);
        registerPageRanges(555, SurahPattern.Sure_1tane);
        registerPageRanges(557, SurahPattern.Sure_1tane);
        registerPageRanges(559, SurahPattern.Sure_1tane);
        registerPageRanges(561, SurahPattern.Sure_1tane_ondecuz);
        registerPageRanges(563, SurahPattern.Sure_1tane_ondesure);
        registerPageRanges(565, SurahPattern.Sure_1tane_ondesure);
        registerPageRanges(567, SurahPattern.Sure_1tane_ondesure);
        registerPageRanges(569, SurahPattern.Sure_1tane_ondesure);
        registerPageRanges(571, SurahPattern.Sure_1tane);
        registerPageRanges(573, SurahPattern.Sure_1tane);
        registerPageRanges(574, SurahPattern.Sure_1tane_ondesure);
        registerPageRanges(576, SurahPattern.Sure_1tane_ondesure);
        registerPageRanges(577, SurahPattern.Sure_1tane_ondesure);
        registerPageRanges(579, SurahPattern.Sure_1tane_ondesure);
        registerPageRanges(581, SurahPattern.Sure_1tane_ondecuz);
        registerPageRanges(582, SurahPattern.Sure_1tane_ondesure);
        registerPageRanges(584, SurahPattern.Sure_1tane);
        registerPageRanges(585, SurahPattern.Sure_1tane_ondesure);
        registerPageRanges(586, SurahPattern.Sure_1tane_ondesure);
        registerPageRanges(587, SurahPattern.Sure_1tane);
        registerPageRanges(588, SurahPattern.Sure_1tane_ondesure);
        registerPageRanges(589, SurahPattern.Sure_1tane_ondesure);
        registerPageRanges(590, SurahPattern.Sure_1tane_ondesure);
        registerPageRanges(591, SurahPattern.Sure_2tane);
        registerPageRanges(592, SurahPattern.Sure_1tane_ondesure);
        registerPageRanges(593, SurahPattern.Sure_1tane_ondesure);
        registerPageRanges(594, SurahPattern.Sure_1tane_ondesure);
        registerPageRanges(595, SurahPattern.Sure_2tane);
        registerPageRanges(596, SurahPattern.Sure_2tane_ondesure);
        registerPageRanges(597, SurahPattern.Sure_1tane_ondesure);
        registerPageRanges(598, SurahPattern.Sure_2tane);
        registerPageRanges(599, SurahPattern.Sure_2tane);
        registerPageRanges(600, SurahPattern.Sure_2tane);
        registerPageRanges(601, SurahPattern.Sure_3tane);
        registerPageRanges(602, SurahPattern.Sure_3tane);
        registerPageRanges(603, SurahPattern.Sure_3tane);
        registerPageRanges(604, SurahPattern.Sure_3tane);

        // Keys are sorted ascending, so getSurahForPage can scan from the end to find the greatest
        // registered page at or below a page.
        Set<Integer> keys = rangesByPage.keySet();
        sortedPages = keys.toArray(new Integer[keys.size()]);
        Arrays.sort(sortedPages);
    }

    /**
     * List order is the index saved under "gecerlikiraat", so inserting or reordering entries
     * changes which reciter a saved index selects.
     */
    private void loadReciters() {
        reciters = new ArrayList<>();
        reciters.add(new Reciter("Abd Al-Basit", ApiUrls.AUDIO_BASE_URL + "kuran/Abdul_Basit_Murattal_192kbps/", "abdulbasitmurattal"));
        reciters.add(new Reciter("Abd Al-Basit Mujawwad", ApiUrls.AUDIO_BASE_URL + "kuran/Abdul_Basit_Mujawwad_128kbps/", "abdulbasitmujawwad"));
        reciters.add(new Reciter("Abdullah Basfar", ApiUrls.AUDIO_BASE_URL + "kuran/Abdullah_Basfar_192kbps/", "abdullahbasfar"));
        reciters.add(new Reciter("Ahmed Ibn Ali Al Ajamy", ApiUrls.AUDIO_BASE_URL + "kuran/ahmed_ibn_ali_al_ajamy_128kbps/", "ajamy"));
        reciters.add(new Reciter("Abu Bakr Ash-Shatri", ApiUrls.AUDIO_BASE_URL + "kuran/Abu_Bakr_Ash-Shaatree_128kbps/", "shaatree"));
        reciters.add(new Reciter("Mishary Al-Afasy", ApiUrls.AUDIO_BASE_URL + "kuran/Alafasy_128kbps/", "alafasy"));
        reciters.add(new Reciter("Saad Al-Ghamdi", ApiUrls.AUDIO_BASE_URL + "kuran/Ghamadi_40kbps/", "ghamadi"));
        reciters.add(new Reciter("Ibrahim Walk (English Trans.)", ApiUrls.AUDIO_BASE_URL + "kuran/Ibrahim_Walk_192kbps_TEST/", "ibrahimwalk"));
        reciters.add(new Reciter("Hani Ar-Rifai", ApiUrls.AUDIO_BASE_URL + "kuran/Hani_Rifai_192kbps/", "hanirifai"));
        reciters.add(new Reciter("Husary Mujawwad", ApiUrls.AUDIO_BASE_URL + "kuran/Husary_128kbps_Mujawwad/", "husary"));
        reciters.add(new Reciter("Ali Al-Hudhaify", ApiUrls.AUDIO_BASE_URL + "kuran/Hudhaify_128kbps/", "hudhaify"));
        reciters.add(new Reciter("Maher Al Muaiqly", ApiUrls.AUDIO_BASE_URL + "kuran/Maher_AlMuaiqly_64kbps/", "maher"));
        reciters.add(new Reciter("Minshawy Mujawwad", ApiUrls.AUDIO_BASE_URL + "kuran/Minshawy_Mujawwad_192kbps/", "minshawy"));
        reciters.add(new Reciter("Mohammad al Tablaway", ApiUrls.AUDIO_BASE_URL + "kuran/Mohammad_al_Tablaway_128kbps/", "tablaway"));
        reciters.add(new Reciter("Muhammad Ayyoub", ApiUrls.AUDIO_BASE_URL + "kuran/Muhammad_Ayyoub_128kbps/", "mayyoub"));
        reciters.add(new Reciter("Muhammad Jibreel", ApiUrls.AUDIO_BASE_URL + "kuran/Muhammad_Jibreel_128kbps/", "mjibreel"));
        reciters.add(new Reciter("Saood Ash-Shuraym", ApiUrls.AUDIO_BASE_URL + "kuran/Saood_ash-Shuraym_128kbps/", "shuraym"));
        reciters.add(new Reciter("Yasser Ad-Dussary", ApiUrls.AUDIO_BASE_URL + "kuran/Yasser_Ad-Dussary_128kbps/", "yasser"));
        reciters.add(new Reciter("Ahmed Neana", ApiUrls.AUDIO_BASE_URL + "kuran/Ahmed_Neana_128kbps/", "neana"));
        reciters.add(new Reciter("Aziz Alili", ApiUrls.AUDIO_BASE_URL + "kuran/aziz_alili_128kbps/", "azizalili"));
        reciters.add(new Reciter("Akram Al Alaqimy", ApiUrls.AUDIO_BASE_URL + "kuran/Akram_AlAlaqimy_128kbps/", "akramalaqimy"));
        reciters.add(new Reciter("Karim Mansoori", ApiUrls.AUDIO_BASE_URL + "kuran/Karim_Mansoori_40kbps/", "karimmansoori"));

    }

    /**
     * true shows the download choice dialog on the next missing file; false downloads straight
     * away with the last choice.
     */
    private boolean firstPrompt = true;
    /**
     * Index into the sesindirmesecimi array. It keeps the last choice and uses it as the dialog's
     * preselected item.
     */
    private int downloadChoice = 0;
    /**
     * While true, playVerse highlights the verse but does not start audio. The dialog clears it on
     * either button.
     */
    private boolean downloadPending = false;

    private void setupAudio() {
        audioBar.setAudioBarListener(audioListener);
        powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
    }

    /**
     * Opens the choice dialog only once per play press; later missing files reuse downloadChoice
     * and download directly. The dialog cannot be dismissed without a button.
     */
    private void showDownloadDialog() {

        DebugLog.logError("sesIndirmeHafizDegisti", ":" + firstPrompt);
        if (firstPrompt) {
            activity.pageTurner.stopScroll();
            firstPrompt = false;
            downloadPending = true;
            CharSequence[] options = context.getResources().getTextArray(R.array.sesindirmesecimi);

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setCancelable(false);
            builder.setTitle(context.getText(R.string.sesindirme));
            builder.setSingleChoiceItems(options, downloadChoice, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    downloadChoice = i;
                }
            });

            builder.setPositiveButton(context.getText(R.string.tamam), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    cancelled = false;
                    downloadPending = false;
                    startDownload();
                }
            });

            builder.setNegativeButton(context.getText(R.string.vazgec), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Goes through the listener so cancelling here writes the same prefs and
                    // resets the bar just as the bar's own cancel does.
                    audioListener.onDownloadCancelled(true);
                    downloadPending = false;
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } else {
            startDownload();
        }

    }

    /**
     * Builds the list of files that are not yet on disk for the chosen scope and hands it to the
     * cache downloader. audioDir, segments and currentSegment must already be set by playVerse.
     */
    private synchronized void startDownload() {
        // Cancels an unfinished earlier download first, so two tasks never report progress to the
        // bar at the same time.
        if (downloadTask != null) {
            downloadTask.cancel();
            downloadTask = null;
        }

        activity.pageTurner.stopScroll();

        String secilenDeger = context.getResources().getStringArray(R.array.sesindirmesecimi)[downloadChoice];
        Toast.makeText(context, secilenDeger + " " + context.getResources().getString(R.string.indiriliyor), Toast.LENGTH_SHORT).show();

        int ayetSayisi;
        downloadQueue = new ArrayList<>();

        // Always queued first because every ayah-0 line segment plays this file.
        String fileName = "001001.mp3";
        queueDownload(fileName);


        switch (downloadChoice) {
            case 0:// sayfadaki ayetler
                for (QuranAudioPlayer.AudioSegment segment : segments) {
                    fileName = buildFileName(segment);

                    queueDownload(fileName);
                }

                break;

            case 1:// aktif sure
                // Choice 1 fetches every verse of the playing surah; ayahsPerSurah is indexed from
                // 0, so surah n reads entry n-1.
                ayetSayisi = ApiUrls.ayahsPerSurah[currentSegment.surah - 1];

                int surahIndex = currentSegment.surah;

                for (int i = 1; i <= ayetSayisi; i++) {//burada i, ayet numarasını temsil eder.
                    AudioSegment segmentDummy = new AudioSegment(surahIndex, i);
                    fileName = buildFileName(segmentDummy);

                    queueDownload(fileName);
                }

                break;
            case 2:// aktif cüz
                int juzIndex = currentSegment.juz;


                // Choice 2 treats each juz as 20 pages: juz 1 covers 0..20, and juz 2 covers
                // 21..40 because the start moves up by one for juz above 1. Juz 30 runs to 604.
                int start_index = (juzIndex - 1) * 20;

                int end_index = start_index + 20;
                if (juzIndex > 1) {
                    start_index++;
                }

                if (juzIndex == 30) {
                    end_index = 604;
                }

                ArrayList<Integer> suraListesi = new ArrayList<Integer>();
                int suraIndex = 0;

                //start sh sureIndex
                int tempDeger;
                // Collects the 0-based index of each surah whose start page minus one falls inside
                // the juz window. For juz 2, these are surahs starting on pages 22 to 41.
                for (int sh : ApiUrls.surahStartPages) {

                    tempDeger = sh - 1;//başlangıc indeksi 0. sayfaya denk gelir, ve en başta 0. indeksin sh 1 olduğunu hatırlamak lazım. SH 1 olduğu içinde
                    if (tempDeger >= start_index && tempDeger <= end_index) {
                        suraListesi.add(suraIndex);
                    }

                    suraIndex++;
                }

                for (int surah : suraListesi) {
                    ayetSayisi = ApiUrls.ayahsPerSurah[surah];

                    surahIndex = surah + 1;//çünkü bu [surahStartPages] dizisinden geliyor; başlangıc indeksi olan 0, aslında sh:1 ile başlar.

                    for (int i = 1; i <= ayetSayisi; i++) {//burada i, ayet numarasını temsil eder.
                        AudioSegment segmentDummy = new AudioSegment(surahIndex, i);
                        fileName = buildFileName(segmentDummy);

                        queueDownload(fileName);

                    }
                }

                break;
            case 3:// tüm kuran
                surahIndex = 0;

                // Choice 3 walks every surah in ayahsPerSurah order, numbering them from 1.
                for (int i : ApiUrls.ayahsPerSurah) {

                    surahIndex++;

                    for (int j = 1; j <= i; j++) {//burada j, ayet numarasını temsil eder.
                        AudioSegment segmentDummy = new AudioSegment(surahIndex, j);
                        fileName = buildFileName(segmentDummy);

                        queueDownload(fileName);
                    }
                }

                break;

        }

        audioBar.setMode(2);

        downloadTask = FileCacheManager.imageCache(activity);
        downloadTask.setProgressListener(new FileProgressListener() {
            @Override
            public void onProgress(File fileFromCache, int currentProgress, int maxProgress) {
                // Integer percent: 3 of 12 gives 25.
                int progress = currentProgress * 100 / maxProgress;
                DebugLog.logError("indirilen", fileFromCache.getAbsolutePath());
                audioBar.setProgress(progress);

                // When all files are done, durationMs is reset so the page time is measured again
                // with the new files, and the current verse is played.
                if (currentProgress == maxProgress) {
                    durationMs = 0;

                    playVerse(PlayTarget.BULUNDUGUMUZ_POZISYONDAKI);
                    downloadTask = null;
                }
            }
        }).download(downloadQueue);

    }

    /**
     * Scans juz start pages from the end and returns the first juz whose start is at or below the
     * page. A page at or above entry 4 but below entry 5 gives juz 5, and when no entry matches
     * the default is 30.
     */
    private int getJuzForPage(int pageNumber) {

        int currentJuz = 30;

        for (int index = ApiUrls.juzStartPages.length - 1; index >= 0; --index) {
            if (pageNumber >= ApiUrls.juzStartPages[index]) {
                currentJuz = index + 1;
                break;
            }
        }
        return currentJuz;
    }

    /**
     * Returns the surah of the last range on the greatest registered page at or below pageNumber.
     * Page 0 is registered, so 0 is returned only for negative pages.
     */
    private int getSurahForPage(int pageNumber) {

        int currentSurah;

        for (int index = sortedPages.length - 1; index >= 0; --index) {
            if (pageNumber >= sortedPages[index]) {
                VerseRange[] vrs = rangesByPage.get(sortedPages[index]);
                currentSurah = vrs[vrs.length - 1].firstAyah;
                return currentSurah;
            }
        }
        return 0;

    }

    /**
     * Maps Arabic-Indic digits to ASCII before parsing, so "١٢" gives 12. Any other character
     * makes parseInt throw NumberFormatException, which leaves prepareSegments.
     */
    private int parseArabicDigits(String input) {
        String arabic_digits = input.replace("١", "1")
                .replace("٢", "2")
                .replace("٣", "3")
                .replace("٤", "4")
                .replace("٥", "5")
                .replace("٦", "6")
                .replace("٧", "7")
                .replace("٨", "8")
                .replace("٩", "9")
                .replace("٠", "0");
        return Integer.parseInt(arabic_digits);
    }


    /**
     * Adds only files missing under audioDir, so a scope that is already fully downloaded yields
     * just the progress run for what remains.
     */
    private void queueDownload(String fileName) {
        String audioFilePath = audioDir + fileName;
        File dosya = new File(audioFilePath);
        if (!dosya.exists()) {

            DownloadItem item = new DownloadItem(reciter.baseUrl + fileName, "sesler/" + reciter.folder, 1, false);
            downloadQueue.add(item);
        }
    }

    /**
     * Each case records the line indices that hold a surah's start line (singleLine) and its
     * verses, and moves suraCounter by the number of surahs that begin on the page.
     */
    private void registerPageRanges(int page, SurahPattern type) {
        switch (type) {
            //bir sure tamamen, önce besmele
            case Sure_1tane:
                suraCounter++;
                rangesByPage.put(page, new VerseRange[]{
                        new VerseRange(suraCounter, 5, true),
                        new VerseRange(suraCounter, 7)
                });
                break;

            //bir sure tamamen, başlangıc yoksa
            case Sure_1tane_ondesure:
                rangesByPage.put(page, new VerseRange[]{
                        new VerseRange(suraCounter, 1),
                        new VerseRange(suraCounter + 1, 7, true),
                        new VerseRange(suraCounter + 1, 9)
                });

                suraCounter++;
                break;

            case Sure_1tane_ondecuz:
                suraCounter++;
                rangesByPage.put(page, new VerseRange[]{
                        new VerseRange(suraCounter, 7, true),
                        new VerseRange(suraCounter, 9)
                });

                break;

            //bir sayfada iki sure tam suresi; besmele
            case Sure_2tane:
                suraCounter++;
                rangesByPage.put(page, new VerseRange[]{
                        new VerseRange(suraCounter, 5, true),
                        new VerseRange(suraCounter, 7),
                        new VerseRange(suraCounter + 1, 13, true),
                        new VerseRange(suraCounter + 1, 15)
                });
                suraCounter++;
                break;

            case Sure_3tane:
                suraCounter++;
                rangesByPage.put(page, new VerseRange[]{
                        new VerseRange(suraCounter, 5, true),
                        new VerseRange(suraCounter, 7),
                        new VerseRange(suraCounter + 1, 13, true),
                        new VerseRange(suraCounter + 1, 15),
                        new VerseRange(suraCounter + 2, 21, true),
                        new VerseRange(suraCounter + 2, 23)
                });
                suraCounter += 2;
                break;


            case Sure_2tane_ondesure:
                rangesByPage.put(page, new VerseRange[]{
                        new VerseRange(suraCounter, 1),
                        new VerseRange(suraCounter + 1, 7, true),
                        new VerseRange(suraCounter + 1, 9),
                        new VerseRange(suraCounter + 2, 15, true),
                        new VerseRange(suraCounter + 2, 17)
                });
                suraCounter += 2;
                break;
            //total cüz satırları
            case Cuz:
                rangesByPage.put(page, new VerseRange[]{
                        new VerseRange(suraCounter, 3)
                });

                break;

            case Sure_1tane_tevbe:
                suraCounter++;
                rangesByPage.put(page, new VerseRange[]{
                        new VerseRange(9, 5)
                });

                break;


            case Sure_1tane_ondesurevecuz:
                rangesByPage.put(page, new VerseRange[]{
                        new VerseRange(suraCounter, 3),
                        new VerseRange(suraCounter + 1, 9),
                        new VerseRange(suraCounter + 1, 11)
                });

                suraCounter++;
                break;
        }
    }


    /**
     * Exceptions from removeSpan are ignored, so calling this before any highlight exists has no
     * effect.
     */
    private void clearHighlight() {
        if (pageView != null) {
            try {
                if (highlightText != null) highlightText.removeSpan(highlightSpan);

            } catch (Exception e) {
            }
        }
    }


    /**
     * Starts a timed page scroll sized to the estimated reading time. For durationMs 60000, speed
     * 1.5 and repeat status 1, it passes 40000×2 = 80000 with the page view's height. A repeat
     * status of 3 halts scrolling instead.
     */
    private void scrollToHighlight() {
        if (audioBar.autoScroll) {
            if (audioBar.getRepeatStatus() == 3) {
                activity.pageTurner.stopScroll();
            } else {
                int repeatCount = (audioBar.getRepeatStatus() + 1);

                final float duration = durationMs / audioBar.speed;
                activity.pageTurner.startScroll(duration * repeatCount, pageView.getHeight(), context);
            }
        }


    }

    /**
     * Sets cancelled and cancels any running download before releasing the player and resetting
     * the bar.
     */
    public void cancelPlayback() {

        if (downloadTask == null) {
        } else {
            downloadTask.cancel();
        }
        cancelled = true;
        stopPlayback();
    }


    /**
     * screenOff changes only while in mode 3 and otherwise keeps its last value. Playback stops
     * whenever that value is false, so turning the screen off keeps audio going, while a later
     * screen-on event in mode 3 stops it.
     */
    public void onScreenStateChanged() {

        if (!powerManager.isScreenOn() && audioBar.getCurrentMode() == 3) {
            screenOff = true;
        } else if (powerManager.isScreenOn() && audioBar.getCurrentMode() == 3) {
            screenOff = false;
        }
        if (!screenOff) {
            stopPlayback();
        }

    }


    /**
     * The main step of the play loop. It loads segments if needed, chooses segmentIndex from
     * seekOffset and the target, scrolls the verse into view, highlights it, and then plays its
     * file or starts the download flow. Each completion calls back in here.
     */
    public void playVerse(PlayTarget verseStyle) {

        DebugLog.logError("play", ":" + verseStyle);

        clearHighlight();

        try {
            prepareSegments(verseStyle);

        } catch (Exception e) {
            e.printStackTrace();
            DialogHelper.getInstance().showLongNotice(activity.getString(R.string.birsorunolustu));
            return;
        }
        // Takes the first segment that starts at or after seekOffset. If none does, the index is
        // set to the last segment and the target becomes the next verse, so the switch below moves
        // on to the following page.
        if (seekOffset > 0) {
            boolean found = false;
            for (int i = 0; i < segments.size(); i++) {
                AudioSegment segment = segments.get(i);
                if (segment.startOffset >= seekOffset && seekOffset <= segment.endOffset) {
                    segmentIndex = i;
                    seekOffset = 0;
                    found = true;
                    break;
                }
            }

            if (!found && seekOffset > 0) {
                seekOffset = 0;
                segmentIndex = segments.size() - 1;
                verseStyle = PlayTarget.BIR_AYET_ILERI;
            }
        }


        switch (verseStyle) {
            case ONCEKI_SAYFADAKI_SON_AYET:
                segmentIndex = segments.size() - 1;
                break;
            case SONRAKI_SAYFADAKI_ILK_AYET:
                segmentIndex = 0;
                break;
            case BULUNDUGUMUZ_POZISYONDAKI:
                // The bar goes to mode 3 before playback starts, so an early return below still
                // leaves the bar in that mode.
                if (audioBar.getCurrentMode() != 3) {
                    audioBar.setMode(3);
                }

                break;
            case BIR_AYET_ILERI:
                segmentIndex++;
                if (segmentIndex >= segments.size()) {
                    // Page 604 is the last page, so playback stays on its final segment and only
                    // shows a notice.
                    if (pageNumber == 604) {
                        segmentIndex = segments.size() - 1;
                        DialogHelper.getInstance().showLongNotice("KİTABIN SONU");
                    } else if (activity.getCurrentPage().layoutManager.isSmoothScrolling()) {
                        playVerse(PlayTarget.SONRAKI_SAYFADAKI_ILK_AYET);
                    } else {
                        activity.getCurrentPage().showPage(new TextStyle(pageNumber + 1));
                        activity.getCurrentPage().pageList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {

                                // The listener removes itself so it fires once; left attached,
                                // every layout would start the next page again.
                                activity.getCurrentPage().pageList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                playVerse(PlayTarget.SONRAKI_SAYFADAKI_ILK_AYET);
                            }
                        });
                    }
                    return;
                }
                break;
            case BIR_AYET_GERI:
                segmentIndex--;
                if (segmentIndex < 0) {
                    // On the book's first page it stays on segment 0 and returns without starting
                    // playback.
                    if (pageNumber == activity.getCurrentPage().book.getBaslangicSh()) {
                        segmentIndex = 0;
                    } else {

                        activity.getCurrentPage().showPage(new TextStyle(pageNumber - 1));
                        activity.getCurrentPage().pageList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // -1 makes prepareSegments re-read the page now first visible,
                                // which is the earlier page that was just shown.
                                verseIndex = -1;

                                activity.getCurrentPage().pageList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                playVerse(PlayTarget.ONCEKI_SAYFADAKI_SON_AYET);
                            }
                        });
                    }
                    return;
                }
                break;
        }

        if (segments.size() == 0) {
            DialogHelper.getInstance().showLongNotice(context.getString(R.string.busayfadasesyok));
            stopPlayback();
            return;
        }

        // An index that is still out of range after the switch stops playback instead of throwing.
        if (segmentIndex >= 0 && segmentIndex < segments.size()) {
            currentSegment = segments.get(segmentIndex);


            int readPageTop = activity.getCurrentPage().pageLayoutHelper.getScrollOffset(false);
            int toplamHarf = 0;

            switch (verseStyle) {
                case ONCEKI_SAYFADAKI_SON_AYET:
                case BIR_AYET_GERI:
                    int yPos = activity.getCurrentPage().getBaselineY(currentSegment.startOffset);

                    // Scrolls only when the verse's baseline is above the top or below the screen
                    // height minus 1.5 bar heights, or always when coming from the previous page.
                    // The target is 50 px above the baseline, shifted by the list's own Y.
                    if (yPos < readPageTop || yPos > (readPageTop + activity.appUtils.screenHeight - (audioBar.getHeight() * 1.5)) || verseStyle == PlayTarget.ONCEKI_SAYFADAKI_SON_AYET) {
                        activity.getCurrentPage().scrollToY(yPos - 50 + (int) activity.getCurrentPage().pageList.getY(), true, 0);
                    }

                    break;
                case SONRAKI_SAYFADAKI_ILK_AYET:
                    break;
                default:

                    // With auto scroll off, the check uses the end of the verse, so a verse that
                    // runs off the bottom is brought into view from its start.
                    if (!audioBar.autoScroll) {
                        yPos = activity.getCurrentPage().getBaselineY(currentSegment.endOffset);
                        if (yPos < readPageTop || yPos > (readPageTop + activity.appUtils.screenHeight - (audioBar.getHeight() * 1.5))) {
                            yPos = activity.getCurrentPage().getBaselineY(currentSegment.startOffset);
                            activity.getCurrentPage().scrollToY(yPos - 50 + (int) activity.getCurrentPage().pageList.getY(), true, 0);
                        }
                    }
                    break;
            }


            highlightText.setSpan(highlightSpan, currentSegment.startOffset, currentSegment.endOffset, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


            // The highlight shows while the download dialog is open, but no audio starts until the
            // user picks.
            if (downloadPending) {
                return;
            }

            // A paused player (mode 4) is kept when playback resumes at the same place; any other
            // case releases it and creates a fresh one, because a released player cannot be used
            // again.
            if (audioBar.getCurrentMode() == 4 && verseStyle != PlayTarget.BIR_AYET_ILERI && verseStyle != PlayTarget.BIR_AYET_GERI) {
            } else {
                stopPlayback();
                mediaPlayer = new MediaPlayer();

            }

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Repeat loop: with a repeat status r other than 3, a verse plays r+1 times.
                    // For r=2 the completions leave 2, then 1 (replay each time), then 0, which
                    // advances. With status 3 the verse repeats without end.
                    if (audioBar.getRepeatStatus() != 3) {
                        if (advanceOnComplete) repeatRemaining = audioBar.getRepeatStatus();
                        else repeatRemaining--;

                        if (repeatRemaining <= 0) advanceOnComplete = true;
                        else advanceOnComplete = false;
                    } else {
                        advanceOnComplete = false;
                    }
                    if (advanceOnComplete) {
                        playVerse(PlayTarget.BIR_AYET_ILERI);
                    } else {
                        playVerse(PlayTarget.BULUNDUGUMUZ_POZISYONDAKI);

                    }

                }
            });


            String filename = buildFileName(currentSegment);

            if (audioBar.getCurrentMode() != 3) {
                audioBar.setMode(3);
            }

            // audioDir is rebuilt on each play so a change of reciter takes effect for the next
            // verse.
            audioDir = context.getFilesDir() + "/" + "sesler/" + "/" + reciter.folder + "/";

            String audioFilePath = audioDir + filename;
            File dosya = new File(audioFilePath);
            if (!dosya.exists()) {
                // Opens the choice dialog, or downloads directly, then sets the bar to the
                // download mode or to the no-internet mode.
                showDownloadDialog();


                if (AppUtils.getInstance().hasInternetOrToast()) {

                    audioBar.setMode(2);
                } else {
                    audioBar.setMode(5);
                }

                //burada indirme islemi baslıyor.
            } else {
                try {
                    // Measures the page time once per page: it adds up the durations of all
                    // segment files, then scales by the page's full text length against the verse
                    // text. For 3 files of 30000 ms in total, 300 verse characters and 360 page
                    // characters, it gets 36000, plus the 12000 average, giving 48000.
                    if (durationMs == 0) {

                        for (AudioSegment segment : segments) {
                            String filename2 = buildFileName(segment);
                            String segmentFilePath = audioDir + filename2;

                            MediaPlayer mpTemp = new MediaPlayer();
                            mpTemp.setDataSource(segmentFilePath);
                            mpTemp.prepare();

                            durationMs += mpTemp.getDuration();
                            mpTemp.release();
                            toplamHarf += segment.text.length();
                        }

                        DebugLog.logError("toplamSure", "ayet : " + pageView.getText().length() + " - " + toplamHarf);
                        durationMs = (pageView.getText().length() * durationMs) / toplamHarf;
                        durationMs = durationMs + (durationMs / segments.size());

                        scrollToHighlight();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    durationMs = 0;
                }

                DebugLog.logError("toplamSure", "" + durationMs);

                try {
                    mediaPlayer.setDataSource(audioFilePath);
                    mediaPlayer.prepare();

                } catch (Exception e) {
                    e.printStackTrace();
                }


                mediaPlayer.start();

                // Speed can only be applied to a started player, so it is set after start.
                if (audioBar.speed != 1.0F) {
                    applyPlaybackSpeed();
                }
            }

        } else {

            stopPlayback();
        }
    }


    /**
     * Puts the bar in mode 1 and releases the player, leaving it null.
     */
    public void stopPlayback() {
        audioBar.setMode(1);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * A tap on a different page sets verseIndex one below it, so prepareSegments' next-page step
     * increments it back onto the tapped page. seekOffset is then cleared so it cannot override
     * the tapped segment.
     */
    public void onTextTapped(int verseOffset, int charOffset) {
        DebugLog.logError("ooppp", verseOffset + " - " + verseIndex);
        if (verseOffset != verseIndex) {
            verseIndex = verseOffset - 1;
            clearHighlight();
            try {
                prepareSegments(PlayTarget.SONRAKI_SAYFADAKI_ILK_AYET);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            seekOffset = 0;
        }

        boolean segmentFound = false;

        // Tıklanan ofseti içeren segmenti bul
        for (int i = 0; i < segments.size(); i++) {
            // Bounds are inclusive, so a tap on a boundary character picks the earlier segment.
            if (charOffset >= segments.get(i).startOffset && charOffset <= segments.get(i).endOffset) {
                segmentIndex = i;
                stopPlayback();
                playVerse(PlayTarget.BULUNDUGUMUZ_POZISYONDAKI);
                segmentFound = true;
                break;
            }
        }
        // A tap outside every segment only stops playback; the highlight and verseIndex stay as
        // they are.
        if (!segmentFound) {
            stopPlayback();
        }

    }

    /**
     * Flips the "dinlepanl" preference, which defaults to true, fading the bar out when it was
     * true and in when it was false.
     */
    public void togglePanel() {
        stopPlayback();

        boolean deger = activity.settings.preferences.getBoolean("dinlepanl", true);


        if (deger) {
            activity.fadeAnimator.animateView(false, audioBar, R.anim.anim_fade_out, 500);
        } else {
            activity.fadeAnimator.animateView(true, audioBar, R.anim.anim_fade_in, 500);
        }

        activity.settings.editor.putBoolean("dinlepanl", !deger).apply();

    }

    /**
     * Acts only in mode 3. When a scroll ends with the first visible page more than one position
     * from verseIndex (for example 8 against 5, but not 6), playback is dropped and the position
     * reset.
     */
    public void onScrollChanged(boolean isScrolling) {
        if (audioBar.getCurrentMode() == 3) {
            if (!isScrolling) {
                //scroll ile gezildiğinde; izlemediği takdirde oynamayı durdurur.
                int firstVisibleItem = activity.getCurrentPage().layoutManager.findFirstVisibleItemPosition();
                if (Math.abs(firstVisibleItem - verseIndex) > 1) {
                    verseIndex = -1;
                    clearHighlight();
                    stopPlayback();
                    return;
                }
            }

            // With auto scroll on, the timed scroll is restarted when the user's own scroll ends,
            // so it continues from the new position.
            if (audioBar.autoScroll) {
                if (isScrolling) {
                    resumePending = true;
                } else {
                    resumePending = false;
                    scrollToHighlight();
                }
            }
        }

    }

    /**
     * Only while playing and on API 23 or later, where setPlaybackParams exists. The scroll timing
     * is recomputed from the new speed first, and failures are only logged.
     */
    public void applyPlaybackSpeed() {

        if (mediaPlayer.isPlaying()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    scrollToHighlight();
                    mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(audioBar.speed));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Clears verseIndex so the next play starts from the first visible page, and stops both
     * scrolling and audio.
     */
    public void resetPosition() {
        verseIndex = -1;
        activity.pageTurner.stopScroll();
        stopPlayback();
    }

}
