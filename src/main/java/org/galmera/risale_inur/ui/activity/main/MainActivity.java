package org.galmera.risale_inur.ui.activity.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationViewPager;
import com.bumptech.glide.Glide;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

import app.analytics.AppRater;
import app.analytics.DebugLog;
import base.BaseFragment;
import core.ApiUrls;
import app.core.AppUtils;
import app.core.DailyChainDialog;
import app.core.NotificationPermissionHelper;
import app.core.PrefsManager;
import app.core.RandomBookTask;
import app.database.PositionMigrationTask;
import datetime.DateUtils;
import app.velnetro.DictionaryManager;
import app.events.ReaderRequest;
import app.game.ActionEvent;
import app.game.DailyGoalManager;
import app.garden.TaskGardenManager;
import membership.AccountManager;
import membership.MembershipEvent;
import model.ListItem;
import app.data2.PrayerTimesManager;
import push.PushManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.galmera.ezanvakti.aktivite.NamazKonumEkleyici;
import org.galmera.risale_inur.MyApplication;
import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.jsonModel.oyun.GrupDetayJson;
import org.galmera.risale_inur.data.jsonModel.raf.LugatSorguDiziJSON;
import org.galmera.risale_inur.data.local.dao.BookRecord;
import org.galmera.risale_inur.data.local.dao.RafRecord;
import org.galmera.risale_inur.extension.np.AltSayfaNormal;
import org.galmera.risale_inur.extension.planci.aliskanliklar.activities.habits.list.ListHabitsActivity;
import org.galmera.risale_inur.extension.preferences.Pref_Yedekleme;
import org.galmera.risale_inur.ui.activity.contact.Iletisim;
import org.galmera.risale_inur.ui.activity.fragmentviewer.FragmentiGosterActivity;
import org.galmera.risale_inur.ui.activity.game.GrupDetayiActivity;
import org.galmera.risale_inur.ui.activity.plan.PlanTavsiyeOlusturActivity;
import org.galmera.risale_inur.ui.activity.settings.AyarlarActivity;
import org.galmera.risale_inur.ui.activity.shelfmanager.RafYoneticisiActivity;
import org.galmera.risale_inur.ui.adapter.TefeulKitapSecAdapter;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import reader.BookEntry;

import w0.f_2;

import x4.g_2;
import x4.j_2;
import x4.k_2;
import x4.l_2;
import x4.n_2;

public class MainActivity extends InjectableMainActivity implements NavigationView.OnNavigationItemSelectedListener {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.view_pager)
    AHBottomNavigationViewPager viewPager;
    private BaseFragment currentFragment;
    @BindView(R.id.bottom_navigation)
    AHBottomNavigation bottomNavigation;
    @BindView(R.id.fragment_container)
    FrameLayout fragment_container;
    private MainPagerAdapter pagerAdapter;
    
    
    boolean yuklemedevam = true;
    public PrefsManager prefs;
    AccountManager userSession;
    DailyGoalManager taskSync;
    boolean oturumuyeligi = false;
    int menuSecimi = 0;
    
    int girissayisi = 0;
    String kturu = "";
    
    String activeTab = "kutuphane";
    int activeTabPosition = 0;
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These preference values are reset on every destroy and written with commit(), so they
        // are on disk before the method returns. The scheduler started in onCreate is stopped
        // here.
        prefs.editor.putString("okumaalarmi", "");
        prefs.editor.putBoolean("isikayarotornk", true);
        prefs.editor.putBoolean("sesblmpzyndvm", false);
        prefs.editor.commit();
        PushManager.getInstance().unregister();
        PushManager.clearUserId(getBaseContext(), null);
        MyApplication.scheduler.stop();
        
    }
    
    private t4.a_2 accountHeader = null;
    private t4.c_2 navigationDrawer = null;
    
    private void setupAccountDrawer(boolean compactStyle, Bundle savedInstanceState) {
        accountHeader = new t4.b_2()
                .r(this)
                .s(compactStyle)
                .w(R.color.md_blue_grey_400)
                .c(buildAccountItems())
                .u(new t4.a_2.b_2() {
                    @Override
                    public boolean a(View view, y4.b_2 profile, boolean currentProfile) {
                        if (profile instanceof y4.a_2) {
                            // The chosen action runs 400 ms after the click, after this listener
                            // has already returned false.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    y4.a_2 viewItem = (y4.a_2) profile;
                                    int identifier = (int) viewItem.g();
                                    switch (identifier) {
                                        case 1:
                                            // Üye ol işlemleri
                                            userSession.showRegisterDialog(MainActivity.this);
                                            break;
                                        case 2:
                                            // Hesabı yedekleme sayfasını aç
                                            Intent yedeklemeIntent = new Intent(MainActivity.this, Pref_Yedekleme.class);
                                            startActivity(yedeklemeIntent);
                                            break;
                                        case 3:
                                            // Üye giriş işlemleri
                                            userSession.showLoginDialog(MainActivity.this);
                                            break;
                                        case 4:
                                            // Hesaptan çıkış işlemleri
                                            userSession.logout(MainActivity.this);
                                            // After logout the header is rebuilt with the
                                            // logged-out items and the library tab is selected
                                            // again.
                                            refreshAccountDrawer();
                                            bottomNavigation.setCurrentItem(0);
                                            break;
                                    }
                                }
                            }, 400);
                            
                        }
                        return false;
                    }
                })
                .v(savedInstanceState)
                .d();
    }
    
    
    private void setupNavigationMenu(Bundle savedInstanceState) {
        // Items with a string tag are sections opened through openSection. Items without a tag
        // carry numeric identifiers handled by the click switch: 2 tefeul, 12 questions, 7 share,
        // 6 help, 8 settings. The library item carries 20, which onKeyDown and openSection use.
        navigationDrawer = new t4.d_2()
                .q(this)
                .v(250)
                .A(toolbar)
                .z(20L)
                .o(accountHeader)
                .a(
                
                        new j_2().Q(R.string.kutuphane).P(R.drawable.ic_kutuphane).T(R.color.materialsecilentextkutuphane)
                                .S(R.color.materialsecilenbackkutuphane).U(R.color.materialsecilentextkutuphane).y("kutuphane").i(20L),
                        new j_2().Q(R.string.menu_lugat).P(R.drawable.ic_lugat).S(R.color.materialsecilenback).U(R.color.materialsecilentext).y("lgt"),
                        new j_2().Q(R.string.menu_vecizeler).P(R.drawable.ic_vecizeler).S(R.color.materialsecilenback).U(R.color.materialsecilentext).y("vecizeler"),
                        new j_2().Q(R.string.menu_dinle).P(R.drawable.ic_hoparlor).S(R.color.materialsecilenback).U(R.color.materialsecilentext).y("dinle"),
                        new j_2().Q(R.string.menu_tefeul).P(R.drawable.ic_tefeul).w(false).i(2L),
                        
                        
                        new n_2().E(R.string.uzman),
                        new j_2().Q(R.string.menu_isaretler).P(R.drawable.ic_isaretler).S(R.color.materialsecilenback).U(R.color.materialsecilentext).y("isaretler"),
                        new j_2().Q(R.string.menu_notlar).P(R.drawable.ic_notlar).S(R.color.materialsecilenback).U(R.color.materialsecilentext).y("notlar"),
                        new j_2().Q(R.string.menu_toplama).P(R.drawable.ic_toplama).S(R.color.materialsecilenback).U(R.color.materialsecilentext).y("toplamalar"),
                        new j_2().Q(R.string.menu_atiflar).P(R.drawable.ic_atif).S(R.color.materialsecilenback).U(R.color.materialsecilentext).y("atiflar"),
                        new j_2().Q(R.string.menu_onemlidokumanlar).P(R.drawable.ic_fihrist).S(R.color.materialsecilenback).U(R.color.materialsecilentext).y("dilkural"),
                        new j_2().Q(R.string.sorucevap).P(R.drawable.ic_yardimgri).w(false).i(12L),
                       
                        new g_2(),
                        
                        new j_2().Q(R.string.paylas).P(R.drawable.ic_paylas).w(false).i(7L),
                        new j_2().Q(R.string.menu_yardim).P(R.drawable.ic_yardim).w(false).i(6L),
                        new j_2().Q(R.string.ayarlar).P(R.drawable.ic_ayarlar).w(false).i(8L)
                
                )
                .w(new t4.c_2.a_2() {
                    @Override
                    public boolean a(View view, int position, y4.a_2 drawerItem) {
                        bc.b_2.j(MainActivity.this);
                        // Identifier 1 returns true at once, and no action is scheduled for it.
                        if (drawerItem.g() == 1L) {
                            return true;
                        }
                        // All other items act 400 ms after the click. The listener itself returns
                        // false.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                
                                
                                int identifier = (int) drawerItem.g();
                                switch (identifier) {
                                    case 2:
                                        // The picker lists the shelves offered for search
                                        // selection. Those chosen in adapter.getData() go to
                                        // RandomBookTask when the positive action is taken.
                                        final TefeulKitapSecAdapter adapter = new TefeulKitapSecAdapter(RafRecord.aramamaSecimiicinRaflariVer());
                                        new f_2.d_2(MainActivity.this)
                                                .J(R.string.menu_tefeul)
                                                .a(adapter, null)
                                                .E(new f_2.l_2() {
                                                    @Override
                                                    public void a(f_2 materialDialog, w0.b_2 dialogAction) {
                                                        //seçilileri tefeül yapalım
                                                        new RandomBookTask(MainActivity.this, adapter.getData()).execute();
                                                    }
                                                })
                                                
                                                .F(R.string.tefeulyap)
                                                .x(R.string.vazgec)
                                                .H();
                                        break;
                                    case 4:
                                        
                                        break;
                                    case 6:
                                        if (AppUtils.getInstance().hasInternetOrToast()) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("acilacakfrag", "yardimlistesifrag");
                                            AppUtils.getInstance().startActivityWithAnimation(MainActivity.this, FragmentiGosterActivity.class, bundle, true);
                                        }
                                        break;
                                    case 7:
                                        DialogInterface.OnClickListener dialogClickListener =
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        switch (which) {
                                                            case DialogInterface.BUTTON_POSITIVE:
                                                                AppUtils.getInstance().shareText(MainActivity.this, getString(R.string.uygulamayipaylas));
                                                                break;
                                                            case DialogInterface.BUTTON_NEGATIVE:
                                                                //No button clicked
                                                                break;
                                                        }
                                                    }
                                                };
                                        
                                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                                        builder.setTitle(getText(R.string.paylasvehissedarol))
                                                .setMessage(getText(R.string.paylasmetni))
                                                .setPositiveButton(getText(R.string.paylas), dialogClickListener)
                                                .setNegativeButton(getText(R.string.simdidegil), dialogClickListener).show();
                                        
                                        break;
                                    case 8:
                                        //ayarlar sayfası açılacak
                                        Intent intent3 = new Intent(MainActivity.this, AyarlarActivity.class);
                                        startActivity(intent3);
                                        break;
                                    case 9:
                                        Intent iletisimII = new Intent(MainActivity.this, Iletisim.class);
                                        startActivity(iletisimII);
                                        break;
                                    case 10:
                                        //plan oluşturma
                                        Intent ıntent = new Intent(MainActivity.this, PlanTavsiyeOlusturActivity.class);
                                        startActivity(ıntent);
                                        break;
                                    case 11:
                                        startActivity(new Intent(MainActivity.this, ListHabitsActivity.class));
                                        break;
                                    case 12:
                                        //soruvecap seçeneği
                                        if (AppUtils.getInstance().hasInternetOrToast()) {
                                            
                                            Intent mainIntentII = new Intent(MainActivity.this, AltSayfaNormal.class);
                                            Bundle bundleII = new Bundle();
                                            bundleII.putString("gidenAdres", "https://sorularlarisale.com/taxonomy/term/3");
                                            mainIntentII.putExtras(bundleII);
                                            MainActivity.this.startActivity(mainIntentII);
                                        }
                                        break;
                                    case 13:
                                        startActivity(new Intent(MainActivity.this, ListHabitsActivity.class));
                                        break;
                                    default:
                                        //rafı açmalı veya lgt açmalı
                                        if (drawerItem.getTag().toString().equals("dilkural") && !AppUtils.getInstance().hasInternetOrToast()) {
                                            return;
                                        }
                                        if (drawerItem.getTag() != null && drawerItem.getTag().toString().length() > 0) {
                                            // Eğer tıklanan öğe "Kütüphane" ise, bottom navigation'daki ilk sekmeye geç
                                            String tag = drawerItem.getTag().toString();
                                            
                                            // The library item only selects tab 0. The tab
                                            // listener then calls openSection("kutuphane"), so the
                                            // pager-or-container decision stays in one place.
                                            if (tag.equals("kutuphane")) {
                                                bottomNavigation.setCurrentItem(0);  // İlk sekmeye geç
                                            } else {
                                                // Diğer öğeler için mevcut işlemi yap
                                                openSection(drawerItem.getTag().toString());
                                                // Eğer yalnızca işaretler veya notlar seçildiyse EventBus ile isteği gönder
                                                if (tag.equals("isaretler")) {
                                                    EventBus.getDefault().postSticky(new ReaderRequest(ReaderRequest.Tool.Isaret));
                                                } else if (tag.equals("notlar")) {
                                                    EventBus.getDefault().postSticky(new ReaderRequest(ReaderRequest.Tool.Notlar));
                                                }
                                            }
                                            
                                        }
                                        
                                        break;
                                }
                                
                                
                            }
                        }, 400);
                        
                        
                        return false;
                    }
                })
                .c();
        
        navigationDrawer.b().i(true);
    }
    
    
    /**
     * Returns true only when the library can be shown in the view pager. In every other case the
     * pager is hidden, the bottom selection is cleared, the section is shown in fragment_container
     * and false is returned. The bottom navigation listener relies on this: on false it stops
     * before switching pager pages.
     */
    private boolean openSection(String tag) {
        // The pager was built in onCreate with the layout stored in kturu1 at that moment, kept in
        // kturu. Only while the stored value still matches can the pager page be shown again.
        // After a layout change the library is loaded into fragment_container by the rest of this
        // method.
        if (tag.equals("kutuphane") && kturu.equals(prefs.preferences.getString("kturu1", "yatayrenkli"))) {
            if (viewPager.getVisibility() == View.GONE) {
                viewPager.setVisibility(View.VISIBLE);
                fragment_container.setVisibility(View.GONE);
            }
            
            // Eğer aktif sekme "Kütüphane" ise Navigation Drawer'da da "Kütüphane" seçeneğini seç
            navigationDrawer.x(20L, false);
            
            return true; // Diğer işlemleri durdur
        }
        
        viewPager.setVisibility(View.GONE);
        bottomNavigation.setCurrentItem(-1);
        
        // Reselecting the section already loaded only makes the container visible again, so its
        // fragment and state are kept. activeTab starts as "kutuphane", and the "kitaplikdegisti"
        // event resets it to "" to force a fresh fragment.
        if (activeTab.equals(tag)) {
            fragment_container.setVisibility(View.VISIBLE);
            return false;
        }
        
        // Aktif sekmeyi güncelle
        activeTab = tag;
        // The fragment depends on the kturu1 layout setting, with "yatayrenkli" when it is unset.
        BaseFragment baseFragment = ApiUrls.getFragment(tag, prefs.preferences.getString("kturu1", "yatayrenkli"));
        
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        
        fragmentTransaction.q(R.id.fragment_container, baseFragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        
        fragmentTransaction.h();
        
        //seçilen tab öğesi bulunur ve Action Bar'a başlığı eklenir
        ArrayList<ListItem> tabList = ApiUrls.getTabs(this);
        for (int i = 0; i < tabList.size(); i++) {
            if (tabList.get(i).key.equals(tag)) {
                getSupportActionBar().z(tabList.get(i).title);
                break;
            }
        }
        
        DebugLog.logError("fragment", "yüklendi -> " + tag);
        fragment_container.setVisibility(View.VISIBLE);
        return false;
    }
    
    private void showGroupInviteDialog(final String grupvetgrup, final String id) {
        // Without a session the group is not fetched. The link stays in the intent, so
        // handleDeepLink, called from refreshAccountDrawer after login, can show it then.
        if (!userSession.isUserLoggedIn()) {
            // Kullanıcı giriş yapmamışsa giriş sayfasına yönlendir
            userSession.showLoginDialog(MainActivity.this);
            return; // Fonksiyonu burada sonlandır
        }
        
        
        bc.b_2.h(this)
                .k(R.layout.mesaj_oyun_grupdavet)
                .g(true)
                .l(new bc.b_2.g_2() {
                    @Override
                    public void a(View view) {
                        TextView tvMessage = (TextView) view.findViewById(R.id.tv_message);
                        TextView btnNatural = (TextView) view.findViewById(R.id.btn_neutral);
                        btnNatural.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bc.b_2.j(MainActivity.this);
                            }
                        });
                        
                        //internet yoksa uyarı ver, bağlan
                        if (AppUtils.getInstance().hasInternetOrToast()) {
                            bindGroupInvite(view);
                        } else {
                            tvMessage.setText(R.string.internetebaglantikla);
                            tvMessage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    bindGroupInvite(view);
                                }
                            });
                        }
                    }
                    
                    private void bindGroupInvite(View view) {
                        LinearLayout llKoruyucu = view.findViewById(R.id.llKoruyucu);
                        CircleImageView civ = (CircleImageView) view.findViewById(R.id.profile_image);
                        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
                        
                        TextView tvMessage = (TextView) view.findViewById(R.id.tv_message);
                        TextView btnPositive = (TextView) view.findViewById(R.id.btn_action);
                        // The positive button stays hidden until a group has been loaded.
                        btnPositive.setVisibility(View.GONE);
                        
                        
                        //veri çek
                        n1.a_2.c(ApiUrls.GROUP_JOIN_URL)
                                .s("sistem", "android")
                                .s("token", "" + userSession.getTempToken())
                                .s("islem", "grubuver")
                                .s("ay", "" + DateUtils.getDateValue(DateUtils.DateField.BULUNDUGUMUZ_AY_NO))
                                .s("yil", "" + DateUtils.getDateValue(DateUtils.DateField.BULUNDUGUMUZ_YIL_NO))
                                .s("ouid", "" + userSession.getTempUserId())
                                .s("gid", id)
                                .t()
                                .r(GrupDetayJson.class, new u1.n_2<GrupDetayJson>() {
                            @Override
                            public void b(GrupDetayJson response) {
                                // Only durum == 1 fills in the group and shows the button. Any
                                // other value shows the server's mesaj. Either way the tap-retry
                                // is cleared and llKoruyucu is hidden.
                                if (response.durum == 1) {
                                    //veri var show işlemi yapalım
                                    GrupDetayJson.GrupDetay grup = response.grup;
                                    if (grup.resimVarMi()) {
                                        Glide.with(getBaseContext())
                                                .load(grup.getResimIconUrl())
                                                .S(R.drawable.ic_grup_buyuk)
                                                .h()
                                                .into(civ);
                                    } else {
                                        civ.setImageResource(R.drawable.ic_grup_buyuk);
                                    }
                                    
                                    tvTitle.setText(grup.adi);
                                    
                                    // The group description is shown only for "grupdavet" links.
                                    // For "grubuac" requests the message line is hidden.
                                    if (grupvetgrup.equals("grupdavet")) {
                                        tvMessage.setText(grup.getGrupAciklama(getBaseContext()));
                                    } else {
                                        tvMessage.setVisibility(View.GONE);
                                    }
                                    
                                    btnPositive.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            //grup detay ekranına gidelim
                                            Intent ıntent = new Intent(MainActivity.this, GrupDetayiActivity.class);
                                            // The group travels as Gson JSON under "json", with
                                            // the request kind under "islem".
                                            ıntent.putExtra("json", new Gson().toJson(grup));
                                            ıntent.putExtra("islem", grupvetgrup);
                                            startActivity(ıntent);
                                        }
                                    });
                                    btnPositive.setVisibility(View.VISIBLE);
                                } else {
                                    tvMessage.setText(response.mesaj);
                                }
                                tvMessage.setOnClickListener(null);
                                llKoruyucu.setVisibility(View.GONE);
                                // Clearing the intent data after any server answer stops
                                // handleDeepLink, which refreshAccountDrawer calls again after
                                // every login or logout, from opening this invite a second time.
                                // On a failed request the data stays, so a later refresh tries
                                // again.
                                getIntent().setData(null);
                            }
                            
                            @Override
                            public void a(r1.a_2 error) {
                                error.printStackTrace();
                                
                                
                            }
                        });
                    }
                })
                .n(false)
                .h(R.color.white)
                .u(R.color.black)
                .j(80)
                .d(R.color.green_900)
                .A();
    }
    
    private void handleDeepLink() {
        if (getIntent().getData() != null && getIntent().getData().getPathSegments().size() > 0) {
            // Only a path starting with "grupdavet" opens an invite. The id is the second segment
            // with every 'a', 'C', 'w' and 't' removed: "a42t" becomes "42".
            String grupvetgrup = getIntent().getData().getPathSegments().get(0);
            if ("grupdavet".equals(grupvetgrup)) {
                String id = getIntent().getData().getPathSegments().get(1);
                id = id.replace("a", "").replace("C", "").replace("w", "").replace("t", "");
                
                // Grup davet işlemini başlat
                showGroupInviteDialog(getIntent().getData().getPathSegments().get(0), id);
            }
        }
    }
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int result;
        // A missing result intent counts as result 0. The values are only logged.
        if (data != null) {
            result = data.getIntExtra("result", 0);
        } else {
            result = 0;
        }
        DebugLog.logError("resultCode", "" + resultCode);
        DebugLog.logError("resultCode result", "" + result);
        DebugLog.logError("resultCode requestCode", "" + requestCode);
        
    }
    
    @Override
    public void onBackPressed() {
        if (navigationDrawer != null && navigationDrawer.n()) {
            navigationDrawer.a();
        } else {
            super.onBackPressed();
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_bar_seviye2_yeni);
        ButterKnife.bind(this);
        
        bottomNavigation.q(true, AppUtils.getInstance().dpToPx(15.0F));
        setSupportActionBar(toolbar);
        getSupportActionBar().y(R.string.kutuphane);
        getSupportActionBar().s(false);
        
        MyApplication.scheduler.start();
        
        userSession.fetchFirebaseToken(this);
        
        TaskGardenManager.getInstance().loadDailyTasks();
        
        NotificationPermissionHelper.getInstance().requestNotificationPermission(this, false);
        
        resetStartupPreferences();
        
        // resmonbel3 is set by downloadBookImages once every downloaded book has its image file,
        // which ends this check.
        if (!prefs.preferences.getBoolean("resmonbel3", false)) {
            downloadBookImages();
        }
        
        viewPager.setOffscreenPageLimit(3);
        kturu = prefs.preferences.getString("kturu1", "yatayrenkli");
        // kturu records the layout the pager's library fragment was built with. openSection
        // compares the current setting against it.
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), ApiUrls.getFragment("kutuphane", kturu));
        viewPager.setAdapter(pagerAdapter);
        
        currentFragment = pagerAdapter.getCurrentFragment();
        if (ApiUrls.devMode) {
            emptyHook();
        }
        
        yuklemedevam = false;
        
        // The change log is shown once, and only with a network. That run skips the delayed
        // startup dialogs. Without a network the flag stays true and the change log is tried again
        // next launch.
        if (prefs.preferences.getBoolean("degisgostr6", true) && AppUtils.getInstance().isNetworkAvailable()) {
            //güncelleme notun göster
            AppUtils.getInstance().showChangeLog(29, true);
            prefs.editor.putBoolean("degisgostr6", false).commit();
        } else {
            // showStartupDialogsSafely runs 2 s later and checks isFinishing, since the activity
            // may be closing by then.
            new Handler().postDelayed(() -> showStartupDialogsSafely(), 2000);
        }
        
        
        // The account header must exist before setupNavigationMenu, which hands accountHeader to
        // the drawer builder. Swapping these two calls would pass null.
        setupAccountDrawer(true, savedInstanceState);
        setupNavigationMenu(savedInstanceState);
        
        
        if (!prefs.preferences.getBoolean("ckshayarlandi2", false)) {
            
            // The flag is set only after the migration task is started. If the activity is
            // finishing when the 1 s delay ends, nothing runs and the migration is tried next
            // launch.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        new PositionMigrationTask(MainActivity.this).execute();
                        prefs.editor.putBoolean("ckshayarlandi2", true).apply();
                    }
                }
            }, 1000);
            
        }
        
        // Shelves with tid 4 and 5 are created only when missing: sira 999, closed, active,
        // downloaded and not searchable. Later launches only look them up.
        RafRecord roviz = RafRecord.tidleRafiVer(4);
        if (roviz == null) {
            RafRecord rafRecord = new RafRecord();
            rafRecord.setTid(4);
            rafRecord.setBaslik(this.getString(R.string.bir_guzel_soz));
            rafRecord.setSira(999);
            rafRecord.setRafAcikmi(false);
            rafRecord.setAktifmi(true);
            rafRecord.setIndirildi(true);
            rafRecord.setRafturu("birsoz");
            rafRecord.setAranabilsin(false);
            rafRecord.save();
            
        }
        roviz = RafRecord.tidleRafiVer(5);
        if (roviz == null) {
            RafRecord rafRecord = new RafRecord();
            rafRecord.setTid(5);
            rafRecord.setBaslik(this.getString(R.string.okuyansayisi));
            rafRecord.setSira(999);
            rafRecord.setRafAcikmi(false);
            rafRecord.setAktifmi(true);
            rafRecord.setIndirildi(true);
            rafRecord.setRafturu("onlineokuyucu");
            rafRecord.setAranabilsin(false);
            rafRecord.save();
        }
        
        
        if (RafRecord.indirilmisKitapRaflariVer().size() == 0) {
            
            bc.b_2.h(this)
                    .n(false)
                    .x(R.string.kitapligiduzenle)
                    .o(R.drawable.ic_kutuphane)
                    .q(R.color.red)
                    .u(R.color.black)
                    .z(R.color.black)
                    .h(R.color.grey_200)
                    .p(R.animator.iconspin)
                    .s(R.string.kitapliginizbosduzenleyin)
                    .j(48)
                    .g(true)
                    .d(R.color.grey_800)
                    .b(R.string.menu_kitapekle, new bc.c_2() {
                        @Override
                        public void a() {
                            
                            startActivity(new Intent(MainActivity.this, RafYoneticisiActivity.class));
                        }
                    })
                    .A();
            
            
        }
        
        // Initialize bottom navigation
        setupBottomNavigation();
        
        // Handle intent extras for görevler if necessary
        if (this.getIntent().getExtras() != null && this.getIntent().getExtras().getInt("gorev", 0) > 0) {
            // This runs after setupBottomNavigation because the tab items and their listener are
            // only in place from there.
            if (this.getIntent().getExtras().getInt("gorev", 0) == 1) {
                bottomNavigation.setCurrentItem(1);
            }
        }
        
        // The dictionary list is fetched on every launch while ilklgtsorgusu is false. The
        // response is stored only when getBaseContext() is available.
        if (!prefs.preferences.getBoolean("ilklgtsorgusu", false)) {
            
            //online lgt arayıp veritabanına kayıt ediyoruz
            // Lugatları sunucudan çekme işlemi
            n1.a_2.c(ApiUrls.DICTIONARY_URL)
                    .s("os", "android")
                    .t()
                    .r(LugatSorguDiziJSON.class, new u1.n_2<LugatSorguDiziJSON>() {
                        @Override
                        public void b(LugatSorguDiziJSON response) {
                            
                            if (getBaseContext() != null) {
                                DictionaryManager dictionaryManager = new DictionaryManager(getBaseContext());
                                dictionaryManager.syncLugatsFromServer(response.lugatlar);
                                dictionaryManager.downloadBookLugats();
                            }
                        }
                        
                        @Override
                        public void a(r1.a_2 error) {
                            error.printStackTrace();
                        }
                    });
            
        }
        
        handleDeepLink();
        
        // Push registration uses the temporary user id. onDestroy unregisters and clears it again.
        PushManager.getInstance().register(userSession.getTempUserId());
        PushManager.persistUserId(getBaseContext(), userSession.getTempUserId());
        
        DebugLog.logError("gorevtimestamp", "" + DateUtils.getTimestamp());
        
        
    }
    
    private void emptyHook() {
    
    }
    
    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // The checks run in a fixed order: dialog, drawer, tab, section. Each returns early, so
        // one back press undoes only one level. Only when none applies does the key reach the
        // default handling.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            // Check if the dialog is currently shown, dismiss it
            if (bc.b_2.m()) {
                bc.b_2.j(MainActivity.this);
                return false;  // Consume the event (do not propagate)
            }
            
            // Check if the navigation drawer is open, close it if true
            if (navigationDrawer.n()) {
                navigationDrawer.a();
                return false;  // Consume the event (do not propagate)
            }
            
            // Go back to the first tab unless "Kütüphane" is selected in the drawer and the first tab is shown
            if (navigationDrawer.e() != 20L || viewPager.getVisibility() == View.VISIBLE && bottomNavigation.getCurrentItem() != 0) {
                bottomNavigation.setCurrentItem(0);  // Go back to the first tab
                return false;  // Consume the event (do not propagate)
            }
            
            // Return from a drawer section to the view pager
            if (viewPager.getVisibility() == View.GONE && !activeTab.equals("kutuphane")) {
                viewPager.setVisibility(View.VISIBLE);
                fragment_container.setVisibility(View.GONE);
                return false;  // Consume the event (do not propagate)
            }
            
        }
        
        return super.onKeyDown(keyCode, event);
    }
    
    private y4.b_2[] buildAccountItems() {
        // Recording the state here lets onResume detect a login or logout that happened on another
        // screen.
        oturumuyeligi = userSession.isUserLoggedIn();
        
        // These identifiers must match the switch in setupAccountDrawer: 1 register, 2 backup
        // page, 3 login, 4 logout.
        return userSession.isUserLoggedIn() ? new y4.b_2[]{
                new k_2().N(userSession.getUserName()).K(userSession.getUserMail()).L(getResources().getDrawable(R.drawable.ic_uygulama)).O(R.color.blue_300),
                new l_2().J(R.string.hesabiyonet).K(false).I(R.drawable.ic_ayarlar).i(2L),
                new l_2().J(R.string.cikis).K(false).I(R.drawable.ic_sayfayagit).i(4L)
        } : new y4.b_2[]{
                new k_2().M(R.string.uyelik).J(R.string.aktifyedekyok).L(ContextCompat.getDrawable(this, R.drawable.ic_uygulama)).P(R.color.grey_700).O(R.color.blue_100),
                new l_2().J(R.string.giris).K(false).I(R.drawable.ic_uye).i(3L),
                new l_2().J(R.string.hesapolustur).K(false).I(R.drawable.ic_ekle).i(1L)
        };
    }
    
    private void refreshAccountDrawer() {
        // A group invite link that arrived while logged out only opened the login dialog. Running
        // the link check again here, once a login has refreshed the drawer, resumes that invite.
        // The intent data is cleared once the invite loads, so a handled link does not come back.
        handleDeepLink();
        
        if (accountHeader != null) {
            accountHeader.b();
            accountHeader.a(buildAccountItems());
            
        }
    }
    
    
    private void setupBottomNavigation() {
        ArrayList<ListItem> tabList = ApiUrls.getTabs(getBaseContext());
        
        // The default tab order is written once per tab count. With 6 tabs the flag key is
        // "tabduzeniolusturma26". A different number of tabs from ApiUrls.getTabs writes the
        // defaults again, for indices 0 to size-1, over any stored order.
        if (!prefs.preferences.getBoolean("tabduzeniolusturma2" + tabList.size(), false)) {
            for (int i = 0; i < tabList.size(); i++) {
                if (tabList.get(i).active == 1) {
                    prefs.editor.putInt("tabduzeni6aktif" + i, 1).commit();
                } else {
                    prefs.editor.putInt("tabduzeni6aktif" + i, 0).commit();
                }
                prefs.editor.putString("tabduzeni6" + i, tabList.get(i).key).commit();
            }
            prefs.editor.putBoolean("tabduzeniolusturma2" + tabList.size(), true).commit();
        }
        
        // The order of these adds fixes the positions the listener and onMenuGorevEvent use: 0
        // kutuphane, 1 sayfam, 2 birlikte, 3 planlar.
        bottomNavigation.f(new d2.a_2(R.string.kutuphane, R.drawable.ic_kutuphane, R.color.transparent));
        bottomNavigation.f(new d2.a_2(R.string.sayfam, R.drawable.ic_uye, R.color.transparent));
        bottomNavigation.f(new d2.a_2(R.string.birlikte, R.drawable.ic_uyeler, R.color.transparent));
        bottomNavigation.f(new d2.a_2(R.string.planlar, R.drawable.ic_aliskanlik, R.color.transparent));
        bottomNavigation.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);
        bottomNavigation.p(12.0F, 12.0F);
        bottomNavigation.setTranslucentNavigationEnabled(true);
        bottomNavigation.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                bc.b_2.j(MainActivity.this);
                
                // The sticky "bahceyiyerlestir" entry is posted only the first time tab 1 is
                // chosen in this activity instance. gardenPosted is not saved, so a new instance
                // posts it again.
                if (position == 1 && !gardenPosted) {
                    gardenPosted = true;
                    EventBus.getDefault().postSticky(new BookEntry("bahceyiyerlestir"));
                }
                //sayfamkat veya kütüphane tıklanınca
                if (position == 0 || position == 1 || position == 2) {
                    // Clear the notification badge of the selected tab
                    bottomNavigation.setNotification("", position);
                    
                    if (bottomNavigation.getCurrentItem() == position) {
                        // Same tab selected, do nothing
                        return false; // Return false to indicate that the selection should not be modified
                    }
                    
                    if (currentFragment == null) {
                        currentFragment = pagerAdapter.getCurrentFragment();
                    }
                    
                    invalidateOptionsMenu();
                    
                    if (position == 0) {
                        //ikinci tab seçilmiş olabilir drawerdan vs.
                        boolean openSection = openSection("kutuphane");
                        if (!openSection) {
                            //aktif sekme ise viewpager degistirme
                            return true;
                        }
                    } else {
                        //fragmenti elle kaldırdıgımız için viewpagere dönüş lazım
                        if (viewPager.getVisibility() == View.GONE) {
                            viewPager.setVisibility(View.VISIBLE);
                            fragment_container.setVisibility(View.GONE);
                        }
                    }
                    
                    // onHide goes to the fragment of the page being left. currentFragment is read
                    // again from the adapter after setCurrentItem, so onShow reaches the new page.
                    if (currentFragment != null) {
                        currentFragment.onHide(); // Call onHide() for the fragment being replaced
                    }
                    viewPager.setCurrentItem(position, false);
                    
                    activeTabPosition = position;
                    
                    switch (position) {
                        case 2:
                            getSupportActionBar().y(R.string.birlikte);
                            EventBus.getDefault().post(new ActionEvent("birliktetabaciliyor"));
                            break;
                        case 1:
                            getSupportActionBar().y(R.string.sayfam);
                            break;
                        case 0:
                            getSupportActionBar().y(R.string.kutuphane);
                            break;
                        
                    }
                    
                    // If no fragment was available before the switch, onShow is skipped and the
                    // selection is still accepted.
                    if (currentFragment != null) {
                        currentFragment = pagerAdapter.getCurrentFragment();
                        currentFragment.onShow(); // Call onShow() for the fragment being displayed
                    } else {
                        return true;
                    }
                    
                } else if (position == 3) {
                    // Tab 3 only opens the habits screen. Returning false keeps the previous tab
                    // selected.
                    Intent intent = new Intent(MainActivity.this, ListHabitsActivity.class);
                    startActivity(intent);
                    return false;
                }
                return true;
            }
            
            
        });
        
        
    }
    
    boolean gardenPosted = false;
    
    @Override
    protected void onResume() {
        super.onResume();
        
        // oturumuyeligi holds the login state seen by the last buildAccountItems. The drawer is
        // rebuilt only when that state changed while the activity was away.
        if (oturumuyeligi != userSession.isUserLoggedIn()) {
            refreshAccountDrawer();
        }
        
        prefs.editor.putInt("atif_adim", 1).commit();
        prefs.editor.putInt("toplamaaktiftid", -1).commit();
        
        taskSync = new DailyGoalManager();
        taskSync.applyLegacyGoalCompat(MainActivity.this);
        DailyChainDialog.getInstance().checkAndShow(MainActivity.this, false);
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        
        // Registered only between onStart and onStop. Sticky BookEntry events posted while the
        // activity was stopped are delivered when it registers again.
        EventBus.getDefault().register(this);
        prefs.editor.putBoolean("atifotosenk", false).commit();
        
        
    }
    
    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        
    }
    
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        menuSecimi = item.getItemId();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                emptyHookWithFlag(false);
            }
        }, 250);
        return false;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button finishes this activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMenuGorevEvent(BookEntry todo) {
        switch (todo.title) {
            // This event is not removed here. While it stays sticky it is delivered again on each
            // onStart, and the badge comes back after selecting the tab cleared it.
            case "hedefkompati":
                bottomNavigation.setNotification("1", 1);
                break;
            case "elmaskompatipatladi":
                bottomNavigation.setNotification("" + todo.position, 2);
                break;
            case "grubuac":
                // The sticky event is removed first so the invite runs once. Left in place, it
                // would be delivered again each time onStart registers.
                EventBus.getDefault().removeStickyEvent(todo);
                showGroupInviteDialog("grubuac", todo.subtitle);
                bottomNavigation.setCurrentItem(0);
                break;
            case "kitaplikdegisti":
                // Removed for the same reason: the library reload must happen once, not on every
                // onStart.
                EventBus.getDefault().removeStickyEvent(todo);
                activeTab = "";
                bottomNavigation.setCurrentItem(-1);
                // Selecting -1 first moves the current item off 0, so the listener's same-tab
                // check does not skip the following selection of 0. With activeTab emptied,
                // openSection builds a new library fragment instead of reusing the old one
                // whenever the stored layout differs from kturu.
                bottomNavigation.setCurrentItem(0);
                break;
        }
        
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUyelikEvent(MembershipEvent event) {
        switch (event.getAction()) {
            // The result of "sifreunuttumgoredildi" is read but not used. The case falls through
            // and refreshes the drawer like the profile and logout events.
            case "sifreunuttumgoredildi":
                event.getResult().booleanValue();
                // falls through
            case "profilguncellendi":
            case "cikisyapildi":
                refreshAccountDrawer();
                break;
            case "girisbasarili":
                // Login and registration refresh the drawer only on a true result.
                if (event.getResult()) {
                    refreshAccountDrawer();
                }
                break;
            case "kayitbasarili":
                if (event.getResult()) {
                    refreshAccountDrawer();
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * okumaalarmi and sesblmpzyndvm are reset at each start, as in onDestroy. uyegirdimi is only
     * set to true here, when an email is stored. girissayisi is read once here and decides which
     * tip showOnboardingTips shows, if any.
     */
    private void resetStartupPreferences() {
    
        //okuma alarmı sıfırlayalım
        prefs.editor.putString("okumaalarmi", "");
        if (!prefs.preferences.getString("uyemail", "").equals("")) {
            prefs.editor.putBoolean("uyegirdimi", true);
        }
        
        prefs.editor.putBoolean("sesblmpzyndvm", false);
        prefs.editor.commit();
        
        girissayisi = prefs.preferences.getInt("girissayisi", 0);
        
    }
    
    
    public void downloadBookImages() {
        // Sets resmonbel3 only when every image already exists. With 3 downloaded books and all
        // files present, say reaches 3 on the last one. Any missing image is saved instead, and
        // the flag waits for a later launch. With no downloaded books the loop never runs, so the
        // flag is never set and the check repeats every launch.
        List<BookRecord> indirilenler = RafRecord.indirilmisTumKitaplariVer();
        int say = 0;
        for (BookRecord blm : indirilenler) {
            if (blm.getResimFile().exists()) {
                say++;
                if (indirilenler.size() == say) {
                    prefs.editor.putBoolean("resmonbel3", true).apply();
                }
            } else {
                blm.resimDosyasiniKaydet(this);
            }
            
            
        }
        
    }
    
    private void showStartupDialogsSafely() {
        if (!isFinishing()) {
            showOnboardingTips();
        }
    }
    
    private void showOnboardingTips() {
        
        // Tips need rafsorldumu2 set and the daily chain dialog already shown today. Otherwise
        // nothing runs on this start, not even the rating prompt.
        if (prefs == null || !prefs.preferences.getBoolean("rafsorldumu2", false)) {
            return;
        }
        
        if (!DailyChainDialog.getInstance().isShownToday()) {
            return;
        }
        
        
        AppRater.countLaunchAndPrompt(this);
        
        boolean imprintStartUp = false;
        // Tips are tied to exact counts: 5, 9, 16 and 24. The tip at 24 also needs the prayer-time
        // alarm to be off. Counts in between show nothing.
        if (girissayisi == 24 && !PrayerTimesManager.isAlarmEnabledFor(this)) {
            imprintStartUp = true;
            bc.b_2.h(this)
                    .n(false)
                    .x(R.string.bunlaribiliyormuydunuz)
                    .o(R.drawable.ic_ayarlar_beyaz)
                    .p(R.animator.iconspin)
                    .s(R.string.namazvakitbiliyormuydunuz)
                    .j(80)
                    .b(R.string.menu_konumekleyici, new bc.c_2() {
                        @Override
                        public void a() {
                            Intent intent = new Intent(MainActivity.this, NamazKonumEkleyici.class);
                            // Request code 1. onActivityResult only logs the result.
                            startActivityForResult(intent, 1);
                            bc.b_2.j(MainActivity.this);
                        }
                    })
                    .A();
        }
        if (girissayisi == 9) {
            imprintStartUp = true;
            bc.b_2.h(this)
                    .n(false)
                    .x(R.string.bunlaribiliyormuydunuz)
                    .o(R.drawable.ic_ayarlar_beyaz)
                    .p(R.animator.iconspin)
                    .s(R.string.raflarsiralanabilir)
                    .j(80)
                    .b(R.string.raflarisirala, new bc.c_2() {
                        @Override
                        public void a() {
                            Intent intent = new Intent(MainActivity.this, RafYoneticisiActivity.class);
                            startActivity(intent);
                            bc.b_2.j(MainActivity.this);
                        }
                    })
                    .A();
            
        }
        if (girissayisi == 5) {
            imprintStartUp = true;
            bc.b_2.h(this)
                    .n(false)
                    .x(R.string.bunlaribiliyormuydunuz)
                    .o(R.drawable.ic_uygulama)
                    .r(true)
                    .s(R.string.namazwidget)
                    .j(80)
                    .b(R.string.tamam, new bc.c_2() {
                        @Override
                        public void a() {
                            bc.b_2.j(MainActivity.this);
                        }
                    })
                    .A();
        }
        if (girissayisi == 16) {
            imprintStartUp = true;
            bc.b_2.h(this)
                    .n(false)
                    .x(R.string.bunlaribiliyormuydunuz)
                    .o(R.drawable.ic_uygulama)
                    .r(true)
                    .s(R.string.kutuphanewidget)
                    .j(80)
                    .b(R.string.tamam, new bc.c_2() {
                        @Override
                        public void a() {
                            bc.b_2.j(MainActivity.this);
                        }
                    })
                    .A();
        }
        // incrementLaunchCount runs only on starts where one of the tips above was built. Its
        // exceptions are caught so the start continues.
        if (imprintStartUp) {
            if (prefs != null && prefs.preferences != null) {
                try {
                    AppUtils.getInstance().incrementLaunchCount();
                } catch (Exception e) {
                    // Genel bir hata durumunda
                    e.printStackTrace();
                }
            }
        }
    }
    
    private void emptyHookWithFlag(boolean shouldSlide) {
    
    }
    
}
