/*
 * Forwards each call to a PlaceLoader built from the given context and listener. openPage fetches
 * districts and showPage fetches cities, both with the given setting. close fetches countries.
 */
package app.navigation;

import android.content.Context;

import app.game.PlaceLoader;
import app.prayer.AbstractPrayerLoader;
import app.prayer.PrayerLoadListener;

public class NavigationFacade {
    private AbstractPrayerLoader impl;
    public NavigationFacade(final Context context, final PrayerLoadListener prayerLoadListener){
        impl = new PlaceLoader(context, prayerLoadListener);
    }

    public void openPage(int setting){
        impl.fetchDistricts(setting);
    }

    public void showPage(int setting){
        impl.fetchCities(setting);
    }

    public void close(){
        impl.fetchCountries();
    }
}
