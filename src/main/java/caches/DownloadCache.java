package caches;

import android.content.Context;

import filecache.FileCacheManager;
import requests.DownloadConfig;

/** Deletes the downloaded files of one folder: directory(name, owner).clear(). */
public class DownloadCache {
    private final Context context;
    private DownloadConfig config;

    public DownloadCache(Context context) {
        this.context = context;
    }

    public DownloadCache directory(String category, int owner) {
        config = new DownloadConfig(category, owner);
        return this;
    }

    /** Returns how many files were deleted (0 when the folder is missing or unreadable). */
    public int clear() {
        FileCacheManager manager = new FileCacheManager(context);
        manager.setRequest(config);
        try {
            return manager.deleteCachedFiles();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

}
