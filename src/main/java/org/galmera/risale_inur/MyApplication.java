/*
 * Sets up process-wide state at startup and reacts when the app moves between foreground and
 * background. attachBaseContext stores the raw context and wraps it with LanguageManager. onCreate
 * then runs the parent injection, registers with ProcessLifecycleOwner, runs the database setup
 * only when isSameVersion reports a change, and then starts ThreadRunner, NamazZamanServisi and
 * the HTTP client. The static context, appHelper and scheduler are read by other classes, and the
 * ON_START and ON_STOP handlers drive AppStateHandler's resume and pause through the inBackground
 * flag.
 */
package org.galmera.risale_inur;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import cache.DataCache;

import app.core.AppUtils;
import app.core.FirebaseSync;
import app.core.LanguageManager;
import app.core.PrefsManager;
import app.core.ShelfSync;

import app.database.DatabaseHelper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import network.HttpRequestBuilder;

import okhttp3.OkHttpClient;

import org.galmera.ezanvakti.servisler.NamazZamanServisi;
import org.galmera.risale_inur.data.local.activeandroid.ActiveAndroid;

import state.AppStateHandler;

import threads.ThreadRunner;

public class MyApplication extends BaseApplication implements LifecycleObserver {
    /**
     * Shared across the app; onTerminate sets it to null, so static helpers such as
     * scheduleNotification called after that receive a null context.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context context;

    @SuppressLint("StaticFieldLeak")
    public static LanguageManager appHelper;

    public static FirebaseSync scheduler;

    public DataCache dataCache;
    /**
     * Set by onMoveToBackground and cleared only when a foreground move actually resumes.
     */
    boolean inBackground = false;

    @Override
    protected void attachBaseContext(Context base) {
        context = base;
        // Created before super.attachBaseContext so the parent attaches the wrapped context, not
        // the raw one.
        appHelper = new LanguageManager(base);
        super.attachBaseContext(appHelper.wrapContext(base));
    }

    /**
     * Created on first call and kept; onTerminate closes it only if it was ever created.
     */
    public DataCache getDataCache() {
        if (dataCache == null) {
            dataCache = new DataCache(this);
        }
        return dataCache;
    }

    public static void cancelNotifications() {
        new ShelfSync(context).fetchShelfSync();
    }

    public static void scheduleNotification(int notificationId, int shelfOffset) {
        new ShelfSync(context).checkBookUpdate(notificationId, shelfOffset);
    }

    /**
     * The database is opened, migrated and closed before completeSetup runs. An IOException is
     * printed and the version bookkeeping below is skipped, so the next launch tries again.
     */
    private void initDatabase() {
        try {
            DatabaseHelper databaseHelper = new DatabaseHelper(context, "db.db");
            SQLiteDatabase database = databaseHelper.getReadableDatabase();
            databaseHelper.createAndMigrate(database);
            database.close();
            databaseHelper.close();
            databaseHelper.completeSetup();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        // When getVersionCode(true) returns 0, the flag is written as false before the new codes
        // are saved.
        if (AppUtils.getInstance().getVersionCode(true) == 0) {
            PrefsManager.getInstance().editor
                    .putBoolean("degisgostr6", false).apply();
        }

        AppUtils.getInstance().saveVersionCodes();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        appHelper.wrapContext(this);
    }

    //    Called when the app process starts
    @Override
    public void onCreate() {
        super.onCreate();

        // From here on, the static context is the application object rather than the base context
        // stored in attachBaseContext; initDatabase and the ShelfSync helpers use it.
        context = this;

        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        // The database work runs on the calling thread and finishes before ThreadRunner and the
        // service are started.
        if (!AppUtils.getInstance().isSameVersion()) {
            initDatabase();
        }

        ThreadRunner.init(context);
        NamazZamanServisi.startOrStopService(this);

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);


        // Ağ isteklerinde zaman aşımı süreleri 20 sn olarak ayarlandı.
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();

        HttpRequestBuilder.initialize(this.getApplicationContext(), okHttpClient);

        // Built from the base context, not from the application object.
        scheduler = new FirebaseSync(getBaseContext());


    }


    //    Called when the app comes to the foreground
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {

        // Resumes only after an ON_STOP, and only when the stored flag is false. Example: going to
        // the background, then starting with the flag true, skips resume and leaves inBackground
        // true; the flag is cleared below in either case, so the next start with inBackground
        // still true does resume.
        if (inBackground && !PrefsManager.getInstance().preferences.getBoolean("bildrmaccikla", false)) {
            inBackground = false;
            Log.e("status = ", "DEVAM ");
            AppStateHandler.getInstance().resume();
        }
        PrefsManager.getInstance().editor
                .putBoolean("bildrmaccikla", false).apply();
    }

    //    Called when the app goes to the background
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onMoveToBackground() {
        inBackground = true;
        AppStateHandler.getInstance().pause();
        Log.e("status = ", "KAPATILDI");
    }

    @Override
    public void onTerminate() {
        context = null;
        if (dataCache != null) {
            dataCache.close();
        }
        super.onTerminate();
        ActiveAndroid.dispose();
    }


}
