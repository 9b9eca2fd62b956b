/*
 * Lets the user drill down through three location levels, countries, then cities, then districts,
 * picking one item per level from a filterable list. selectionLevel (0, 1 or 2) decides which
 * adapter the search text filters, which hint is shown and what a tap does. A tap stores the
 * item's id and display name, advances the level and asks NavigationFacade for the next list. That
 * list arrives through the PrayerLoadListener callbacks, which install a fresh adapter. Back steps
 * up one level by reattaching a cached adapter, and a district tap commits all choices and
 * finishes with RESULT_OK.
 */
package org.galmera.risale_inur.ui.activity.addlocation;

import android.content.Context;
import android.content.Intent;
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

import java.util.ArrayList;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.ui.activity.BaseActivity;

import model.LocationItem;
import app.core.AppUtils;
import app.core.PrefsManager;
import app.navigation.NavigationFacade;
import app.prayer.PrayerLoadListener;
import app.ui.LocationAdapter;

public class OyunKonumEkleyici extends BaseActivity implements PrayerLoadListener {

    ListView listView;
    Context context = this;
    private FloatingSearchView searchView;
    /**
     * One adapter is kept per level so Back can show an earlier list again without reloading it.
     */
    LocationAdapter countryAdapter;
    LocationAdapter cityAdapter;
    LocationAdapter districtAdapter;
    NavigationFacade locationPresenter;
    PrefsManager settings = PrefsManager.getInstance();
    /**
     * Current drill-down level: 0 countries, 1 cities, 2 districts. A tap changes it before the
     * next list has loaded.
     */
    int selectionLevel = 0;
    /**
     * Holds the "tetikleyen" intent extra. It stays empty when there is no intent and becomes null
     * when the extra is absent.
     */
    String trigger = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.namaz_activity_konum_ekleyici);

        // When hasInternetOrToast reports no connection, the activity is finished.
        if (!AppUtils.getInstance().hasInternetOrToast()) {
            finish();
        }

        if (getIntent() != null) {
            trigger = getIntent().getStringExtra("tetikleyen");
        }

        // Views must be bound first, because the click listener, progress and hint calls below all
        // dereference listView or searchView.
        bindViews();
        setupListClickListener();

        locationPresenter = new NavigationFacade(getBaseContext(), this);
        // The progress indicator stays visible until one of the load callbacks hides it.
        searchView.showProgress();
        // close() is also what the click handler calls when it falls back to level 0.
        locationPresenter.close();
        updateSearchHint();
        setupSearchView();
    }

    private void bindViews() {
        listView = findViewById(R.id.lvKonum);
        searchView = findViewById(R.id.floating_search_view);
    }

    private void setupSearchView() {
        searchView.setOnQueryChangeListener(new FloatingSearchView.OnQueryChangeListener() {
            @Override
            public void onSearchTextChanged(String oldQuery, String newQuery) {
                // Filters only the list shown at the current level and upper-cases the query, e.g.
                // "ank" filters with "ANK". A level whose list has not loaded yet has a null
                // adapter and is skipped.
                switch (selectionLevel) {
                    case 0:
                        if (countryAdapter != null) {
                            countryAdapter.getFilter().filter(newQuery.toUpperCase());
                        }
                        break;
                    case 1:
                        if (cityAdapter != null) {
                            cityAdapter.getFilter().filter(newQuery.toUpperCase());
                        }
                        break;
                    case 2:
                        if (districtAdapter != null) {
                            districtAdapter.getFilter().filter(newQuery.toUpperCase());
                        }
                        break;
                }
            }
        });

        searchView.setOnSearchListener(new FloatingSearchView.OnSearchListener() {
            @Override
            public void onSuggestionClicked(SearchSuggestion searchSuggestion) {
            }

            @Override
            public void onSearchAction(String query) {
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
            public void onBindSuggestion(View suggestionView, ImageView leftIcon,
                                         TextView textView, SearchSuggestion item, int itemPosition) {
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

    /**
     * The null check lets this run even when the view was not found.
     */
    private void resetSearchView() {
        if (searchView != null) {
            searchView.clearQuery();
            searchView.clearSearchFocus();
        }
    }

    private void updateSearchHint() {
        // Clears the query and focus before switching the hint, so each level starts with an empty
        // search.
        resetSearchView();
        switch (selectionLevel) {
            case 0:
                searchView.setSearchHint((String) getText(R.string.ulkeseciniz));
                break;
            case 1:
                searchView.setSearchHint((String) getText(R.string.sehirseciniz));
                break;
            case 2:
                searchView.setSearchHint((String) getText(R.string.ilceseciniz));
                break;
        }
    }

    @Override
    public void onCountriesLoaded(ArrayList<LocationItem> countryList) {
        searchView.hideProgress();
        countryAdapter = new LocationAdapter(context, countryList);
        listView.setAdapter(countryAdapter);
    }

    @Override
    public void onCitiesLoaded(ArrayList<LocationItem> cityList) {
        searchView.hideProgress();
        listView.setAdapter(null);
        cityAdapter = new LocationAdapter(context, cityList);
        listView.setAdapter(cityAdapter);
        // The tap already advanced the level to 1, so this now shows the city hint.
        updateSearchHint();
    }

    @Override
    public void onDistrictsLoaded(ArrayList<LocationItem> districtList) {
        searchView.hideProgress();
        listView.setAdapter(null);
        districtAdapter = new LocationAdapter(context, districtList);
        listView.setAdapter(districtAdapter);
        // The level is already 2 here, so the district hint is shown.
        updateSearchHint();
    }

    @Override
    public void onResult(boolean success) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first clears a focused search bar, then climbs one level. Only at level 0 does it
        // reach super's default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (searchView.isSearchBarFocused()) {
                resetSearchView();
                // Returns without calling super, so the default Back handling does not run for
                // this key event.
                return false;
            }

            switch (selectionLevel) {
                case 1:
                    listView.setAdapter(null);
                    // Reuses the cached country list instead of requesting it again.
                    listView.setAdapter(countryAdapter);
                    selectionLevel = 0;
                    updateSearchHint();
                    return false;
                case 2:
                    listView.setAdapter(null);
                    // Reuses the cached city list from the previous visit to level 1.
                    listView.setAdapter(cityAdapter);
                    selectionLevel = 1;
                    updateSearchHint();
                    return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setupListClickListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An offline tap changes nothing: the level and the staged values stay as they
                // were.
                if (!AppUtils.getInstance().hasInternetOrToast()) {
                    return;
                }

                searchView.clearQuery();
                searchView.clearSearchFocus();
                // The progress indicator is hidden again by the next load callback or by the
                // district branch below.
                searchView.showProgress();

                try {
                    // Levels 0 and 1 only stage the id and name on the preferences editor; the
                    // apply at level 2 writes them.
                    switch (selectionLevel) {
                        case 0:
                            settings.editor.putInt("oynulkeid", countryAdapter.getItem(position).id);
                            settings.editor.putString("oynulkeadi", countryAdapter.getItem(position).getDisplayName());
                            // The level moves ahead before the request, so if showPage throws, the
                            // outer catch resets it.
                            selectionLevel = 1;
                            locationPresenter.showPage(countryAdapter.getItem(position).id);
                            break;
                        case 1:
                            settings.editor.putInt("oynsehirid", cityAdapter.getItem(position).id);
                            settings.editor.putString("oynsehiradi", cityAdapter.getItem(position).getDisplayName());
                            selectionLevel = 2;
                            // Cities use openPage while countries use showPage; each receives the
                            // tapped item's id.
                            locationPresenter.openPage(cityAdapter.getItem(position).id);
                            break;
                        case 2:
                            try {
                                settings.editor.putInt("oynilceid", districtAdapter.getItem(position).id);
                                // This apply also writes the country and city values staged by
                                // earlier taps on the same editor.
                                settings.editor.putString("oynilceadi", districtAdapter.getItem(position).getDisplayName()).apply();
                                searchView.hideProgress();

                                Intent resultIntent = new Intent();
                                // Callers receive RESULT_OK with the extra "result" set to 10.
                                resultIntent.putExtra("result", 10);
                                setResult(RESULT_OK, resultIntent);
                                finish();
                            } catch (Exception e) {
                                // A failure here keeps the level at 2, so the user can tap another
                                // district.
                                Toast.makeText(getBaseContext(), getText(R.string.birsoruntekrardene), Toast.LENGTH_LONG).show();
                            }
                            break;
                    }
                } catch (Exception e) {
                    // Any other failure, such as a null adapter or a bad position at level 0 or 1,
                    // drops back to level 0 and calls close() again as onCreate does.
                    e.printStackTrace();
                    selectionLevel = 0;
                    locationPresenter.close();
                }
            }
        });
    }
}
