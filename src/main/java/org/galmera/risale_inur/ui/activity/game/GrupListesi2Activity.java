/*
 * Lists groups in four tabs, each a FragmentGruplar for index 0 to 3 inside a ViewPager, and adds
 * a search mode. Submitting a query of at least three characters hides the tab area, llliste, and
 * shows recyclerViewAra, which searchGroups fills from GROUP_SEARCH_URL; clearing the query
 * switches back. Tapping a result opens GrupDetayiActivity with that group serialized under
 * "json". While started, the activity is registered on the default EventBus, where BookEntry
 * events can update the subtitle, and it posts a BookEntry each time the selected tab changes.
 */
package org.galmera.risale_inur.ui.activity.game;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import membership.AccountManager;

import app.analytics.DebugLog;

import core.ApiUrls;
import app.core.AppUtils;

import app.game.DailyGoalManager;
import app.game.TabPagerAdapter;

import app.messages.DialogHelper;

import reader.BookEntry;

import java.util.ArrayList;

import util.DateUtils;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.jsonModel.oyun.GrupJson;
import org.galmera.risale_inur.data.jsonModel.oyun.GrupDetayJson;
import org.galmera.risale_inur.extension.oyun.grup.gruplistesi.GruplarAdapter;
import org.galmera.risale_inur.extension.oyun.grup.gruplistesi2.FragmentGruplar;
import org.galmera.risale_inur.ui.activity.BaseActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import config.AppConfig;

import network.HttpRequestBuilder;

import errors.RequestError;

import callbacks.ApiCallback;

public class GrupListesi2Activity extends BaseActivity {

    @BindView(R.id.include)
    Toolbar toolbar;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    /**
     * Kept in step with the titles list built in onCreate: the fragment at index i gets the title
     * at index i.
     */
    ArrayList<Fragment> fragments;
    TabPagerAdapter pagerAdapter;
    @BindView(R.id.recyclerViewAra)
    RecyclerView recyclerViewAra;
    /**
     * Holds search results only; the tab lists are filled by their own fragments.
     */
    private org.galmera.risale_inur.extension.oyun.grup.gruplistesi.GruplarAdapter adapter;
    AccountManager session = AccountManager.getInstance();
    @BindView(R.id.llliste)
    NestedScrollView llliste;
    DailyGoalManager helper;
    @BindView(R.id.tablayout)
    TabLayout tablayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grup_listesi2);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getText(R.string.gruplar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(this,R.drawable.ic_arrow_back));

        updateSubtitle(AppConfig.getInstance().visitorText);

        fragments = new ArrayList<>();
        // newInstance is called on a throwaway instance for each of indexes 0 to 3. The first
        // three titles format R.string.kisilik with 4, 16 and 30, and the fourth is
        // R.string.dahafazla.
        fragments.add(new FragmentGruplar().newInstance(0));
        fragments.add(new FragmentGruplar().newInstance(1));
        fragments.add(new FragmentGruplar().newInstance(2));
        fragments.add(new FragmentGruplar().newInstance(3));
        ArrayList<String> titles = new ArrayList<>();
        titles.add(getString(R.string.kisilik, 4));
        titles.add(getString(R.string.kisilik, 16));
        titles.add(getString(R.string.kisilik, 30));
        titles.add(getString(R.string.dahafazla));
        helper = new DailyGoalManager();

        pagerAdapter = new TabPagerAdapter(getBaseContext(),getSupportFragmentManager(), fragments, titles);
        viewpager.setAdapter(pagerAdapter);
        // With four pages, a limit of 3 keeps every other page alive, so all four fragments stay
        // created once made.
        viewpager.setOffscreenPageLimit(3);

        adapter = new GruplarAdapter(new ArrayList<GrupDetayJson.GrupDetay>());
        recyclerViewAra.setHasFixedSize(true);
        recyclerViewAra.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        recyclerViewAra.setAdapter(adapter);
        // The lambda's adapter parameter is the clicked adapter and shadows the field of the same
        // name.
        adapter.setOnItemClickListener((adapter, view, position) -> openGroupDetail(adapter,view,position));

        tablayout.setTabTextColors(ContextCompat.getColor(getBaseContext(), R.color.blue_grey_400), Color.RED);
        tablayout.setupWithViewPager(viewpager);
        viewpager.setPageMargin(AppUtils.getInstance().dpToPx(3));
        viewpager.setPageMarginDrawable(R.color.blue_grey_400);
        viewpager.addOnPageChangeListener(new androidx.viewpager.widget.ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every tab change posts a BookEntry titled "tabatlandigrup" carrying the new
                // position on the default EventBus.
                EventBus.getDefault().post(new BookEntry("tabatlandigrup", position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Serializes the clicked GrupDetay with Gson and passes it as the "json" extra.
     */
    private void openGroupDetail(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(this, GrupDetayiActivity.class);
        intent.putExtra("json", (new Gson()).toJson(adapter.getData().get(position)));
        startActivity(intent);
    }


    /**
     * An empty name clears the subtitle. Otherwise the name is HTML-escaped before it goes into
     * the markup, so characters such as < or & show literally inside the green-coloured subtitle.
     */
    private void updateSubtitle(String userName) {
        if (userName.length() > 0) {

            Spanned gsub = Html.fromHtml("<font color='#27CA00'>" + getString(R.string.kisisuanokuyor, TextUtils.htmlEncode(userName)) + "</font>");
            getSupportActionBar().setSubtitle(gsub);
        } else {
            getSupportActionBar().setSubtitle(null);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_guruplistesi, menu);

        final MenuItem searchItem = menu.findItem(R.id.app_bar_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                DebugLog.logError("ara", query);
                // A query such as "ab" only shows a notice and leaves the views as they are, while
                // "abc" switches to the results list and searches.
                if (query.length() >= 3) {
                    llliste.setVisibility(View.GONE);
                    recyclerViewAra.setVisibility(View.VISIBLE);
                    searchGroups(query);
                } else {
                    DialogHelper.getInstance().showLongNotice(getString(R.string.enazucharfyazmalisiniz));
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                DebugLog.logError("değişiyor", newText);
                // Only fully cleared text restores the tab area; shortening the query leaves the
                // old results visible.
                if (newText.length() == 0) {
                    llliste.setVisibility(View.VISIBLE);
                    recyclerViewAra.setVisibility(View.GONE);
                }
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Being sticky, this also receives the last sticky BookEntry as soon as onStart registers the
     * activity. "gruplisteyenile" only removes that sticky event so it is not delivered again,
     * "ziyaretciguncelle" updates the subtitle from be.subtitle, and other titles are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 2)
    public void onMenuGorevEvent(BookEntry be) {
        switch (be.title) {
            case "gruplisteyenile":
                EventBus.getDefault().removeStickyEvent(be);
                break;
            case "ziyaretciguncelle":
                updateSubtitle(be.subtitle);
                break;
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            // The new-group case breaks rather than returning, so the item also reaches
            // super.onOptionsItemSelected.
            case R.id.menu_yenigrup:
                Intent intent = new Intent(this, YeniGrupActivity.class);
                startActivity(intent);
                break;
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration lasts only from onStart to onStop; events posted while stopped are missed,
        // except sticky ones, which are delivered at the next registration.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Without network, the retry view's button reruns this same query once a connection is
     * present. Otherwise a loading view is set and the search is posted with the current month and
     * year and the query as "aranan".
     */
    public void searchGroups(final String deger) {
        if (!AppUtils.getInstance().isNetworkAvailable()) {
            View empty_hazirlaniyor_net = getLayoutInflater().inflate(R.layout.empty_hazirlaniyor_netyok, (ViewGroup) recyclerViewAra.getParent(), false);
            empty_hazirlaniyor_net.findViewById(R.id.btnTamam).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppUtils.getInstance().hasInternetOrToast()) {
                        searchGroups(deger);
                    }
                }
            });
            adapter.setEmptyView(empty_hazirlaniyor_net);
        } else {
            View empty_pb = getLayoutInflater().inflate(R.layout.empty_liste_hazirlaniyor, (ViewGroup) recyclerViewAra.getParent(), false);
            adapter.setEmptyView(empty_pb);
            HttpRequestBuilder.post(ApiUrls.GROUP_SEARCH_URL)
                    .addBodyParameter("sistem", "android")
                    .addBodyParameter("token", session.getTempToken() + "")
                    .addBodyParameter("ay", "" + DateUtils.getDateValue(DateUtils.DateField.BULUNDUGUMUZ_AY_NO))
                    .addBodyParameter("yil", "" + DateUtils.getDateValue(DateUtils.DateField.BULUNDUGUMUZ_YIL_NO))
                    .addBodyParameter("ouid", session.getTempUserId() + "")
                    .addBodyParameter("aranan", deger)
                    .build()
                    .getAsObject(GrupJson.class, new ApiCallback<GrupJson>() {
                        @Override
                        public void onResponse(GrupJson response) {
                            if (response.gruplar.size() > 0) {
                                adapter.setNewData(response.gruplar);
                            } else {
                                // Previous results are cleared before the no-result view is set,
                                // so an empty answer does not leave an older result list on
                                // screen.
                                adapter.setNewData(new ArrayList<GrupDetayJson.GrupDetay>());
                                showEmptyView();
                            }
                        }

                        @Override
                        public void onError(RequestError error) {
                            error.printStackTrace();
                            // Unlike the empty-response path, the adapter's current data is not
                            // cleared here.
                            showEmptyView();
                            DialogHelper.getInstance().showLongNotice(getString(R.string.birsorunolustu));
                        }
                    });
        }
    }

    /**
     * A new no-result view is inflated on each call rather than reused.
     */
    private void showEmptyView() {
        View empty = getLayoutInflater().inflate(R.layout.empty_view_sonucbulunamadi, (ViewGroup) recyclerViewAra.getParent(), false);
        adapter.setEmptyView(empty);
    }
}
