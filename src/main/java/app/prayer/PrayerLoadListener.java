package app.prayer;

import model.LocationItem;

import java.util.ArrayList;

/**
 * Callback interface to notify when prayer-related data loading is complete.
 */
public interface PrayerLoadListener {

    /**
     * Called after prayer monthly times are loaded.
     *
     * @param success whether the operation was successful
     */
    void onResult(boolean success);

    /**
     * Called when district list is successfully fetched.
     *
     * @param districts list of districts
     */
    void onDistrictsLoaded(ArrayList<LocationItem> districts);

    /**
     * Called when city list is successfully fetched.
     *
     * @param cities list of cities
     */
    void onCitiesLoaded(ArrayList<LocationItem> cities);

    /**
     * Called when country list is successfully fetched.
     *
     * @param countries list of countries
     */
    void onCountriesLoaded(ArrayList<LocationItem> countries);
}
