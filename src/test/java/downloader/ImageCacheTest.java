/*
 * Runs the ImageCache from FileCacheManager over lists of DownloadItem against URLs under
 * ApiUrls.BASE_URL, after StandIns.start() in @BeforeClass. A FileProgressListener subclass
 * records each onProgress call as "name count/total" and each onError value. It keeps these in
 * synchronized lists because the test thread polls them while the callbacks are being delivered.
 * The local idle helper alternates advancing the main looper's clock with a short real sleep, so
 * work done off the main thread can post its callbacks to the main looper.
 */
package downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import core.ApiUrls;
import download.DownloadItem;
import filecache.FileCacheManager;
import io.progress.FileProgressListener;
import testsupport.StandIns;

/** The download engine the app queues book, font and verse files on: progress, a failed file, cancel. */
@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {

    static class Listener extends FileProgressListener {
        final List<String> progress = Collections.synchronizedList(new ArrayList<>());
        final List<Integer> errors = Collections.synchronizedList(new ArrayList<>());

        @Override
        public void onProgress(File file, int count, int total) {
            // Fails the test if progress is ever reported from a thread other than the main
            // looper's.
            assertSame(Looper.getMainLooper().getThread(), Thread.currentThread());
            progress.add(file.getName() + " " + count + "/" + total);
        }

        @Override
        public void onError(Exception e, int value) {
            // Only the int value is kept, which the first test expects to be the failed file's
            // place in the queue.
            errors.add(value);
        }
    }

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    private static void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            // Each round moves the paused main looper 50 ms forward and runs what became due, then
            // sleeps 10 ms of real time; idle(20), for example, covers one second of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    @Test
    public void aFailedFileReachesOnErrorAndTheNextFilesStillCount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Listener listener = new Listener();
        List<DownloadItem> items = new ArrayList<>();
        items.add(new DownloadItem(ApiUrls.BASE_URL + "kitap/yol.txt", "kitaplar/yol", 1, false));
        items.add(new DownloadItem(ApiUrls.BASE_URL + "kitap/yok.txt", "kitaplar/yol", 1, false));
        items.add(new DownloadItem(ApiUrls.BASE_URL + "fihrist/yol_f.txt", "kitaplar/yol", 1, false));

        FileCacheManager.imageCache(app).setProgressListener(listener).download(items);
        // Polls at most 200 rounds and stops once two progress entries exist, since only two of
        // the three files are expected to succeed.
        for (int i = 0; i < 200 && listener.progress.size() < 2; i++) idle(1);

        // Counts are places in the three-item queue: yol.txt is 1/3, yok.txt fails at place 2 with
        // no progress entry, and yol_f.txt is still reported as 3/3.
        assertEquals("[yol.txt 1/3, yol_f.txt 3/3]", listener.progress.toString());
        assertEquals("[2]", listener.errors.toString());
        String text = new String(Files.readAllBytes(new File(app.getFilesDir(), "kitaplar/yol/yol.txt").toPath()), StandardCharsets.UTF_8);
        assertTrue(text.startsWith("\n#1"));
        // The failed download leaves no file behind in the target folder.
        assertFalse(new File(app.getFilesDir(), "kitaplar/yol/yok.txt").exists());
    }

    @Test
    public void cancelStopsTheQueueBetweenFiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Listener listener = new Listener();
        List<DownloadItem> items = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            items.add(new DownloadItem(ApiUrls.BASE_URL + "ses/dosya" + i + ".mp3", "sesler/deneme", 1, false));
        }

        ImageCache cache = FileCacheManager.imageCache(app).setProgressListener(listener);
        cache.download(items);
        // The cancel is issued right after download is queued, and after a further second of
        // looper time at most two files may have reported progress; the last of the 30 files is
        // never written.
        cache.cancel();
        idle(20);

        assertTrue(listener.progress.size() < 3);
        assertFalse(new File(app.getFilesDir(), "sesler/deneme/dosya29.mp3").exists());
    }
}
