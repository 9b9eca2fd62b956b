/*
 * Fetches prayer times and location lists from a SOAP web service and hands the results to a
 * PrayerLoadListener. Each fetch method builds a request named after a service operation, adds the
 * shared username and password, and posts it on a new background thread. It then reads the
 * operation's Result property as a list of child objects. Results come back through a Handler
 * bound to the main looper, so the callbacks for network requests run on the UI thread. The
 * monthly fetch also replaces the stored prayer times in the local database, while the three
 * location fetches only build LocationItem lists and make no request when there is no network.
 */
package app.prayer;

import model.LocationItem;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;

import app.data2.Logger;
import app.data2.PrayerTimesManager;
import app.net.HttpTransportSE;
import app.res.StringRes;

import helper.CityDataHelper;


import serialization.SoapObject;
import serialization.SoapSerializationEnvelope;

import java.util.ArrayList;

import org.galmera.ezanvakti.servisler.NamazZamanServisi;

/**
 * Asynchronous loader for fetching Islamic prayer times, cities, countries and districts
 * from the official Diyanet SOAP Web Service.
 * This class extends {@link AbstractPrayerLoader} and provides methods for retrieving
 * prayer data asynchronously using threads and handlers.
 */
public class DiyanetPrayerLoader extends AbstractPrayerLoader {

    private static String soapPassword = "YOUR_SOAP_PASSWORD";

    /**
     * Returns the stored password, or the literal default when the field is null or empty; every
     * request in this class adds this value as its password property.
     */
    private static String getSoapPassword() {
        return (TextUtils.isEmpty(soapPassword))
                ? "YOUR_SOAP_PASSWORD" : soapPassword;
    }

    /**
     * Returns its argument unchanged; both date columns of the monthly table pass through here
     * before insert, so changing this method changes what the table stores.
     */
    public static String normalizeDate(String dateStr) {
        return dateStr;
    }

    /**
     * Constructor to initialize context and listener.
     *
     * @param context  application context
     * @param listener callback interface for loader events
     */
    public DiyanetPrayerLoader(Context context, PrayerLoadListener listener) {
        super(context, listener);
    }

    /**
     * Fetches monthly prayer times for the currently selected city.
     * Starts a background thread, performs a SOAP request, and updates the local database.
     */
    @Override
    public void fetchMonthlyTimes() {
        // The city id is read from preferences on each call, falling back to 9537 when unset, and
        // is sent as the IlceID property of the request.
        selectedCityId = appPrefs.preferences.getInt(
                "SECILI_SEHIR_ID1", 9537);

        // Message 1 means the download and store both finished and becomes onResult(true); any
        // other what value becomes onResult(false). Binding to the main looper makes the callback
        // run on the UI thread even though the work runs on the worker thread.
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {

                if (listener != null) {
                    listener.onResult(msg.what == 1);
                }
            }
        };

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The relaxed thread policy applies only to this worker thread, because it is set
                // from inside run().
                StrictMode.setThreadPolicy(new StrictMode.
                        ThreadPolicy.Builder().
                        permitAll().build());
                final String NAMESPACE = "http://tempuri.org/";
                final String METHOD_NAME = "AylikNamazVakti";

                // The request carries the operation name as its method and the same namespace that
                // prefixes the SOAP action below, plus the username and password properties shared
                // by all four fetches.
                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
                request.addProperty(
                        "IlceID", selectedCityId);
                request.addProperty("username", "YOUR_SOAP_USERNAME");
                request.addProperty("password",getSoapPassword());

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        110);
                envelope.setOutputSoapObject(request);
                envelope.dotNet = true;

                try {
                    String URL = core.ApiUrls.PRAYER_SOAP_URL;

                    // The second argument is the timeout the transport uses for this call.
                    HttpTransportSE androidHttpTransport = new HttpTransportSE(
                            URL, 10000);

                    String SOAP_ACTION = "http://tempuri.org/IwsNamazVakti/AylikNamazVakti";
                    androidHttpTransport.call(
                            SOAP_ACTION, envelope);

                    // The response body holds an AylikNamazVaktiResult property with one
                    // SoapObject child per day; a differently shaped reply throws
                    // ClassCastException and ends in onResult(false) before the database is
                    // opened.
                    SoapObject result = (SoapObject) ((SoapObject) envelope.bodyIn)
                            .getProperty("AylikNamazVaktiResult");

                    // The database is opened only after the response has been parsed, so a network
                    // or parsing failure leaves the stored rows untouched.
                    openDatabase();

                    // The delete of the old rows and the inserts of the new ones share one
                    // transaction: if anything throws before setTransactionSuccessful,
                    // endTransaction rolls back and the previous rows remain.
                    db.beginTransaction();
                    try {
                    db.delete("vakitler", "", null);

                    // Each child yields one row with two date strings and six time strings read by
                    // property name, so a 30-day response inserts 30 rows.
                    for (int i = 0; i < result.getPropertyCount(); i++) {
                            SoapObject s = (SoapObject) result.getProperty(
                                    i);
                            ContentValues cv = new ContentValues();
                            cv.put("tarihM",
                                    normalizeDate(s.getPropertyAsString("MiladiTarihKisa")));
                            cv.put("tarihH",
                                    normalizeDate(s.getPropertyAsString("HicriTarihKisa")));
                            cv.put("imsak",
                                    s.getPropertyAsString("Imsak"));
                            cv.put("gunes",
                                    s.getPropertyAsString("Gunes"));
                            cv.put("ogle",
                                    s.getPropertyAsString("Ogle"));
                            cv.put("ikindi",
                                    s.getPropertyAsString("Ikindi"));
                            cv.put("aksam",
                                    s.getPropertyAsString("Aksam"));
                            cv.put("yatsi",
                                    s.getPropertyAsString("Yatsi"));

                            db.insert("vakitler", null, cv);

                    }
                    db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                    Logger.logError("cekildiii", "şehirid = " + selectedCityId);

                    // The update date is recorded only after the transaction has committed;
                    // getDateString(0) supplies the value stored under
                    // PREF_GUNCELLEME_YAPILAN_TARIH.
                    appPrefs.editor.putString(
                            "PREF_GUNCELLEME_YAPILAN_TARIH",
                            PrayerTimesManager.getDateString(0)).commit();

                    // The service call runs only after the new rows are committed and the date is
                    // recorded, and the database is closed before success is reported.
                    NamazZamanServisi.startOrStopService(context);
                    closeDatabase();

                    handler.sendEmptyMessage(1);

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception reports false, including one raised after the commit by the
                    // service call or by closing, in which case the new rows are already saved.
                    handler.sendEmptyMessage(0);
                }
            }
        }).start();
    }

    /**
     * Fetches a list of districts for the given city ID.
     *
     * @param cityId the selected city's ID
     */
    @Override
    public void fetchDistricts(final int cityId) {
        // The worker thread fills this list and the handler reads it; because the message is
        // posted only after the loop ends, the main thread sees every entry that was added.
        final ArrayList<LocationItem> districts = new ArrayList<>();

        // With no network the listener gets the empty list at once and no request is made.
        if (!PrayerTimesManager.checkNetworkConnection(context)) {
            listener.onDistrictsLoaded(districts);
            return;
        }

        // The worker sends its message after the try block whether or not the request failed, so a
        // failure delivers an empty or partial list instead of no callback.
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                listener.onDistrictsLoaded(districts);
            }
        };

        new Thread(new Runnable() {
            @Override
            public void run() {
                final String METHOD_NAME = "Ilceler";
                final String NAMESPACE = "http://tempuri.org/";
                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
                // The city id given by the caller is sent as EyaletSehirID.
                request.addProperty(
                        "EyaletSehirID", cityId);
                request.addProperty("username", "YOUR_SOAP_USERNAME");
                request.addProperty("password", getSoapPassword());

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        110);
                envelope.setOutputSoapObject(request);
                envelope.dotNet = true;
                try {
                    String URL = core.ApiUrls.PRAYER_SOAP_URL;

                    HttpTransportSE androidHttpTransport = new HttpTransportSE(
                            URL, 10000);

                    String SOAP_ACTION = "http://tempuri.org/IwsNamazVakti/Ilceler";
                    androidHttpTransport.call(
                            SOAP_ACTION, envelope);

                    SoapObject result = (SoapObject) ((SoapObject) envelope.bodyIn)
                            .getProperty("IlcelerResult");
                    ArrayList<CharSequence> districtlist = new ArrayList<>();
                    for (int i = 0; i < result.getPropertyCount(); i++) {
                        // Each child becomes a LocationItem built from IlceAdi and IlceID. A
                        // non-numeric id makes Integer.valueOf throw, which ends the loop and
                        // keeps the items added so far.
                        SoapObject districtResult = (SoapObject) result.getProperty(i);
                        LocationItem district = new LocationItem();
                        district.name = districtResult.getPropertyAsString(
                                "IlceAdi");

                        district.id=Integer.valueOf(districtResult
                                .getPropertyAsString("IlceID"));
                        districts.add(district);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(1);
            }
        }).start();
    }

    /**
     * Fetches cities for the given country ID.
     *
     * @param countryId the selected country ID
     */
    @Override
    public void fetchCities(final int countryId) {
        // Filled on the worker thread and read by the main-thread handler after the message is
        // posted, in the same pattern as the district list.
        final ArrayList<LocationItem> cities = new ArrayList<>();

        // Same as for districts: with no network the listener is called now and no request is
        // made.
        if (!PrayerTimesManager.checkNetworkConnection(context)) {
            listener.onCitiesLoaded(cities);
            return;
        }

        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                listener.onCitiesLoaded(cities);
            }
        };

        new Thread(new Runnable() {
            @Override
            public void run() {
                final String NAMESPACE = "http://tempuri.org/";
                final String METHOD_NAME = "Sehirler";

                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
                new CityDataHelper(context);
                request.addProperty(
                        "UlkeID", countryId);
                request.addProperty("username", "YOUR_SOAP_USERNAME");
                request.addProperty("password", getSoapPassword());

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        110);
                envelope.setOutputSoapObject(request);
                envelope.dotNet = true;
                try {
                    String URL = core.ApiUrls.PRAYER_SOAP_URL;

                    HttpTransportSE androidHttpTransport = new HttpTransportSE(
                            URL, 10000);

                    String SOAP_ACTION = "http://tempuri.org/IwsNamazVakti/Sehirler";
                    androidHttpTransport.call(
                            SOAP_ACTION, envelope);
                    SoapObject result = (SoapObject) ((SoapObject) envelope.bodyIn)
                            .getProperty("SehirlerResult");
                    ArrayList<CharSequence> citylist = new ArrayList<>();

                    // For country id 2, an extra city with id 539 and a localized name goes first,
                    // ahead of the service's cities. It is added only after the response has been
                    // read, so a failed request delivers no entries at all.
                    if (countryId == 2) {
                        LocationItem city = new LocationItem();
                        city.name = context.getString(StringRes.altinResimYabanci);
                        city.id = 539;
                        cities.add(city);
                    }

                    // Cities are read from SehirAdi and SehirID; as with districts, a non-numeric
                    // id stops the loop and the partial list is still delivered.
                    for (int i = 0; i < result.getPropertyCount(); i++) {
                        SoapObject cityResult = (SoapObject) result.getProperty(i);
                        LocationItem city = new LocationItem();
                        city.name = cityResult.getPropertyAsString("SehirAdi");
                        city.id=Integer.valueOf(cityResult.getPropertyAsString("SehirID"));
                        cities.add(city);
                    }
                    citylist.trimToSize();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The message is sent outside the try block, so onCitiesLoaded runs after both
                // success and failure.
                handler.sendEmptyMessage(1);
            }
        }).start();
    }

    /**
     * Fetches the list of all countries.
     */
    @Override
    public void fetchCountries() {
        final ArrayList<LocationItem> countries = new ArrayList<>();

        // With no network the empty list is delivered now and no request is made.
        if (!PrayerTimesManager.checkNetworkConnection(context)) {
            listener.onCountriesLoaded(countries);
            return;
        }

        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                listener.onCountriesLoaded(countries);
            }
        };

        new Thread(new Runnable() {
            @Override
            public void run() {
                final String NAMESPACE = "http://tempuri.org/";
                final String METHOD_NAME = "Ulkeler";

                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
                // Unlike the other operations, Ulkeler is sent with only the username and password
                // properties.
                request.addProperty("username", "YOUR_SOAP_USERNAME");
                request.addProperty("password", getSoapPassword());
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        110);
                envelope.setOutputSoapObject(request);
                envelope.dotNet = true;
                try {
                    String URL = core.ApiUrls.PRAYER_SOAP_URL;

                    HttpTransportSE androidHttpTransport = new HttpTransportSE(
                            URL, 10000);

                    String SOAP_ACTION = "http://tempuri.org/IwsNamazVakti/Ulkeler";
                    androidHttpTransport.call(
                            SOAP_ACTION, envelope);
                    SoapObject result = (SoapObject) ((SoapObject) envelope.bodyIn)
                            .getProperty("UlkelerResult");
                    // A fixed country with id 2 and a localized name leads the list whenever the
                    // response parsed. The value 2 is the id that fetchCities checks before adding
                    // its extra entry.
                    LocationItem country = new LocationItem();
                    country.name = context.getString(StringRes.turkey);
                    country.id = 2;
                    countries.add(country);

                    // The service's countries follow the fixed entry and are read through the
                    // setters from UlkeID and UlkeAdi; a parse failure keeps the countries added
                    // before it.
                    for (int i = 0; i < result.getPropertyCount(); i++) {

                            SoapObject countryResult = (SoapObject) result.getProperty(i);
                            LocationItem cory = new LocationItem();
                            cory.setId(Integer.valueOf(countryResult.getPropertyAsString("UlkeID")));
                            cory.setName(countryResult.getPropertyAsString("UlkeAdi"));
                            countries.add(cory);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sent on every path out of the try block, so onCountriesLoaded always receives
                // the list, possibly holding only the fixed entry or nothing.
                handler.sendEmptyMessage(1);
            }
        }).start();
    }

}
