/*
 * Builds the "together" reading-race screen, which has two states: an inactive one with an
 * auto-advancing slider, and an active one with an average message, a score board, a group list
 * and monthly race summary cards. onActivityCreated picks the state through
 * DailyGoalManager.isTogetherActive and, when online, calls the server to sync location and race
 * data. veriyiGuncelle's reply updates account tokens, groups and local race records, then
 * refreshes the cards. EventBus events, received between onStart and onStop, drive navigation,
 * card hiding, slider start and refreshes, and membership events switch state through initUI or
 * zeminiGoster. Both initUI and veriyiGuncelle need the views bound in onCreateView, and buAyYaris
 * and sorguBilgisi set first.
 */
package org.galmera.risale_inur.ui.fragment.together;

import org.galmera.risale_inur.MyApplication;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import membership.AccountManager;
import membership.MembershipEvent;

import app.analytics.DebugLog;
import base.BaseFragment;
import core.ApiUrls;
import app.core.AppUtils;
import app.core.PrefsManager;
import app.game.ActionEvent;
import app.game.DailyGoalManager;
import app.game.SliderAdapter;
import app.groups.GroupListLoader;
import app.messages.DialogHelper;
import callbacks.ApiCallback;
import network.HttpRequestBuilder;
import errors.RequestError;
import network.priority.RequestPriority;
import score.ScoreBoardView;
import util.DateUtils;
import util.FileUtils;
import reader.BookEntry;

import java.util.Timer;
import java.util.TimerTask;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.jsonModel.OyunSehirJSON;
import org.galmera.risale_inur.data.jsonModel.model.OyunSayfamJSON;
import org.galmera.risale_inur.data.local.dao.OyunElmasRecord;
import org.galmera.risale_inur.data.local.dao.OyunGecmisiRecord;
import org.galmera.risale_inur.data.local.dao.OyunYarisRecord;
import org.galmera.risale_inur.extension.oyun.OyunGecmisRaporActivity;
import org.galmera.risale_inur.extension.oyun.harita.views.OyunBirlikteOzetItem;
import org.galmera.risale_inur.ui.activity.game.GrupListesi2Activity;
import org.galmera.risale_inur.ui.activity.game.OyunHaritaActivity;
import org.galmera.risale_inur.ui.activity.game.OyunOkuyucuGecmisiActivity;
import org.galmera.risale_inur.ui.activity.racingleague.LigYarisiActivity;
import org.galmera.risale_inur.ui.activity.sort.SiralamaActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The two layouts lluyegirisli and lluyegirissiz are always switched as an opposite pair. Several
 * callbacks check lluyegirisli's visibility to decide whether the active-state views may be
 * touched.
 */
public class FragmentBirlikte extends BaseFragment {
    @BindView(R.id.group)
    Group group;
    @BindView(R.id.layoutnetyok)
    LinearLayout layoutnetyok;
    /**
     * This month's race record, set in both branches of onActivityCreated and again in initUI.
     * veriyiGuncelle reads its status to send katildi, so it must be set before any server update.
     */
    private OyunYarisRecord buAyYaris;
    @BindView(R.id.tvortalamabilgisi)
    TextView tvortalamabilgisi;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipe_container;
    /**
     * Daily-goal and game settings. A new instance is made in onActivityCreated and on each initUI
     * call, and its averages feed the message text and the score board.
     */
    private DailyGoalManager ayarlar;
    @BindView(R.id.llGruplarim)
    public LinearLayout llGruplarim;
    /**
     * Holds "year,month" pairs joined by "|". Example: current month 7 gives "Y,7", and near month
     * end it becomes "Y,7|Y2,8". onActivityCreated sets it, and initUI rebuilds it from the current
     * month before adding the next-month pair.
     */
    private String sorguBilgisi;
    @BindView(R.id.llcerceve)
    LinearLayout llcerceve;
    @BindView(R.id.lluyegirisli)
    LinearLayout lluyegirisli;
    @BindView(R.id.lluyegirissiz)
    LinearLayout lluyegirissiz;
    private AccountManager userPrefs = AccountManager.getInstance();
    @BindView(R.id.dots)
    WormDotsIndicator springDotsIndicator;
    @BindView(R.id.vpreklam)
    ViewPager vpreklam;
    @BindView(R.id.chart_card2)
    ConstraintLayout cardTumSkorTahtasi;
    /**
     * Score board drawn into cardTumSkorTahtasi. initUI first removes that card's children and
     * then recreates this object, so repeated calls never stack two boards.
     */
    private ScoreBoardView skorTabelasi;
    /**
     * Stays false until the first onResume, so that first resume skips a refresh that
     * onActivityCreated has just done.
     */
    private boolean temelVisibleOldu = false;
    /**
     * Index of the slider page to show next. It wraps to 0 after the last page.
     */
    private int sliderSayac = 0;
    /**
     * Timer that drives the slider. It stays non-null after cancel, so the slider is set up at
     * most once per fragment instance.
     */
    private Timer sliderZamanlayicisi;
    /**
     * Counts slider ticks; the timer cancels itself on the fifth one.
     */
    private int sliderDongusu = 0;

    /**
     * Switches to the active layout and rebuilds it from local records: average text, score board,
     * groups and up to three month cards. The card order in llcerceve is [next, this, last] when
     * the user has not joined next month, otherwise [this, next, last]. Any card whose condition
     * fails is left out.
     */
    private void initUI() {
        // Yükleme anında veritabanından aylık ayarları okusun
        buAyYaris = OyunYarisRecord.verYilveAylaKayit(DateUtils.getDateValue(DateUtils.DateField.BULUNDUGUMUZ_YIL_NO),
                DateUtils.getDateValue(DateUtils.DateField.BULUNDUGUMUZ_AY_NO));
        ayarlar = new DailyGoalManager();
        initTextView();
        // uyeolunmuşlar için devam
        lluyegirissiz.setVisibility(View.GONE);
        lluyegirisli.setVisibility(View.VISIBLE);
        // a second call (login after logout) builds the cards and the score board again, not beside the old ones
        llcerceve.removeAllViews();
        cardTumSkorTahtasi.removeAllViews();

        initSkor();
        initSwipeContainer();
        try {
            // A failure in group loading is caught so that the month cards below are still built.
            GroupListLoader.populateGroups(this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The record's stored gorunsun flag decides whether the card appears; the "blogukaldir"
        // event clears it.
        if (buAyYaris.getGorunsun())
            llcerceve.addView(new OyunBirlikteOzetItem(getContext(), userPrefs, ayarlar, buAyYaris, OyunBirlikteOzetItem.TimeScope.BUAY));
        // The next-month card only appears in the last five days of the month, for example with 3
        // days left. sorguBilgisi then gains the next-month pair, so veriyiGuncelle asks the
        // server about both months.
        if (DateUtils.getDateValue(DateUtils.DateField.AYSONUNA_KAC_GUN_VAR) <= 5) {
            int gelecekyilno = DateUtils.getDateValue(DateUtils.DateField.GELECEKAY_YIL_NO);
            int gelecekayno = DateUtils.getDateValue(DateUtils.DateField.GELECEKAY_AY_NO);
            sorguBilgisi = DateUtils.getDateValue(DateUtils.DateField.BULUNDUGUMUZ_YIL_NO) + "," + DateUtils.getDateValue(DateUtils.DateField.BULUNDUGUMUZ_AY_NO) + "|" + gelecekyilno + "," + gelecekayno;
            OyunYarisRecord gelecekAyYarisi = OyunYarisRecord.verYilveAylaKayit(gelecekyilno, gelecekayno);
            OyunBirlikteOzetItem gelecekAyOzeti = new OyunBirlikteOzetItem(getContext(), userPrefs, ayarlar, gelecekAyYarisi, OyunBirlikteOzetItem.TimeScope.GELECEKAY);
            // If not joined, the card goes to index 0 so the invitation sits on top. Otherwise
            // participation is sent through submitMonthlyParticipation and the card is appended
            // after this month's card.
            if (gelecekAyYarisi.getDurum().equals(OyunYarisRecord.YARIS_DURUMU.KATILMADI))
                llcerceve.addView(gelecekAyOzeti, 0);
            else {
                ayarlar.submitMonthlyParticipation(gelecekyilno, gelecekayno);
                llcerceve.addView(gelecekAyOzeti);
            }

        }
        int oncekiALarakBakack = DateUtils.getDateValue(DateUtils.DateField.GECMISAY_AY_NO);
        OyunYarisRecord gecmisAyalarKayit = OyunYarisRecord.verYilveAylaKayit(DateUtils.getDateValue(DateUtils.DateField.GECMISAY_YIL_NO),
                oncekiALarakBakack);
        // A last-month record that was only just created gets stored as hidden. Only records that
        // already existed can produce a last-month card.
        if (gecmisAyalarKayit.ilkDefaOlustu) {
            gecmisAyalarKayit.setGorunsun(false);
            gecmisAyalarKayit.save();
        }
        if (gecmisAyalarKayit.getGorunsun()) {
            OyunBirlikteOzetItem gecenAyAlani = new OyunBirlikteOzetItem(getContext(), userPrefs, ayarlar, gecmisAyalarKayit, OyunBirlikteOzetItem.TimeScope.GECENAY);
            llcerceve.addView(gecenAyAlani);
        }

        // Posted through a Handler, so the network check runs after the current main-thread work
        // has finished.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                netDurumuKontrolVeAyarla();
            }
        });
    }

    /**
     * Shows the inactive layout. It is used when together mode is off and after logout.
     */
    private void zeminiGoster() {
        lluyegirissiz.setVisibility(View.VISIBLE);
        lluyegirisli.setVisibility(View.GONE);
    }

    /**
     * Drawn with the locally stored averages; veriyiGuncelle redraws it when the server's values
     * differ.
     */
    private void initSkor() {
        skorTabelasi = new ScoreBoardView(cardTumSkorTahtasi, getContext());
        skorTabelasi.setScores(ayarlar.getMyAverage(), ayarlar.getGeneralAverage(), true);
        skorTabelasi.render();
    }

    /**
     * Returns early when the fragment is detached, because posted runnables can run after it has
     * left. Online, the group and the average text are shown; offline, only layoutnetyok is shown.
     */
    private void netDurumuKontrolVeAyarla() {
        if (getContext() == null) return;
        if (!AppUtils.getInstance().isNetworkAvailable()) {
            layoutnetyok.setVisibility(View.VISIBLE);
            group.setVisibility(View.GONE);
            tvortalamabilgisi.setVisibility(View.GONE);
        } else {
            layoutnetyok.setVisibility(View.GONE);
            group.setVisibility(View.VISIBLE);
            tvortalamabilgisi.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Fetches region names for the chosen location at most until they are stored. It runs only
     * when SECILI_SEHIR_ID1 is above 0 and no oynilceid has been saved yet, which is still 0.
     */
    private void HepsimSelectedLokasyondaTabazUlke() {
        final PrefsManager prefs = PrefsManager.getInstance();

        final int secili_sehir_id = prefs.preferences.getInt("SECILI_SEHIR_ID1", 0);

        // sadece bu değerler daha önce hiç alınmamışsa
        if (secili_sehir_id > 0 && prefs.preferences.getInt("oynilceid", 0) == 0)
            HttpRequestBuilder.post(ApiUrls.BY_REGION_URL)
                    .addBodyParameter("os", "android")
                    .addBodyParameter("token", userPrefs.getTempToken() + "")
                    .addBodyParameter("ilceid", secili_sehir_id + "")
                    .setPriority(RequestPriority.HIGH)
                    .build()
                    .getAsObject(OyunSehirJSON.class, new ApiCallback<OyunSehirJSON>() {
                        @Override
                        public void onResponse(OyunSehirJSON result) {
                            // Any durum other than 1 leaves oynilceid at 0, so the request is sent
                            // again on the next call.
                            if (result.getDurum() == 1) {
                                prefs.editor.putInt("oynilceid", result.getIlceid());
                                prefs.editor.putString("oynilceadi", result.getIlceadi());
                                prefs.editor.putInt("oynulkeid", result.getUlkeid());
                                prefs.editor.putString("oynulkeadi", result.getUlkeadi());
                                prefs.editor.putInt("oynsehirid", result.getSehirid());
                                // The single apply at the end of the chain commits all six values
                                // put on the shared editor.
                                prefs.editor.putString("oynsehiradi", result.getSehiradi()).apply();
                            }
                        }

                        @Override
                        public void onError(RequestError error) {
                            error.printStackTrace();
                        }
                    });
    }

    /**
     * Chooses the text from the difference between the two averages. Below the general average
     * gives the "below" text, more than 5 above gives the "above" text, and 0 to 5 above gives the
     * effort text. For example, 12 against 10 differs by 2 and gives the effort text; 16 against
     * 10 differs by 6 and gives the "above" text.
     */
    private void initTextView() {
        if (ayarlar.getMyAverage() < ayarlar.getGeneralAverage())
            tvortalamabilgisi.setText(R.string.ortalamaninaltinda);
        else if (ayarlar.getMyAverage() - ayarlar.getGeneralAverage() > 5)
            tvortalamabilgisi.setText(R.string.ortalamaninustunde);
        else
            tvortalamabilgisi.setText(R.string.ortalamagayret);
    }


    /**
     * Sends this month's reading minutes, diamonds, 7-day average, location, race status and
     * account identifiers, then applies the reply. On success it stores tokens, groups, settings
     * and race ranks and refreshes the cards. A failed reply shows the server's message instead.
     */
    private void veriyiGuncelle() {
        final int smdkiAy = DateUtils.getDateValue(DateUtils.DateField.BULUNDUGUMUZ_AY_NO);
        final int smdkiYil = DateUtils.getDateValue(DateUtils.DateField.BULUNDUGUMUZ_YIL_NO);
        final int buAykiOkumalar = OyunGecmisiRecord.getBuAyOkunmusDk(smdkiYil, smdkiAy);

        DebugLog.logError("getCihazId", userPrefs.getDeviceId());

        HttpRequestBuilder.post(ApiUrls.TOGETHER_URL)
                .addBodyParameter("sistem", "android")
                .addBodyParameter("token", userPrefs.getTempToken() + "")
                .addBodyParameter("fbtoken", userPrefs.getFirebaseToken() + "")
                .addBodyParameter("katildi", buAyYaris.getDurum().equals(OyunYarisRecord.YARIS_DURUMU.KATILDI) ? "1" : "0")
                .addBodyParameter("yarissorgu", sorguBilgisi)
                .addBodyParameter("gun", DateUtils.getDateValue(DateUtils.DateField.BULUNDUGUMUZ_GUN_NO) + "")
                .addBodyParameter("ay", smdkiAy + "")
                .addBodyParameter("yil", smdkiYil + "")
                .addBodyParameter("timestamp", DateUtils.todayTimestamp() + "")
                .addBodyParameter("elmas", OyunElmasRecord.getBuAyKazandigimElmasSayisi(smdkiYil, smdkiAy) + "")
                .addBodyParameter("ouid", userPrefs.getTempUserId() + "")
                .addBodyParameter("aytoplami", buAykiOkumalar + "")
                .addBodyParameter("yedigunort", OyunGecmisiRecord.getSon7GunlukOrtalamaOkudugumDk() + "")
                .addBodyParameter("ulkeid", ayarlar.getCountryId() + "")
                .addBodyParameter("sehirid", ayarlar.getCityId() + "")
                .addBodyParameter("ilceid", ayarlar.getDistrictId() + "")
                .addBodyParameter("uid", userPrefs.getUserId() + "")
                .addBodyParameter("versiyon", ayarlar.getVersionCode() + "")
                .addBodyParameter("cihazidsi", userPrefs.getDeviceId())
                .build().getAsObject(OyunSayfamJSON.class, new ApiCallback<OyunSayfamJSON>() {
            @Override
            public void onError(RequestError error) {
                // Stops the refresh spinner so that pull-to-refresh can be used again.
                error.printStackTrace();
                swipe_container.setRefreshing(false);
            }

            @Override
            public void onResponse(OyunSayfamJSON result) {
                if (result.getDurum()) {
                    // Identifiers and tokens from the reply replace the stored ones before groups
                    // and races are processed.
                    userPrefs.setTempUserId(result.getOuid());
                    userPrefs.setTempToken(result.getOuidToken());
                    userPrefs.setUserToken(result.getUidToken());
                    userPrefs.updateDeviceCount(result.cihazsayim);
                    userPrefs.setLastAchievement(result.kazanimlar);

                    // The groups are written as JSON to gruplarim.json in the app files directory.
                    // The list is then rebuilt with populateGroups, passing true where initUI
                    // passes false.
                    String gruplarim = new Gson().toJson(result.benimgruplar);
                    FileUtils.writeFile(gruplarim, MyApplication.context.getFilesDir() + "/gruplarim.json");
                    try {
                        GroupListLoader.populateGroups(FragmentBirlikte.this, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The board is only redrawn in the active layout, and only when a server
                    // average differs from the local one. The comparison runs before
                    // saveGameSettings(result), so it is made against the previously stored
                    // values.
                    if (lluyegirisli.getVisibility() == View.VISIBLE)
                        if (result.getBenimortalamam() != ayarlar.getMyAverage() ||
                                result.getGenelortalama() != ayarlar.getGeneralAverage()) {
                            skorTabelasi.reset();
                            skorTabelasi.setScores(result.getBenimortalamam(), result.getGenelortalama(), false);
                            skorTabelasi.hide();
                        }
                    ayarlar.saveGameSettings(result);

                    // buayverisi holds "year,month,rank,participants". For example, fields
                    // "…,…,15,300" set sira to 15 and katilimci to 300 on that month's record.
                    String[] buAyDeger = result.getBuayverisi().split(",");

                    OyunYarisRecord buAykiYarisi = OyunYarisRecord.verYilveAylaKayit(buAyDeger[0], buAyDeger[1]);
                    buAykiYarisi.setSira(Integer.parseInt(buAyDeger[2]));
                    buAykiYarisi.setKatilimci(Integer.parseInt(buAyDeger[3]));
                    buAykiYarisi.save();
                    // Next month's data is optional. An empty string, or fewer than four fields,
                    // leaves that record unchanged.
                    if (result.getGelecekayverisi().length() > 0) {
                        String[] ikiAyDeger = result.getGelecekayverisi().split(",");
                        if (ikiAyDeger.length >= 4) {
                            OyunYarisRecord ikiAysonraYarisi = OyunYarisRecord.verYilveAylaKayit(ikiAyDeger[0], ikiAyDeger[1]);
                            ikiAysonraYarisi.setSira(Integer.parseInt(ikiAyDeger[2]));
                            ikiAysonraYarisi.setKatilimci(Integer.parseInt(ikiAyDeger[3]));
                            ikiAysonraYarisi.save();
                        }
                    }

                    // Cards are reloaded in a posted runnable after the records above are saved,
                    // so they show the new rank and participant numbers.
                    if (lluyegirisli.getVisibility() == View.VISIBLE)
                        llcerceve.post(new Runnable() {
                            @Override
                            public void run() {
                                ozetTazele();
                            }
                        });
                    // requireActivity throws when the fragment is not attached, so the update
                    // check runs only while it is added.
                    if (isAdded())
                        userPrefs.checkUpdate(result.getVersiyon(), requireActivity());
                } else {
                    DialogHelper.getInstance().showLongNotice(result.getMesaj());
                }
                // The spinner is only stopped here while the active layout is visible.
                if (lluyegirisli.getVisibility() == View.VISIBLE)
                    swipe_container.post(new Runnable() {
                        @Override
                        public void run() {
                            swipe_container.setRefreshing(false);
                        }
                    });
            }
        });

    }

    /**
     * The activation button stores the flag and builds the active layout only for a logged-in
     * user; others get the login prompt. No server call is made here.
     */
    @OnClick(R.id.btnbirlikteaktif)
    void birlikteyiAktiflstir() {
        if (userPrefs.isUserLoggedIn()) {
            ayarlar.setTogetherActive(true);
            initUI();
        } else {
            userPrefs.showLoginRequired(requireActivity());
        }
    }

    /**
     * Like the handlers below, this opens its screen only when hasInternetOrToast returns true.
     */
    @OnClick(R.id.llGruplarim)
    void grupListesiniAc2() {
        if (AppUtils.getInstance().hasInternetOrToast())
            startActivity(new Intent(requireActivity(), GrupListesi2Activity.class));
    }

    @OnClick(R.id.llbasarilarim)
    void kureselHaritayiAc() {
        if (AppUtils.getInstance().hasInternetOrToast()) {
            // Passes the temporary user id as "ouid", along with the screen title.
            Intent lbgecmis = new Intent(requireActivity(), OyunOkuyucuGecmisiActivity.class);
            lbgecmis.putExtra("ouid", userPrefs.getTempUserId());
            lbgecmis.putExtra("title", getString(R.string.menu_gecmis));
            startActivity(lbgecmis);
        }
    }


    @OnClick(R.id.llligyarislari)
    void llligyarislariAc() {
        if (AppUtils.getInstance().hasInternetOrToast()) {
            startActivity(new Intent(requireActivity(), LigYarisiActivity.class));
        }
    }

    /**
     * The retry button reloads server data when online.
     */
    @OnClick(R.id.btnYeniden)
    void neteBaglandiVerileriGuncelle() {
        if (AppUtils.getInstance().hasInternetOrToast()) {
            veriyiGuncelle();
        }
    }

    /**
     * The order matters: settings first, then sorguBilgisi reset to this month only, then a
     * layout, then the server calls that read buAyYaris and sorguBilgisi. The inactive branch
     * still loads buAyYaris because veriyiGuncelle needs its status.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);

        ayarlar = new DailyGoalManager();

        final int cariAy = DateUtils.getDateValue(DateUtils.DateField.BULUNDUGUMUZ_AY_NO);
        final int cariYil = DateUtils.getDateValue(DateUtils.DateField.BULUNDUGUMUZ_YIL_NO);
        sorguBilgisi = cariYil + "," + cariAy;

        if (!ayarlar.isTogetherActive()) {
            buAyYaris = OyunYarisRecord.verYilveAylaKayit(cariYil, cariAy);
            zeminiGoster();
        } else {
            initUI();
        }

        if (AppUtils.getInstance().isNetworkAvailable()) {
            HepsimSelectedLokasyondaTabazUlke();
            veriyiGuncelle();
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_oyunbirlikte, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_birlikte, container, false);
        ButterKnife.bind(this, v);

        return v;
    }

    /**
     * Sticky, so an event posted while unregistered arrives on the next onStart. The sticky copy
     * is removed first so the refresh is not repeated on every later onStart.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMenuGorevEvent(BookEntry event) {
        switch (event.title) {
            case ("birlikteyiyenile"):
                EventBus.getDefault().removeStickyEvent(event);
                if (AppUtils.getInstance().isNetworkAvailable()) {
                    HepsimSelectedLokasyondaTabazUlke();
                    veriyiGuncelle();
                }
                break;
        }
    }

    /**
     * Only menu_bilgi is handled, by passing 313 and false to openNoteOrHelp. The method returns
     * false in every case.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String durum = "ac";
        Bundle bundle;
        switch (item.getItemId()) {

            case R.id.menu_bilgi:
                bundle = new Bundle();
                bundle.putString("aranacak", durum);
                AppUtils.getInstance().openNoteOrHelp(313, false);
                return false;
        }
        return false;
    }

    /**
     * Handles ActionEvents on the main thread, switched on the action string. Only
     * "okumakapatildi" removes its sticky copy here.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onOyunEvent(final ActionEvent event) {
        switch (event.getAction()) {
            case ("yarisakatil"):
                // The activity start is posted to the next turn of the main loop.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(requireActivity(), OyunHaritaActivity.class).putExtra("yil", event.getYear()).putExtra("ay", event.getMonth()));
                    }
                });
                break;
            case ("siralamayiaci"):
                if (AppUtils.getInstance().hasInternetOrToast())
                    startActivity(new Intent(requireActivity(), SiralamaActivity.class));
                break;
            // Saves gorunsun false so later builds skip this month's card. Cards already on screen
            // stay until the next rebuild.
            case ("blogukaldir"):
                OyunYarisRecord oby = OyunYarisRecord.verYilveAylaKayit(event.getYear(), event.getMonth());
                oby.setGorunsun(false);
                oby.save();
                break;
            case ("okumakapatildi"):
                if (lluyegirisli.getVisibility() == View.VISIBLE)
                    llcerceve.post(new Runnable() {
                        @Override
                        public void run() {
                            ozetTazele();
                        }
                    });
                EventBus.getDefault().removeStickyEvent(event);
                break;
            case ("birliktetabaciliyor"):
                // Runs only in the inactive layout, and only while no timer has been created.
                if (sliderZamanlayicisi == null && lluyegirissiz.getVisibility() == View.VISIBLE) {
                    final SliderAdapter sliderAdapter = new SliderAdapter(getContext());
                    vpreklam.setAdapter(sliderAdapter);
                    springDotsIndicator.setViewPager(vpreklam);
                    // A touch stops auto-advance. Returning false lets the ViewPager still handle
                    // the swipe.
                    vpreklam.setOnTouchListener((arg0, arg1) -> onSliderTouch(arg0, arg1));
                    final android.os.Handler handler = new android.os.Handler();
                    // With 3 pages, sliderSayac goes 0 → 1 → 2 → 0.
                    final Runnable Update = new Runnable() {
                        public void run() {
                            if (sliderSayac == sliderAdapter.items.size() - 1) {
                                sliderSayac = 0;
                            } else {
                                sliderSayac++;
                            }
                            vpreklam.setCurrentItem(sliderSayac, true);
                        }
                    };
                    // The Timer runs on its own thread, so each page change is posted through the
                    // handler created on the main thread.
                    sliderZamanlayicisi = new Timer(); // This will create a new Thread
                    // The first tick comes after 1500 ms and then every 5000 ms; after five ticks
                    // the timer cancels itself.
                    sliderZamanlayicisi.schedule(new TimerTask() { // task to be scheduled

                        @Override
                        public void run() {
                            handler.post(Update);
                            sliderDongusu++;
                            if (sliderDongusu == 5) sliderZamanlayicisi.cancel();
                        }
                    }, 1500, 5000);
                }
                break;
            case ("oyunozetetiklandi"):
                // Only the month number is compared with last month's. Last month opens the report
                // screen; any other month opens the map screen.
                if (event.getMonth() == DateUtils.getDateValue(DateUtils.DateField.GECMISAY_AY_NO))
                    startActivity(new Intent(requireActivity(), OyunGecmisRaporActivity.class).putExtra("yil", event.getYear()).putExtra("ay", event.getMonth()));
                else
                    startActivity(new Intent(requireActivity(), OyunHaritaActivity.class).putExtra("yil", event.getYear()).putExtra("ay", event.getMonth()));
                break;
        }
    }

    /**
     * The first resume after creation skips the refresh. Later ones, such as returning from
     * another screen, reload the text, the cards and the network state.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (temelVisibleOldu) {
            ozetTazele();
        }
        temelVisibleOldu = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here delivers any pending sticky events. Unregistering in onStop means no
        // events arrive while the fragment is stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MembershipEvent is not sticky, so only events posted while the fragment is started arrive.
     * Successful login and registration both activate together mode and rebuild the active layout;
     * logout shows the inactive layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUyelikEvent(MembershipEvent event) {
        switch (event.getAction()) {
            case "cikisyapildi":
                zeminiGoster();
                break;
            case ("girisbasarili"):
                if (event.getResult()) {
                    ayarlar.setTogetherActive(true);
                    initUI();
                }
                break;
            case ("sifreunuttumgoredildi"):
                if (event.getResult()) {

                } else {

                }
                break;
            case "kayitbasarili":
                if (event.getResult()) {
                    ayarlar.setTogetherActive(true);
                    initUI();
                }
                break;
        }
    }

    /**
     * Online, a refresh shows a notice and calls veriyiGuncelle, whose callbacks stop the spinner.
     * Offline, it shows the network layout and stops the spinner at once.
     */
    private void initSwipeContainer() {
        // ACION HANDLERS
        swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (AppUtils.getInstance().hasInternetOrToast()) {
                    DialogHelper.getInstance().showLongNotice(getString(R.string.verilerguncelleniyor));
                    veriyiGuncelle();
                } else {
                    netDurumuKontrolVeAyarla();
                    swipe_container.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Only attached in the block that creates sliderZamanlayicisi, so the timer exists whenever
     * this runs.
     */
    private boolean onSliderTouch(View arg0, MotionEvent arg1) {
        sliderZamanlayicisi.cancel();
        return false;
    }

    @OnClick(R.id.tvgizlilik)
    void tvgizlilik() {
        AppUtils.getInstance().openNoteOrHelp(309, true);
    }

    // Ortalama metnini ve özet kartlarını tazeler
    private void ozetTazele() {
        initTextView();
        // Every OyunBirlikteOzetItem child reloads its record, and children of any other type are
        // skipped.
        for (int i = 0; i < llcerceve.getChildCount(); i++) {
            if (llcerceve.getChildAt(i) instanceof OyunBirlikteOzetItem)
                ((OyunBirlikteOzetItem) llcerceve.getChildAt(i)).reloadRecord();
        }
        netDurumuKontrolVeAyarla();
    }
}
