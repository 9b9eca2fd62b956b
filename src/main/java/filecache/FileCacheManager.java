/*
 * Creates cache helpers and deletes the files cached for one download request. setRequest must be
 * called before deleteCachedFiles, which reads the request's category and owner.
 */
package filecache;

import android.content.Context;

import caches.DownloadCache;
import downloader.ImageCache;
import requests.DownloadConfig;
import storage.FileStorage;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * İndirilen dosyayı,dosyanın konumunu ve bunlarla ilgili işlemleri yönetir.
 */
@SuppressWarnings("ResultOfMethodCallIgnored")
public class FileCacheManager {

    private DownloadConfig request;
    private Context context;
    /**
     * weakSet is a view over weakFlags, so both share storage, and entries vanish once their keys
     * are no longer strongly reachable.
     */
    private static Map<Object,Boolean> weakFlags = new WeakHashMap<Object, Boolean>();
    private static Set<Object> weakSet = Collections.newSetFromMap(weakFlags);
    private static Map<Object, List<Object>> weakListMap = new WeakHashMap<Object, List<Object>>();
    private static Map<Object, Object> weakMap = new WeakHashMap<Object, Object>();

    private static final Object GLOBAL_LOCK = new Object();
    private static final Object SECONDARY_LOCK = new Object();

    public FileCacheManager(Context context) {
        // Keeps the application context rather than the caller's, so a passed-in activity is not
        // retained.
        this.context = context.getApplicationContext();
    }

    /**
     * Returns the number of entries listed, counting each one even when its delete fails. The
     * directory is deleted last because File.delete only removes empty directories.
     */
    public int deleteCachedFiles() throws Exception {
        File directory = FileStorage.getCacheDirectory(context, request.getCategory(), request.getOwner());
        int fileCount = 0;
        for (File f : directory.listFiles())
        {
            f.delete();
            fileCount++;
        }
        directory.delete();
        return fileCount;
    }

    public static ImageCache imageCache(Context context) {
        return new ImageCache(context);
    }

    public static DownloadCache downloadCache(Context context) {
        return new DownloadCache(context);
    }

    public void setRequest(DownloadConfig request) {
        this.request = request;
    }
}
