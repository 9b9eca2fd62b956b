/*
 * Lists prayer times from today onward. It reads every row of the "vakitler" table in the bundled
 * database. Rows are skipped until one whose "tarihM" equals today's date string; that row and
 * every later row are each inflated into a view. Each view shows six times, the formatted "tarihM"
 * date and a localized "tarihH" date. onCreate order matters: initCitySettings must run before
 * loadCityName, which reads its preferences, and loadCityName looks up the container that
 * showMonthlyTimes fills. The database is opened and closed within showMonthlyTimes.
 */
package org.galmera.ezanvakti.aktivite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.data2.Logger;
import app.data2.PreferenceHelper;
import app.data2.PrayerDatabaseHelper;
import app.data2.PrayerTimesManager;
import app.res.IdResources;
import app.res.LayoutResources;
import app.res.DrawableResources;
import app.res.StringRes;
import org.galmera.risale_inur.ui.activity.BaseActivity;

import java.io.IOException;

public class NamazAylikVakitler extends BaseActivity {

    Context context = this;

    /**
     * closeDatabase uses this as its guard, so it stays null until openDatabase assigns it.
     */
    SQLiteDatabase database = null;
    PrayerDatabaseHelper dbHelper;
    LinearLayout timesContainer;

    PrayerTimesManager prayerTimeUtils;

    TextView cityNameView;

    PreferenceHelper citySettings;



    /**
     * Tapping the navigation icon finishes the activity. prayerTimeUtils is also created here.
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(IdResources.TOOLBAR);
        toolbar.setTitle(getText(StringRes.MONTHLY_TITLE));


        toolbar.setNavigationIcon(DrawableResources.BACK_ICON);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        prayerTimeUtils = new PrayerTimesManager(context);
    }

    private void loadCityName() {
        timesContainer = (LinearLayout) findViewById(IdResources.TIMES_CONTAINER);
        cityNameView = (TextView) findViewById(IdResources.CITY_NAME);
        // If no city is stored under "SECILI_SEHIR_AD", the view shows an empty string.
        cityNameView.setText(citySettings.preferences.getString("SECILI_SEHIR_AD", ""));
    }

    /**
     * This does nothing unless openDatabase has set database. Otherwise it closes the
     * SQLiteDatabase and then the helper through both of its close methods.
     */
    private void closeDatabase() throws Exception {
        if (database != null) {
            Logger.logError("VTKAPANIYOR işaret", "kapandı");
            database.close();
            dbHelper.close();
            dbHelper.closeDatabase();
        }
    }

    /**
     * An IOException from the helper constructor is only printed. The next line then uses whatever
     * dbHelper holds, and any resulting exception reaches the catch in showMonthlyTimes.
     */
    private void openDatabase() throws Exception {
        try {
            dbHelper = new PrayerDatabaseHelper(context, "db.db");
        } catch (IOException e) {
            e.printStackTrace();
        }
        database = dbHelper.getReadableDatabase();
    }

    private void showMonthlyTimes() {
        // This string is compared against raw "tarihM" values with equals, so it must be in the
        // same format as that column.
        String today = PrayerTimesManager.getDateString(0);
        // Once set, this flag is never cleared. For rows dated d1, d2 (today) and d3, the rows for
        // d2 and d3 are shown. If no row matches today, the list stays empty.
        boolean startFlag = false;
        try {
            openDatabase();
            // The query has no ORDER BY, so the "from today on" cut relies on the order in which
            // rows come back.
            Cursor cursor = database.rawQuery("SELECT * FROM vakitler", null);

            if (cursor.moveToFirst()) {
                do {
                    if (today.equals(cursor.getString(cursor.getColumnIndex("tarihM")))) {
                        startFlag = true;
                    }

                    if (startFlag) {
                        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View row = inflater.inflate(LayoutResources.MONTHLY_ROW, null);

                        TextView miladiDate = (TextView) row.findViewById(IdResources.MILADI_DATE);
                        TextView hijriDate = (TextView) row.findViewById(IdResources.HIJRI_DATE);

                        TextView imsak = (TextView) row.findViewById(IdResources.IMSAK_TIME);
                        TextView gunes = (TextView) row.findViewById(IdResources.GUNES_TIME);
                        TextView ogle = (TextView) row.findViewById(IdResources.OGLE_TIME);
                        TextView ikindi = (TextView) row.findViewById(IdResources.IKINDI_TIME);
                        TextView aksam = (TextView) row.findViewById(IdResources.AKSAM_TIME);
                        TextView yatsi = (TextView) row.findViewById(IdResources.YATSI_TIME);


                        imsak.setText(cursor.getString(cursor.getColumnIndex("imsak")));
                        gunes.setText(cursor.getString(cursor.getColumnIndex("gunes")));
                        ogle.setText(cursor.getString(cursor.getColumnIndex("ogle")));
                        ikindi.setText(cursor.getString(cursor.getColumnIndex("ikindi")));
                        aksam.setText(cursor.getString(cursor.getColumnIndex("aksam")));
                        yatsi.setText(cursor.getString(cursor.getColumnIndex("yatsi")));

                        String date = PrayerTimesManager.formatDate(cursor.getString(cursor.getColumnIndex("tarihM")));
                        miladiDate.setText(date);

                        String shortDate = PrayerTimesManager.formatDateLocalized(cursor.getString(cursor.getColumnIndex("tarihH")), context);
                        hijriDate.setText(shortDate);

                        timesContainer.addView(row);
                    }

                } while (cursor.moveToNext());
            }
            // The cursor and database are closed after the loop finishes.
            cursor.close();
            closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.MONTHLY_TIMES);

        setupToolbar();
        // This must run before loadCityName, which dereferences citySettings.
        initCitySettings();
        loadCityName();
        showMonthlyTimes();
    }

    private void initCitySettings() {
        citySettings = new PreferenceHelper(getBaseContext());
    }

}
