/*
 * Loads lists of places from one locations endpoint and hands them to the listener inherited from
 * AbstractPrayerLoader. The three fetch methods post the same form fields and differ only in the
 * id and the "islem" value. Each turns the "yerler" array of the JSON reply into LocationItem
 * objects, taking "ad" as the name and "id" as the id. Each path of a fetch method ends by passing
 * a list to the matching listener callback: no connection, a status other than 1, a parse failure
 * and a request error all do this, so on failure the caller gets an empty or partial list.
 */
package app.game;

import network.HttpRequestBuilder;
import errors.RequestError;
import network.callback.JsonCallback;
import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.AppUtils;
import core.ApiUrls;
import model.LocationItem;
import app.prayer.AbstractPrayerLoader;
import app.prayer.PrayerLoadListener;

public class PlaceLoader extends AbstractPrayerLoader {
    public PlaceLoader(Context context, PrayerLoadListener listener) {
        super(context, listener);
    }

    @Override
    public void fetchMonthlyTimes() {
         
    }

    @Override
    public void fetchDistricts(int id) {
        // The list is created before the connectivity check so the same instance can be returned
        // empty when offline, and can also be filled by the anonymous callback, which captures it.
        ArrayList<LocationItem> list = new ArrayList<>();
        // When the connectivity check returns false, the listener is called synchronously with the
        // empty list and no request is made.
        if(!AppUtils.getInstance().hasInternetOrToast()){
            listener.onDistrictsLoaded(list);
            return;
        }
            // The result arrives through a callback, so fetchDistricts returns before the list is
            // filled and the listener is the only way the result is delivered. The caller's id is
            // sent as a decimal string alongside the fixed "sistem" and "islem" values.
            HttpRequestBuilder
                    .post(ApiUrls.LOCATIONS_URL)
                    .addBodyParameter("id",String.valueOf(id))
                    .addBodyParameter("sistem","android")
                    .addBodyParameter("islem","ilce")
                    .build()
                    .getAsJSONObject(new JsonCallback() {
                        @Override
                        public void onResponse(JSONObject json) {
                            try {

                                // A missing or null status field reads as 0, so a reply without it
                                // yields an empty list. Only status 1 is parsed.
                                int durum = json.isNull(fetchedKey) ? 0 : json.getInt(fetchedKey);
                                if(durum==1){
                                    JSONArray array = json.getJSONArray("yerler");
                                    // If an entry lacks "ad" or a numeric "id", the JSONException
                                    // stops the loop, and the items added before it are still
                                    // delivered below. For example, with three entries where the
                                    // second has no "ad", the listener gets a list of one.
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject obj = array.getJSONObject(i);
                                        LocationItem s = new LocationItem();
                                        s.name = obj.getString("ad");
                                        s.id = obj.getInt("id");
                                        list.add(s);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // This call sits after the try/catch so that a parse failure still
                            // reaches the listener.
                            listener.onDistrictsLoaded(list);
                        }

                        // On a request error the listener receives an empty list.
                        @Override
                        public void onError(RequestError error) {
                            listener.onDistrictsLoaded(list);
                        }

                    });

        }


    @Override
    public void fetchCities(int id) {
        // This follows the same flow as fetchDistricts, with "islem" set to "sehir" and the result
        // sent to onCitiesLoaded.
        ArrayList<LocationItem> list = new ArrayList<>();
        if(!AppUtils.getInstance().hasInternetOrToast()){
            listener.onCitiesLoaded(list);
            return;
        }
        HttpRequestBuilder
                .post(ApiUrls.LOCATIONS_URL)
                .addBodyParameter("id",String.valueOf(id))
                .addBodyParameter("sistem","android")
                .addBodyParameter("islem","sehir")
                .build()
                .getAsJSONObject(new JsonCallback() {
                    @Override
                    public void onResponse(JSONObject json) {
                        try {

                            int durum = json.isNull(fetchedKey) ? 0 : json.getInt(fetchedKey);
                            if(durum==1){
                            JSONArray array = json.getJSONArray("yerler");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                LocationItem s = new LocationItem();
                                s.name = obj.getString("ad");
                                s.id = obj.getInt("id");
                                list.add(s);
                            }}
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        listener.onCitiesLoaded(list);
                    }

                    // On a request error the listener receives an empty list.
                    @Override
                    public void onError(RequestError error) {
                        listener.onCitiesLoaded(list);

                    }


                });

    }

    @Override
    public void fetchCountries() {
        // This follows the same flow, but it sends a fixed id of "0" and "islem" "ulke", so it
        // takes no argument; results go to onCountriesLoaded.
        ArrayList<LocationItem> list = new ArrayList<>();
        if(!AppUtils.getInstance().hasInternetOrToast()){
                listener.onCountriesLoaded(list);
                return;
            }
        HttpRequestBuilder
                .post(ApiUrls.LOCATIONS_URL)
                .addBodyParameter("id","0")
                .addBodyParameter("sistem","android")
                .addBodyParameter("islem","ulke")
                .build()
                .getAsJSONObject(new JsonCallback() {
                    @Override
                    public void onResponse(JSONObject json) {
                            try {
                                int durum = json.isNull(fetchedKey) ? 0 : json.getInt(fetchedKey);
                                if(durum==1){
                                    JSONArray array = json.getJSONArray("yerler");
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject obj = array.getJSONObject(i);
                                        LocationItem s = new LocationItem();
                                        s.name = obj.getString("ad");
                                        s.id = obj.getInt("id");
                                        list.add(s);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            listener.onCountriesLoaded(list);

                    }

                    @Override
                    public void onError(RequestError error) {
                        // Errors here are also printed; the listener receives an empty list.
                        error.printStackTrace();
                        listener.onCountriesLoaded(list);
                    }


                });
    }


}
