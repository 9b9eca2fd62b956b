package app.prayer;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.data2.Logger;
import app.data2.PrayerDatabaseHelper;
import app.data2.PreferenceHelper;
import app.data2.PrayerTimesManager;

import java.io.IOException;

/**
 * Abstract base class for prayer data loading operations.
 * Provides basic structure for managing database access, preferences, and callback handling.
 */
public abstract class AbstractPrayerLoader {

    protected SQLiteDatabase db = null;
    protected Context context;
    protected int selectedCityId = 0;
    protected String fetchedKey = "cekildi";
    public PrayerLoadListener listener;
    private PrayerDatabaseHelper dbHelper;

    protected PreferenceHelper appPrefs;
    public PrayerTimesManager appUtils;

    /**
     * Constructor to initialize the database and user preferences.
     *
     * @param context  application context
     * @param listener callback interface for loader events
     */
    public AbstractPrayerLoader(Context context, PrayerLoadListener listener) {
        // The preference and manager helpers are built here, so they exist before any fetch method
        // runs.
        this.context = context;
        this.listener = listener;
        appPrefs = new PreferenceHelper(context);
        appUtils = new PrayerTimesManager(context);
    }

    /**
     * Closes the database connection if it is open.
     *
     * @throws Exception if closing fails
     */
    protected void closeDatabase() throws Exception {
        // Checking db is enough: openDatabase assigns dbHelper before db, so dbHelper is set
        // whenever db is non-null. Calling this before any open does nothing.
        if (db != null) {
            Logger.logError("VTKAPANIYOR işaret",
                    "kapandı");
            db.close();
            dbHelper.close();
            dbHelper.closeDatabase();
        }
    }

    /**
     * Opens the database connection.
     *
     * @throws Exception if opening database fails
     */
    protected void openDatabase() throws Exception {

        try {
            // Each call builds a new helper on the file db.db. Callers pair it with closeDatabase
            // once their writes are done.
            dbHelper = new PrayerDatabaseHelper(context,
                    "db.db");
        } catch (IOException e) {
            e.printStackTrace();
        }
        db = dbHelper.getReadableDatabase();
    }

    /**
     * Fetches monthly prayer times. Must be implemented by subclass.
     */
    public abstract void fetchMonthlyTimes();

    /**
     * Fetches list of districts based on selected city ID.
     *
     * @param selectedCityId ID of the city
     */
    public abstract void fetchDistricts(int selectedCityId);

    /**
     * Fetches list of cities based on country ID.
     *
     * @param selectedCountryId ID of the country
     */
    public abstract void fetchCities(int selectedCountryId);

    /**
     * Fetches list of available countries.
     */
    public abstract void fetchCountries();
}
