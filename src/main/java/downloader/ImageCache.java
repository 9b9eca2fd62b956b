package downloader;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import download.DownloadItem;
import filecache.FileDownloadTask;
import io.progress.FileProgressListener;

/**
 * Downloads a list of files in the background, one after the other, telling the listener after
 * each one; cancel() stops it between files.
 */
public class ImageCache {
    // transient: Gson skips them when it maps a class holding a downloader (RafJSON.multiFileDownloader)
    private final transient Context context;
    private transient FileProgressListener listener;
    private transient FileDownloadTask task;

    public ImageCache(Context context) {
        this.context = context;
    }

    public ImageCache setProgressListener(FileProgressListener listener) {
        this.listener = listener;
        return this;
    }

    public void download(List<DownloadItem> items) {
        task = new FileDownloadTask(context, listener);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, items.toArray(new DownloadItem[0]));
    }

    public void cancel() {
        if (task != null) task.cancel(false);
    }
}
