/*
 * Tests verse-by-verse audio in the reader under Robolectric. Each test opens book KURAN and
 * presses the audio bar's play button through play(), which also picks a download scope in the
 * dialog that follows. Setup makes every media file report 300 ms, so one verseEnds() call moves
 * playback on by one verse. waitFor() polls until the player's MediaPlayer has the expected file
 * as its data source and has started. highlighted() returns the page-1 text covered by the
 * player's private highlight span, and checks that the span uses the theme's highlight colour.
 */
package org.galmera.risale_inur.extension.oku.aktivite;

import static org.galmera.risale_inur.extension.oku.aktivite.ListenTest.press;
import static org.galmera.risale_inur.extension.oku.aktivite.ReadBookActivityTest.field;
import static org.galmera.risale_inur.extension.oku.aktivite.ReadBookActivityTest.idle;
import static testsupport.Shelves.idleUntil;
import static org.galmera.risale_inur.extension.oku.aktivite.ReadBookActivityTest.open;
import static org.galmera.risale_inur.extension.oku.aktivite.ReadBookActivityTest.pageView;
import static org.galmera.risale_inur.extension.oku.aktivite.ReadBookActivityTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.galmera.risale_inur.extension.kuran.AudioStatusBar;
import org.galmera.risale_inur.extension.kuran.QuranAudioPlayer;
import org.galmera.risale_inur.extension.oku.views.ReadPageView;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

import testsupport.Shelves;
import app.core.PrefsManager;

/**
 * Verse-by-verse listening on the sample "kuran" book of the content stand-in: the page is split at its verse
 * markers, the verse files come from the chosen reciter's folder on the stand-in, and the verse playing is
 * highlighted. Each verse lasts 300 ms on Robolectric's player.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "tr-w360dp-h640dp")
public class QuranAudioTest {

    /**
     * Book id opened by every test; before each test it is downloaded together with shelf 110.
     */
    static final int KURAN = 1011;
    /**
     * Plain instance used only to reach the cleanup that closes every reader opened through
     * ReadBookActivityTest.open.
     */
    private final ReadBookActivityTest base = new ReadBookActivityTest();

    @BeforeClass
    public static void standIns() {
        // Starts the same shared services as ReadBookActivityTest, once for the class.
        ReadBookActivityTest.standIns();
    }

    @Before
    public void downloadShelf() {
        Shelves.download(new int[]{110}, KURAN);
        // Each data source reports a 300 ms duration and no preparation delay; verseEnds depends
        // on that length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    @After
    public void closeReaders() {
        base.closeReaders();
    }

    /**
     * Where a downloaded verse file lands: sesler/<folder>/<name> under the app's files directory,
     * used to check what was and was not fetched.
     */
    static File verse(String folder, String name) {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "sesler/" + folder + "/" + name);
    }

    /** Opens the book, presses play and answers the download question with this scope. */
    static QuranAudioPlayer play(ReadBookActivity a, int scope) {
        // The player belongs to the current page, and assertNotNull stops the test early if the
        // page has none.
        QuranAudioPlayer q = a.getCurrentPage().kuranHelper;
        assertNotNull(q);
        assertTrue(a.audioBar.isShown());
        // Play first asks which verses to download; the question is the latest dialog shown.
        press(a.audioBar, "▶");
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicks the list row at index scope. The tests use 0 for the page's own verses and 1 for
        // the whole surah.
        d.getListView().performItemClick(d.getListView().getAdapter().getView(scope, null, d.getListView()), scope, scope);
        // the verses last 300 ms: from here the test lets time pass only verse by verse
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return q;
    }

    /** The file as the player names it (its folder path has a doubled slash). */
    static DataSource source(String name) {
        // The string is compared with equals against the shadow player's data source, so it must
        // match the player's path character for character. The folder is fixed to
        // abdulbasitmurattal, the reciter used when none is stored.
        return DataSource.toDataSource(RuntimeEnvironment.getApplication().getFilesDir() + "/sesler//abdulbasitmurattal/" + name);
    }

    static void waitFor(QuranAudioPlayer q, String name) throws InterruptedException {
        // Polls through Shelves.idleUntil until all three hold at once: a MediaPlayer exists, its
        // source is this file, and it is STARTED. The state check keeps a prepared but unstarted
        // player from passing.
        idleUntil(() -> q.mediaPlayer != null && source(name).equals(shadowOf(q.mediaPlayer).getDataSource())
                && shadowOf(q.mediaPlayer).getState() == ShadowMediaPlayer.State.STARTED);
    }

    /** The text under the verse highlight of page 1. */
    static String highlighted(ReadBookActivity a, QuranAudioPlayer q) throws Exception {
        Spanned text = (Spanned) pageView(a, 1).getText();
        // Reads the player's private highlightSpan by reflection; its start and end on page 1's
        // text bound the verse being played.
        ForegroundColorSpan span = (ForegroundColorSpan) field(q, "highlightSpan");
        assertEquals(a.textSettings.getHighlightColor(), span.getForegroundColor());
        return text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
    }

    static void verseEnds() {
        // 320 ms is one 300 ms verse plus 20 ms of margin, so one call ends the current verse
        // without reaching the end of the next.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(320));
    }

    @Test
    public void theVersesOfThePageAreDownloadedAndHighlightedInTurn() throws Exception {
        ReadBookActivity a = open(KURAN).get();
        QuranAudioPlayer q = play(a, 0);
        // The first file played is 001001.mp3, the opening line.
        waitFor(q, "001001.mp3");
        // the page's opening line and its three verses, with the opening file every page shares
        for (String f : new String[]{"001001.mp3", "002001.mp3", "002002.mp3", "002003.mp3"}) {
            assertTrue(f, verse("abdulbasitmurattal", f).isFile());
        }
        // The verse after the page's last one is not fetched with scope 0, so the download stops
        // at the page's end.
        assertFalse(verse("abdulbasitmurattal", "002004.mp3").exists());
        // The highlighted text doubles as the failure message, so a wrong highlight shows what it
        // covered.
        assertTrue(highlighted(a, q), highlighted(a, q).contains("Deneme besmele satırı"));
        // the default theme's highlight reads on its page (text contrast of at least 4.5:1)
        assertTrue(ColorUtils.calculateContrast(a.textSettings.getHighlightColor(), a.textSettings.getBackgroundColor()) >= 4.5);
        verseEnds();
        // Each verseEnds and waitFor pair advances one file (001001, then 002001, then 002002),
        // and the highlight moves to the matching verse text.
        waitFor(q, "002001.mp3");
        assertTrue(highlighted(a, q), highlighted(a, q).startsWith("Uydurma ayet bir"));
        verseEnds();
        waitFor(q, "002002.mp3");
        assertTrue(highlighted(a, q), highlighted(a, q).contains("uydurma ayet iki"));
    }

    @Test
    public void theChosenReciterAndScopeDecideWhatIsDownloaded() throws Exception {
        // Stored reciter 5 downloads into the alafasy folder, as the checks below show.
        PrefsManager.getInstance().editor.putInt("gecerlikiraat", 5).apply();
        ReadBookActivity a = open(KURAN).get();
        // scope 1: the whole surah of the verse (2, with 286 verses)
        play(a, 1);
        // The surah's files download in real time off the main thread, so each round both idles
        // the looper and sleeps. The loop runs at most 600 rounds (about 30 s of sleep) and stops
        // once the last verse, 002286.mp3, exists.
        for (int i = 0; i < 600 && !verse("alafasy", "002286.mp3").isFile(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // 287 is one more than the surah's 286 verses, and the default reciter's folder receives
        // nothing.
        assertEquals(287, new File(RuntimeEnvironment.getApplication().getFilesDir(), "sesler/alafasy").list().length);
        assertFalse(verse("abdulbasitmurattal", "001001.mp3").exists());
    }

    @Test
    public void aRepeatedVerseIsPlayedTwiceBeforeTheNext() throws Exception {
        ReadBookActivity a = open(KURAN).get();
        QuranAudioPlayer q = play(a, 0);
        waitFor(q, "001001.mp3");
        // Pressed while 001001 plays. The waits below expect that same file to start again after
        // the first verse length, and 002001 only after the second.
        press(a.audioBar, "↻0");
        verseEnds();
        waitFor(q, "001001.mp3");
        verseEnds();
        waitFor(q, "002001.mp3");
    }

    @Test
    public void theSpeedButtonChangesTheSpeedOfThePlayingVerse() throws Exception {
        ReadBookActivity a = open(KURAN).get();
        QuranAudioPlayer q = play(a, 0);
        waitFor(q, "001001.mp3");
        // The button's label is the current speed, and each press adds 0.25: 1x becomes 1.25 and
        // 1.25x becomes 1.5.
        press(a.audioBar, "1x");
        assertEquals(1.25f, a.audioBar.speed, 0f);
        press(a.audioBar, "1.25x");
        assertEquals(1.5f, a.audioBar.speed, 0f);
        // Changing speed leaves the current verse playing.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(q.mediaPlayer).getState());
    }

    @Test
    public void aTapOnAVersePlaysIt() throws Exception {
        ReadBookActivity a = open(KURAN).get();
        QuranAudioPlayer q = play(a, 0);
        waitFor(q, "001001.mp3");
        ReadPageView v = pageView(a, 1);
        // Offset of the third verse's text in page 1's view; the tap below aims at its first
        // character.
        int at = v.getText().toString().indexOf("uydurma ayet üç");
        Layout layout = v.getLayout();
        int line = layout.getLineForOffset(at);
        View card = a.getCurrentPage().pageList.getChildAt(0);
        // The point is 4 px right of and below the glyph's top-left corner. y adds the card's top
        // because the layout's line positions are relative to the text inside the card.
        float x = layout.getPrimaryHorizontal(at) + 4;
        float y = card.getTop() + layout.getLineTop(line) + 4;
        View list = a.getCurrentPage().pageList;
        // A DOWN and an UP at the same spot on the page list make a tap.
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        touch(list, MotionEvent.ACTION_UP, x, y);
        idle();
        // The tapped verse's file 002003.mp3 starts, skipping the verses before it.
        waitFor(q, "002003.mp3");
        assertTrue(highlighted(a, q), highlighted(a, q).contains("uydurma ayet üç"));
    }

    @Test
    public void theHidePanelButtonHidesTheBarAndRemembersIt() throws Exception {
        ReadBookActivity a = open(KURAN).get();
        AudioStatusBar bar = a.audioBar;
        assertTrue(bar.isShown());
        // ✕ first asks for confirmation in a MaterialDialog, and the positive button confirms.
        press(bar, "✕");
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        d.getActionButton(DialogAction.POSITIVE).performClick();
        // One second of looper time lets the posted work run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The choice is stored as false under dinlepanl, which is what lets the hidden bar
        // persist.
        assertFalse(PrefsManager.getInstance().preferences.getBoolean("dinlepanl", true));
        assertFalse(bar.isShown());
    }
}
