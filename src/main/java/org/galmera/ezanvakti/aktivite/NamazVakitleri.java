/*
 * Shows today's six prayer times for the saved location, read from a local SQLite table, and marks
 * the next upcoming one. Each onResume reruns refreshTimes. It opens the database, reads the row
 * whose tarihM equals today's date string, fills the time and date views and closes the database.
 * It then sets every row's alarm icon from its stored alarm setting and highlights the first time
 * still ahead. Tapping a row opens the notification choice screen with that row's index 0 to 5,
 * tapping the city name opens the location picker, and the monthly controls open the monthly
 * table, so coming back from any of them refreshes the screen.
 */
package org.galmera.ezanvakti.aktivite;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.galmera.risale_inur.ui.activity.BaseActivity;
import app.data2.Logger;
import app.data2.MenuData;
import app.data2.PrayerDatabaseHelper;
import app.data2.PrayerTimesManager;
import app.data2.PreferenceHelper;
import app.res.ColorIds;
import app.res.DrawableResources;
import app.res.IdResources;
import app.res.LayoutResources;
import app.res.StringRes;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.galmera.ezanvakti.servisler.NamazZamanServisi;

public class NamazVakitleri extends BaseActivity {

    Context context = this;
    PreferenceHelper prefs;

    SQLiteDatabase database = null;
    PrayerDatabaseHelper dbHelper;
    PrayerTimesManager helper;

    RelativeLayout monthLayout;
    LinearLayout imsakLayout, gunesLayout, ogleLayout, ikindiLayout, aksamLayout, yatsiLayout;
    TextView imsakTime, gunesTime, ogleTime, ikindiTime, aksamTime, yatsiTime;
    TextView imsakLabel, gunesLabel, ogleLabel, ikindiLabel, aksamLabel, yatsiLabel;
    TextView cityNameView, hijriDateView, gregorianDateView;
    ImageView imsakAlarmIcon, gunesAlarmIcon, ogleAlarmIcon, ikindiAlarmIcon, aksamAlarmIcon, yatsiAlarmIcon;
    ImageButton monthButton;
    /**
     * Taken from the imsak views in their layout state. Used to undo the previous highlight on
     * every refresh.
     */
    private ColorStateList defaultTimeColors, defaultLabelColors;

    private void setupToolbar() {
        Toolbar toolbar = findViewById(IdResources.toolbar);
        toolbar.setTitle(getText(StringRes.prayerTimesTitle));
        toolbar.setNavigationIcon(DrawableResources.navigationBack);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        helper = new PrayerTimesManager(context);
    }

    private void setupClickListeners() {
        cityNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The newly picked location shows up when this screen resumes, because
                // refreshTimes runs in onResume.
                Intent intent = new Intent(context, NamazKonumEkleyici.class);
                startActivity(intent);
            }
        });

        // The button and the whole month layout both open the monthly times screen.
        monthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NamazAylikVakitler.class);
                startActivity(intent);
            }
        });

        monthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NamazAylikVakitler.class);
                startActivity(intent);
            }
        });

        // The vktid values follow the order imsak 0, gunes 1, ogle 2, ikindi 3, aksam 4, yatsi 5.
        // This is the same order refreshTimes uses for its list and for the
        // PREF_VAKTIN_ALARM_DURUMU key suffixes.
        imsakLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NamazBildirimSecimi.class);
                intent.putExtra("vktid", 0);
                startActivity(intent);
            }
        });

        gunesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NamazBildirimSecimi.class);
                intent.putExtra("vktid", 1);
                startActivity(intent);
            }
        });

        ogleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NamazBildirimSecimi.class);
                intent.putExtra("vktid", 2);
                startActivity(intent);
            }
        });

        ikindiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NamazBildirimSecimi.class);
                intent.putExtra("vktid", 3);
                startActivity(intent);
            }
        });

        aksamLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NamazBildirimSecimi.class);
                intent.putExtra("vktid", 4);
                startActivity(intent);
            }
        });

        yatsiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NamazBildirimSecimi.class);
                intent.putExtra("vktid", 5);
                startActivity(intent);
            }
        });
    }

    private void bindViews() {
        imsakTime = (TextView) findViewById(IdResources.imsakTime);
        gunesTime = (TextView) findViewById(IdResources.gunesTime);
        ogleTime = (TextView) findViewById(IdResources.ogleTime);
        ikindiTime = (TextView) findViewById(IdResources.ikindiTime);
        aksamTime = (TextView) findViewById(IdResources.aksamTime);
        yatsiTime = (TextView) findViewById(IdResources.yatsiTime);
        cityNameView = (TextView) findViewById(IdResources.cityName);
        imsakLabel = (TextView) findViewById(IdResources.imsakLabel);
        gunesLabel = (TextView) findViewById(IdResources.gunesLabel);
        ogleLabel = (TextView) findViewById(IdResources.ogleLabel);
        ikindiLabel = (TextView) findViewById(IdResources.ikindiLabel);
        aksamLabel = (TextView) findViewById(IdResources.aksamLabel);
        yatsiLabel = (TextView) findViewById(IdResources.yatsiLabel);
        gregorianDateView = (TextView) findViewById(IdResources.gregorianDate);
        hijriDateView = (TextView) findViewById(IdResources.hijriDate);
        imsakAlarmIcon = (ImageView) findViewById(IdResources.imsakAlarmIcon);
        gunesAlarmIcon = (ImageView) findViewById(IdResources.gunesAlarmIcon);
        ogleAlarmIcon = (ImageView) findViewById(IdResources.ogleAlarmIcon);
        ikindiAlarmIcon = (ImageView) findViewById(IdResources.ikindiAlarmIcon);
        aksamAlarmIcon = (ImageView) findViewById(IdResources.aksamAlarmIcon);
        yatsiAlarmIcon = (ImageView) findViewById(IdResources.yatsiAlarmIcon);
        imsakLayout = (LinearLayout) findViewById(IdResources.imsakRow);
        gunesLayout = (LinearLayout) findViewById(IdResources.gunesRow);
        ogleLayout = (LinearLayout) findViewById(IdResources.ogleRow);
        ikindiLayout = (LinearLayout) findViewById(IdResources.ikindiRow);
        aksamLayout = (LinearLayout) findViewById(IdResources.aksamRow);
        yatsiLayout = (LinearLayout) findViewById(IdResources.yatsiRow);
        monthLayout = (RelativeLayout) findViewById(IdResources.monthlyTimesLayout);
        monthButton = (ImageButton) findViewById(IdResources.monthlyTimesButton);
        // Read here, before refreshTimes first recolours anything, so these hold the layout's own
        // colours.
        defaultTimeColors = imsakTime.getTextColors();
        defaultLabelColors = imsakLabel.getTextColors();
    }

    private void closeDatabase() throws Exception {
        // Closes the database handle and then the helper, but only once openDatabase has set a
        // handle.
        if (database != null) {
            Logger.logError("VTKAPANIYOR işaret", "kapandı");
            database.close();
            dbHelper.close();
            dbHelper.closeDatabase();
        }
    }

    private void openDatabase() throws Exception {
        // If the helper constructor throws IOException, the error is only printed. On a first call
        // dbHelper is then still null, so the next line throws, refreshTimes catches it, and the
        // time views stay unfilled.
        try {
            dbHelper = new PrayerDatabaseHelper(this.context, "db.db");
        } catch (IOException e) {
            e.printStackTrace();
        }
        database = dbHelper.getReadableDatabase();
    }

    private void refreshTimes() {
        // Shows the raw name the location picker saved under SECILI_SEHIR_AD, or empty text if no
        // district has been chosen yet.
        cityNameView.setText(prefs.preferences.getString("SECILI_SEHIR_AD", ""));
        // The location picker records this same getDateString(0) value after a successful load.
        // Here it must equal tarihM exactly, or no row is found.
        String tarihGregorian = PrayerTimesManager.getDateString(0);
        ArrayList<String> vakitler = new ArrayList<>();

        try {
            openDatabase();
            String sql = "SELECT * FROM vakitler WHERE tarihM = ?";
            Cursor cursor = database.rawQuery(sql, new String[]{tarihGregorian});
            // Each matching row fills the views and appends its six times in display order. With
            // no row for today the views keep their previous text and the list stays empty.
            if (cursor.moveToFirst()) {
                do {
                    gregorianDateView.setText(PrayerTimesManager.formatDate(cursor.getString(cursor.getColumnIndex("tarihM"))));
                    hijriDateView.setText(PrayerTimesManager.formatDateLocalized(cursor.getString(cursor.getColumnIndex("tarihH")), context));
                    imsakTime.setText(cursor.getString(cursor.getColumnIndex("imsak")));
                    gunesTime.setText(cursor.getString(cursor.getColumnIndex("gunes")));
                    ogleTime.setText(cursor.getString(cursor.getColumnIndex("ogle")));
                    ikindiTime.setText(cursor.getString(cursor.getColumnIndex("ikindi")));
                    aksamTime.setText(cursor.getString(cursor.getColumnIndex("aksam")));
                    yatsiTime.setText(cursor.getString(cursor.getColumnIndex("yatsi")));
                    vakitler.add(cursor.getString(cursor.getColumnIndex("imsak")));
                    vakitler.add(cursor.getString(cursor.getColumnIndex("gunes")));
                    vakitler.add(cursor.getString(cursor.getColumnIndex("ogle")));
                    vakitler.add(cursor.getString(cursor.getColumnIndex("ikindi")));
                    vakitler.add(cursor.getString(cursor.getColumnIndex("aksam")));
                    vakitler.add(cursor.getString(cursor.getColumnIndex("yatsi")));
                } while (cursor.moveToNext());
            }
            cursor.close();
            closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // index of the next upcoming prayer time, 999 when none is left today
        long ttime = 0;
        int vaktinindex = 999;
        for (int i = 0; i < vakitler.size(); i++) {
            // Times are checked in order and the first positive millisUntilTime result wins. For
            // example, if imsak and gunes give zero or less and ogle gives a positive value,
            // vaktinindex becomes 2 and ogle is highlighted. An empty list leaves 999, which
            // matches no branch below, so no row is highlighted.
            ttime = PrayerTimesManager.millisUntilTime(vakitler.get(i));
            if (ttime > 0) {
                // kalan is the remaining time as hours plus leftover minutes. For example,
                // 5,400,000 ms gives 1 hour and 90 − 60 = 30 minutes, so "01:30".
                String kalan = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toHours(ttime), TimeUnit.MILLISECONDS.toMinutes(ttime) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(ttime)));
                vaktinindex = i;
                break;
            }
        }

        // Each row's stored alarm setting is used as an index into the list from
        // MenuData.createMenuItems, with mapCategory(i) as the default when nothing is stored. The
        // list is rebuilt for every lookup.
        imsakAlarmIcon.setImageResource(MenuData.createMenuItems(context).get(prefs.preferences.getInt("PREF_VAKTIN_ALARM_DURUMU0", PrayerTimesManager.mapCategory(0))).iconRes);
        gunesAlarmIcon.setImageResource(MenuData.createMenuItems(context).get(prefs.preferences.getInt("PREF_VAKTIN_ALARM_DURUMU1", PrayerTimesManager.mapCategory(1))).iconRes);
        ogleAlarmIcon.setImageResource(MenuData.createMenuItems(context).get(prefs.preferences.getInt("PREF_VAKTIN_ALARM_DURUMU2", PrayerTimesManager.mapCategory(2))).iconRes);
        ikindiAlarmIcon.setImageResource(MenuData.createMenuItems(context).get(prefs.preferences.getInt("PREF_VAKTIN_ALARM_DURUMU3", PrayerTimesManager.mapCategory(3))).iconRes);
        aksamAlarmIcon.setImageResource(MenuData.createMenuItems(context).get(prefs.preferences.getInt("PREF_VAKTIN_ALARM_DURUMU4", PrayerTimesManager.mapCategory(4))).iconRes);
        yatsiAlarmIcon.setImageResource(MenuData.createMenuItems(context).get(prefs.preferences.getInt("PREF_VAKTIN_ALARM_DURUMU5", PrayerTimesManager.mapCategory(5))).iconRes);

        // All colours are reset first because onResume reruns this method, and the row highlighted
        // last time may no longer be the next one.
        for (TextView t : new TextView[]{imsakTime, gunesTime, ogleTime, ikindiTime, aksamTime, yatsiTime}) {
            t.setTextColor(defaultTimeColors);
        }
        for (TextView t : new TextView[]{imsakLabel, gunesLabel, ogleLabel, ikindiLabel, aksamLabel, yatsiLabel}) {
            t.setTextColor(defaultLabelColors);
        }

        // Only the next row switches to activeIconRes and the primary colour. Its icon is looked
        // up with the same key and default as its plain icon above.
        if (vaktinindex == 0) {
            imsakAlarmIcon.setImageResource(MenuData.createMenuItems(context).get(prefs.preferences.getInt("PREF_VAKTIN_ALARM_DURUMU0", PrayerTimesManager.mapCategory(0))).activeIconRes);
            imsakTime.setTextColor(getResources().getColor(ColorIds.colorPrimary));
            imsakLabel.setTextColor(getResources().getColor(ColorIds.colorPrimary));
        } else if (vaktinindex == 1) {
            gunesAlarmIcon.setImageResource(MenuData.createMenuItems(context).get(prefs.preferences.getInt("PREF_VAKTIN_ALARM_DURUMU1", PrayerTimesManager.mapCategory(1))).activeIconRes);
            gunesTime.setTextColor(getResources().getColor(ColorIds.colorPrimary));
            gunesLabel.setTextColor(getResources().getColor(ColorIds.colorPrimary));
        } else if (vaktinindex == 2) {
            ogleAlarmIcon.setImageResource(MenuData.createMenuItems(context).get(prefs.preferences.getInt("PREF_VAKTIN_ALARM_DURUMU2", PrayerTimesManager.mapCategory(2))).activeIconRes);
            ogleTime.setTextColor(getResources().getColor(ColorIds.colorPrimary));
            ogleLabel.setTextColor(getResources().getColor(ColorIds.colorPrimary));
        } else if (vaktinindex == 3) {
            ikindiAlarmIcon.setImageResource(MenuData.createMenuItems(context).get(prefs.preferences.getInt("PREF_VAKTIN_ALARM_DURUMU3", PrayerTimesManager.mapCategory(3))).activeIconRes);
            ikindiTime.setTextColor(getResources().getColor(ColorIds.colorPrimary));
            ikindiLabel.setTextColor(getResources().getColor(ColorIds.colorPrimary));
        } else if (vaktinindex == 4) {
            aksamAlarmIcon.setImageResource(MenuData.createMenuItems(context).get(prefs.preferences.getInt("PREF_VAKTIN_ALARM_DURUMU4", PrayerTimesManager.mapCategory(4))).activeIconRes);
            aksamTime.setTextColor(getResources().getColor(ColorIds.colorPrimary));
            aksamLabel.setTextColor(getResources().getColor(ColorIds.colorPrimary));
        } else if (vaktinindex == 5) {
            yatsiAlarmIcon.setImageResource(MenuData.createMenuItems(context).get(prefs.preferences.getInt("PREF_VAKTIN_ALARM_DURUMU5", PrayerTimesManager.mapCategory(5))).activeIconRes);
            yatsiTime.setTextColor(getResources().getColor(ColorIds.colorPrimary));
            yatsiLabel.setTextColor(getResources().getColor(ColorIds.colorPrimary));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.activityPrayerTimes);
        setupToolbar();
        // refreshTimes needs prefs and the bound views. onResume calls it only after onCreate has
        // finished, so both are ready.
        initPrefs();
        bindViews();
        setupClickListeners();
        NamazZamanServisi.startOrStopService(getBaseContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running here rather than in onCreate updates the screen after returning from another
        // screen and works out the next prayer time again.
        refreshTimes();
    }

    private void initPrefs() {
        prefs = new PreferenceHelper(getBaseContext());
    }

}
