/*
 * Walks the user through a three-step location choice, country then city then district, in one
 * list whose adapter is swapped at each step. The field level holds the step and decides which
 * adapter the search text filters, which preference keys a click writes and where the back key
 * returns to. Each click passes the chosen id to an AlarmController that was built with this
 * activity as its PrayerLoadListener, and the loaded lists and the final outcome arrive here
 * through the on...Loaded and onResult callbacks, each of which hides the progress shown before
 * the request. A successful final result marks prayer times as enabled, refreshes the prayer
 * service and closes the screen with a result.
 */
package org.galmera.ezanvakti.aktivite;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.arlib.floatingsearchview.suggestions.SearchSuggestionsAdapter;
import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;

import org.galmera.risale_inur.ui.activity.BaseActivity;
import app.data2.AlarmController;
import app.data2.PreferenceHelper;
import app.data2.PrayerTimesManager;
import model.LocationItem;
import app.prayer.PrayerLoadListener;
import app.res.IdResources;
import app.res.LayoutResources;
import app.res.StringRes;
import app.ui.LocationAdapter;

import java.util.ArrayList;

import org.galmera.ezanvakti.servisler.NamazZamanServisi;

public class NamazKonumEkleyici extends BaseActivity implements PrayerLoadListener {

    Context context = this;
    SQLiteDatabase database = null;
    PrayerTimesManager helper;
    PreferenceHelper prefs;

    ListView listView;
    LocationAdapter countryAdapter, cityAdapter, districtAdapter;

    AlarmController presenter;

    private FloatingSearchView searchView;
    /**
     * Current step: 0 for countries, 1 for cities, 2 for districts. List clicks move it forward,
     * and the back key moves it back.
     */
    int level = 0;
    String trigger = "";

    private void bindViews() {
        listView = (ListView) findViewById(IdResources.locationList);
        searchView = (FloatingSearchView) findViewById(IdResources.searchView);
    }

    private void setupSearch() {
        searchView.setOnQueryChangeListener(new FloatingSearchView.OnQueryChangeListener() {
            @Override
            public void onSearchTextChanged(String oldQuery, String newQuery) {
                // Only the adapter of the current step is filtered. The query is upper-cased
                // first, so typing "ist" filters with "IST".
                switch (level) {
                    case 0:
                        if (countryAdapter != null)
                            countryAdapter.getFilter().filter(newQuery.toUpperCase());
                        break;
                    case 1:
                        if (cityAdapter != null)
                            cityAdapter.getFilter().filter(newQuery.toUpperCase());
                        break;
                    case 2:
                        if (districtAdapter != null)
                            districtAdapter.getFilter().filter(newQuery.toUpperCase());
                        break;
                }
            }
        });

        searchView.setOnSearchListener(new FloatingSearchView.OnSearchListener() {
            @Override
            public void onSuggestionClicked(SearchSuggestion searchSuggestion) {
            }

            @Override
            public void onSearchAction(String currentQuery) {
            }
        });

        searchView.setOnFocusChangeListener(new FloatingSearchView.OnFocusChangeListener() {
            @Override
            public void onFocus() {
            }

            @Override
            public void onFocusCleared() {
            }
        });


        searchView.setOnMenuItemClickListener(new FloatingSearchView.OnMenuItemClickListener() {

            @Override
            public void onActionMenuItemSelected(MenuItem item) {
                // Any menu action on the search bar only focuses the search field.
                searchView.setSearchFocused(true);
            }
        });

        searchView.setOnHomeActionClickListener(new FloatingSearchView.OnHomeActionClickListener() {
            @Override
            public void onHomeClicked() {
            }
        });

        searchView.setOnBindSuggestionCallback(new SearchSuggestionsAdapter.OnBindSuggestionCallback() {
            @Override
            public void onBindSuggestion(View suggestionView, ImageView leftIcon, TextView text, SearchSuggestion item, int itemPosition) {
            }
        });

        searchView.setOnSuggestionsListHeightChanged(new FloatingSearchView.OnSuggestionsListHeightChanged() {
            @Override
            public void onSuggestionsListHeightChanged(float newHeight) {
            }
        });

        searchView.setOnClearSearchActionListener(new FloatingSearchView.OnClearSearchActionListener() {
            @Override
            public void onClearSearchClicked() {
            }
        });
    }

    private void resetSearch() {
        // Does nothing while searchView is unset.
        if (searchView != null) {
            searchView.clearQuery();
            searchView.clearSearchFocus();

        }
    }

    private void updateSearchHint() {
        // Clearing first means each step starts with an empty, unfocused search bar before its
        // hint is set.
        resetSearch();
        switch (level) {
            case 0:
                searchView.setSearchHint((String) getText(StringRes.searchCountryHint));
                break;
            case 1:
                searchView.setSearchHint((String) getText(StringRes.searchCityHint));
                break;
            case 2:
                searchView.setSearchHint((String) getText(StringRes.searchDistrictHint));
                break;
        }
    }

    @Override
    public void onResult(boolean success) {
        searchView.hideProgress();
        // On failure only a toast is shown and the picker stays open at the district step, so
        // another district can be picked.
        if (success) {
            // Both edits go through the same editor, so the commit on the next line writes the
            // enabled flag and today's date string together.
            prefs.editor.putBoolean("PREF_NAMAZ_VAKTI_ACIK", true);
            prefs.editor.putString("PREF_GUNCELLEME_YAPILAN_TARIH", PrayerTimesManager.getDateString(0)).commit();
            Intent intent = new Intent();
            intent.putExtra("result", 10);
            setResult(RESULT_OK, intent);
            NamazZamanServisi.refreshService(getBaseContext());
            finish();
        } else {
            Toast.makeText(getBaseContext(), getText(StringRes.locationLoadFailed), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCitiesLoaded(ArrayList<LocationItem> cities) {
        searchView.hideProgress();
        // A new adapter is built for each load, so filtering done on an earlier list does not
        // carry over to this one.
        listView.setAdapter(null);
        cityAdapter = new LocationAdapter(context, cities);
        listView.setAdapter(cityAdapter);
        updateSearchHint();
    }

    @Override
    public void onCountriesLoaded(ArrayList<LocationItem> countries) {
        searchView.hideProgress();
        // The country list does not call updateSearchHint, because onCreate already sets the
        // level-0 hint.
        countryAdapter = new LocationAdapter(context, countries);
        listView.setAdapter(countryAdapter);
    }

    @Override
    public void onDistrictsLoaded(ArrayList<LocationItem> districts) {
        searchView.hideProgress();
        listView.setAdapter(null);
        districtAdapter = new LocationAdapter(context, districts);
        listView.setAdapter(districtAdapter);
        updateSearchHint();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.activityLocationPicker);
        if (!PrayerTimesManager.checkNetworkConnection(context)) finish();
        // getStringExtra gives null when the tetikleyen extra is absent, so trigger can end up
        // null.
        if(getIntent()!=null)trigger=getIntent().getStringExtra("tetikleyen");
        initHelper();
        initPrefs();
        bindViews();
        setupListClick();
        // The controller receives this activity as its listener, so its results come back to the
        // callbacks in this class.
        presenter = new AlarmController(getBaseContext(), this);
        // Progress stays visible until one of the listener callbacks hides it.
        searchView.showProgress();
        presenter.stop();
        updateSearchHint();
        setupSearch();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first leaves a focused search field. Otherwise it steps back one level by restoring
        // the previous step's stored adapter instead of reloading it. Returning false without
        // calling super keeps the activity open. At level 0 the key falls through to super and
        // leaves the picker.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (searchView.isSearchBarFocused()) {
                resetSearch();
                return false;
            }
            switch (level) {
                case 1:
                    listView.setAdapter(null);
                    listView.setAdapter(countryAdapter);
                    level = 0;
                    updateSearchHint();
                    return false;
                case 2:
                    listView.setAdapter(null);
                    listView.setAdapter(cityAdapter);
                    level = 1;
                    updateSearchHint();
                    return false;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    private void initHelper(){
        helper = new PrayerTimesManager(context);
    }

    private void setupListClick() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks made without a network connection are ignored.
                if (PrayerTimesManager.checkNetworkConnection(context)) {
                    searchView.clearQuery();
                    searchView.clearSearchFocus();

                    searchView.showProgress();
                    try {
                        switch (level) {
                            case 0:
                                prefs.editor.putInt("oynulkeid", countryAdapter.getItem(position).id);
                                // The apply on the chained putString also saves the putInt above,
                                // since both use the same editor. Level moves to 1 before the city
                                // list arrives, which is why the next cases check the adapter.
                                prefs.editor.putString("oynulkeadi", countryAdapter.getItem(position).getDisplayName()).apply();
                                level = 1;
                                presenter.cancelAlarm(countryAdapter.getItem(position).id);
                                break;
                            case 1:
                                // Until onCitiesLoaded swaps in cityAdapter, the list still shows
                                // countries while level is already 1. This check ignores such
                                // clicks instead of reading a city at a country row's position.
                                if (parent.getAdapter() != cityAdapter) break;
                                prefs.editor.putInt("oynsehirid", cityAdapter.getItem(position).id);
                                prefs.editor.putString("oynsehiradi", cityAdapter.getItem(position).getDisplayName()).apply();
                                level = 2;
                                presenter.scheduleAlarm(cityAdapter.getItem(position).id);
                                break;
                            case 2:
                                if (parent.getAdapter() != districtAdapter) break;
                                try {
                                    // The district id is stored under two keys. The raw name goes
                                    // under SECILI_SEHIR_AD, which the prayer times screen shows
                                    // as the city name, and the display name goes under
                                    // oynilceadi.
                                    prefs.editor.putInt("SECILI_SEHIR_ID1", districtAdapter.getItem(position).id);
                                    prefs.editor.putString("SECILI_SEHIR_AD", districtAdapter.getItem(position).name);
                                    prefs.editor.putInt("oynilceid", districtAdapter.getItem(position).id);
                                    prefs.editor.putString("oynilceadi", districtAdapter.getItem(position).getDisplayName());
                                    prefs.editor.apply();
                                    // The controller is started only after every district key has
                                    // been applied.
                                    presenter.start();

                                } catch (Exception e) {
                                    // A failure while saving leaves level at 2, so the user can
                                    // pick a district again.
                                    Toast.makeText(getBaseContext(), getText(StringRes.locationSaveFailed), Toast.LENGTH_LONG).show();
                                }
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any other failure sends the step back to 0 and stops the controller. The
                        // list shown is not swapped here.
                        level = 0;
                        presenter.stop();
                    }
                }
            }
        });
    }

    private void initPrefs() {
        prefs = new PreferenceHelper(getBaseContext());
    }


}
