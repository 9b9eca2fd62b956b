package state;

/**
 * Knows whether the app process is in the foreground. MyApplication calls resume() when the app
 * comes back to the front and pause() when it goes to the background.
 */
public final class AppStateHandler {

    private static final AppStateHandler INSTANCE = new AppStateHandler();

    private boolean inForeground = true;

    private AppStateHandler() {
    }

    public static AppStateHandler getInstance() {
        return INSTANCE;
    }

    public synchronized void resume() {
        inForeground = true;
    }

    public synchronized void pause() {
        inForeground = false;
    }
}
