package presentation;

/**
 * Fills the habit cache from the database.
 */
public class CachePopulator {
    private final DataCache dataCache;

    public CachePopulator(DataCache dataCache) {
        this.dataCache = dataCache;
    }

    public void populate() {
        dataCache.refresh();
    }
}
