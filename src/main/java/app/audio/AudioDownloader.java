/*
 * Downloads one audio file into a "sesler/<pathName>" folder under the app's files directory and
 * reports start, percentage progress and completion as BookEntry events on the default EventBus.
 * downloadSound builds a list holding at most one DownloadItem, replaces any earlier task in
 * downloadTask, and hands the list to the new task. cancelDownload cancels that same task through
 * a Handler post.
 */
package app.audio;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import download.DownloadItem;
import downloader.ImageCache;
import filecache.FileCacheManager;
import io.progress.FileProgressListener;
import reader.BookEntry;

public class AudioDownloader {

    private final Context context;
    /**
     * Task from the latest downloadSound call, shared with cancelDownload and cancelTask; null
     * until the first download.
     */
    ImageCache downloadTask;

    public AudioDownloader(Context context) {
        this.context = context;
    }

    public void downloadSound(String pathName, String fileName) {

        EventBus.getDefault().post(new BookEntry("sesindirbasladi"));
        List<DownloadItem> list = new ArrayList<>();
        // Only the last path segment names the local file, e.g. ".../x/a.mp3" gives "a.mp3".
        String name = Uri.parse(fileName).getLastPathSegment();

        File file = new File(new File(context.getFilesDir(), "sesler/" + pathName), name);
        // When the file already exists the list stays empty, yet download(list) is still called on
        // it.
        if (!file.exists())
            list.add(new DownloadItem(fileName, "sesler/" + pathName, 1, false));
        // The earlier task is cancelled while its reference can still be reached, before it is
        // overwritten.
        if (downloadTask != null)
            downloadTask.cancel();
        downloadTask = FileCacheManager.imageCache(context);

        downloadTask.setProgressListener(new FileProgressListener() {
            @Override
            public void onProgress(File file, int current, int total) {
                // Integer math, e.g. current 3 of total 8 gives 300 / 8 = 37.
                int percent = (current * 100 / total);
                EventBus.getDefault().post(new BookEntry("sesindirprogressguncelle", percent));

                // The completion event follows the 100 percent progress event.
                if (current == total) {
                    EventBus.getDefault().post(new BookEntry("sesindirmebitti"));
                }
            }
        }).download(list);
    }

    public void cancelDownload() {
        final AudioDownloader that = this;

        if (downloadTask != null)
            new Handler().post(() -> that.cancelTask());

    }

    private void cancelTask() {
        downloadTask.cancel();

    }
}
