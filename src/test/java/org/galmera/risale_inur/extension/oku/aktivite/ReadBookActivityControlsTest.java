/*
 * Exercises ReadBookActivity's input paths outside the radial panels: multi-touch pinch,
 * brightness from preferences, volume keys, accelerometer shake and tilt, and auto-scroll. Setup,
 * cleanup and the open, idle, frames and radial-tap helpers come from ReadBookActivityTest. The
 * helpers added here feed multi-pointer MotionEvents and sensor readings straight into the
 * activity. Most tests store a preference before opening the reader, then check one visible
 * effect: the scroll position from scrolled(), a stored value, the window's brightness, a started
 * Intent or a shown dialog.
 */
package org.galmera.risale_inur.extension.oku.aktivite;

import static org.galmera.risale_inur.extension.oku.aktivite.ReadBookActivityTest.BAHAR;
import static org.galmera.risale_inur.extension.oku.aktivite.ReadBookActivityTest.frames;
import static org.galmera.risale_inur.extension.oku.aktivite.ReadBookActivityTest.idle;
import static org.galmera.risale_inur.extension.oku.aktivite.ReadBookActivityTest.open;
import static org.galmera.risale_inur.extension.oku.aktivite.ReadBookActivityTest.openMenu;
import static org.galmera.risale_inur.extension.oku.aktivite.ReadBookActivityTest.tapRadial;
import static org.galmera.risale_inur.extension.oku.aktivite.ReadBookActivityTest.tapSubItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import org.galmera.risale_inur.extension.np.AltSayfaHtml5;
import org.galmera.risale_inur.extension.np.AltSayfaNormal;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import app.core.PrefsManager;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * The reader's controls beyond the radial menu's panels: pinch font size, stored brightness at opening, hardware keys, shake,
 * auto-scroll and tilt. Books come from the content stand-in as in ReadBookActivityTest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "tr-w360dp-h120dp")
public class ReadBookActivityControlsTest {

    /**
     * Instance of the base test used only for its per-test shelf download and its reader cleanup.
     */
    private final ReadBookActivityTest base = new ReadBookActivityTest();

    @BeforeClass
    public static void standIns() {
        ReadBookActivityTest.standIns();
    }

    @Before
    public void downloadShelf() throws InterruptedException {
        // Downloads the BAHAR shelf before each test, as the base test does.
        base.downloadShelf();
    }

    @After
    public void closeReaders() {
        base.closeReaders();
    }

    static void accelerometer() {
        // Adds an accelerometer to the shadow SensorManager. The tests call this before opening
        // the reader, so the sensor already exists when the reader starts.
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    static void sensor(ReadBookActivity a, float x, float y, float z) {
        // Delivers one reading (x, y, z in m/s²) to every listener on the reader's own
        // SensorManager, tagged with the sensor the reader keeps in sensorAlt.
        shadowOf(a.mSensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(a.sensorAlt).setValues(new float[]{x, y, z}).build());
    }

    /**
     * Builds one MotionEvent with a pointer per x value (ids 0..n-1, all at half the view's
     * height) and dispatches it. Every event of one gesture must pass the same down time. The 20
     * ms sleep spaces the event times so that a gesture detector sees movement over time.
     */
    static void pointers(View v, long down, int action, float... xs) {
        int n = xs.length;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = v.getHeight() / 2f;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // The trailing arguments set metaState, buttonState, deviceId, edgeFlags, source and flags
        // to 0, and x and y precision to 1.
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
        SystemClock.sleep(20);
    }

    /** How far the page list has moved down: first visible page, then the pixels of it above the top. */
    static int scrolled(RecyclerView list) {
        View first = list.getChildAt(0);
        // Position times 100000 minus the first child's top gives one number that grows as the
        // list moves down. For example, position 1 with its top at -40 gives 100040. The number
        // stays ordered while a page is under 100000 px tall.
        int at = list.getChildAdapterPosition(first) * 100000 - first.getTop();
        return at;
    }

    @Test
    public void pinchingThePageChangesTheFontSize() {
        ReadBookActivity a = open(BAHAR).get();
        int before = a.textSettings.fontSettings.slotC;
        RecyclerView list = a.getCurrentPage().pageList;
        long down = SystemClock.uptimeMillis();
        float mid = list.getWidth() / 2f;
        // Finger 0 goes down 100 px left of centre. Then finger 1 goes down 100 px right of it,
        // and the pointer index in the action bits marks the second pointer.
        pointers(list, down, MotionEvent.ACTION_DOWN, mid - 100);
        pointers(list, down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), mid - 100, mid + 100);
        // Seven moves spread each finger by 0, 10 and so on up to 60 px, ending 320 px apart.
        for (int d = 0; d <= 60; d += 10) pointers(list, down, MotionEvent.ACTION_MOVE, mid - 100 - d, mid + 100 + d);
        // Finger 1 lifts first, then finger 0 ends the gesture.
        pointers(list, down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), mid - 160, mid + 160);
        pointers(list, down, MotionEvent.ACTION_UP, mid - 160);
        idle();
        // fingers 200 px apart spread to 320: the size grows, is stored, and the page shows it
        int after = a.textSettings.fontSettings.slotC;
        // 200 px to 320 px is a 1.6 ratio. The bounds accept any growth above 10% and below
        // double, not one exact size.
        assertTrue(before + " -> " + after, after > before * 1.1f && after < before * 2f);
        // The new size is stored under fontbyk3.
        assertEquals(after, PrefsManager.getInstance().preferences.getInt("fontbyk3", 0));
        // slotC is in sp, so times scaledDensity it must equal page 1's pixel text size, within
        // half a pixel.
        assertEquals(after * a.getResources().getDisplayMetrics().scaledDensity, ReadBookActivityTest.pageView(a, 1).getTextSize(), 0.5f);
        // The pinch must not also count as a tap that opens the menu.
        assertTrue(a.menuDialog == null);
    }

    @Test
    public void storedManualBrightnessIsAppliedOnOpening() {
        // isikayarotornk false with isikayari 0.3 is a stored manual level.
        PrefsManager.getInstance().editor.putBoolean("isikayarotornk", false).putFloat("isikayari", 0.3f).apply();
        ReadBookActivity a = open(BAHAR).get();
        assertEquals(0.3f, a.getWindow().getAttributes().screenBrightness, 0.001f);
        // with the system mode on (the default) the window follows the system
        PrefsManager.getInstance().editor.putBoolean("isikayarotornk", true).apply();
        ReadBookActivity b = open(BAHAR).get();
        // A negative screenBrightness is the window's no-override value, which leaves brightness
        // to the system.
        assertTrue(b.getWindow().getAttributes().screenBrightness < 0);
    }

    @Test
    @Config(qualifiers = "tr-w360dp-h300dp")
    public void volumeKeysRunTheActionsStoredForThem() {
        ReadBookActivity a = open(BAHAR).get();
        RecyclerView list = a.getCurrentPage().pageList;
        int top = scrolled(list);
        // by default volume down turns one screen on
        assertTrue(a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        // Draws frames and idles so the scroll animation actually moves the list.
        frames(a);
        assertTrue(scrolled(list) > top);
        // mapped in the settings to "back to the library", it closes the reader
        PrefsManager.getInstance().editor.putString("s3seskapamatusu", "secim_kitapligagit").apply();
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertTrue(a.isFinishing());
    }

    @Test
    public void keyActionsOpenTheBooksQuestionsAndVideos() {
        // bahar has a question category (11) and a video category (21) in the catalogue
        PrefsManager.getInstance().editor.putString("s3sesacmatusu", "secim_kitabaaitsorular").apply();
        ReadBookActivity a = open(BAHAR).get();
        // Volume up runs the action stored under s3sesacmatusu.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        Intent questions = shadowOf(a).getNextStartedActivity();
        assertEquals(AltSayfaNormal.class.getName(), questions.getComponent().getClassName());
        // The page address ends with the book's question category.
        assertTrue(questions.getStringExtra("gidenAdres").endsWith("kategori=11"));
        PrefsManager.getInstance().editor.putString("s3sesacmatusu", "secim_kitabaaitvideolar").apply();
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        Intent videos = shadowOf(a).getNextStartedActivity();
        assertEquals(AltSayfaHtml5.class.getName(), videos.getComponent().getClassName());
        // The video page's address carries the category as uclu_kategori=21 followed by further
        // parameters.
        assertTrue(videos.getStringExtra("gidenAdres").contains("uclu_kategori=21&"));
    }

    @Test
    public void aShakeRunsTheActionStoredForIt() {
        accelerometer();
        PrefsManager.getInstance().editor.putString("s3telsallaninca", "secim_sayfayagit").apply();
        ReadBookActivity a = open(BAHAR).get();
        // lying still: nothing
        sensor(a, 0, 0, 9.8f);
        idle();
        // Nothing opens, so the latest dialog is not a MaterialDialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        // a jolt: the go-to-page dialog the setting names
        sensor(a, 0, 0, 17.5f);
        idle();
        // The go-to-page dialog is open and showing.
        assertTrue(ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    @Config(qualifiers = "tr-w360dp-h300dp")
    public void radialAutoScrollByTouchScrollsUntilBack() throws Exception {
        ReadBookActivity a = openMenu();
        // Ring item 30 opens a sub ring. frames lets it finish drawing before item 331 can be hit,
        // and the choice is stored under s3hizturu.
        tapRadial(a, 30);
        frames(a);
        tapSubItem(a, 331);
        assertEquals("kayma_dokunmatik", PrefsManager.getInstance().preferences.getString("s3hizturu", ""));
        // Scrolling starts at once and shows its control panel.
        assertTrue(a.pageTurner.scrolling && a.pageTurner.controlPanel.isShown());
        RecyclerView list = a.getCurrentPage().pageList;
        int top = scrolled(list);
        // Two seconds of looper time give the list room to move.
        idle();
        assertTrue(scrolled(list) > top);
        // back stops it
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(a.pageTurner.scrolling);
        int stopped = scrolled(list);
        idle();
        // After back, further idling leaves the position unchanged.
        assertEquals(stopped, scrolled(list));
    }

    @Test
    @Config(qualifiers = "tr-w360dp-h300dp")
    public void radialAutoScrollByTiltFollowsThePhone() throws Exception {
        accelerometer();
        ReadBookActivity a = openMenu();
        tapRadial(a, 30);
        frames(a);
        // Sub item 332 picks tilt mode, stored as kayma_ekrancevir.
        tapSubItem(a, 332);
        assertEquals("kayma_ekrancevir", PrefsManager.getInstance().preferences.getString("s3hizturu", ""));
        RecyclerView list = a.getCurrentPage().pageList;
        // lying flat: it scrolls on
        int start = scrolled(list);
        sensor(a, 0, 0, 9.8f);
        // 500 ms gives the scroll time to react to the reading.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        int down = scrolled(list);
        assertTrue(down > start);
        // held upright: it scrolls back
        sensor(a, 0, 9.8f, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(scrolled(list) < down);
    }
}
