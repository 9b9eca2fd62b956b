/*
 * Drives the listening screen end to end under Robolectric. Each test opens a reader, switches it
 * to listening with the menu key, picks a book and a part from the two lists, then waits until the
 * part is downloaded and a MediaPlayer has started. Two pieces of state are shared. The players
 * list is filled by the shadow's create listener, and the Events subscriber on the default
 * EventBus records every BookEntry title and the latest download progress. setUp must run before
 * any player exists so that each one is captured. Checks read the stored preferences and the
 * players' shadow states, not only the views.
 */
package org.galmera.risale_inur.extension.oku.aktivite;

import static org.galmera.risale_inur.extension.oku.aktivite.ReadBookActivityTest.BAHAR;
import static org.galmera.risale_inur.extension.oku.aktivite.ReadBookActivityTest.collect;
import static org.galmera.risale_inur.extension.oku.aktivite.ReadBookActivityTest.idle;
import static testsupport.Shelves.idleUntil;
import static org.galmera.risale_inur.extension.oku.aktivite.ReadBookActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.extension.kuran.AudioStatusBar;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.core.PrefsManager;
import app.listen.ListenFragment;
import reader.BookEntry;

/**
 * Listening to the audio books, opened from the reader's menu key (set to "listen"): the books and parts of
 * the dinlejsons assets, each part downloaded from the content stand-in and played on Robolectric's MediaPlayer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "tr-w360dp-h640dp")
public class ListenTest {

    /**
     * Used only for its shelf download and for closing readers, so these tests share the reader
     * tests' fixtures.
     */
    private final ReadBookActivityTest base = new ReadBookActivityTest();
    /**
     * Every MediaPlayer created during the test, in creation order; playing() scans it from the
     * newest end.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private final Events events = new Events();

    /**
     * EventBus calls on for each BookEntry posted while an instance is registered; with the
     * default posting mode it runs on the poster's thread, so titles fill as the code under test
     * posts.
     */
    public static class Events {
        final List<String> titles = new ArrayList<>();
        /**
         * Only the latest "sesindirprogressguncelle" entry sets this; after a finished download
         * the first test expects it to be 100.
         */
        int progress;

        @Subscribe
        public void on(BookEntry e) {
            titles.add(e.title);
            if ("sesindirprogressguncelle".equals(e.title)) progress = e.position;
        }
    }

    @BeforeClass
    public static void standIns() {
        // Class-level setup is delegated, so both test classes start from the same prepared
        // environment.
        ReadBookActivityTest.standIns();
    }

    @Before
    public void setUp() throws InterruptedException {
        base.downloadShelf();
        // every part lasts twenty seconds on Robolectric's player
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(20000, 0));
        // Runs once per new MediaPlayer, so a skip or a repeat that builds a fresh player shows up
        // as a new list entry.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            players.add(player);
            // as on a device, a player without a file reports no length (Robolectric's has none to report)
            try {
                // The shadow's private mediaInfo field is reached by reflection; if it cannot be
                // found, the listener throws IllegalStateException as the player is created.
                java.lang.reflect.Field info = ShadowMediaPlayer.class.getDeclaredField("mediaInfo");
                info.setAccessible(true);
                info.set(shadow, new ShadowMediaPlayer.MediaInfo(0, 0));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        // A fresh Events instance is registered per test, so titles and progress start empty.
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        // Without this the default bus would keep delivering to an earlier test's subscriber as
        // well.
        EventBus.getDefault().unregister(events);
        base.closeReaders();
    }

    /** The reader's menu key, set to "listen", opens the listening screen. */
    static ListenFragment openListen(ReadBookActivity a) {
        // The preference is written before the key press, so the reader sees "secim_dinle" when
        // the menu key arrives.
        PrefsManager.getInstance().editor.putString("s3menutusu2", "secim_dinle").apply();
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        idle();
        // The screen is looked up in the reader's main fragment container; any other fragment
        // there makes the cast fail.
        return (ListenFragment) a.getSupportFragmentManager().findFragmentById(R.id.fragment_containerana);
    }

    /** The book list (0), or once a book is chosen its part list (1). */
    static ListView list(ListenFragment f, int which) {
        List<ListView> lists = new ArrayList<>();
        collect(f.getView(), ListView.class, lists);
        // which 0 matches the list whose adapter is a BookAdapter; any other value matches the
        // first list whose adapter is not, i.e. the part list once a book is chosen. If no list
        // matches, an AssertionError is thrown.
        for (ListView l : lists) if ((l.getAdapter() instanceof ListenFragment.BookAdapter) == (which == 0)) return l;
        throw new AssertionError("no list " + which);
    }

    static void choose(ListView list, int position) {
        // The row view passed in is built fresh from the adapter, so the click does not depend on
        // the ListView having laid out its children.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        idle();
    }

    /** The title a row of the book or part list shows. */
    static String text(ListView list, int position) {
        List<TextView> texts = new ArrayList<>();
        collect(list.getAdapter().getView(position, null, list), TextView.class, texts);
        // Takes the first TextView collected from a freshly built row; a row without one throws
        // IndexOutOfBoundsException.
        return texts.get(0).getText().toString();
    }

    /** Presses the listening bar's shown button with this label (the last one: "✕" is hide, or cancel while downloading). */
    static void press(AudioStatusBar bar, String label) {
        List<Button> buttons = new ArrayList<>();
        collect(bar, Button.class, buttons);
        Button found = null;
        // The loop keeps the last shown match. If no shown button carries the label, found stays
        // null and performClick throws NullPointerException.
        for (Button b : buttons) if (b.isShown() && b.getText().toString().equals(label)) found = b;
        found.performClick();
        // runs what is due without letting time pass, so a part or verse plays on where it was
        shadowOf(Looper.getMainLooper()).idle();
    }

    MediaPlayer playing() {
        // Searching newest first means that after a skip or a repeat the new player is returned,
        // even if an older one were still STARTED.
        for (int i = players.size() - 1; i >= 0; i--) {
            if (shadowOf(players.get(i)).getState() == ShadowMediaPlayer.State.STARTED) return players.get(i);
        }
        return null;
    }

    static File part(String book, String file) {
        // For example, part("ornekses", "bolum1.mp3") resolves to
        // filesDir/sesler/ornekses/bolum1.mp3.
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "sesler/" + book + "/" + file);
    }

    /** Chooses a book and a part, and waits until the part is downloaded and playing. */
    MediaPlayer play(ListenFragment f, int book, int part) throws InterruptedException {
        choose(list(f, 0), book);
        choose(list(f, 1), part);
        // The download runs off the main thread, so this waits instead of idling once.
        idleUntil(() -> playing() != null);
        return playing();
    }

    @Test
    public void aPartIsDownloadedWithProgressAndPlayedPausedSoughtAndSkipped() throws Exception {
        ReadBookActivity a = open(BAHAR).get();
        ListenFragment f = openListen(a);
        ListView books = list(f, 0);
        // The list holds two books, and the first one holds three parts.
        assertEquals(2, books.getAdapter().getCount());
        assertEquals("Örnek Sesli Kitap", text(books, 0));
        choose(books, 0);
        assertEquals(3, list(f, 1).getAdapter().getCount());
        assertTrue(text(list(f, 1), 0).startsWith("Birinci Bölüm"));

        MediaPlayer p = play(f, 0, 0);
        assertTrue(events.titles.contains("sesindirbasladi") && events.titles.contains("sesindirmebitti"));
        // The progress entries must have reached 100 by the time the part plays.
        assertEquals(100, events.progress);
        assertTrue(part("ornekses", "bolum1.mp3").isFile());
        assertEquals(DataSource.toDataSource(part("ornekses", "bolum1.mp3").getPath()), shadowOf(p).getDataSource());
        // Half a second of looper time advances the shadow player, so its position becomes
        // positive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(p.getCurrentPosition() > 0);

        AudioStatusBar bar = f.getView().findViewById(R.id.audio_area);
        assertTrue(bar.isShown());
        press(bar, "⏸");
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(p).getState());
        // Pausing stores the paused position under "sesblmpzyn"; the stored value must equal the
        // player's current position.
        assertEquals(p.getCurrentPosition(), PrefsManager.getInstance().preferences.getInt("sesblmpzyn", -1));

        // a drag on the seek bar moves the player
        SeekBar seek = bar.seekBar;
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seek).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seek);
        // The progress is set between start and stop of tracking, so the listener treats it as a
        // user drag and seeks the player to 1500 ms.
        seek.setProgress(1500);
        drag.onStopTrackingTouch(seek);
        shadowOf(Looper.getMainLooper()).idle(); // the seek completes
        assertEquals(1500, p.getCurrentPosition());

        press(bar, "⏭");
        // Skipping builds a new player, so this waits for a started player other than p.
        idleUntil(() -> playing() != null && playing() != p);
        assertEquals(DataSource.toDataSource(part("ornekses", "bolum2.mp3").getPath()), shadowOf(playing()).getDataSource());
        // "sesblmid" holds the index of the part now playing: 1, the second part.
        assertEquals(1, PrefsManager.getInstance().preferences.getInt("sesblmid", -1));
    }

    @Test
    public void aPartMissingOnTheServerStaysDownloadingUntilCancelled() throws Exception {
        ReadBookActivity a = open(BAHAR).get();
        ListenFragment f = openListen(a);
        choose(list(f, 0), 0);
        // Index 2 is the third part, which the server does not have.
        choose(list(f, 1), 2);
        assertEquals("Üçüncü Bölüm İndiriliyor", ShadowToast.getTextOfLatestToast());
        // the stand-in answers 404: the downloader reports no progress, so nothing plays
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        AudioStatusBar bar = f.getView().findViewById(R.id.audio_area);
        assertFalse(part("ornekses", "bolum3.mp3").exists());
        assertTrue(events.titles.contains("sesindirbasladi"));
        assertFalse(events.titles.contains("sesindirmebitti"));
        // After two seconds the bar is still in mode 2; pressing ✕ below moves it to mode 1.
        assertEquals(2, bar.getCurrentMode());
        assertEquals(null, playing());
        press(bar, "✕");
        assertEquals(1, bar.getCurrentMode());
    }

    @Test
    public void thePartPlayingWhenTheReaderClosedPlaysAgainOnReopening() throws Exception {
        play(openListen(open(BAHAR).get()), 1, 0);
        // Closing the reader while a part plays records a flag together with the book index 1 and
        // the part index 0.
        base.closeReaders();
        assertTrue(PrefsManager.getInstance().preferences.getBoolean("sesblmpzyndvm", false));
        assertEquals(1, PrefsManager.getInstance().preferences.getInt("sesktbid", -1));
        assertEquals(0, PrefsManager.getInstance().preferences.getInt("sesblmid", -1));

        // Reopening the listening screen alone restarts that part, with no list choice made.
        openListen(open(BAHAR).get());
        idleUntil(() -> playing() != null);
        assertEquals(DataSource.toDataSource(part("ikinciornek", "bolum1.mp3").getPath()), shadowOf(playing()).getDataSource());
    }

    @Test
    public void anIncomingCallPausesAndItsEndResumes() throws Exception {
        ReadBookActivity a = open(BAHAR).get();
        ListenFragment f = openListen(a);
        MediaPlayer p = play(f, 0, 0);
        AudioStatusBar bar = f.getView().findViewById(R.id.audio_area);
        // Pausing and then resuming through the bar puts p in STARTED before the call arrives.
        press(bar, "⏸");
        press(bar, "▶");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(p).getState());
        call(TelephonyManager.EXTRA_STATE_RINGING);
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(p).getState());
        // While the call rings the bar switches to mode 4, and the player stays paused until the
        // idle state is broadcast.
        assertEquals(4, bar.getCurrentMode());
        call(TelephonyManager.EXTRA_STATE_IDLE);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(p).getState());
    }

    @Test
    public void aPartSetToRepeatOncePlaysAgainAfterItsEnd() throws Exception {
        ListenFragment f = openListen(open(BAHAR).get());
        MediaPlayer p = play(f, 0, 0);
        AudioStatusBar bar = f.getView().findViewById(R.id.audio_area);
        // The repeat button shows "↻0" before it is pressed.
        press(bar, "↻0");
        // Twenty-one seconds pass the twenty-second part length, so the part ends; a new player on
        // the same file proves it played again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertTrue(playing() != null && playing() != p);
        assertEquals(DataSource.toDataSource(part("ornekses", "bolum1.mp3").getPath()), shadowOf(playing()).getDataSource());
    }

    static void call(String state) {
        // A PHONE_STATE broadcast carrying only EXTRA_STATE; idle() afterwards lets the receivers
        // run.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("android.intent.action.PHONE_STATE").putExtra(TelephonyManager.EXTRA_STATE, state));
        idle();
    }
}
