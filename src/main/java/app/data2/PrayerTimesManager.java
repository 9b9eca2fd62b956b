/*
 * Reads daily prayer times from the vakitler table, formats dates, computes millisecond offsets to
 * clock times, and queries preferences, connectivity and a running service. Database access goes
 * through the static databaseHelper and database fields, which openDatabase replaces on each call
 * and closeDatabases releases, so getPrayerTimes and resetPreferences each open, use and close in
 * sequence. Rows are keyed by tarihM strings in dd.MM.yyyy form, as getDateString produces.
 */
package app.data2;

import android.app.ActivityManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.galmera.ezanvakti.servisler.NamazZamanServisi;

import app.model.PrayerTimes;
import app.res.LayoutIds;
import app.res.StringRes;

public class PrayerTimesManager {
    Context context;
    PreferenceHelper prefs;
    /**
     * Static and shared by every call, so each open must be paired with closeDatabases before the
     * next openDatabase replaces them.
     */
    static PrayerDatabaseHelper databaseHelper;
    static SQLiteDatabase database;

    /**
     * Parses dd.MM.yyyy and returns day, full month name and full weekday in the default locale,
     * shaped as dd MMMM, EEEE; unparseable input throws ParseException.
     */
    public static String formatDate(String date) throws ParseException {
        DateFormat validFormat = new SimpleDateFormat("dd.MM.yyyy");
        Date mDate = validFormat.parse(date);
        DateFormat newDateFormat = new SimpleDateFormat("EEEE");
        String weekday = newDateFormat.format(mDate);
        DateFormat newDateFormat2 = new SimpleDateFormat("MMMM");
        String month = newDateFormat2.format(mDate);

        String weekdayNo = new SimpleDateFormat("dd").format(mDate);
        return weekdayNo + " " + month + ", " + weekday;

    }
    /**
     * Splits on dots and takes the month name from the string array LayoutIds.layoutList at month
     * minus one, so month field 03 selects index 2; input with fewer than three parts throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String formatDateLocalized(String date, Context context) {
        String[] explodedDate = date.split("\\.");
        String weekdayNo = explodedDate[0];
        String month = context.getResources().getStringArray(LayoutIds.layoutList)[Integer.parseInt(explodedDate[1])-1];
        String year = explodedDate[2];
        return weekdayNo + " " + month + " " + year;
    }

    public static String getDateString(int dayNum){
        Calendar cal = Calendar.getInstance();
        int days = dayNum; //negative for past, positive for future
        cal.add(Calendar.DATE, days);
        Date date = cal.getTime();
        // With pattern yyy, SimpleDateFormat prints the full year, so the result matches the
        // dd.MM.yyyy tarihM keys.
        String dateFormat = "dd.MM.yyy";
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        return formatter.format(date);


    }
    /**
     * Fills today's times and tomorrow's imsak from two lookups; if several rows share a date the
     * last one wins, a missing date leaves those fields unset, and any exception is printed,
     * returning the object with at least date filled.
     */
    public static PrayerTimes getPrayerTimes(Context context) {
        PrayerTimes prayerTimes = new PrayerTimes();
        String bugun = getDateString(0);
        String yarin = getDateString(1);
        Logger.logError("bugun", ":" + bugun );
        Logger.logError("yarin", ":" + yarin );
        prayerTimes.date = bugun;
        try {
            openDatabase(context);
            String selectQuery = "SELECT * FROM vakitler WHERE tarihM = ?";
            // The date is bound as a query parameter rather than concatenated into the SQL.
            Cursor cursor = database.rawQuery(selectQuery, new String[]{bugun});
            // looping through all rows
            if (cursor.moveToFirst()) {
                do {
                    prayerTimes.hijriDate = cursor.getString(cursor.getColumnIndex("tarihH"));
                    prayerTimes.imsak = cursor.getString(cursor.getColumnIndex("imsak"));
                    prayerTimes.gunes = cursor.getString(cursor.getColumnIndex("gunes"));
                    prayerTimes.ogle = cursor.getString(cursor.getColumnIndex("ogle"));
                    prayerTimes.ikindi = cursor.getString(cursor.getColumnIndex("ikindi"));
                    prayerTimes.aksam = cursor.getString(cursor.getColumnIndex("aksam"));
                    prayerTimes.yatsi = cursor.getString(cursor.getColumnIndex("yatsi"));
                } while (cursor.moveToNext());
            }
            cursor.close();
            //tomorrow's imsak
            String selectQueryYarin = "SELECT * FROM vakitler WHERE tarihM = ?";
            Cursor cursor2 = database.rawQuery(selectQueryYarin, new String[]{yarin});
            if (cursor2.moveToFirst()) {
                do {
                    prayerTimes.tomorrowImsak = cursor2.getString(cursor2.getColumnIndex("imsak"));
                } while (cursor2.moveToNext());
            }
            cursor2.close();
            closeDatabases();
        } catch (Exception e){
            e.printStackTrace();
        }
        return prayerTimes;
    }
    /**
     * Builds a new helper on every call, whose constructor may also open its own read-write
     * handle, then stores a readable connection in the static field.
     */
    private static void openDatabase(Context context) throws Exception {
        try {
            databaseHelper = new PrayerDatabaseHelper(context, "db.db");
        } catch (IOException e) {
            e.printStackTrace();
        }
        database = databaseHelper.getReadableDatabase();

    }

    /**
     * Closes the readable connection, the helper, then the helper's separate handle via
     * closeDatabase, which calls close on the helper once more; does nothing if no connection is
     * held.
     */
    private static void closeDatabases() throws Exception {
        if(database != null) {
            Logger.logError("VTKAPANIYOR işaret", "kapandı");
            database.close();
            databaseHelper.close();
            databaseHelper.closeDatabase();
        }
    }

    public static int getDrawableId(Context context, String drawableText) {
        return context.getResources().getIdentifier(drawableText, "drawable", context.getPackageName());
    }

    /**
     * Treats timeText as H:mm today and zeroes seconds on both ends, so the result is whole
     * minutes: at 14:20:45 with 15:05 it returns 2,700,000, and a time already passed gives a
     * negative value.
     */
    public static long millisUntilTime(String timeText) {
        String[] clockTime = timeText.split("\\:");
        Calendar deadline = Calendar.getInstance();
        deadline.set(Calendar.HOUR_OF_DAY, Integer.parseInt(clockTime[0]));
        deadline.set(Calendar.MINUTE, Integer.parseInt(clockTime[1]));
        deadline.set(Calendar.SECOND, 0);
        deadline.set(Calendar.MILLISECOND, 0);

        Calendar now = Calendar.getInstance();
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND,0);
        return (long)(deadline.getTimeInMillis() - now.getTimeInMillis());
    }
    /**
     * Like millisUntilTime but day days ahead: at 23:00 with 05:30 and day 1 the result is
     * 23,400,000 (6 h 30 min).
     */
    public static long millisUntilTimeOnDay(String timeText, int day) {
        String[] clockTime = timeText.split("\\:");
        Calendar deadline = Calendar.getInstance();
        deadline.add(Calendar.DAY_OF_MONTH, day);
        deadline.set(Calendar.HOUR_OF_DAY, Integer.parseInt(clockTime[0]));
        deadline.set(Calendar.MINUTE, Integer.parseInt(clockTime[1]));
        deadline.set(Calendar.SECOND, 0);
        deadline.set(Calendar.MILLISECOND, 0);

        Calendar now = Calendar.getInstance();
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        return (long) (deadline.getTimeInMillis() - now.getTimeInMillis());
    }
    /**
     * Reverses the subtraction, positive once the time is past: at 00:10 with 23:50 and day -1 it
     * returns 1,200,000.
     */
    public static long millisSinceTime(String timeText, int day) {
        String[] clockTime = timeText.split("\\:");
        Calendar deadline = Calendar.getInstance();
        deadline.add(Calendar.DAY_OF_MONTH, day);
        deadline.set(Calendar.HOUR_OF_DAY, Integer.parseInt(clockTime[0]));
        deadline.set(Calendar.MINUTE, Integer.parseInt(clockTime[1]));
        deadline.set(Calendar.SECOND, 0);
        deadline.set(Calendar.MILLISECOND, 0);

        Calendar now = Calendar.getInstance();
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        return (long) (now.getTimeInMillis() - deadline.getTimeInMillis());
    }
    /**
     * 24-hour HH:mm in the default time zone, the same shape millisUntilTime parses.
     */
    public static String currentTime() {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        String currentTime = format.format(new Date());
        return currentTime;
    }

    /**
     * Zeroes three per-slot keys for slots 0 to 6, clears the saved city and update date, turns
     * the alarm flag off and commits before touching the database, so the preference reset stands
     * even if the database step fails; then runs a delete on vakitler.
     */
    public void resetPreferences() {
        for (int i = 0; i < 7; i++) {
            prefs.editor.putInt("PREF_VAKTIN_ALARM_DURUMU" + i, 0);
            prefs.editor.putInt("vaktinobcesi" + i, 0);

            prefs.editor.putInt("PREF_ALARM_VAKTINDEN_KAC_DAKIKA_ONCE" + i, 0);
        }
        prefs.editor.putString("PREF_GUNCELLEME_YAPILAN_TARIH", "");
        prefs.editor.putBoolean("PREF_NAMAZ_VAKTI_ACIK", false);
        prefs.editor.putString("SECILI_SEHIR_AD", "");
        prefs.editor.putString("PREF_GUNCELLEME_YAPILAN_TARIH", "");
        prefs.editor.putInt("SECILI_SEHIR_ID1", 0);
        prefs.editor.commit();
        try {
            openDatabase(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        database.delete("vakitler", "", null);
        try {
            closeDatabases();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The context is kept for resetPreferences, hasNetwork and isServiceRunning, the instance
     * methods that need it.
     */
    public PrayerTimesManager(Context context) {
        this.context = context;
        this.prefs = new PreferenceHelper(context);
    }

    /**
     * Reads PREF_NAMAZ_VAKTI_ACIK, false when unset; isAlarmEnabledFor and isAlarmEnabled read the
     * same key.
     */
    public static boolean readAlarmEnabled(PreferenceHelper prefs) {
        return prefs.preferences.getBoolean("PREF_NAMAZ_VAKTI_ACIK", false);
    }
    public static boolean isAlarmEnabledFor(Context context) {
        return readAlarmEnabled(new PreferenceHelper(context));
    }
    public boolean isAlarmEnabled() {
        return prefs.preferences.getBoolean("PREF_NAMAZ_VAKTI_ACIK", false);
    }

    /**
     * Ids 0, 5 and 6 map to 1; 2 and 3 to 2; 4 to 4; and any other id, 1 included, to 0.
     */
    public static int mapCategory(int categoryId) {
        int map = 0;
        switch (categoryId) {
            case 0:
                map = 1;
                break;
            case 2:
            case 3:
                map = 2;
                break;
            case 5:
            case 6:
                map = 1;
                break;
            case 4:
                map = 4;
        }
        return map;
    }

    /**
     * Needs an active network that is both available and connected; unlike checkNetworkConnection
     * it shows nothing and assumes the ConnectivityManager is present.
     */
    public boolean hasNetwork() {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable()
                && cm.getActiveNetworkInfo().isConnected()) {
            return(true);
        }
        return(false);
    }
    /**
     * Same test with a null check on the manager, plus a long toast with the no-connection message
     * when offline; isNetworkConnected is the toast-free static form.
     */
    public static boolean checkNetworkConnection(Context context) {
        boolean networkConnection = false;
        final ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            final NetworkInfo netInfo = manager.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isAvailable() && netInfo.isConnected()) {
                networkConnection = true;
            }
        }
        if (!networkConnection) {
             Toast.makeText(context, context.getText(StringRes.noConnectionMessage), Toast.LENGTH_LONG).show();

        }
        return networkConnection;
    }
    public static boolean isNetworkConnected(Context context) {
        final ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return(manager.getActiveNetworkInfo() != null && manager.getActiveNetworkInfo().isAvailable()
                && manager.getActiveNetworkInfo().isConnected());
    }
    /**
     * Scans running services for one whose class name equals NamazZamanServisi's, returning on the
     * first match.
     */
    public boolean isServiceRunning(){
        ActivityManager manager = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (NamazZamanServisi.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
