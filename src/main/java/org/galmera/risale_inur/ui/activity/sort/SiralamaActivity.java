/*
 * Builds a three-page ranking screen: country, city and district. Each page is a
 * `RankingListFragment` whose region key and id come from `DailyGoalManager`. Each fragment posts
 * its own monthly-ranking request when its view is created and fills its adapter from the reply.
 * Sharing fills a hidden name strip, makes it visible and waits one layout pass. It then hands the
 * frame view to `AppUtils.shareView` and hides the strip again.
 */
package org.galmera.risale_inur.ui.activity.sort;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.jsonModel.oyun.SiralamaJson;
import org.galmera.risale_inur.extension.oyun.SiralamaAdapter;
import org.galmera.risale_inur.ui.activity.BaseActivity;
import org.galmera.risale_inur.ui.activity.profile.KarsiProfilActivity;

import app.core.AppUtils;
import app.game.DailyGoalManager;
import app.game.RankingItem;
import app.game.TabPagerAdapter;
import butterknife.ButterKnife;
import callbacks.ApiCallback;
import core.ApiUrls;
import errors.RequestError;
import membership.AccountManager;
import network.HttpRequestBuilder;
import util.DateUtils;

/**
 * This month's race ranking in three tabs: the reader's country, city and district (the game
 * location). The share item shares the ranking with the reader's name strip as an image.
 */
public class SiralamaActivity extends BaseActivity {

    Toolbar toolbar;
    LinearLayout llpaylas;
    CoordinatorLayout llcerceve;
    TextView tvpaylasisim;
    ViewPager viewpager;
    TabLayout tablayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_siralama);
        // The view fields are used right after this call, starting with
        // `setSupportActionBar(toolbar)`, so binding must come first.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.siralamalar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        DailyGoalManager goal = new DailyGoalManager();
        ArrayList<Fragment> fragments = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        // Fragments and titles are matched by index in `TabPagerAdapter`, so each fragment must be
        // added together with its title in the same order. The region key ("ulke", "sehir",
        // "ilce") is sent to the server as "bolge".
        fragments.add(RankingListFragment.newInstance("ulke", goal.getCountryId()));
        titles.add(getString(R.string.genel));
        fragments.add(RankingListFragment.newInstance("sehir", goal.getCityId()));
        titles.add(goal.getCityName());
        fragments.add(RankingListFragment.newInstance("ilce", goal.getDistrictId()));
        titles.add(goal.getDistrictName());
        viewpager.setAdapter(new TabPagerAdapter(this, getSupportFragmentManager(), fragments, titles));
        // A limit of 2 keeps all three pages alive, so each page's request runs only once rather
        // than again after swiping away and back.
        viewpager.setOffscreenPageLimit(2);
        tablayout.setupWithViewPager(viewpager);
        // The name strip stays hidden on screen and is shown only for the moment of the share
        // capture.
        llpaylas.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Menu item id 1 is the value checked in `onOptionsItemSelected` to start a share.
        menu.add(0, 1, 0, R.string.paylas).setIcon(R.drawable.ic_paylas).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == 1) {
            // Gives a strip such as "<user name>, <current month name>", which names the reader
            // and the month in the shared image.
            tvpaylasisim.setText(AccountManager.getInstance().getUserName() + ", " + DateUtils.getCurrentMonthName());
            llpaylas.setVisibility(View.VISIBLE);
            // Posting to the frame delays the capture until after the next layout pass. By then
            // the strip that was just made visible has been measured and is drawn into the shared
            // image. Capturing at once would miss it. The strip is hidden again only after
            // `shareView` returns.
            llcerceve.post(new Runnable() {
                @Override
                public void run() {
                    AppUtils.getInstance().shareView(SiralamaActivity.this, llcerceve);
                    llpaylas.setVisibility(View.GONE);
                }
            });
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** One region's ranking (ApiUrls.MONTH_RANKING, bolge = ulke|sehir|ilce); a row opens the reader's profile. */
    public static class RankingListFragment extends Fragment {

        /**
         * Region and id go into the fragment arguments rather than fields, so they survive
         * fragment recreation. `load()` reads them back through `requireArguments()`.
         */
        static RankingListFragment newInstance(String region, int regionId) {
            RankingListFragment fragment = new RankingListFragment();
            Bundle args = new Bundle();
            args.putString("bolge", region);
            args.putInt("bolgeid", regionId);
            fragment.setArguments(args);
            return fragment;
        }

        private SiralamaAdapter adapter;

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            RecyclerView recyclerView = new RecyclerView(requireContext());
            recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
            // The adapter starts with an empty list, so the progress-bar empty view is shown until
            // `setNewData` delivers rows.
            adapter = new SiralamaAdapter(requireContext(), new ArrayList<>());
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter a, View view, int position) {
                    RankingItem item = (RankingItem) a.getData().get(position);
                    // Only type-1 rows are built with a reader. Separator rows (type 2) and the
                    // closing count row (type 3) ignore taps.
                    if (item.getItemType() == 1) {
                        startActivity(new Intent(requireContext(), KarsiProfilActivity.class).putExtra("json", new Gson().toJson(item.reader)));
                    }
                }
            });
            recyclerView.setAdapter(adapter);
            adapter.setEmptyView(inflater.inflate(R.layout.empty_progressbar, recyclerView, false));
            load();
            return recyclerView;
        }

        private void load() {
            // Without a network connection no request is made. The page keeps showing the
            // progress-bar empty view.
            if (!AppUtils.getInstance().isNetworkAvailable()) return;
            HttpRequestBuilder.post(ApiUrls.MONTH_RANKING)
                    .addBodyParameter("sistem", "android")
                    .addBodyParameter("token", AccountManager.getInstance().getTempToken() + "")
                    .addBodyParameter("ouid", AccountManager.getInstance().getTempUserId() + "")
                    .addBodyParameter("ay", DateUtils.getDateValue(DateUtils.DateField.BULUNDUGUMUZ_AY_NO) + "")
                    .addBodyParameter("yil", DateUtils.getDateValue(DateUtils.DateField.BULUNDUGUMUZ_YIL_NO) + "")
                    .addBodyParameter("bolge", requireArguments().getString("bolge"))
                    .addBodyParameter("bolgeid", requireArguments().getInt("bolgeid") + "")
                    .build()
                    .getAsObject(SiralamaJson.class, new ApiCallback<SiralamaJson>() {
                        @Override
                        public void onResponse(SiralamaJson json) {
                            List<RankingItem> items = new ArrayList<>();
                            // A reader whose `sira` is 0 becomes a type-2 row without reader data.
                            // Every other reader becomes a type-1 row that can open that reader's
                            // profile.
                            for (SiralamaJson.SiralamaOkuyucuJson reader : json.getOkuyucular()) {
                                items.add(reader.getSira() == 0 ? new RankingItem(2) : new RankingItem(1, reader));
                            }
                            // The closing type-3 row carries the number of participants not
                            // listed. For example, 120 participants with 20 readers returned gives
                            // 100.
                            items.add(new RankingItem(3, json.getKatilimci() - json.getOkuyucular().size()));
                            adapter.setNewData(items);
                        }

                        @Override
                        public void onError(RequestError error) {
                            // Errors are only logged, so a failed request leaves the page on its
                            // progress-bar empty view.
                            error.printStackTrace();
                        }
                    });
        }
    }
}
