/*
 * Runs the app's main screen: a bottom navigation bar over a view pager for the fixed pages, a
 * frame container for sections opened from a side drawer, and an account header inside that
 * drawer. onCreate seeds preferences and shelf records, builds the account header before the
 * drawer menu that embeds it, and builds the bar before any code that looks tabs up by key. Bar
 * selections, drawer clicks and EventBus events all route through openSection, which switches
 * between pager and container and tracks the loaded section in activeTab. Group-invite deep links
 * are handled at creation and again on each account refresh until a successful fetch clears the
 * intent's data.
 */
package org.galmera.risale_inur.ui.activity.main;

import ui.cookie.CookieBar;
import ui.cookie.DialogCallback;
import network.HttpRequestBuilder;
import errors.RequestError;
import callbacks.ApiCallback;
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
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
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
import util.DateUtils;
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
import java.util.Arrays;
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

import com.afollestad.materialdialogs.MaterialDialog;

import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileSettingDrawerItem;
import com.mikepenz.materialdrawer.model.SectionDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;
import com.afollestad.materialdialogs.DialogAction;

/**
 * prefs and userSession are dereferenced in onCreate and the lifecycle methods without a null
 * check, so they must already be non-null when onCreate's body reaches them.
 */
public class MainActivity extends InjectableMainActivity implements NavigationView.OnNavigationItemSelectedListener {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.view_pager)
    AHBottomNavigationViewPager viewPager;
    /**
     * The pager page last given onShow; the tab listener calls onHide on it before switching and
     * then re-reads it from the adapter.
     */
    private BaseFragment currentFragment;
    @BindView(R.id.bottom_navigation)
    AHBottomNavigation bottomNavigation;
    @BindView(R.id.fragment_container)
    FrameLayout fragment_container;
    /**
     * Created once in onCreate with the library fragment for the kturu1 value read at that moment.
     */
    private MainPagerAdapter pagerAdapter;
    
    
    boolean yuklemedevam = true;
    /**
     * Preference access: reads go through prefs.preferences and writes through prefs.editor, each
     * write made durable by an explicit commit or apply.
     */
    public PrefsManager prefs;
    AccountManager userSession;
    DailyGoalManager taskSync;
    /**
     * Login state as of the last buildAccountItems call; onResume compares it with the live state
     * to decide whether the header must be rebuilt.
     */
    boolean oturumuyeligi = false;
    /**
     * Item id from the last NavigationView selection.
     */
    int menuSecimi = 0;
    
    /**
     * Copy of the girissayisi preference taken in resetStartupPreferences; showOnboardingTips
     * picks at most one tip by this value.
     */
    int girissayisi = 0;
    /**
     * kturu1 as read when the pager was built; openSection compares it with the current preference
     * to tell whether the pager's library page still matches.
     */
    String kturu = "";
    
    /**
     * Tag of the section loaded into fragment_container; openSection skips the fragment replace
     * when asked for this same tag, and the kitaplikdegisti event clears it to force a reload.
     */
    String activeTab = "kutuphane";
    /**
     * Last MAIN_TABS page index the tab listener switched the pager to.
     */
    int activeTabPosition = 0;
    
    /**
     * Undoes what onCreate started: the scheduler listening and the push registration with its
     * stored user id, after resetting three preferences.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        prefs.editor.putString("okumaalarmi", "");
        prefs.editor.putBoolean("isikayarotornk", true);
        prefs.editor.putBoolean("sesblmpzyndvm", false);
        // The single commit writes the three edits above together before the push and scheduler
        // teardown.
        prefs.editor.commit();
        PushManager.getInstance().unregister();
        PushManager.clearUserId(getBaseContext(), null);
        MyApplication.scheduler.stopListening();
        
    }
    
    /**
     * Built by setupAccountDrawer; refreshAccountDrawer checks for null, so it does nothing to the
     * header before setup has run.
     */
    private AccountHeader accountHeader = null;
    /**
     * Built by setupNavigationMenu; onBackPressed tolerates null here, while onKeyDown calls it
     * directly.
     */
    private Drawer navigationDrawer = null;
    
    /**
     * Builds the drawer's account header from buildAccountItems and restores its state from
     * savedInstanceState; it must run before setupNavigationMenu, which attaches accountHeader to
     * the drawer.
     */
    private void setupAccountDrawer(boolean compactStyle, Bundle savedInstanceState) {
        accountHeader = new AccountHeaderBuilder()
                .withActivity(this)
                .withCompactStyle(compactStyle)
                .withHeaderBackground(R.color.md_blue_grey_400)
                .addProfiles(buildAccountItems())
                .withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener() {
                    @Override
                    public boolean onProfileChanged(View view, IProfile profile, boolean currentProfile) {
                        // Only profiles that are also drawer items carry an identifier to switch
                        // on; the action is posted 400 ms later on the main thread, so it runs
                        // after this listener has returned.
                        if (profile instanceof IDrawerItem) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    IDrawerItem viewItem = (IDrawerItem) profile;
                                    // Identifiers come from buildAccountItems: 1 and 3 exist only
                                    // in the logged-out list, 2 and 4 only in the logged-in list.
                                    int identifier = (int) viewItem.getIdentifier();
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
                                            // After logout the header is rebuilt at once, so the
                                            // logged-out items appear, and the bar is sent back to
                                            // its first tab.
                                            refreshAccountDrawer();
                                            bottomNavigation.setCurrentItem(0);
                                            break;
                                    }
                                }
                            }, 400);
                            
                        }
                        // Returning false leaves the header's own profile-change handling in
                        // place.
                        return false;
                    }
                })
                .withSavedInstance(savedInstanceState)
                .build();
    }
    
    
    /**
     * Builds the side drawer on the toolbar and account header with the kutuphane item (identifier
     * 20) preselected. Tagged items open sections by tag in the default branch of the click
     * switch; the untagged ones carry numeric identifiers handled by the other cases.
     */
    private void setupNavigationMenu(Bundle savedInstanceState) {
        navigationDrawer = new DrawerBuilder()
                .withActivity(this)
                .withDelayOnDrawerClose(250)
                .withToolbar(toolbar)
                .withSelectedItem(20L)
                .withAccountHeader(accountHeader)
                .addDrawerItems(
                
                        new PrimaryDrawerItem().withName(R.string.kutuphane).withIcon(R.drawable.ic_kutuphane).withSelectedIconColorRes(R.color.materialsecilentextkutuphane)
                                .withSelectedColorRes(R.color.materialsecilenbackkutuphane).withSelectedTextColorRes(R.color.materialsecilentextkutuphane).withTag("kutuphane").withIdentifier(20L),
                        new PrimaryDrawerItem().withName(R.string.menu_lugat).withIcon(R.drawable.ic_lugat).withSelectedColorRes(R.color.materialsecilenback).withSelectedTextColorRes(R.color.materialsecilentext).withTag("lgt"),
                        new PrimaryDrawerItem().withName(R.string.menu_vecizeler).withIcon(R.drawable.ic_vecizeler).withSelectedColorRes(R.color.materialsecilenback).withSelectedTextColorRes(R.color.materialsecilentext).withTag("vecizeler"),
                        new PrimaryDrawerItem().withName(R.string.menu_dinle).withIcon(R.drawable.ic_hoparlor).withSelectedColorRes(R.color.materialsecilenback).withSelectedTextColorRes(R.color.materialsecilentext).withTag("dinle"),
                        new PrimaryDrawerItem().withName(R.string.menu_tefeul).withIcon(R.drawable.ic_tefeul).withSelectable(false).withIdentifier(2L),
                        
                        
                        new SectionDrawerItem().withName(R.string.uzman),
                        new PrimaryDrawerItem().withName(R.string.menu_isaretler).withIcon(R.drawable.ic_isaretler).withSelectedColorRes(R.color.materialsecilenback).withSelectedTextColorRes(R.color.materialsecilentext).withTag("isaretler"),
                        new PrimaryDrawerItem().withName(R.string.menu_notlar).withIcon(R.drawable.ic_notlar).withSelectedColorRes(R.color.materialsecilenback).withSelectedTextColorRes(R.color.materialsecilentext).withTag("notlar"),
                        new PrimaryDrawerItem().withName(R.string.menu_toplama).withIcon(R.drawable.ic_toplama).withSelectedColorRes(R.color.materialsecilenback).withSelectedTextColorRes(R.color.materialsecilentext).withTag("toplamalar"),
                        new PrimaryDrawerItem().withName(R.string.menu_atiflar).withIcon(R.drawable.ic_atif).withSelectedColorRes(R.color.materialsecilenback).withSelectedTextColorRes(R.color.materialsecilentext).withTag("atiflar"),
                        new PrimaryDrawerItem().withName(R.string.menu_onemlidokumanlar).withIcon(R.drawable.ic_fihrist).withSelectedColorRes(R.color.materialsecilenback).withSelectedTextColorRes(R.color.materialsecilentext).withTag("dilkural"),
                        new PrimaryDrawerItem().withName(R.string.sorucevap).withIcon(R.drawable.ic_yardimgri).withSelectable(false).withIdentifier(12L),
                       
                        new DividerDrawerItem(),
                        
                        new PrimaryDrawerItem().withName(R.string.paylas).withIcon(R.drawable.ic_paylas).withSelectable(false).withIdentifier(7L),
                        new PrimaryDrawerItem().withName(R.string.menu_yardim).withIcon(R.drawable.ic_yardim).withSelectable(false).withIdentifier(6L),
                        new PrimaryDrawerItem().withName(R.string.ayarlar).withIcon(R.drawable.ic_ayarlar).withSelectable(false).withIdentifier(8L)
                
                )
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                        // Any CookieBar showing on this activity is dismissed before the click is
                        // acted on.
                        CookieBar.dismiss(MainActivity.this);
                        // Identifier 1 is consumed at once: returning true skips the posted action
                        // and the drawer's default click handling.
                        if (drawerItem.getIdentifier() == 1L) {
                            return true;
                        }
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                
                                
                                // Tagged section items have no numeric case and fall to default,
                                // where they are told apart by tag; the 400 ms delay is longer
                                // than the drawer's 250 ms close delay configured above.
                                int identifier = (int) drawerItem.getIdentifier();
                                switch (identifier) {
                                    case 2:
                                        // The adapter lists the shelves offered for search
                                        // selection; on the positive button RandomBookTask
                                        // receives the adapter's data as it stands at that moment.
                                        final TefeulKitapSecAdapter adapter = new TefeulKitapSecAdapter(RafRecord.aramamaSecimiicinRaflariVer());
                                        new MaterialDialog.Builder(MainActivity.this)
                                                .title(R.string.menu_tefeul)
                                                .adapter(adapter, null)
                                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                    @Override
                                                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                                                        //seçilileri tefeül yapalım
                                                        new RandomBookTask(MainActivity.this, adapter.getData()).execute();
                                                    }
                                                })
                                                
                                                .positiveText(R.string.tefeulyap)
                                                .negativeText(R.string.vazgec)
                                                .show();
                                        break;
                                    case 4:
                                        
                                        break;
                                    case 6:
                                        // hasInternetOrToast returns false when offline, so the
                                        // help list opens only with a connection.
                                        if (AppUtils.getInstance().hasInternetOrToast()) {
                                            Bundle bundle = new Bundle();
                                            // The fragment to show is named in the bundle under
                                            // acilacakfrag.
                                            bundle.putString("acilacakfrag", "yardimlistesifrag");
                                            AppUtils.getInstance().startActivityWithAnimation(MainActivity.this, FragmentiGosterActivity.class, bundle, true);
                                        }
                                        break;
                                    case 7:
                                        // Both buttons share this listener; only the positive
                                        // button shares the app text, and the negative one just
                                        // closes the dialog, as AlertDialog dismisses on any
                                        // button press.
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
                                        // Identifiers 11 and 13 open the same habit list activity.
                                        startActivity(new Intent(MainActivity.this, ListHabitsActivity.class));
                                        break;
                                    case 12:
                                        //soruvecap seçeneği
                                        if (AppUtils.getInstance().hasInternetOrToast()) {
                                            
                                            // Opens only with a connection; the address travels to
                                            // AltSayfaNormal in the extra gidenAdres.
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
                                            // The dilkural section needs a connection: offline,
                                            // hasInternetOrToast shows its toast and the click is
                                            // dropped.
                                            return;
                                        }
                                        // Only items with a non-empty tag open anything here;
                                        // kutuphane goes through the bottom bar, whose listener
                                        // calls openSection itself, while every other tag opens
                                        // directly.
                                        if (drawerItem.getTag() != null && drawerItem.getTag().toString().length() > 0) {
                                            // Eğer tıklanan öğe "Kütüphane" ise, bottom navigation'daki ilk sekmeye geç
                                            String tag = drawerItem.getTag().toString();
                                            
                                            if (tag.equals("kutuphane")) {
                                                bottomNavigation.setCurrentItem(0);  // İlk sekmeye geç
                                            } else {
                                                // Diğer öğeler için mevcut işlemi yap
                                                openSection(drawerItem.getTag().toString());
                                                // Eğer yalnızca işaretler veya notlar seçildiyse EventBus ile isteği gönder
                                                if (tag.equals("isaretler")) {
                                                    // Posted sticky after the section is opened, so a
                                                    // subscriber that registers once its fragment
                                                    // attaches still receives the latest request.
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
                        
                        
                        // Returning false lets the drawer carry on with its default handling,
                        // which closes it.
                        return false;
                    }
                })
                .build();
        
        // Shows the drawer toggle icon on the toolbar.
        navigationDrawer.getActionBarDrawerToggle().setDrawerIndicatorEnabled(true);
    }
    
    
    /**
     * Returns true only when tag is kutuphane and kturu1 still equals kturu; then the pager is
     * shown and drawer item 20 selected without firing its listener. Otherwise the pager is
     * hidden, the bar set to -1, and the section's fragment placed in fragment_container unless
     * activeTab already names it; those paths return false.
     */
    private boolean openSection(String tag) {
        // Example: kturu holds yatayrenkli from onCreate; if settings have since changed kturu1,
        // this test fails for kutuphane and the library is loaded into the container in the new
        // style instead of showing the pager page built in the old one.
        if (tag.equals("kutuphane") && kturu.equals(prefs.preferences.getString("kturu1", "yatayrenkli"))) {
            if (viewPager.getVisibility() == View.GONE) {
                viewPager.setVisibility(View.VISIBLE);
                fragment_container.setVisibility(View.GONE);
            }
            
            // Eğer aktif sekme "Kütüphane" ise Navigation Drawer'da da "Kütüphane" seçeneğini seç
            navigationDrawer.setSelection(20L, false);
            
            return true; // Diğer işlemleri durdur
        }
        
        viewPager.setVisibility(View.GONE);
        bottomNavigation.setCurrentItem(-1);
        
        // Same tag as the loaded section: the existing fragment is kept and only made visible
        // again.
        if (activeTab.equals(tag)) {
            fragment_container.setVisibility(View.VISIBLE);
            return false;
        }
        
        // Aktif sekmeyi güncelle
        activeTab = tag;
        // ApiUrls chooses the fragment from the tag and the current kturu1 value, so a kutuphane
        // request after a style change yields the new style.
        BaseFragment baseFragment = ApiUrls.getFragment(tag, prefs.preferences.getString("kturu1", "yatayrenkli"));
        
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        
        // replace removes whatever section fragment the container held before adding the new one.
        fragmentTransaction.replace(R.id.fragment_container, baseFragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        
        fragmentTransaction.commit();
        
        //seçilen tab öğesi bulunur ve Action Bar'a başlığı eklenir
        ArrayList<ListItem> tabList = ApiUrls.getTabs(this);
        // The title is taken from the first tab-list entry whose key equals the tag; if none
        // matches, the toolbar keeps its previous title.
        for (int i = 0; i < tabList.size(); i++) {
            if (tabList.get(i).key.equals(tag)) {
                getSupportActionBar().setTitle(tabList.get(i).title);
                break;
            }
        }
        
        DebugLog.logError("fragment", "yüklendi -> " + tag);
        fragment_container.setVisibility(View.VISIBLE);
        return false;
    }
    
    /**
     * Shows a bottom banner (gravity 80 is Gravity.BOTTOM) for the group id fetched from the
     * server. A logged-out user gets the login dialog instead; a successful login ends in
     * refreshAccountDrawer, which reruns handleDeepLink, so a pending invite link is offered again
     * afterwards.
     */
    private void showGroupInviteDialog(final String grupvetgrup, final String id) {
        if (!userSession.isUserLoggedIn()) {
            // Kullanıcı giriş yapmamışsa giriş sayfasına yönlendir
            userSession.showLoginDialog(MainActivity.this);
            return; // Fonksiyonu burada sonlandır
        }
        
        
        CookieBar.build(this)
                .setLayout(R.layout.mesaj_oyun_grupdavet)
                .setSwipeToDismiss(true)
                .setViewInflatedCallback(new CookieBar.ViewInflatedCallback() {
                    @Override
                    public void onViewInflated(View view) {
                        // The banner does not auto-dismiss, so besides swiping, the neutral button
                        // is the way to close it.
                        TextView tvMessage = (TextView) view.findViewById(R.id.tv_message);
                        TextView btnNatural = (TextView) view.findViewById(R.id.btn_neutral);
                        btnNatural.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CookieBar.dismiss(MainActivity.this);
                            }
                        });
                        
                        //internet yoksa uyarı ver, bağlan
                        if (AppUtils.getInstance().hasInternetOrToast()) {
                            bindGroupInvite(view);
                        } else {
                            // Offline, the message becomes a prompt and tapping it runs the fetch;
                            // the connection is not checked again on that tap.
                            tvMessage.setText(R.string.internetebaglantikla);
                            tvMessage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    bindGroupInvite(view);
                                }
                            });
                        }
                    }
                    
                    // Posts the current month and year, the temp token and user id, and the group
                    // id, then fills the banner views from the response. Called again from each
                    // retry tap, it reuses the same inflated view.
                    private void bindGroupInvite(View view) {
                        LinearLayout llKoruyucu = view.findViewById(R.id.llKoruyucu);
                        CircleImageView civ = (CircleImageView) view.findViewById(R.id.profile_image);
                        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
                        
                        TextView tvMessage = (TextView) view.findViewById(R.id.tv_message);
                        TextView btnPositive = (TextView) view.findViewById(R.id.btn_action);
                        // The action button stays hidden until a successful response has supplied
                        // the group it opens.
                        btnPositive.setVisibility(View.GONE);
                        
                        
                        //veri çek
                        HttpRequestBuilder.post(ApiUrls.GROUP_JOIN_URL)
                                .addBodyParameter("sistem", "android")
                                .addBodyParameter("token", "" + userSession.getTempToken())
                                .addBodyParameter("islem", "grubuver")
                                .addBodyParameter("ay", "" + DateUtils.getDateValue(DateUtils.DateField.BULUNDUGUMUZ_AY_NO))
                                .addBodyParameter("yil", "" + DateUtils.getDateValue(DateUtils.DateField.BULUNDUGUMUZ_YIL_NO))
                                .addBodyParameter("ouid", "" + userSession.getTempUserId())
                                .addBodyParameter("gid", id)
                                .build()
                                .getAsObject(GrupDetayJson.class, new ApiCallback<GrupDetayJson>() {
                            @Override
                            public void onResponse(GrupDetayJson response) {
                                // With durum 1 the group is shown; with any other value the
                                // server's mesaj text goes into the message view and the action
                                // button stays hidden.
                                if (response.durum == 1) {
                                    //veri var show işlemi yapalım
                                    GrupDetayJson.GrupDetay grup = response.grup;
                                    // A group image is loaded by Glide with the default group icon
                                    // as placeholder; without one, the icon is set directly.
                                    if (grup.resimVarMi()) {
                                        Glide.with(getBaseContext())
                                                .load(grup.getResimIconUrl())
                                                .placeholder(R.drawable.ic_grup_buyuk)
                                                .dontAnimate()
                                                .into(civ);
                                    } else {
                                        civ.setImageResource(R.drawable.ic_grup_buyuk);
                                    }
                                    
                                    tvTitle.setText(grup.adi);
                                    
                                    // Only deep-link invites (grupdavet) show the description; for
                                    // grubuac events the message view is hidden.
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
                                            // The detail screen receives the group as JSON
                                            // together with the grupvetgrup value under islem.
                                            ıntent.putExtra("json", new Gson().toJson(grup));
                                            ıntent.putExtra("islem", grupvetgrup);
                                            startActivity(ıntent);
                                        }
                                    });
                                    btnPositive.setVisibility(View.VISIBLE);
                                } else {
                                    tvMessage.setText(response.mesaj);
                                }
                                // After any response the retry tap is removed, llKoruyucu hidden,
                                // and the intent's data cleared, so later handleDeepLink calls
                                // from refreshAccountDrawer do not show this invite again.
                                tvMessage.setOnClickListener(null);
                                llKoruyucu.setVisibility(View.GONE);
                                getIntent().setData(null);
                            }
                            
                            @Override
                            public void onError(RequestError error) {
                                // On failure the intent data is kept; tapping the retry prompt
                                // shows llKoruyucu again and refetches.
                                error.printStackTrace();
                                llKoruyucu.setVisibility(View.GONE);
                                tvMessage.setText(R.string.internetebaglantikla);
                                tvMessage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        llKoruyucu.setVisibility(View.VISIBLE);
                                        bindGroupInvite(view);
                                    }
                                });
                                
                                
                            }
                        });
                    }
                })
                .setAutoDismiss(false)
                .setBackgroundColor(R.color.white)
                .setTitleColor(R.color.black)
                .setGravity(80)
                .setActionColor(R.color.green_900)
                .show();
    }
    
    /**
     * Acts only when the intent's data path has grupdavet as first segment and a second segment;
     * anything else is ignored.
     */
    private void handleDeepLink() {
        if (getIntent().getData() != null && getIntent().getData().getPathSegments().size() > 0) {
            String grupvetgrup = getIntent().getData().getPathSegments().get(0);
            if ("grupdavet".equals(grupvetgrup) && getIntent().getData().getPathSegments().size() > 1) {
                // Every a, C, w and t character is then removed from the second segment; for
                // example a12C3t becomes 123.
                String id = getIntent().getData().getPathSegments().get(1);
                id = id.replace("a", "").replace("C", "").replace("w", "").replace("t", "");
                
                // Grup davet işlemini başlat
                showGroupInviteDialog(getIntent().getData().getPathSegments().get(0), id);
            }
        }
    }
    
    
    /**
     * Only logs: result is the result extra, or 0 when no data Intent came back. The one request
     * started for a result in this class is the prayer-location screen, with code 1, from
     * showOnboardingTips.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int result;
        if (data != null) {
            result = data.getIntExtra("result", 0);
        } else {
            result = 0;
        }
        DebugLog.logError("resultCode", "" + resultCode);
        DebugLog.logError("resultCode result", "" + result);
        DebugLog.logError("resultCode requestCode", "" + requestCode);
        
    }
    
    /**
     * An open drawer is closed first; otherwise the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        if (navigationDrawer != null && navigationDrawer.isDrawerOpen()) {
            navigationDrawer.closeDrawer();
        } else {
            super.onBackPressed();
        }
    }
    
    @Override
    protected void attachBaseContext(android.content.Context newBase) {
        // The language saved under "dilpref" applies to this screen, as on the settings screen.
        super.attachBaseContext(MyApplication.appHelper.wrapContext(newBase));
    }

    /**
     * Startup order matters: the drawers need the toolbar, the menu needs the account header, the
     * gorev extra needs tabKeys from setupBottomNavigation, and handleDeepLink may open the login
     * dialog, so it runs near the end.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_bar_seviye2_yeni);
        // Binds the @BindView fields, all of which are null before this call.
        ButterKnife.bind(this);
        
        // A 15 dp elevation, converted to pixels for the bar.
        bottomNavigation.setUseElevation(true, AppUtils.getInstance().dpToPx(15.0F));
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.kutuphane);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        
        // Paired with stopListening in onDestroy.
        MyApplication.scheduler.startListening();
        
        userSession.fetchFirebaseToken(this);
        
        TaskGardenManager.getInstance().loadDailyTasks();
        
        NotificationPermissionHelper.getInstance().requestNotificationPermission(this, false);
        
        // Also caches girissayisi, which the delayed onboarding tips read.
        resetStartupPreferences();
        
        // Image downloads are attempted on each creation until downloadBookImages finds every
        // downloaded book's image file present and sets resmonbel3.
        if (!prefs.preferences.getBoolean("resmonbel3", false)) {
            downloadBookImages();
        }
        
        // Keeps up to three pages on each side of the current one alive, so pages within that
        // distance are not destroyed when switching.
        viewPager.setOffscreenPageLimit(3);
        // Kept in kturu so openSection can later detect a change of kturu1.
        kturu = prefs.preferences.getString("kturu1", "yatayrenkli");
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), ApiUrls.getFragment("kutuphane", kturu));
        viewPager.setAdapter(pagerAdapter);
        
        // May be null if the adapter has no current page yet; the tab listener fetches it again
        // before use.
        currentFragment = pagerAdapter.getCurrentFragment();
        if (ApiUrls.devMode) {
            emptyHook();
        }
        
        yuklemedevam = false;
        
        // While degisgostr6 is true and a network is available, note 29 is opened and the flag
        // cleared, and the onboarding tips are skipped for this creation; otherwise the tips run 2
        // s later.
        if (prefs.preferences.getBoolean("degisgostr6", true) && AppUtils.getInstance().isNetworkAvailable()) {
            //güncelleme notun göster
            AppUtils.getInstance().openNoteOrHelp(29, true);
            prefs.editor.putBoolean("degisgostr6", false).commit();
        } else {
            new Handler().postDelayed(() -> showStartupDialogsSafely(), 2000);
        }
        
        
        // The account header must exist before setupNavigationMenu attaches it to the drawer.
        setupAccountDrawer(true, savedInstanceState);
        setupNavigationMenu(savedInstanceState);
        
        
        // One-time migration run 1 s after creation; the flag is written only when the task was
        // started, so a creation that finishes within that second leaves it for the next one.
        if (!prefs.preferences.getBoolean("ckshayarlandi2", false)) {
            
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
        
        // Ensures shelf records with tid 4 and 5 exist; each is created only when missing, already
        // marked active and downloaded, with order 999 and excluded from search.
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
        
        
        // With no downloaded book shelves, a top banner (gravity 48 is Gravity.TOP) offers the
        // shelf manager; it does not auto-dismiss but can be swiped away.
        if (RafRecord.indirilmisKitapRaflariVer().size() == 0) {
            
            CookieBar.build(this)
                    .setAutoDismiss(false)
                    .setTitle(R.string.kitapligiduzenle)
                    .setIcon(R.drawable.ic_kutuphane)
                    .setIconColor(R.color.red)
                    .setTitleColor(R.color.black)
                    .setMessageColor(R.color.black)
                    .setBackgroundColor(R.color.grey_200)
                    .setIconAnimation(R.animator.iconspin)
                    .setMessage(R.string.kitapliginizbosduzenleyin)
                    .setGravity(48)
                    .setSwipeToDismiss(true)
                    .setActionColor(R.color.grey_800)
                    .setAction(R.string.menu_kitapekle, new DialogCallback() {
                        @Override
                        public void onClick() {
                            
                            startActivity(new Intent(MainActivity.this, RafYoneticisiActivity.class));
                        }
                    })
                    .show();
            
            
        }
        
        // Initialize bottom navigation
        setupBottomNavigation();
        
        // Handle intent extras for görevler if necessary
        if (this.getIntent().getExtras() != null && this.getIntent().getExtras().getInt("gorev", 0) > 0) {
            // tabKeys is filled by setupBottomNavigation just above; with gorev 1 the bar moves to
            // the sayfam tab's bar position, or receives -1 from indexOf if sayfam is not on the
            // bar.
            if (this.getIntent().getExtras().getInt("gorev", 0) == 1) {
                bottomNavigation.setCurrentItem(tabKeys.indexOf("sayfam"));
            }
        }
        
        // While ilklgtsorgusu is false, the dictionary list is requested and handed to
        // DictionaryManager to store and to download the book dictionaries; errors are only
        // printed.
        if (!prefs.preferences.getBoolean("ilklgtsorgusu", false)) {
            
            //online lgt arayıp veritabanına kayıt ediyoruz
            // Lugatları sunucudan çekme işlemi
            HttpRequestBuilder.post(ApiUrls.DICTIONARY_URL)
                    .addBodyParameter("os", "android")
                    .build()
                    .getAsObject(LugatSorguDiziJSON.class, new ApiCallback<LugatSorguDiziJSON>() {
                        @Override
                        public void onResponse(LugatSorguDiziJSON response) {
                            
                            // The callback can arrive after the activity is gone, so the context
                            // is checked before use.
                            if (getBaseContext() != null) {
                                DictionaryManager dictionaryManager = new DictionaryManager(getBaseContext());
                                dictionaryManager.syncLugatsFromServer(response.lugatlar);
                                dictionaryManager.downloadBookLugats();
                            }
                        }
                        
                        @Override
                        public void onError(RequestError error) {
                            error.printStackTrace();
                        }
                    });
            
        }
        
        // Handles a group-invite link carried by the launching intent.
        handleDeepLink();
        
        // Paired with unregister and clearUserId in onDestroy.
        PushManager.getInstance().register(userSession.getTempUserId());
        PushManager.persistUserId(getBaseContext(), userSession.getTempUserId());
        
        DebugLog.logError("gorevtimestamp", "" + DateUtils.todayTimestamp());
        
        
    }
    
    private void emptyHook() {
    
    }
    
    /**
     * Back is handled in stages, each returning false without calling super, so the default back
     * handling is skipped: close a banner, then the drawer, then return to the first tab, then
     * leave a drawer section for the pager. Only when no stage applies does super handle the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            // Check if the dialog is currently shown, dismiss it
            if (CookieBar.isShowing()) {
                CookieBar.dismiss(MainActivity.this);
                return false;  // Consume the event (do not propagate)
            }
            
            // Check if the navigation drawer is open, close it if true
            if (navigationDrawer.isDrawerOpen()) {
                navigationDrawer.closeDrawer();
                return false;  // Consume the event (do not propagate)
            }
            
            // Go back to the first tab unless "Kütüphane" is selected in the drawer and the first tab is shown
            if (navigationDrawer.getCurrentSelection() != 20L || viewPager.getVisibility() == View.VISIBLE && bottomNavigation.getCurrentItem() != 0) {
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
    
    /**
     * Records the login state in oturumuyeligi and returns the header profiles: for a logged-in
     * user the name and mail with manage (2) and logout (4), otherwise a membership placeholder
     * with login (3) and register (1), matching the switch in setupAccountDrawer.
     */
    private IProfile[] buildAccountItems() {
        oturumuyeligi = userSession.isUserLoggedIn();
        
        return userSession.isUserLoggedIn() ? new IProfile[]{
                new ProfileDrawerItem().withName(userSession.getUserName()).withEmail(userSession.getUserMail()).withIcon(getResources().getDrawable(R.drawable.ic_uygulama)).withSelectedColorRes(R.color.blue_300),
                new ProfileSettingDrawerItem().withName(R.string.hesabiyonet).withSelectable(false).withIcon(R.drawable.ic_ayarlar).withIdentifier(2L),
                new ProfileSettingDrawerItem().withName(R.string.cikis).withSelectable(false).withIcon(R.drawable.ic_sayfayagit).withIdentifier(4L)
        } : new IProfile[]{
                new ProfileDrawerItem().withName(R.string.uyelik).withEmail(R.string.aktifyedekyok).withIcon(ContextCompat.getDrawable(this, R.drawable.ic_uygulama)).withTextColorRes(R.color.grey_700).withSelectedColorRes(R.color.blue_100),
                new ProfileSettingDrawerItem().withName(R.string.giris).withSelectable(false).withIcon(R.drawable.ic_uye).withIdentifier(3L),
                new ProfileSettingDrawerItem().withName(R.string.hesapolustur).withSelectable(false).withIcon(R.drawable.ic_ekle).withIdentifier(1L)
        };
    }
    
    /**
     * Reruns handleDeepLink first, so an invite link still in the intent is offered again after a
     * login or logout, then replaces the header's profiles with a fresh list.
     */
    private void refreshAccountDrawer() {
        handleDeepLink();
        
        if (accountHeader != null) {
            accountHeader.clear();
            accountHeader.addProfiles(buildAccountItems());
            
        }
    }
    
    
    /**
     * Seeds per-tab preferences the first time a tab list of this size is seen, then adds a bar
     * item for each tab whose tabduzeni6aktif flag is 1 and records its key in tabKeys. A second
     * call would append the items and keys again.
     */
    private void setupBottomNavigation() {
        ArrayList<ListItem> tabList = ApiUrls.getTabs(getBaseContext());
        
        // The flag key includes the list size, e.g. tabduzeniolusturma27 for seven tabs, so a list
        // of a different size reseeds every flag from each tab's active value, overwriting earlier
        // choices.
        if (!prefs.preferences.getBoolean("tabduzeniolusturma2" + tabList.size(), false)) {
            for (int i = 0; i < tabList.size(); i++) {
                if (tabList.get(i).active == 1) {
                    prefs.editor.putInt("tabduzeni6aktif" + i, 1).commit();
                } else {
                    prefs.editor.putInt("tabduzeni6aktif" + i, 0).commit();
                }
                // The key of tab i is stored under tabduzeni6 followed by i.
                prefs.editor.putString("tabduzeni6" + i, tabList.get(i).key).commit();
            }
            prefs.editor.putBoolean("tabduzeniolusturma2" + tabList.size(), true).commit();
        }
        
        // The bar shows the tabs switched on (TabArrangeFragment), in the list's order. The
        // listener turns a bar position into its key; the four default keys keep the positions
        // the pager and the code below use: 0 kutuphane, 1 sayfam, 2 birlikte, 3 planlar.
        for (int i = 0; i < tabList.size(); i++) {
            // The default is the tab's own active value, used when no flag was written for this
            // index.
            if (prefs.preferences.getInt("tabduzeni6aktif" + i, tabList.get(i).active) == 1) {
                bottomNavigation.addItem(new AHBottomNavigationItem(tabList.get(i).title, tabList.get(i).iconResId, R.color.transparent));
                tabKeys.add(tabList.get(i).key);
            }
        }
        bottomNavigation.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);
        bottomNavigation.setTitleTextSize(12.0F, 12.0F);
        bottomNavigation.setTranslucentNavigationEnabled(true);
        bottomNavigation.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int barPosition, boolean wasSelected) {
                CookieBar.dismiss(MainActivity.this);
                // Positions outside tabKeys, such as -1, map to an empty key.
                String key = barPosition >= 0 && barPosition < tabKeys.size() ? tabKeys.get(barPosition) : "";
                // Example: if bar position 2 held a key outside MAIN_TABS, indexOf gives -1 and
                // openSection opens it; bar position 1 holding sayfam gives pager page 1.
                int position = MAIN_TABS.indexOf(key);
                // A drawer section chosen as a tab opens as from the drawer.
                if (position < 0 && key.length() > 0) {
                    openSection(key);
                    return true;
                }
                
                // gardenPosted lets the sticky bahceyiyerlestir entry go out only on the first
                // switch to page 1 in this activity instance.
                if (position == 1 && !gardenPosted) {
                    gardenPosted = true;
                    EventBus.getDefault().postSticky(new BookEntry("bahceyiyerlestir"));
                }
                //sayfamkat veya kütüphane tıklanınca
                if (position == 0 || position == 1 || position == 2) {
                    // Clear the notification badge of the selected tab
                    bottomNavigation.setNotification("", barPosition);
                    
                    if (bottomNavigation.getCurrentItem() == barPosition) {
                        // Same tab selected, do nothing
                        return false; // Return false to indicate that the selection should not be modified
                    }
                    
                    // currentFragment may still be null from onCreate; it is fetched again here
                    // before onHide.
                    if (currentFragment == null) {
                        currentFragment = pagerAdapter.getCurrentFragment();
                    }
                    
                    invalidateOptionsMenu();
                    
                    // Page 0 goes through openSection; false means the library is shown in the
                    // container (style changed, or that section is already loaded), so the pager
                    // is left alone and the selection accepted.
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
                            // Pages 1 and 2 exist only in the pager, so a section left in the
                            // container is hidden first.
                            viewPager.setVisibility(View.VISIBLE);
                            fragment_container.setVisibility(View.GONE);
                        }
                    }
                    
                    // onHide goes to the page being left before the pager moves, and onShow to the
                    // adapter's new current page afterwards.
                    if (currentFragment != null) {
                        currentFragment.onHide(); // Call onHide() for the fragment being replaced
                    }
                    // false switches pages without the scroll animation.
                    viewPager.setCurrentItem(position, false);
                    
                    activeTabPosition = position;
                    
                    // Page 2 also posts birliktetabaciliyor non-sticky, so only subscribers
                    // registered at that moment receive it.
                    switch (position) {
                        case 2:
                            getSupportActionBar().setTitle(R.string.birlikte);
                            EventBus.getDefault().post(new ActionEvent("birliktetabaciliyor"));
                            break;
                        case 1:
                            getSupportActionBar().setTitle(R.string.sayfam);
                            break;
                        case 0:
                            getSupportActionBar().setTitle(R.string.kutuphane);
                            break;
                        
                    }
                    
                    // If no current page was known, onShow is skipped and the selection is still
                    // accepted.
                    if (currentFragment != null) {
                        currentFragment = pagerAdapter.getCurrentFragment();
                        currentFragment.onShow(); // Call onShow() for the fragment being displayed
                    } else {
                        return true;
                    }
                    
                } else if (position == 3) {
                    // Page 3 opens the habit list as its own activity and returns false, so the
                    // bar does not mark it selected.
                    Intent intent = new Intent(MainActivity.this, ListHabitsActivity.class);
                    startActivity(intent);
                    return false;
                }
                // Empty keys, from bar position -1, fall through to here.
                return true;
            }
            
            
        });
        
        
    }
    
    /**
     * Per instance: a recreated activity posts bahceyiyerlestir again on its first switch to page
     * 1.
     */
    boolean gardenPosted = false;
    /** The keys of the bar's tabs by position, and the four keys with fixed pages. */
    final ArrayList<String> tabKeys = new ArrayList<>();
    /**
     * A key's index here is its pager page; index 3 is not a page and opens the habit list
     * instead.
     */
    static final List<String> MAIN_TABS = Arrays.asList("kutuphane", "sayfam", "birlikte", "planlar");
    
    /**
     * Rebuilds the header if the login state changed while away, resets atif_adim to 1 and
     * toplamaaktiftid to -1 on every return, applies legacy goal data through a new
     * DailyGoalManager, and lets DailyChainDialog decide whether to show.
     */
    @Override
    protected void onResume() {
        super.onResume();
        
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
        
        // Subscriptions are live only between onStart and onStop; on register EventBus delivers
        // the latest sticky BookEntry at once.
        EventBus.getDefault().register(this);
        prefs.editor.putBoolean("atifotosenk", false).commit();
        
        
    }
    
    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        
    }
    
    /**
     * Keeps the item id in menuSecimi; returning false tells NavigationView not to show the item
     * as selected.
     */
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
    
    /**
     * The toolbar's home item finishes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    
    /**
     * hedefkompati and elmaskompatipatladi stay sticky, so their badges are set again on each
     * onStart; grubuac and kitaplikdegisti are removed on receipt so they act once. Badges are
     * placed only when the tab is on the bar.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMenuGorevEvent(BookEntry todo) {
        switch (todo.title) {
            case "hedefkompati":
                if (tabKeys.contains("sayfam")) {
                    bottomNavigation.setNotification("1", tabKeys.indexOf("sayfam"));
                }
                break;
            case "elmaskompatipatladi":
                if (tabKeys.contains("birlikte")) {
                    // The badge text is the entry's position number.
                    bottomNavigation.setNotification("" + todo.position, tabKeys.indexOf("birlikte"));
                }
                break;
            case "grubuac":
                EventBus.getDefault().removeStickyEvent(todo);
                // The tab goes first: selecting it dismisses the banners, so the invite comes after.
                bottomNavigation.setCurrentItem(0);
                // The group id travels in the entry's subtitle.
                showGroupInviteDialog("grubuac", todo.subtitle);
                break;
            case "kitaplikdegisti":
                EventBus.getDefault().removeStickyEvent(todo);
                // Clearing activeTab makes openSection replace the library fragment instead of
                // reusing it; setting -1 before 0 makes the final selection a change from the
                // current item.
                activeTab = "";
                bottomNavigation.setCurrentItem(-1);
                bottomNavigation.setCurrentItem(0);
                break;
        }
        
    }
    
    /**
     * Rebuilds the header for sifreunuttumgoredildi, profilguncellendi and cikisyapildi, and for
     * girisbasarili and kayitbasarili only when the result is true. Being non-sticky, events
     * posted while stopped are not seen; onResume's login comparison catches those changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUyelikEvent(MembershipEvent event) {
        switch (event.getAction()) {
            case "sifreunuttumgoredildi":
                event.getResult().booleanValue();
                // falls through
            case "profilguncellendi":
            case "cikisyapildi":
                refreshAccountDrawer();
                break;
            case "girisbasarili":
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
     * Runs on each creation: clears okumaalarmi, sets uyegirdimi when uyemail is non-empty but
     * never clears it, resets sesblmpzyndvm, commits once, then caches girissayisi.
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
    
    
    /**
     * Missing image files are saved through resimDosyasiniKaydet and do not count, so resmonbel3
     * is set only when every downloaded book's file already exists. Example: 3 books with 1
     * missing leaves the count at 2 and no flag; an empty list also sets no flag.
     */
    public void downloadBookImages() {
        List<BookRecord> indirilenler = RafRecord.indirilmisTumKitaplariVer();
        int say = 0;
        for (BookRecord blm : indirilenler) {
            if (blm.getResimFile().exists()) {
                say++;
                // The count can reach the list size only on the last book, and only if none was
                // missing.
                if (indirilenler.size() == say) {
                    prefs.editor.putBoolean("resmonbel3", true).apply();
                }
            } else {
                blm.resimDosyasiniKaydet(this);
            }
            
            
        }
        
    }
    
    /**
     * Called from the 2 s delayed post; skips the tips if the activity is finishing by then.
     */
    private void showStartupDialogsSafely() {
        if (!isFinishing()) {
            showOnboardingTips();
        }
    }
    
    /**
     * Shows nothing until rafsorldumu2 is true and the daily chain dialog has been shown today.
     * Then it runs the rater and shows the tip tied to girissayisi 5, 9, 16 or 24; the values
     * differ, so at most one tip appears per call.
     */
    private void showOnboardingTips() {
        
        if (prefs == null || !prefs.preferences.getBoolean("rafsorldumu2", false)) {
            return;
        }
        
        if (!DailyChainDialog.getInstance().isShownToday()) {
            return;
        }
        
        
        AppRater.countLaunchAndPrompt(this);
        
        boolean imprintStartUp = false;
        // Example: at girissayisi 24 with the prayer alarm already enabled, no tip is shown and
        // imprintStartUp stays false.
        if (girissayisi == 24 && !PrayerTimesManager.isAlarmEnabledFor(this)) {
            imprintStartUp = true;
            CookieBar.build(this)
                    .setAutoDismiss(false)
                    .setTitle(R.string.bunlaribiliyormuydunuz)
                    .setIcon(R.drawable.ic_ayarlar_beyaz)
                    .setIconAnimation(R.animator.iconspin)
                    .setMessage(R.string.namazvakitbiliyormuydunuz)
                    .setGravity(80)
                    .setAction(R.string.menu_konumekleyici, new DialogCallback() {
                        @Override
                        public void onClick() {
                            Intent intent = new Intent(MainActivity.this, NamazKonumEkleyici.class);
                            // Request code 1; its result reaches only the logging in
                            // onActivityResult.
                            startActivityForResult(intent, 1);
                            CookieBar.dismiss(MainActivity.this);
                        }
                    })
                    .show();
        }
        if (girissayisi == 9) {
            imprintStartUp = true;
            CookieBar.build(this)
                    .setAutoDismiss(false)
                    .setTitle(R.string.bunlaribiliyormuydunuz)
                    .setIcon(R.drawable.ic_ayarlar_beyaz)
                    .setIconAnimation(R.animator.iconspin)
                    .setMessage(R.string.raflarsiralanabilir)
                    .setGravity(80)
                    .setAction(R.string.raflarisirala, new DialogCallback() {
                        @Override
                        public void onClick() {
                            Intent intent = new Intent(MainActivity.this, RafYoneticisiActivity.class);
                            startActivity(intent);
                            CookieBar.dismiss(MainActivity.this);
                        }
                    })
                    .show();
            
        }
        if (girissayisi == 5) {
            imprintStartUp = true;
            CookieBar.build(this)
                    .setAutoDismiss(false)
                    .setTitle(R.string.bunlaribiliyormuydunuz)
                    .setIcon(R.drawable.ic_uygulama)
                    .setCustomIconBackground(true)
                    .setMessage(R.string.namazwidget)
                    .setGravity(80)
                    .setAction(R.string.tamam, new DialogCallback() {
                        @Override
                        public void onClick() {
                            CookieBar.dismiss(MainActivity.this);
                        }
                    })
                    .show();
        }
        if (girissayisi == 16) {
            imprintStartUp = true;
            CookieBar.build(this)
                    .setAutoDismiss(false)
                    .setTitle(R.string.bunlaribiliyormuydunuz)
                    .setIcon(R.drawable.ic_uygulama)
                    .setCustomIconBackground(true)
                    .setMessage(R.string.kutuphanewidget)
                    .setGravity(80)
                    .setAction(R.string.tamam, new DialogCallback() {
                        @Override
                        public void onClick() {
                            CookieBar.dismiss(MainActivity.this);
                        }
                    })
                    .show();
        }
        // The launch count is advanced only when a tip was shown; exceptions from it are printed
        // and ignored.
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
