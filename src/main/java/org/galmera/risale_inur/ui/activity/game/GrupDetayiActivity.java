/*
 * Shows one reading group's detail page by parsing the group from the "json" intent extra into
 * group, filling the header counters, image and toolbar, and listing the group's ranking through a
 * paged GrupSayfasiAdapter fed by GROUP_RANKING requests. Membership and admin actions go through
 * performAction or respondToRequest, which post to GROUP_ACTION and then either patch group in
 * place and redraw the join button and options menu, or call refreshGroup. refreshGroup stores new
 * JSON in the intent and recreates the activity, so onCreate rebuilds everything from it.
 * llKoruyucu acts as a busy flag while a request runs, and phoneNumber carries the typed number
 * from the join dialog into the next performAction call. Between onStart and onStop the activity
 * listens for sticky BookEntry events so other screens can make it reload.
 */
package org.galmera.risale_inur.ui.activity.game;

import views.CustomLoadMoreView;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.InputType;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.SubtitleCollapsingToolbarLayout;
import com.google.gson.Gson;

import membership.AccountManager;

import app.messages.DialogHelper;

import app.game.DailyGoalManager;

import app.model2.RankingItem;

import reader.BookEntry;

import network.HttpRequestBuilder;

import errors.RequestError;

import util.DateUtils;

import java.util.ArrayList;
import java.util.List;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.jsonModel.oyun.GrupDetayJson;
import org.galmera.risale_inur.data.jsonModel.oyun.SiralamaJson;
import org.galmera.risale_inur.extension.oyun.grup.grupsayfasi.GrupSayfasiAdapter;
import org.galmera.risale_inur.ui.activity.BaseActivity;
import org.galmera.risale_inur.ui.activity.profile.KarsiProfilActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import callbacks.ApiCallback;
import network.callback.JsonCallback;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;

import app.analytics.DebugLog;

import app.core.AppUtils;
import core.ApiUrls;

public class GrupDetayiActivity extends BaseActivity {
    @BindView(R.id.CoordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.toolbar_layout)
    SubtitleCollapsingToolbarLayout toolbar_layout;
    @BindView(R.id.app_bar)
    AppBarLayout app_bar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvdakika)
    TextView tvdakika;
    @BindView(R.id.tvkatilimci)
    TextView tvkatilimci;
    @BindView(R.id.tvortalama)
    TextView tvortalama;
    @BindView(R.id.ivResim)
    ImageView ivResim;
    @BindView(R.id.tvkatkim)
    TextView tvkatkim;
    @BindView(R.id.btnKatil)
    Button btnKatil;
    @BindView(R.id.llkatkim)
    LinearLayout llkatkim;
    /**
     * Its visibility doubles as a busy flag: performAction shows it before posting and hides it on
     * response or error, and the child-click handler refuses accept or reject taps while it is
     * visible.
     */
    @BindView(R.id.llKoruyucu)
    LinearLayout llKoruyucu; // buton tıkladığı anda spamm yapmaması için.
    @BindView(R.id.llonline)
    LinearLayout llonline;
    @BindView(R.id.tvsuanokuyor)
    TextView tvsuanokuyor;
    /**
     * Supplies getMonthReadMinutes for the contribution row; it is created in onCreate before
     * updateJoinButton, which reads it when the user is accepted.
     */
    DailyGoalManager counter;
    /**
     * Source of the token and user id sent with every request, and of isAutoLoginEnabled, which
     * decides whether the admin submenu is shown.
     */
    private AccountManager session = AccountManager.getInstance();
    /**
     * Set as the adapter's empty view at the start of each page request.
     */
    private View progressView;
    /**
     * Empty view used when there is no network or a page request fails; its btnTamam button
     * retries the next page.
     */
    private View noNetworkView;
    GrupSayfasiAdapter adapter;
    /**
     * The raw JSON this instance was built from; the edit and history screens receive this string
     * unchanged.
     */
    String groupJson ="";
    /**
     * Last page number loaded successfully, 0 before the first response; every caller requests
     * page + 1, so a failed or skipped request leaves the next page unchanged.
     */
    private int page = 0;
    /**
     * Running total of reader rows (type 1) received across pages; it is compared with the
     * participant count to decide whether more pages exist and to size the type 2 remainder row.
     */
    private int loadedCount = 0;

    /**
     * Parsed group, read by the view, menu and request code; performAction changes durum,
     * kayittalebivar and kabuledildimmi in place so the button and menu can be redrawn without a
     * reload.
     */
    GrupDetayJson.GrupDetay group;
    /**
     * Sent as telno by every performAction call, so callers set it first: to the number typed in
     * the join dialog, or to an empty string when getIletisimVarmi is false.
     */
    String phoneNumber = "";


    // Yardımcı Metotlar
    private void updateJoinButton() {
        // The menu_katil title depends on the same membership flags, so the menu is rebuilt
        // whenever the button is.
        invalidateOptionsMenu();
        // Both controls start hidden and at most one is shown below; when getKayitlimiyim is false
        // and isHerhangiBirgrubaDahilMiyim is true, neither appears.
        llkatkim.setVisibility(View.GONE);
        btnKatil.setVisibility(View.GONE);

        if (group.getKayitlimiyim()) {
            if (group.getKabulEdildimMi()) {
                llkatkim.setVisibility(View.VISIBLE);
                // Accepted member: the row shows this month's read minutes from counter instead of
                // a button.
                tvkatkim.setText(getString(R.string.sayivedk, counter.getMonthReadMinutes()));
            } else {
                // Registered but not accepted: a white button with the awaiting-approval text;
                // tapping it still calls katil, which then offers katilimdanvazgec.
                btnKatil.setBackgroundResource(R.drawable.beyaz_buton);
                btnKatil.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.grey_850));
                btnKatil.setText(R.string.grupsahibindenonaybekleniyor);
                btnKatil.setVisibility(View.VISIBLE);
            }
        } else if (!group.isHerhangiBirgrubaDahilMiyim()) {
            // Not registered here and isHerhangiBirgrubaDahilMiyim false: the blue join button is
            // shown.
            btnKatil.setBackgroundResource(R.drawable.mavi_buton);
            btnKatil.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.white));
            btnKatil.setText(R.string.katil);
            btnKatil.setVisibility(View.VISIBLE);
        }
    }

    private void setupListeners() {
        // Needs adapter from setupRecyclerView, so it must run after it; the load-more trigger
        // goes through scheduleLoadMore, which calls loadMore 200 ms later.
        adapter.setEnableLoadMore(true);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setOnLoadMoreListener(this::scheduleLoadMore, recyclerView);

        recyclerView.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
                // The cast holds because loadPage adds only RankingItem objects to the adapter;
                // header rows (type 4) and the remainder row (type 2) fall through the check below
                // and do nothing.
                RankingItem rankingItem = (RankingItem) adapter1.getData().get(position);
                // 5: onay bekleyen, 1: okuyucu
                if (rankingItem.getItemType() == 5 || rankingItem.getItemType() == 1) {
                    // Admins get a choice of reading history, removal or cancel; other users go
                    // straight to the profile screen.
                    if (group.getYoneticiMiyim()) {
                        new MaterialDialog.Builder(GrupDetayiActivity.this)
                                .content(R.string.islemsec)
                                .positiveText(R.string.okumagecmisi)
                                .negativeText(R.string.vazgec)
                                .neutralText(R.string.gruptancikart)
                                .onAny(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog materialDialog, DialogAction bouton) {
                                        switch (bouton) {
                                            case POSITIVE:
                                                // okuma geçmişi activity
                                                Intent intent2 = new Intent(GrupDetayiActivity.this, KarsiProfilActivity.class);
                                                // The reader object is serialized with Gson and
                                                // passed as the "json" extra, the same key this
                                                // activity reads its own input from.
                                                intent2.putExtra("json", new Gson().toJson(rankingItem.reader));
                                                startActivity(intent2);
                                                break;
                                            case NEGATIVE:
                                                materialDialog.dismiss();
                                                break;
                                            case NEUTRAL:
                                                // Removal asks for confirmation first and then sends
                                                // katilimred through respondToRequest.
                                                confirmRemoveMember(rankingItem.reader.getOuid());
                                                break;
                                        }
                                    }
                                })
                                .show();

                    } else {
                        Intent intent = new Intent(GrupDetayiActivity.this, KarsiProfilActivity.class);
                        intent.putExtra("json", new Gson().toJson(rankingItem.reader));
                        startActivity(intent);
                    }
                }

            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter1, View view, int position) {

                // Child clicks come from the accept and reject views inside pending rows (type 5);
                // other row types ignore them.
                RankingItem rankingItem = (RankingItem) adapter1.getData().get(position);
                // 5: onay bekleyen
                if (rankingItem.getItemType() == 5) {
                    // While llKoruyucu is visible a request is still running, so a second accept
                    // or reject is refused with a wait notice.
                    if (llKoruyucu.getVisibility() != View.VISIBLE) {
                        switch (view.getId()) {
                            case R.id.llkabulet:
                                // Accept is sent at once; llKoruyucu is shown right after so
                                // further taps are blocked until respondToRequest's callback hides
                                // it.
                                respondToRequest(true, rankingItem.reader.getOuid());
                                llKoruyucu.setVisibility(View.VISIBLE);
                                break;
                            case R.id.llreddet:
                                // Reject goes through a confirmation dialog and does not show
                                // llKoruyucu.
                                confirmRemoveMember(rankingItem.reader.getOuid());
                                break;
                        }
                    } else {
                        DialogHelper.getInstance().showLongNotice(getString(R.string.lutfenbekleyin));
                    }
                }
            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    private void refreshGroup(String json) {
        // Activity.recreate keeps the same Intent, so the replaced "json" extra is what the next
        // onCreate parses; the sticky event lets the group list reload, and this class's own
        // BookEntry handler has no case for that title.
        getIntent().putExtra("json", json);
        EventBus.getDefault().postSticky(new BookEntry("gruplisteyenile"));
        recreate();
    }

    private void performAction(String action) {
        // Shown before posting; both callbacks hide it again.
        llKoruyucu.setVisibility(View.VISIBLE);
        // Each action sends the session token and user id, the current month and year, the group
        // id, and phoneNumber as telno even when it is empty.
        HttpRequestBuilder.post(ApiUrls.GROUP_ACTION)
                .addBodyParameter("sistem", "android")
                .addBodyParameter("token", "" + session.getTempToken())
                .addBodyParameter("ay", "" + DateUtils.getDateValue(DateUtils.DateField.BULUNDUGUMUZ_AY_NO))
                .addBodyParameter("yil", "" + DateUtils.getDateValue(DateUtils.DateField.BULUNDUGUMUZ_YIL_NO))
                .addBodyParameter("islem", action)
                .addBodyParameter("telno", phoneNumber)
                .addBodyParameter("ouid", "" + session.getTempUserId())
                .addBodyParameter("gid", "" + group.id)
                .build()
                .getAsJSONObject(new JsonCallback() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Hidden before parsing, so it is cleared even if a key lookup below
                        // throws.
                        llKoruyucu.setVisibility(View.GONE);
                        try {
                            // Posted before durum is checked, so the group list refreshes whether
                            // or not the action succeeded.
                            EventBus.getDefault().postSticky(new BookEntry("gruplisteyenile"));
                            DialogHelper.getInstance().showLongNotice(response.getString("mesaj"));

                            // durum 1 applies the action's effect locally; actions with no case
                            // here, such as grububildir, only show the server message.
                            if (response.getInt("durum") == 1) {
                                switch (action) {
                                    case "yoneticiaktifet":
                                        group.durum = 1;
                                        break;
                                    case "yoneticipasifet":
                                        group.durum = 0;
                                        break;
                                    case "grubusil":
                                        // grubusil and yoneticisil close this screen on success,
                                        // while gruptanayril rebuilds it from the group JSON the
                                        // server returns.
                                        finish();
                                        break;
                                    case "gruptanayril":
                                        refreshGroup(response.getJSONObject("grup").toString());
                                        break;
                                    case "yoneticisil":
                                        finish();
                                        break;
                                    case "katilimtalebi":
                                        // The local membership fields are updated and the button
                                        // is redrawn from them, with no reload.
                                        group.kayittalebivar = 1;
                                        group.kabuledildimmi = 0;
                                        updateJoinButton();
                                        break;
                                    case "katilimdanvazgec":
                                        group.kayittalebivar = 0;
                                        group.kabuledildimmi = 0;
                                        updateJoinButton();
                                        break;
                                }
                            } else if (response.getInt("durum") == 2) {
                                // durum 2 is acted on only for a join request, where the page is
                                // rebuilt from the returned group.
                                if (action == "katilimtalebi") {
                                    refreshGroup(response.getJSONObject("grup").toString());
                                }
                            }
                            // The menu is rebuilt so items that depend on durum or membership
                            // match the patched group.
                            invalidateOptionsMenu();
                            EventBus.getDefault().postSticky(new BookEntry("birlikteyiyenile"));
                        } catch (JSONException e) {
                            // A missing key skips the remaining steps, including the second list
                            // refresh; the busy flag was already cleared.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(RequestError error) {
                        // On a failed request nothing in group changes; only the notice is shown
                        // and the busy flag cleared.
                        DialogHelper.getInstance().showLongNotice(getString(R.string.birsorunolustu));
                        llKoruyucu.setVisibility(View.GONE);
                        error.printStackTrace();
                    }
                });
    }

    /**
     * Answers a pending join request or removes a member: approve sends katilimkabul, otherwise
     * katilimred, with memberId as uyeouid; it never shows llKoruyucu itself, only hides it.
     */
    private void respondToRequest(boolean approve, int memberId) {
        HttpRequestBuilder.post(ApiUrls.GROUP_ACTION)
                .addBodyParameter("sistem", "android")
                .addBodyParameter("token", "" + session.getTempToken())
                .addBodyParameter("ay", "" + DateUtils.getDateValue(DateUtils.DateField.BULUNDUGUMUZ_AY_NO))
                .addBodyParameter("yil", "" + DateUtils.getDateValue(DateUtils.DateField.BULUNDUGUMUZ_YIL_NO))
                .addBodyParameter("islem", approve ? "katilimkabul" : "katilimred")
                .addBodyParameter("ouid", "" + session.getTempUserId())
                .addBodyParameter("uyeouid", "" + memberId)
                .addBodyParameter("gid", "" + group.id)
                .build()
                .getAsJSONObject(new JsonCallback() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            DialogHelper.getInstance().showLongNotice(response.getString("mesaj"));
                            // Cleared on any parsed response; on durum 1 the page is rebuilt, so
                            // the member list and counts come from the server.
                            llKoruyucu.setVisibility(View.GONE);

                            if (response.getInt("durum") == 1) {
                                refreshGroup(response.getJSONObject("grup").toString());
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(RequestError error) {
                        // Same failure handling as performAction: notice, busy flag cleared, trace
                        // printed.
                        DialogHelper.getInstance().showLongNotice(getString(R.string.birsorunolustu));
                        llKoruyucu.setVisibility(View.GONE);
                        error.printStackTrace();
                    }
                });
    }

    /**
     * Must run after group is parsed, since the adapter is told whether the user is an admin, and
     * before setupListeners, which uses adapter.
     */
    private void setupRecyclerView() {
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));

        // Inflated against the RecyclerView's parent with attachToRoot false, so layout params
        // resolve without adding the view to that parent.
        progressView = getLayoutInflater().inflate(R.layout.empty_progressbar, (ViewGroup) recyclerView.getParent(), false);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        progressView.setLayoutParams(lp);

        // Shares the same centered layout params as the progress view.
        noNetworkView = getLayoutInflater().inflate(R.layout.empty_hazirlaniyor_netyok, (ViewGroup) recyclerView.getParent(), false);
        noNetworkView.setLayoutParams(lp);
        noNetworkView.findViewById(R.id.btnTamam).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retries the next unloaded page only when hasInternetOrToast returns true.
                if (AppUtils.getInstance().hasInternetOrToast()) {
                    loadPage(page + 1);
                }
            }
        });

        adapter = new GrupSayfasiAdapter(getBaseContext(), new ArrayList<RankingItem>(), group.getYoneticiMiyim());
        // The header takes the first adapter row, above all ranking items.
        adapter.setHeaderView(getLayoutInflater().inflate(R.layout.grupdetay_list_header, (ViewGroup) recyclerView.getParent(), false));
        recyclerView.setAdapter(adapter);


    }

    /**
     * Reached from the adapter's load-more trigger via scheduleLoadMore. A group katilimci of 0
     * does not stop loading; otherwise pages load until loadedCount reaches it, e.g. katilimci 12
     * with loadedCount 10 requests page + 1, while 12 calls loadMoreEnd.
     */
    private void loadMore() {
        DebugLog.logError("cekim", "başladı " + group.katilimci + " - " + loadedCount + " cekilenShNo : " + page);
        if (group.katilimci == 0 || loadedCount < group.katilimci) {
            DebugLog.logError("cekim", "yapılıyor");
            loadPage(page + 1);
        } else {
            DebugLog.logError("cekim", "YAPILMAYACAK KAYIT BİTTİ");
            adapter.loadMoreEnd();
        }
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The title is the group name; the subtitle is "(<month name>, <year>)" for the same month
        // and year that every request sends.
        toolbar_layout.setTitle(group.adi);
        toolbar_layout.setSubtitle("(" + DateUtils.getMonthName(DateUtils.getDateValue(DateUtils.DateField.BULUNDUGUMUZ_AY_NO)) + ", " + DateUtils.getDateValue(DateUtils.DateField.BULUNDUGUMUZ_YIL_NO) + ")");
    }


    /**
     * Used both to reject a pending request and to remove an existing member; in either case a Yes
     * sends katilimred.
     */
    private void confirmRemoveMember(int memberId) {
        new MaterialDialog.Builder(this)
                .content(R.string.silmekistediginizden)
                .positiveText(R.string.evet)
                .negativeText(R.string.hayir)
                .onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction bouton) {
                        if (bouton == DialogAction.POSITIVE) {
                            respondToRequest(false, memberId);
                        } else if (bouton == DialogAction.NEGATIVE) {
                            materialDialog.dismiss();
                        }
                    }
                })
                .show();
    }

    private void shareInvite() {
        // The shared invite text embeds the group id between two fixed literals, so each invite
        // carries this group's id.
        AppUtils.getInstance().shareText(this, getString(R.string.grubadavetmetni, group.adi, "aCt" + group.id + "wt"));
    }


    private void scheduleLoadMore() {
        // Posts loadMore to run 200 ms later on the RecyclerView's handler instead of inside the
        // adapter's callback.
        recyclerView.postDelayed(this::loadMore, 200);
    }

    /**
     * The typed number is read in the positive-button handler of the join dialog, so this input
     * callback has nothing to do.
     */
    private static void onInputChanged(MaterialDialog dialog, CharSequence input) {
    }

    // Dikey ekranda app bar yüksekliğini ekran genişliğine eşitler
    private void adjustAppBarHeight() {
        // Portrait only: the app bar's height is set to the screen width in pixels, making the
        // image area square, e.g. a 1080 px wide screen gets a 1080 px tall app bar; landscape
        // keeps the layout's height.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, size.x);
            app_bar.setLayoutParams(layoutParams);
        }
    }


    // -------------------------------------------------------
    // 2. AKTİVİTE YAŞAM DÖNGÜSÜ (Lifecycle Metotları)
    // -------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grup_detayi);
        ButterKnife.bind(this);
        // The "json" extra must be present: group is parsed from it, and every later step reads
        // group.
        groupJson = getIntent().getStringExtra("json");
        DebugLog.logError("jsonyeni", groupJson);
        group = new Gson().fromJson(groupJson, GrupDetayJson.GrupDetay.class);

        // Created before updateJoinButton, which reads its month minutes for accepted members.
        counter = new DailyGoalManager();

        // The online row stays hidden unless isOnlinekisisayisi is true.
        llonline.setVisibility(View.GONE);
        if (group.isOnlinekisisayisi()) {
            llonline.setVisibility(View.VISIBLE);
            tvsuanokuyor.setText(group.getOnlineKisiBilgisi());
        }
        tvdakika.setText(group.toplamDk + "");
        tvkatilimci.setText(group.katilimci + "");
        tvortalama.setText(group.ortalamadkmetin);

        // Order matters: views are bound and group and counter exist first, then the button,
        // toolbar, image, list and listeners are set up, each using what came before.
        updateJoinButton();
        setupToolbar();
        // The square app bar and the image load happen only when the group has an image.
        if (group.resimVarMi()) {
            adjustAppBarHeight();
            ((RequestBuilder) Glide.with(getBaseContext())
                    .load(group.getResimUrl())
                    .dontAnimate())
                    .into(ivResim);
        }

        setupRecyclerView();
        setupListeners();

        // The first page is fetched only if there are participants or pending requests; otherwise
        // an invite empty view is shown, whose button is made visible and shares the invite only
        // for admins.
        if (group.katilimci > 0 || group.onaybekleyenuyesayisi > 0) {
            loadPage(page + 1);
        } else {
            View bos = getLayoutInflater().inflate(R.layout.empty_gruba_davet_et, (ViewGroup) recyclerView.getParent(), false);
            adapter.setEmptyView(bos);
            if (group.getYoneticiMiyim()) {
                Button btndavet = bos.findViewById(R.id.btndavet);
                btndavet.setVisibility(View.VISIBLE);
                btndavet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shareInvite();
                    }
                });
            }

        }

        // An islem extra of grupdavet starts a join at once for users not yet registered; the
        // extra is removed first so a recreate, which keeps this intent, does not start it again.
        if (getIntent().getStringExtra("islem") != null) {
            switch (getIntent().getStringExtra("islem")) {
                case "grupdavet":
                    getIntent().removeExtra("islem");
                    if (!group.getKayitlimiyim()) {
                        // With getIletisimVarmi the join dialog is needed to collect the number;
                        // otherwise the request is sent with an empty phoneNumber.
                        if (group.getIletisimVarmi()) {
                            katil();
                        } else {
                            phoneNumber = "";
                            performAction("katilimtalebi");
                        }
                    }
                    break;
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Rebuilt on each invalidateOptionsMenu, so visibility follows the current group fields.
        getMenuInflater().inflate(R.menu.menu_gurupdetayi, menu);
        MenuItem menuyenikisi = menu.findItem(R.id.menu_yenikisi);
        MenuItem menugrubduzenle = menu.findItem(R.id.menu_grubduzenle);
        MenuItem menubildir = menu.findItem(R.id.menu_bildir);
        MenuItem menusil = menu.findItem(R.id.menu_sil);
        MenuItem menukatil = menu.findItem(R.id.menu_katil);
        MenuItem menugecmis = menu.findItem(R.id.menu_gecmis);
        MenuItem menuaciklama = menu.findItem(R.id.menu_aciklama);

        // The admin items are shown only when session.isAutoLoginEnabled() is true, and then
        // exactly one of menu_yoneticiaktifet and menu_yoneticipasifet: the former when durum is
        // not 1, the latter when it is.
        if (session.isAutoLoginEnabled()) {
            MenuItem menuyonetici = menu.findItem(R.id.menu_yonetici);
            menuyonetici.setVisible(true);
            MenuItem yoneticiAktifEt = menu.findItem(R.id.menu_yoneticiaktifet);
            MenuItem yoneticiPasifEt = menu.findItem(R.id.menu_yoneticipasifet);
            if (group.durum == 1) {
                yoneticiAktifEt.setVisible(false);
                yoneticiPasifEt.setVisible(true);
            } else {
                yoneticiAktifEt.setVisible(true);
                yoneticiPasifEt.setVisible(false);
            }
        }

        // Delete, edit and history are for admins only and report only for non-admins; the invite
        // item is also open to accepted members.
        menusil.setVisible(group.getYoneticiMiyim());
        menugrubduzenle.setVisible(group.getYoneticiMiyim());
        menuyenikisi.setVisible(group.getYoneticiMiyim() || group.getKabulEdildimMi());
        menugecmis.setVisible(group.getYoneticiMiyim());
        menubildir.setVisible(!group.getYoneticiMiyim());
        // The same menu_katil item switches its title between gruptanayril and grubakatil; katil
        // picks the real action from the flags when tapped.
        if (group.getKayitlimiyim()) {
            menukatil.setTitle(R.string.gruptanayril);
        } else {
            menukatil.setTitle(R.string.grubakatil);
        }
        menuaciklama.setVisible(true);
        return true;
    }

    // EventBus
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMenuGorevEvent(BookEntry event) {
        // Because the subscription is sticky, an event posted while this screen was stopped
        // arrives at the next onStart registration; only grubuac and grupsayfasiyenile are
        // handled.
        switch (event.title) {
            case "grubuac":
                // Acts only when the event's subtitle is this group's id as a string; events for
                // other groups stay sticky.
                if (event.subtitle.equals("" + group.id)) {
                    // Removed before the request so the same event is not handled again after the
                    // recreate.
                    EventBus.getDefault().removeStickyEvent(event);
                    // grubu güncelle
                    HttpRequestBuilder.post(ApiUrls.GROUP_ACTION)
                            .addBodyParameter("sistem", "android")
                            .addBodyParameter("token", "" + session.getTempToken())
                            .addBodyParameter("islem", "grubuver")
                            .addBodyParameter("ay", "" + DateUtils.getDateValue(DateUtils.DateField.BULUNDUGUMUZ_AY_NO))
                            .addBodyParameter("yil", "" + DateUtils.getDateValue(DateUtils.DateField.BULUNDUGUMUZ_YIL_NO))
                            .addBodyParameter("ouid", "" + session.getTempUserId())
                            .addBodyParameter("gid", "" + group.id)
                            .build()
                            .getAsObject(GrupDetayJson.class, new ApiCallback<GrupDetayJson>() {
                                @Override
                                public void onResponse(GrupDetayJson response) {
                                    if (response.durum == 1) {
                                        // Reloads only when the server reports durum 1; errors are
                                        // printed without a notice.
                                        refreshGroup(new Gson().toJson(response.grup));
                                    }
                                }

                                @Override
                                public void onError(RequestError error) {
                                    error.printStackTrace();
                                }
                            });
                }
                break;

            case "grupsayfasiyenile":
                // The subtitle carries the new group JSON itself, so no request is needed.
                EventBus.getDefault().removeStickyEvent(event);
                refreshGroup(event.subtitle);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only home returns early; the other ids are checked with separate ifs and all fall
        // through to the super call.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        if (id == R.id.menu_aciklama) {
            // The description dialog only closes; it sends no request.
            new MaterialDialog.Builder(this)
                    .title(R.string.aciklamavesartlar)
                    .content(group.getGrupAciklama(getBaseContext()))
                    .positiveText(R.string.kapat)
                    .onAny(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog materialDialog, DialogAction bouton) {
                            switch (bouton) {
                                case POSITIVE:
                                    materialDialog.dismiss();
                                    break;
                            }
                        }
                    })
                    .show();

        }
        if (id == R.id.menu_grubduzenle) {
            // The edit and history screens get the JSON string this instance was created with.
            Intent intent = new Intent(this, YeniGrupActivity.class);
            intent.putExtra("json", groupJson);
            startActivity(intent);
        }
        if (id == R.id.menu_gecmis) {
            Intent intent = new Intent(this, GrupGecmisiActivity.class);
            intent.putExtra("json", groupJson);
            startActivity(intent);
        }

        if (id == R.id.menu_yenikisi) {
            shareInvite();
        }
        if (id == R.id.menu_bildir) {
            // Report sends grububildir, which performAction handles only by showing the server
            // message and refreshing the lists.
            new MaterialDialog.Builder(this)
                    .title(R.string.bildir)
                    .content(R.string.bildiraciklama)
                    .positiveText(R.string.bildir)
                    .neutralText(R.string.vazgec)
                    .onAny(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog materialDialog, DialogAction bouton) {
                            switch (bouton) {
                                case POSITIVE:
                                    performAction("grububildir");
                                    break;
                                case NEUTRAL:
                                    materialDialog.dismiss();
                                    break;
                            }
                        }
                    })
                    .show();
        }

        if (id == R.id.menu_sil) {
            // sil
            new MaterialDialog.Builder(this)
                    .content(R.string.silmekistediginizden)
                    .positiveText(R.string.evet)
                    .negativeText(R.string.hayir)
                    .onAny(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog materialDialog, DialogAction bouton) {
                            switch (bouton) {
                                case POSITIVE:// sil
                                    performAction("grubusil");
                                    break;
                                case NEGATIVE:
                                    materialDialog.dismiss();
                                    break;
                            }
                        }
                    })
                    .show();
        }
        if (id == R.id.menu_katil) {
            katil();
        }
        if (id == R.id.menu_yoneticisil) {
            // yoneticisil is also confirmed first and finishes the screen on success.
            new MaterialDialog.Builder(this)
                    .content(R.string.silmekistediginizden)
                    .positiveText(R.string.evet)
                    .negativeText(R.string.hayir)
                    .onAny(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog materialDialog, DialogAction bouton) {
                            switch (bouton) {
                                case POSITIVE:// sil
                                    performAction("yoneticisil");
                                    break;
                                case NEGATIVE:
                                    materialDialog.dismiss();
                                    break;
                            }
                        }
                    })
                    .show();
        }
        if (id == R.id.menu_yoneticiaktifet) {
            // These change durum locally on success, and the rebuilt menu then swaps which of the
            // two items is shown.
            performAction("yoneticiaktifet");
        }
        if (id == R.id.menu_yoneticipasifet) {
            performAction("yoneticipasifet");


        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shared by btnKatil, menu_katil and the grupdavet path in onCreate: accepted members confirm
     * gruptanayril, registered but unaccepted users confirm katilimdanvazgec, and everyone else
     * goes through the join flow.
     */
    @OnClick(R.id.btnKatil)
    void katil() {
        if (group.getKayitlimiyim()) {
            if (group.getKabulEdildimMi()) {//gruptan ayrıl
                new MaterialDialog.Builder(this)
                        .content(R.string.gruptanayrilmakistediginizdeneminmisin)
                        .positiveText(R.string.evet)
                        .negativeText(R.string.hayir)
                        .onAny(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog materialDialog, DialogAction bouton) {
                                switch (bouton) {
                                    case POSITIVE:
                                        performAction("gruptanayril");
                                        break;
                                    case NEGATIVE:
                                        materialDialog.dismiss();
                                        break;
                                }
                            }
                        })
                        .show();

            } else {// katılımdan vazgeç
                new MaterialDialog.Builder(this)
                        .content(R.string.grubakatilmaktanvazgecmek)
                        .positiveText(R.string.evet)
                        .negativeText(R.string.hayir)
                        .onAny(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog materialDialog, DialogAction bouton) {
                                switch (bouton) {
                                    case POSITIVE:
                                        performAction("katilimdanvazgec");
                                        break;
                                    case NEGATIVE:
                                        materialDialog.dismiss();
                                        break;
                                }
                            }
                        })
                        .show();
            }
        } else {//katılım talebi
            if (group.getIletisimVarmi()) {
                // With getIletisimVarmi, the dialog requires an 11-character numeric entry and
                // does not accept an empty one; the value goes into phoneNumber before
                // katilimtalebi is sent, and the title depends on whether odulaciklama is
                // non-empty.
                new MaterialDialog.Builder(this)
                        .title(getString(group.odulaciklama.length() > 0 ? R.string.aciklamavesartlar : R.string.grubakatil))
                        .content(group.getGrupAciklama(getBaseContext()))
                        .inputType(InputType.TYPE_CLASS_NUMBER)
                        .inputRange(11, 11, Color.GRAY)
                        .negativeText(R.string.vazgec)
                        .positiveText(R.string.katil)
                        .input("05550000000", "", false, GrupDetayiActivity::onInputChanged)
                        .onAny(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog materialDialog, DialogAction bouton) {
                                switch (bouton) {
                                    case POSITIVE:
                                        phoneNumber = materialDialog.getInputEditText().getText().toString();
                                        performAction("katilimtalebi");
                                        break;
                                    default:
                                        break;
                                }
                            }
                        })
                        .show();
            } else {
                // With no number needed, a non-empty odulaciklama is shown for confirmation first,
                // and otherwise the request is sent at once; phoneNumber is cleared in both cases
                // so an earlier typed value is not sent again.
                if (group.odulaciklama.length() > 0) {
                    new MaterialDialog.Builder(this)
                            .title(R.string.aciklamavesartlar)
                            .content(group.getGrupAciklama(getBaseContext()))
                            .negativeText(R.string.vazgec)
                            .positiveText(R.string.katil)
                            .onAny(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog materialDialog, DialogAction bouton) {
                                    switch (bouton) {
                                        case POSITIVE:
                                            phoneNumber = "";
                                            performAction("katilimtalebi");
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            })
                            .show();
                } else {
                    phoneNumber = "";
                    performAction("katilimtalebi");
                }
            }
        }

    }


    @Override
    protected void onStart() {
        super.onStart();
        // Registering here delivers any matching sticky BookEntry that was posted while the screen
        // was stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistered while hidden; sticky events posted meanwhile wait for the next onStart.
        EventBus.getDefault().unregister(this);
    }


    public void loadPage(int page) {
        // Requests one ranking page as shno; the progress view is set first and replaced by
        // noNetworkView when offline, in which case no request is made and page stays unchanged.
        adapter.setEmptyView(progressView);
        if (!AppUtils.getInstance().isNetworkAvailable()) {
            adapter.setEmptyView(noNetworkView);
            return;
        }

        HttpRequestBuilder.post(ApiUrls.GROUP_RANKING)
                .addBodyParameter("sistem", "android")
                .addBodyParameter("token", "" + session.getTempToken())
                .addBodyParameter("ay", "" + DateUtils.getDateValue(DateUtils.DateField.BULUNDUGUMUZ_AY_NO))
                .addBodyParameter("yil", "" + DateUtils.getDateValue(DateUtils.DateField.BULUNDUGUMUZ_YIL_NO))
                .addBodyParameter("ouid", "" + session.getTempUserId())
                .addBodyParameter("gid", "" + group.id)
                .addBodyParameter("shno", "" + page)
                .build()
                .getAsObject(SiralamaJson.class, new ApiCallback<SiralamaJson>() {
                    @Override
                    public void onResponse(SiralamaJson sonuc) {
                        // 4: başlık, 5: onay bekleyen, 1: okuyucu, 2: yapılacak kişi sayısı
                        List siralamalist = new ArrayList();
                        // Pending requests and their header (type 4) are added only from the first
                        // page's response; the ranking header is added only if there are readers
                        // as well.
                        if (page == 1 && sonuc.getOnaybekleyenler().size() > 0) {
                            siralamalist.add(new RankingItem(4, getString(R.string.onaybekleyenler)));
                            for (SiralamaJson.SiralamaOkuyucuJson _okuyucu : sonuc.getOnaybekleyenler()) {
                                siralamalist.add(new RankingItem(5, _okuyucu));
                            }
                            if (sonuc.getOkuyucular().size() > 0) {
                                siralamalist.add(new RankingItem(4, getString(R.string.siralamalar)));
                            }
                        }

                        for (SiralamaJson.SiralamaOkuyucuJson _okuyucu : sonuc.getOkuyucular()) {
                            siralamalist.add(new RankingItem(1, _okuyucu));
                        }

                        //yapılacakkisi dummy reader oluşturmak için
                        if (sonuc.sayfaadet == 0) {
                            // When sayfaadet is 0, a type 2 row shows how many participants still
                            // have no row, using loadedCount from before this page, e.g.
                            // getKatilimci 12, loadedCount 0 and 5 readers give 12 - (0 + 5) = 7.
                            siralamalist.add(new RankingItem(2, sonuc.getKatilimci() - (loadedCount + sonuc.getOkuyucular().size())));
                        }

                        // Items are appended, so pages build up in request order.
                        adapter.addData(siralamalist);
                        recyclerView.setVisibility(View.VISIBLE);
                        loadedCount += sonuc.getOkuyucular().size();
                        // The page field advances only here, after a successful response.
                        GrupDetayiActivity.this.page = page;
                        // Pagination kontrolü
                        if (loadedCount < sonuc.getKatilimci() && sonuc.sayfaadet != 0) {
                            // More pages are expected only while loadedCount is below the server's
                            // count and sayfaadet is non-zero, e.g. 5 of 12 with sayfaadet
                            // non-zero continues, while sayfaadet 0 ends loading at any count.
                            adapter.loadMoreComplete();
                        } else {
                            adapter.loadMoreEnd();
                        }

                    }

                    @Override
                    public void onError(RequestError t) {
                        // page keeps its last successful value, so a retry asks for the same page.
                        t.printStackTrace();
                        // The failure reuses the offline path: a notice, noNetworkView with its
                        // retry button, and loadMoreFail so the adapter leaves its load-more
                        // state.
                        DialogHelper.getInstance().showLongNotice(getString(R.string.birsorunolustu));
                        adapter.setEmptyView(noNetworkView);
                        adapter.loadMoreFail();
                    }


                });
    }

}
