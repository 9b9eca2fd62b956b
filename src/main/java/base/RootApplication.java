package base;

import android.app.Application;

import org.galmera.risale_inur.data.local.activeandroid.ActiveAndroid;

/**
 * Application base: opens the ORM on the app's database (db.db) when the app starts and closes
 * it when the app ends.
 */
public class RootApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ActiveAndroid.initialize(this);
    }

    @Override
    public void onTerminate() {
        ActiveAndroid.dispose();
        super.onTerminate();
    }
}
