/*
 * Tests the background audio download service under Robolectric by posting a DownloadRequest of
 * verse URLs on the default EventBus and then creating and binding the service. The test collects
 * the titles of every BookEntry the service posts, waits on them with idleUntil, and then checks
 * the files under the app's "sesler/alafasy" folder and whether the service stopped itself. setUp
 * starts StandIns and registers this object before any request is posted. tearDown unregisters it
 * and destroys a service only if the test built one.
 */
package org.galmera.risale_inur.extension.dinle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import core.ApiUrls;
import downloadrequest.DownloadRequest;
import reader.BookEntry;
import testsupport.StandIns;
import static testsupport.Shelves.idleUntil;

/**
 * The background audio download service, bound as its code expects, with its request posted (sticky) on the
 * bus beforehand; the files come from the content stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ServisSesIndirTest {

    /**
     * Titles of every BookEntry this object receives, in arrival order; the tests only check
     * whether a title is present.
     */
    private final List<String> events = new ArrayList<>();
    private ServiceController<ServisSesIndir> service;

    /**
     * EventBus calls this on the posting thread, because no thread mode is given.
     */
    @Subscribe
    public void on(BookEntry e) {
        events.add(e.title);
    }

    @Before
    public void setUp() {
        StandIns.start();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        if (service != null) service.destroy();
    }

    /**
     * Builds count URLs under ApiUrls.AUDIO_BASE_URL, each "002" followed by a three-digit
     * zero-padded number; count 3 gives 002001.mp3, 002002.mp3 and 002003.mp3.
     */
    static List<String> verses(int count) {
        List<String> urls = new ArrayList<>();
        for (int i = 1; i <= count; i++) urls.add(ApiUrls.AUDIO_BASE_URL + "kuran/Alafasy_128kbps/" + String.format("002%03d.mp3", i));
        return urls;
    }

    static File folder() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "sesler/alafasy");
    }

    @Test
    public void aPostedRequestIsDownloadedWithProgressAndTheServiceStops() throws Exception {
        // The request is posted sticky before the service exists, so the service can still receive
        // it when it registers; the last assertion checks that the sticky copy is gone afterwards.
        EventBus.getDefault().postSticky(new DownloadRequest(verses(3), "alafasy"));
        service = Robolectric.buildService(ServisSesIndir.class).create().bind();
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        idleUntil(() -> events.contains("sesindirmebitti"));
        // One file per URL: three were requested and three must be listed.
        assertEquals(3, folder().list().length);
        assertTrue(events.contains("sesindirbasladi") && events.contains("sesindirprogressguncelle"));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // the request is used once
        assertEquals(null, EventBus.getDefault().getStickyEvent(DownloadRequest.class));
    }

    @Test
    public void theStopEventCancelsTheDownload() throws Exception {
        // Here the service is already running before the request, so a plain post reaches it; 200
        // URLs keep the download going long enough to stop it midway.
        service = Robolectric.buildService(ServisSesIndir.class).create().bind();
        EventBus.getDefault().post(new DownloadRequest(verses(200), "alafasy"));
        idleUntil(() -> events.contains("sesindirprogressguncelle"));
        EventBus.getDefault().post(new BookEntry("sesindirmedurdur"));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // Ten rounds of 100 ms of main-looper time plus 50 ms of real sleep give any work still
        // running about 1.5 s in which it could wrongly finish.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertFalse(events.contains("sesindirmebitti"));
        // Fewer than 200 files on disk shows that the download ended early.
        assertTrue(folder().list().length < 200);
    }
}
