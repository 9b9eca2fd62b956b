/*
 * Forwards each of four calls to a single DiyanetPrayerLoader built in the constructor: start
 * fetches monthly times, scheduleAlarm fetches districts and cancelAlarm cities for the given int,
 * and stop fetches countries.
 */
package app.data2;

import android.content.Context;

import app.prayer.AbstractPrayerLoader;
import app.prayer.DiyanetPrayerLoader;
import app.prayer.PrayerLoadListener;

public class AlarmController {

    AbstractPrayerLoader delegate;

    public AlarmController(Context context, PrayerLoadListener listener){
        delegate = new DiyanetPrayerLoader(context, listener);
    }

    public void start(){
        delegate.fetchMonthlyTimes();
    }

    public void scheduleAlarm(int state){
        delegate.fetchDistricts(state);
    }

    public void cancelAlarm(int state){
        delegate.fetchCities(state);
    }

    public void stop(){
        delegate.fetchCountries();
    }
}
