package model;

import presentation.DataCache;

/**
 * The habit list shown on the list screen: reloaded from the database whenever the screen comes
 * back, so changes made elsewhere (plans, other screens) show; not reloaded while paused.
 */
public class HabitListModel {
    private final DataCache dataCache;
    private boolean paused = true;

    public HabitListModel(DataCache dataCache) {
        this.dataCache = dataCache;
    }

    public void resume() {
        if (paused) dataCache.refresh();
        paused = false;
    }

    public void pause() {
        paused = true;
    }
}
