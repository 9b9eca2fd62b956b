/*
 * Shows one group's ranking for a past month, loaded page by page from the server. onCreate reads
 * the group JSON and the "yil" and "ay" extras from the intent, then sets up the toolbar, the
 * optional header image, the list and load-more, in that order. If the group has participants, it
 * asks for page 1. After that, each load-more trigger goes through scheduleLoadMore, then
 * loadMoreIfNeeded, then loadPage(pageNo + 1). The shared pageNo and loadedCount fields move
 * forward only in a successful response, so a failed or skipped request leaves the next page
 * number unchanged.
 */
package org.galmera.risale_inur.ui.activity.game;

import views.CustomLoadMoreView;

import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.SubtitleCollapsingToolbarLayout;
import com.google.gson.Gson;

import membership.AccountManager;

import app.game.DailyGoalManager;

import app.analytics.DebugLog;

import core.ApiUrls;
import app.core.AppUtils;

import app.model2.RankingItem;

import java.util.ArrayList;
import java.util.List;

import util.DateUtils;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.jsonModel.oyun.GrupDetayJson;
import org.galmera.risale_inur.data.jsonModel.oyun.SiralamaJson;
import org.galmera.risale_inur.extension.oyun.grup.grupsayfasi.GrupSayfasiAdapter;
import org.galmera.risale_inur.ui.activity.BaseActivity;

import network.HttpRequestBuilder;

import errors.RequestError;

import callbacks.ApiCallback;

public class GrupGecmisiistatistikActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.app_bar)
    AppBarLayout app_bar;
    @BindView(R.id.ivResim)
    ImageView ivResim;
    @BindView(R.id.tvdakika)
    TextView tvdakika;
    @BindView(R.id.tvkatilimci)
    TextView tvkatilimci;
    @BindView(R.id.llistatistik)
    LinearLayout llistatistik;
    @BindView(R.id.tvortalama)
    TextView tvortalama;
    @BindView(R.id.toolbar_layout)
    SubtitleCollapsingToolbarLayout toolbar_layout;
    GrupSayfasiAdapter adapter;
    DailyGoalManager statsHelper;
    /**
     * Viewed year and month, read from the intent extras "yil" and "ay" in onCreate, with 0 when
     * an extra is absent; they are sent as gecmisyil and gecmisay.
     */
    int year;
    int month;
    private View progressView;
    private View preparingEmptyView;
    private AccountManager session = AccountManager.getInstance();
    GrupDetayJson.GrupDetay group;
    /**
     * Raw intent JSON that group is parsed from; it is kept so it can be logged.
     */
    String json = "";
    /**
     * Last page that arrived in full; starting at 0 makes the first request page 1.
     */
    private int pageNo = 0;
    /**
     * Number of getOkuyucular rows added so far, not counting section titles, pending rows or the
     * trailing count row; it is compared against the participant count to decide when loading
     * ends.
     */
    private int loadedCount = 0;

    /**
     * Needs group, month and year already set, so onCreate calls it only after parsing the intent;
     * with month 3 and year 2020 the subtitle becomes "(" + DateUtils.getMonthName(3) + ", 2020)".
     */
    private void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar_layout.setTitle(group.adi);
        toolbar_layout.setSubtitle("(" + DateUtils.getMonthName(month) + ", " + year + ")");
    }

    // In portrait the app bar is made as tall as the screen is wide
    private void adjustAppBarHeight() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            // Replaces the app bar's layout params outright, so size.x, the display width in
            // pixels, becomes its height; in landscape the layout's own height stays.
            app_bar.setLayoutParams(new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, size.x));
        }
    }

    /**
     * Uses adapter, so it must run after setupRecyclerView creates it; each load-more trigger from
     * recyclerView goes to scheduleLoadMore.
     */
    private void setupLoadMore() {
        adapter.setEnableLoadMore(true);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setOnLoadMoreListener(this::scheduleLoadMore, recyclerView);
    }

    private void setupRecyclerView() {
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getBaseContext());
        recyclerView.setLayoutManager(mLayoutManager);

        // Both empty views are inflated once here and reused by loadPage, which swaps between
        // them; they share the same centred, full-width params.
        progressView = getLayoutInflater().inflate(R.layout.empty_progressbar, (ViewGroup) recyclerView.getParent(), false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        progressView.setLayoutParams(params);

        preparingEmptyView = getLayoutInflater().inflate(R.layout.empty_hazirlaniyor_netyok, (ViewGroup) recyclerView.getParent(), false);
        preparingEmptyView.setLayoutParams(params);
        // The retry button requests pageNo + 1, which is the same page that failed, because pageNo
        // only advances on success.
        preparingEmptyView.findViewById(R.id.btnTamam).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.getInstance().hasInternetOrToast()) {
                    loadPage(pageNo + 1);
                }
            }
        });

        // The adapter starts empty and receives group.getYoneticiMiyim(), so group must already be
        // parsed.
        adapter = new GrupSayfasiAdapter(getBaseContext(), new ArrayList<RankingItem>(), group.getYoneticiMiyim());
        View header = getLayoutInflater().inflate(R.layout.grupdetay_list_header, (ViewGroup) recyclerView.getParent(), false);
        adapter.setHeaderView(header);

        recyclerView.setAdapter(adapter);
    }

    /**
     * Decides whether another page is needed, using the participant count from the intent's group
     * rather than from the last response.
     */
    private void loadMoreIfNeeded() {
        DebugLog.logError("cekim", "başladı " + group.katilimci + " - " + loadedCount + " cekilenShNo : " + pageNo);
        // A count of 0 is taken as unknown and loading continues; otherwise, with katilimci 45, a
        // loadedCount of 40 loads the next page and 45 ends loading.
        if (group.katilimci == 0 || loadedCount < group.katilimci) {
            DebugLog.logError("cekim", "yapılıyor");
            loadPage(pageNo + 1);
        } else {
            DebugLog.logError("cekim", "YAPILMAYACAK KAYIT BİTTİ");
            adapter.loadMoreEnd();
        }
    }

    /**
     * Shows the progress view first and then swaps to the retry view if there is no network,
     * returning before any request is sent.
     */
    public void loadPage(final int page) {
        adapter.setEmptyView(progressView);
        if (!AppUtils.getInstance().isNetworkAvailable()) {
            adapter.setEmptyView(preparingEmptyView);
            return;
        }
        // Sends the current month and year from DateUtils as "ay" and "yil", and the viewed month
        // and year as "gecmisay" and "gecmisyil", with the page number as "shno".
        HttpRequestBuilder.post(ApiUrls.GROUP_STATISTICS_URL)
                .addBodyParameter("sistem", "android")
                .addBodyParameter("token", session.getTempToken() + "")
                .addBodyParameter("ay", "" + DateUtils.getDateValue(DateUtils.DateField.BULUNDUGUMUZ_AY_NO))
                .addBodyParameter("yil", "" + DateUtils.getDateValue(DateUtils.DateField.BULUNDUGUMUZ_YIL_NO))
                .addBodyParameter("ouid", session.getTempUserId() + "")
                .addBodyParameter("gid", group.id + "")
                .addBodyParameter("gecmisay", month + "")
                .addBodyParameter("gecmisyil", year + "")
                .addBodyParameter("shno", page + "")
                .build()
                .getAsObject(SiralamaJson.class, new ApiCallback<SiralamaJson>() {
                    @Override
                    public void onResponse(SiralamaJson response) {
                        List<RankingItem> siralist = new ArrayList<>();
                        // Only page 1 builds the pending-approvals section, with type 4 titles
                        // around the type 5 rows, and fills the statistics panel.
                        if (page == 1) {

                            if (response.getOnaybekleyenler().size() > 0) {
                                siralist.add(new RankingItem(4, getString(R.string.onaybekleyenler)));
                                for (SiralamaJson.SiralamaOkuyucuJson skoj : response.getOnaybekleyenler()) {
                                    siralist.add(new RankingItem(5, skoj));
                                }
                                siralist.add(new RankingItem(4, getString(R.string.siralamalar)));
                            }
                            // When the server reports no participants, the no-record view is shown
                            // and the method returns before adding data, so pageNo, loadedCount
                            // and the load-more state stay as they were.
                            if (response.getKatilimci() <= 0) {
                                View hic_kayit_yok = getLayoutInflater().inflate(R.layout.empty_grup_hic_kayityok, (ViewGroup) recyclerView.getParent(), false);
                                adapter.setEmptyView(hic_kayit_yok);
                                return;
                            } else {
                                // The statistics panel is hidden in onCreate and shown only here,
                                // once page 1 confirms there are participants.
                                llistatistik.setVisibility(View.VISIBLE);
                                tvdakika.setText("" + response.toplamokunandk);
                                tvkatilimci.setText("" + response.getKatilimci());
                                tvortalama.setText("" + response.ortalamadkmetin);
                            }
                        }
                        for (SiralamaJson.SiralamaOkuyucuJson skoj : response.getOkuyucular()) {
                            siralist.add(new RankingItem(1, skoj));
                        }
                        // When sayfaadet is 0, a type 2 row is added with the number of
                        // participants not listed. For example, katilimci 50, loadedCount 40 and 6
                        // rows on this page give 50 - 46 = 4. This row must be built before
                        // loadedCount is increased below.
                        if (response.sayfaadet == 0) {
                            siralist.add(new RankingItem(2, response.getKatilimci() - (loadedCount + response.getOkuyucular().size())));
                        }
                        adapter.addData(siralist);
                        recyclerView.setVisibility(View.VISIBLE);
                        // Counters advance only after the rows are added; pageNo becomes page so
                        // the next request asks for page + 1.
                        loadedCount += response.getOkuyucular().size();
                        pageNo = page;
                        // Loading ends when the loaded rows reach the server's participant count
                        // or sayfaadet is 0; otherwise loadMoreComplete lets the next scroll
                        // trigger another page.
                        if (loadedCount >= response.getKatilimci() || response.sayfaadet == 0) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onError(RequestError error) {
                        // Logged, the retry view is offered and pageNo is not advanced.
                        error.printStackTrace();
                        adapter.setEmptyView(preparingEmptyView);
                        // Marks the load-more footer as failed so it can be retried.
                        adapter.loadMoreFail();
                    }
                });
    }


    /**
     * Views must be bound before any field such as llistatistik is touched, and group must be
     * parsed before the toolbar and adapter setup that read it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grup_gecmisi_istatistik_activity);
        ButterKnife.bind(this);
        Gson gson = new Gson();
        json = getIntent().getStringExtra("json");
        DebugLog.logError("jsonyeni", json);
        year = getIntent().getIntExtra("yil", 0);
        month = getIntent().getIntExtra("ay", 0);
        group = gson.fromJson(json, GrupDetayJson.GrupDetay.class);
        statsHelper = new DailyGoalManager();
        llistatistik.setVisibility(View.GONE);
        initToolbar();
        // The header image is loaded, and the app bar resized, only when the group reports having
        // one.
        if (group.resimVarMi()) {
            adjustAppBarHeight();
            ((RequestBuilder) Glide.with(getBaseContext()).load(group.getResimUrl()).dontAnimate()).into(ivResim);
        }

        setupRecyclerView();
        setupLoadMore();
        // With no participants, no request is made and the invite empty view is shown instead.
        if (group.katilimci > 0) {
            loadPage(pageNo + 1);
        } else {
            View empty_grupayetol = getLayoutInflater().inflate(R.layout.empty_gruba_davet_et, (ViewGroup) recyclerView.getParent(), false);
            adapter.setEmptyView(empty_grupayetol);
        }
    }

    /**
     * Defers the check by 200 ms using the RecyclerView's message queue, so loadMoreIfNeeded runs
     * later on the main thread rather than inside the load-more callback.
     */
    private void scheduleLoadMore() {
        recyclerView.postDelayed(this::loadMoreIfNeeded, 200);
    }
}
