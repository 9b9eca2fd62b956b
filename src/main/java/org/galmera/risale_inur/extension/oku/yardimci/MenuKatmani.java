/*
 * Drives the reading screen's overlay menus: a radial menu whose entries are built and acted on by
 * numeric id, top and bottom bars, a search bar, a side drawer with a four-page pager,
 * page-history buttons and a slider for jumping through the record's sh range. Views are bound by
 * ButterKnife from the activity's content view in the constructor, so every method assumes that
 * binding has already run. Most actions do not change reading state here; they post MenuEvent
 * messages on the default EventBus for other code to handle. The history list and index live on
 * the activity's current book and are edited in place. The slider's position and its bubble text
 * are the two directions of one linear mapping over startSh..endSh, which setRecord sets.
 */
package org.galmera.risale_inur.extension.oku.yardimci;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

import radialmenu.OnRadialMenuItemClickListener;
import radialmenu.RadialMenuEntry;
import radialmenu.RadialMenuItem;

import helper.HighlightManager;
import helper.MessageHelper;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import sidemenu.BookmarksFragment;
import sidemenu.NotesFragment;
import sidemenu.SideMenuPagerAdapter;
import sidemenu.ToplamaFragment;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.KitapRecord;
import org.galmera.risale_inur.extension.oku.aktivite.OkuAktivite_v2;
import org.galmera.risale_inur.extension.oku.fragment.FragmentFihrist;
import org.galmera.risale_inur.extension.oku.views.BenimDrawer;
import org.galmera.risale_inur.extension.oku.views.BenimEditTextView_v2;
import org.galmera.risale_inur.extension.oku.views.RadialMenu.RadialMenu;
import org.galmera.risale_inur.view.FluidSlider;
import org.greenrobot.eventbus.EventBus;

import event.MenuEvent;
import event.PageRequest;

import search.SearchViewHelper;

import app.core.AppUtils;
import app.core.PrefsManager;

import sidebar.SideMenuEvent;

import dialog.NoteDialog;

import app.data2.Logger;

import tracking.ReadingTracker;

public class MenuKatmani {

    /**
     * Its items are cleared and rebuilt by handleMenuItem for each submenu. The id of each item
     * added there comes back as the next menuId through radialListener.
     */
    @BindView(R.id.radial_menu) public RadialMenu radialMenu;
    /**
     * Tabs are added in setupViews in the same order as the pager fragments built in
     * onDrawerOpened, so a tab position equals a page position.
     */
    @BindView(R.id.bottom_navigation)public AHBottomNavigation solmenuNavigasyon;
    @BindView(R.id.viewPagerSol) ViewPager viewPagerSol;
    @BindView(R.id.drawer_layout) public BenimDrawer drawer;
    @BindView(R.id.tvUstbaslik) TextView tvUstbaslik;
    @BindView(R.id.ustmenu) public View llUstmenu;
    @BindView(R.id.altmenu) public View llAltmenu;
    @BindView(R.id.btngecmistegeriye) TextView btngecmistegeriye;
    @BindView(R.id.btngesmisteileri) TextView btngesmisteileri;
    /**
     * Its position runs from 0 to 1 across startSh..endSh. On release, its bubble text is parsed
     * as the target sh.
     */
    @BindView(R.id.fluidSlider) public FluidSlider fluidSlider;
    @BindView(R.id.floating_search_view) public FloatingSearchView araTavsiyeView;
    @BindView(R.id.llgecici) LinearLayout llgecici;

    /**
     * Milliseconds. Used as the radial menu's animation speed and as the bar animation length. It
     * is also the delay, whole or halved, before several actions post their event.
     */
    public int animDuration = 600;

    /**
     * Stays -1 until setRecord runs, and updateBookPosition skips the slider while it is still -1.
     */
    private int startSh=-1;
    private int endSh;
    private HighlightManager highlightManager = HighlightManager.getInstance();
    /**
     * Cleared by a history-button click so that the next updateBookPosition call with navDegistir
     * true does not append that jump. That call sets it back to true, so only one update is
     * skipped.
     */
    private boolean recordHistory = true;
    /**
     * Connects the search bar to the app. A submitted query shows the spinner and is posted as an
     * aramayabasla event, and closing runs closeSearch.
     */
    private SearchViewHelper.SearchListener searchListener = new SearchViewHelper.SearchListener() {

        @Override
        public void onMenuItemSelected(MenuItem item) {
        }

        @Override
        public void onSearch(String newQuery) {
            araTavsiyeView.showProgress();
            EventBus.getDefault().post(new MenuEvent("aramayabasla",newQuery));
        }

        @Override
        public void onClose() {
            closeSearch();
        }

        @Override
        public void onCollapseChanged(Boolean collapsed) {

        }
    };

    /**
     * Raised when the side pager reports a drag and cleared on the next tab selection. It decides
     * whether the pager drives the tabs or the tabs drive the pager.
     */
    boolean pagerDragging = false;
    /**
     * Last state reported by the drawer listener.
     */
    private int drawerState = DrawerLayout.STATE_IDLE;
    private Context context;
    private OkuAktivite_v2 activity;
    private PrefsManager prefs = PrefsManager.getInstance();
    /**
     * Null until the drawer first opens. This null check is what limits building the side pages to
     * one time.
     */
    private SideMenuPagerAdapter sideAdapter;
    /**
     * The record whose start and end sh define the slider range. updateBookPosition reads its
     * start again when it computes progress.
     */
    private KitapRecord currentRecord;

    /**
     * A tap and a selection both route into handleMenuItem. Only a selection can carry
     * progress=true, and then handling stops after the bar animation.
     */
    private OnRadialMenuItemClickListener radialListener = new OnRadialMenuItemClickListener() {
        @Override
        public void onItemClick(int type) {

            handleMenuItem(type, false);

        }

        @Override
        public void onItemSelected(int type, boolean progress) {

            handleMenuItem(type, progress);

        }

        @Override
        public void onProgressModeChanged(boolean progress) {

        }

        @Override
        public void onDismiss() {
            hideOverlays();
        }

        @Override
        public void onEvent(int eventType) {
            // Event type 0 slides both bars in; other types are ignored.
            if (eventType == 0) {
                animateBars(1); // Aç
            }
        }
    };

    public MenuKatmani(OkuAktivite_v2 oku, KitapRecord record) {
        // The base context is kept for resources and toasts, while strings, preferences-driven
        // menus and the fragment manager go through the activity.
        this.context = oku.getBaseContext();
        this.activity = oku;

        View rootView = oku.getWindow().getDecorView().findViewById(android.R.id.content);
        // Binding comes first because setupViews, setupListeners and setRecord all touch bound
        // views.
        ButterKnife.bind(this, rootView);

        setupViews();
        setupListeners();

        // With four side pages, a limit of 5 keeps every page alive once created, so their state
        // survives tab switches.
        viewPagerSol.setOffscreenPageLimit(5);
        // Sets the slider range. If the book fragment is already added, it also syncs the slider
        // without touching history.
        setRecord(record);
    }

    /**
     * Hands the jump to the reader through a sayfayahemengit event, then hides the radial menu.
     * Used by both the slider release and the history buttons.
     */
    private void navigateToPage(PageRequest id) {
        EventBus.getDefault().post(new MenuEvent("sayfayahemengit", id));
        hideRadialMenu();
    }

    private void hideRadialMenu() {
        // Visibility is checked now, but the hide runs 250 ms later, and the null check guards
        // that delayed run. Only the top bar slides out here, and the status bar is asked to hide
        // as well.
        if (radialMenu.getVisibility() == View.VISIBLE) {
            new Handler().postDelayed(() -> {
                if (radialMenu != null) {
                    radialMenu.hide();
                    highlightManager.animateVisibility(false, llUstmenu, R.anim.slide_out_to_top, animDuration);
                    EventBus.getDefault().post(new MenuEvent("statusbarigizle"));
                }
            }, 250L);
        }
    }

    /**
     * handleMenuItem passes its menu id straight in as the behavior code. 1 slides both bars in, 0
     * and 2 leave them as they are, and any other value slides both out. That includes the 999
     * used by hideOverlays and hideMenus, so opening a submenu such as 10 or 40 also hides the
     * bars.
     */
    private void animateBars(int behavior) {
        switch (behavior) {
            case 0, 2 -> {
                // çubuklar olduğu gibi kalır
            }
            case 1 -> {
                highlightManager.animateVisibility(true, llUstmenu, R.anim.slide_in_from_top, animDuration);
                highlightManager.animateVisibility(true, llAltmenu, R.anim.slide_in_from_bottom, animDuration);
            }
            default -> {
                highlightManager.animateVisibility(false, llUstmenu, R.anim.slide_out_to_top, animDuration);
                highlightManager.animateVisibility(false, llAltmenu, R.anim.slide_out_to_bottom, animDuration);
            }
        }
    }

    /**
     * The single dispatcher for radial menu ids. Submenu ids (1 and 2 for the root, 10 for fonts,
     * 40 for more, 44 for light) clear and refill the menu and leave it showing. Action ids post a
     * MenuEvent and then either return early, leaving visibility as it is, or set show to false so
     * the menu hides at the end. Any id given to a new item needs a matching case here, or it
     * lands in the default branch.
     */
    private void handleMenuItem(int menuId, boolean isProgressBarUpdate) {
        animateBars(menuId);

        // A progress drag only adjusts the bars and returns, leaving the menu's items and title
        // untouched.
        if (isProgressBarUpdate) {
            return;
        }

        // Reset before any case so that a progress-mode submenu built earlier, such as 44, does
        // not leave its title or arc behind.
        radialMenu.setTitle(null, 20);
        radialMenu.setProgresliMenu(false);

        // Decides the last step: true makes the menu visible and false hides it. Cases that return
        // skip this step entirely.
        boolean show = true;

        switch (menuId) {
            case 0:
                hideOverlays();
                return;

            case 1:
            case 2:
                // Without a loaded book the root menu is not built and nothing more happens.
                if (activity.currentBook() == null || activity.currentBook().book == null) {
                    return;
                }

                ReadingTracker.onMenuOpened(activity);

                radialMenu.clearItems();
                // Center item id 0 routes to case 0, which closes the overlays.
                radialMenu.setCenterItem(new RadialMenuItem(0, null, android.R.drawable.ic_menu_close_clear_cancel, null, true));

                radialMenu.addItem(new RadialMenuItem(20, activity.getString(R.string.tema), R.drawable.ic_temaoku));

                // Book-specific toggles. The listen panel entry appears only for file1 kuran, the
                // verse toggle only for kuranmeal, and the coloured text toggle for every xmladi
                // except booke. Each toggle's icon shows the stored preference as a filled or
                // empty check.
                if (activity.currentBook().book.getFile1().equals("kuran")) {
                    boolean dinle = prefs.preferences.getBoolean("dinlepanl", true);
                    radialMenu.addItem(new RadialMenuItem(70, activity.getString(R.string.dinlepaneli), (dinle ? R.drawable.ic_check_dolu : R.drawable.ic_check_bos)));
                }
                if (activity.currentBook().book.getFile1().equals("kuranmeal")) {
                    boolean ayetGoster = prefs.preferences.getBoolean("mealayetgor", true);
                    radialMenu.addItem(new RadialMenuItem(71, activity.getString(R.string.ayetgorunsun), (ayetGoster ? R.drawable.ic_check_dolu : R.drawable.ic_check_bos)));
                }

                // Parent items 46 and 30 carry their child lists. Their children 461/462 and
                // 331/332 come back as their own menuIds.
                List<RadialMenuEntry> shareItems = new ArrayList<>();
                shareItems.add(new RadialMenuItem(461, activity.getString(R.string.tumekrani), R.drawable.ic_tamekran));
                shareItems.add(new RadialMenuItem(462, activity.getString(R.string.ekraninbirkismini), R.drawable.ic_crop));
                radialMenu.addItem(new RadialMenuItem(46, activity.getString(R.string.paylas), R.drawable.ic_paylas, shareItems, activity.getString(R.string.hangibolge)));

                List<RadialMenuEntry> scrollItems = new ArrayList<>();
                scrollItems.add(new RadialMenuItem(331, activity.getString(R.string.ekranadokunarak), R.drawable.ic_dokunarak));
                scrollItems.add(new RadialMenuItem(332, activity.getString(R.string.telefonuyatirarak), R.drawable.ic_ekrandonme_acik));
                radialMenu.addItem(new RadialMenuItem(30, activity.getString(R.string.menu_kaydir), R.drawable.ic_kaydir, scrollItems, "Kayma hızı nasıl değişsin?"));

                if (!activity.currentBook().book.getXmladi().equals("booke")) {
                    boolean renkli = prefs.preferences.getBoolean("tfkkurmodu", false);
                    radialMenu.addItem(new RadialMenuItem(50, activity.getString(R.string.renklimetin), (renkli ? R.drawable.ic_check_dolu : R.drawable.ic_check_bos)));
                }

                radialMenu.addItem(new RadialMenuItem(40, activity.getString(R.string.dahafazla), R.drawable.ic_dahafaz));
                radialMenu.addItem(new RadialMenuItem(61, activity.getString(R.string.menu_kitapekle), R.drawable.ic_kitapicon));
                break;

            case 10:
                radialMenu.clearItems();
                // Center id 1 returns to the root menu.
                radialMenu.setCenterItem(new RadialMenuItem(1, null, R.drawable.ic_geri, null));

                List<RadialMenuEntry> fontSizeItems = new ArrayList<>();
                fontSizeItems.add(new RadialMenuItem(12, activity.getString(R.string.buyut), R.drawable.ic_ekle));
                fontSizeItems.add(new RadialMenuItem(11, activity.getString(R.string.kucult), R.drawable.ic_cikart));
                radialMenu.addItem(new RadialMenuItem(13, activity.getString(R.string.fontbuyuklugu), R.drawable.ic_fontsize, fontSizeItems, false, false));

                radialMenu.addItem(new RadialMenuItem(14, activity.getString(R.string.fontturu), R.drawable.ic_font_turu));
                break;

            case 11:
                EventBus.getDefault().post(new MenuEvent("fontkucult"));
                return;

            case 12:
                EventBus.getDefault().post(new MenuEvent("fontbuyut"));
                return;

            case 14:
                // The font type picker is posted after half of animDuration (300 ms at the default
                // 600) while the menu hides.
                new Handler().postDelayed(() -> {
                    EventBus.getDefault().post(new MenuEvent("fontdegis"));
                }, animDuration / 2);
                show = false;
                break;

            case 20:
                // The theme panel event waits a full animDuration.
                new Handler().postDelayed(() -> {
                    EventBus.getDefault().post(new MenuEvent("temapaneliniac"));
                }, animDuration);
                show = false;
                break;

            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
                // Theme items map to positions 1 through 9; for example, id 23 gives 3. That
                // position is stored as temaid1 and posted. dispatchMenuItem(20) then runs the
                // theme panel path, which also hides the menu.
                int position = menuId - 20;
                prefs.editor.putInt("temaid1", position).apply();
                EventBus.getDefault().post(new MenuEvent("temayiuygula", position));
                dispatchMenuItem(20);
                break;

            // Scroll-mode choices post their event and close the overlays; id 336 posts the same
            // event as 331.
            case 331:
                EventBus.getDefault().post(new MenuEvent("kaydirdokunarak"));
                hideOverlays();
                return;

            case 332:
                EventBus.getDefault().post(new MenuEvent("kaydiryatirarak"));
                hideOverlays();
                return;

            case 335:
                Toast.makeText(context, "tema menu id = " + menuId, Toast.LENGTH_SHORT).show();
                return;

            case 336:
                EventBus.getDefault().post(new MenuEvent("kaydirdokunarak"));
                hideOverlays();
                return;

            case 461:
                // The menu is hidden before the share request is posted.
                radialMenu.hide();
                EventBus.getDefault().post(new MenuEvent("ekrangoruntusupaylas"));
                return;

            case 462:
                radialMenu.hide();
                EventBus.getDefault().post(new MenuEvent("ekraninbirkismi"));
                return;

            // 471 and 472 only hide the menu.
            case 471:
            case 472:
                show = false;
                break;

            case 40:
                radialMenu.clearItems();
                radialMenu.setCenterItem(new RadialMenuItem(1, null, R.drawable.ic_geri, null));
                radialMenu.addItem(new RadialMenuItem(41, activity.getString(R.string.ayarlar), R.drawable.ic_ayarlar));
                radialMenu.addItem(new RadialMenuItem(43, activity.getString(R.string.menu_tarihdonusumu), R.drawable.ic_tarihdonusumu));

                // An empty stored alarm shows the alarmkur label; otherwise the stored text itself
                // becomes the label.
                String alarm = prefs.preferences.getString("okumaalarmi", "");
                radialMenu.addItem(new RadialMenuItem(45, alarm.equals("") ? activity.getString(R.string.alarmkur) : alarm, R.drawable.ic_uyariekle));

                radialMenu.addItem(new RadialMenuItem(48, activity.getString(R.string.menu_yardim), R.drawable.ic_yardim));

                // The screen-size toggle is offered only when a navigation bar is reported, and
                // its icon follows navfullscren.
                if (AppUtils.getInstance().hasNavigationBar(activity.getResources())) {
                    boolean fs = prefs.preferences.getBoolean("navfullscren", false);
                    radialMenu.addItem(new RadialMenuItem(49, activity.getString(R.string.ekranboyutu), (fs ? R.drawable.ic_tamekran_cikis : R.drawable.ic_tamekran)));
                }
                radialMenu.addItem(new RadialMenuItem(51, activity.getString(R.string.menu_lugat), R.drawable.ic_lugat));
                break;

            case 41:
                EventBus.getDefault().post(new MenuEvent("ayarlaragit"));
                show = false;
                break;
            case 42:
                EventBus.getDefault().post(new MenuEvent("yardimagit"));
                show = false;
                break;

            case 43:
                new Handler().postDelayed(() -> {
                    EventBus.getDefault().post(new MenuEvent("tarihdonusumpaneli"));
                }, animDuration / 2);
                show = false;
                break;

            case 44:
                radialMenu.clearItems();
                // The light panel uses progress mode with key isik, so seekListener routes arc
                // moves to the light events. The stored isikayari fraction is scaled by 100, so
                // the default 0.5 shows as 50. The second argument is the inverse of the system
                // flag isikayarotornk.
                radialMenu.setProgresliMenu(true);
                radialMenu.setProgressTitle(activity.getString(R.string.isik), 20, "isik");
                radialMenu.setProgress(prefs.preferences.getFloat("isikayari", 0.5f) * 100f, !prefs.preferences.getBoolean("isikayarotornk", true));
                // Here the center item id 40 returns to the "more" menu, not to the root.
                radialMenu.setCenterItem(new RadialMenuItem(40, null, R.drawable.ic_geri, null));

                radialMenu.addItem(new RadialMenuItem(441, null));
                boolean sys = prefs.preferences.getBoolean("isikayarotornk", true);
                radialMenu.addItem(new RadialMenuItem(442, activity.getString(R.string.sistem), (sys ? R.drawable.ic_check_dolu : R.drawable.ic_check_bos)));
                break;

            case 441:
                Toast.makeText(context, "ışık id = " + menuId, Toast.LENGTH_SHORT).show();
                return;

            case 442:
                EventBus.getDefault().post(new MenuEvent("isiksistemcheckbox"));
                // Rebuilds the light panel so that the system checkbox and the arc are read from
                // preferences again.
                dispatchMenuItem(44);
                return;

            case 45:
                new Handler().postDelayed(() -> EventBus.getDefault().post(new MenuEvent("alarmkur")), animDuration / 2);
                show = false;
                break;

            case 47:
                EventBus.getDefault().post(new MenuEvent("eskimenuyegec"));
                show = false;
                break;

            case 48:
                EventBus.getDefault().post(new MenuEvent("yardimiac"));
                show = false;
                break;

            case 49:
                EventBus.getDefault().post(new MenuEvent("sanalmenugorunumdegis"));
                hideOverlays();
                return;

            case 50:
                EventBus.getDefault().post(new MenuEvent("tefekkurmodunudegis"));
                // Toggles 50, 70 and 71 post their event, then rebuild the root menu through
                // dispatchMenuItem(2). Id 2 leaves the bars as they are, and the check icons are
                // read from preferences again.
                dispatchMenuItem(2);
                return;

            case 51:
                EventBus.getDefault().post(new MenuEvent("lugatpaneliniac"));
                show = false;
                break;

            case 61:
                EventBus.getDefault().post(new MenuEvent("kitapekle"));
                show = false;
                break;

            case 62:
                Toast.makeText(context, "kitap çıkartılıyor", Toast.LENGTH_SHORT).show();
                show = false;
                break;

            case 70:
                EventBus.getDefault().post(new MenuEvent("dinlemepanelidurumdegis"));
                dispatchMenuItem(2);
                return;

            case 71:
                EventBus.getDefault().post(new MenuEvent("mealayetgorunsunmu"));
                dispatchMenuItem(2);
                return;

            // Id 46 and unknown ids end here. The id is shown and logged, the menu is set GONE at
            // once, and hide() still runs below.
            case 46:
            default:
                Toast.makeText(context, "Menu id = " + menuId, Toast.LENGTH_SHORT).show();
                Log.e("radial", "id:" + menuId);
                radialMenu.setVisibility(View.GONE);
                show = false;
                break;
        }
        if(show){
            radialMenu.setVisibility(View.VISIBLE);
        }else{
            radialMenu.hide();
        }
    }


    /**
     * Wires the side tabs and the pager to each other, handles the drawer's lifecycle, and reacts
     * to the start and end of slider touches.
     */
    private void setupListeners() {

        solmenuNavigasyon.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {

            @Override public boolean onTabSelected(int position, boolean wasSelected) {
                // A tab change that follows a swipe does not move the pager again, and every
                // selection clears the flag.
                if (!pagerDragging) {viewPagerSol.setCurrentItem(position);}
                pagerDragging = false;
                return true;
            }
        });

        viewPagerSol.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int pos, float off, int offPix) {}
            // During a swipe, the selected page drives the tab. State 1 is ViewPager's dragging
            // state, and it raises the flag.
            @Override public void onPageSelected(int pos) {if(pagerDragging)solmenuNavigasyon.setCurrentItem(pos);}
            @Override public void onPageScrollStateChanged(int i) {
                if(i==1) {pagerDragging=true;} } });

        solmenuNavigasyon.setOnNavigationPositionListener(new AHBottomNavigation.OnNavigationPositionListener() {
            @Override public void onPositionChange(int y) {}
        });

        // Drawer callbacks. Opening locks the drawer open and feeds the side pages, closing clears
        // any text selection, and a drag hides the overlays. In this class the lock is released
        // only in setDrawerOpen(false).
        drawer.a(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {

                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
                // The adapter and its four fragments are built on the first open only. Their order
                // (Fihrist, bookmarks, notes, Toplama) matches the tab order from setupViews.
                if (sideAdapter == null) {
                    fragments = new ArrayList<>();
                    FragmentFihrist fragment4 = FragmentFihrist.newInstance();

                    BookmarksFragment fragment2 = BookmarksFragment.newInstance("");

                    NotesFragment fragment3 = NotesFragment.newInstance("");
                    ToplamaFragment fragment5 = ToplamaFragment.newInstance();

                    fragments.add(fragment4);
                    fragments.add(fragment2);
                    fragments.add(fragment3);
                    fragments.add(fragment5);
                    sideAdapter = new SideMenuPagerAdapter(activity.getSupportFragmentManager(), fragments);
                    viewPagerSol.setAdapter(sideAdapter);

                    // The Toplama event goes out only when the adapter is created. The other three
                    // are posted on every open so the pages see the current book, and sticky
                    // posting lets a fragment that subscribes later still receive them.
                    EventBus.getDefault().postSticky(new SideMenuEvent(SideMenuEvent.Type.Toplama,activity.bookSession));
                }
                // When there is no book, or the book has no fihrist, an empty list is sent instead
                // of null.
                EventBus.getDefault().postSticky(new SideMenuEvent(SideMenuEvent.Type.Fihrist,activity.currentBook().book, (activity.currentBook().book != null && activity.currentBook().book.getFihrist()!=null?activity.currentBook().book.getFihrist(): new ArrayList<>()),activity.currentBook().fihristPosition));
                EventBus.getDefault().postSticky(new SideMenuEvent(SideMenuEvent.Type.Isaret,activity.currentBook().book));
                EventBus.getDefault().postSticky(new SideMenuEvent(SideMenuEvent.Type.Notlar,activity.currentBook().book));
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {

                if(activity.bookSession.selection!=null) {
                    activity.bookSession.clearSelection();
                }
            }

            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                Logger.logError("onDrawerSlide",""+slideOffset);
                // At full open the drawer is locked open and decorative state 0 is posted.
                if(slideOffset==1.0f){drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN); EventBus.getDefault().post(new MenuEvent("dekoratif", 0));}
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                Logger.logError("onDrawerStateChanged",""+newState);
                drawerState = newState;
                // A drag hides what covers the page: the whole overlay set if the radial menu is
                // up, otherwise only the bottom bar.
                if(newState==DrawerLayout.STATE_DRAGGING){
                    EventBus.getDefault().post(new MenuEvent("draweraciliyor"));
                    if(radialMenu.getVisibility()==View.VISIBLE){hideOverlays();  }
                    else if(llAltmenu.getVisibility()==View.VISIBLE){highlightManager.animateVisibility(false, llAltmenu, R.anim.slide_out_to_bottom,animDuration);}
                }
            }
        });

        fluidSlider.setBeginTrackingListener(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // Starting a slider drag hides the radial menu and the top bar, after
                // hideRadialMenu's 250 ms delay.
                hideRadialMenu();
                return Unit.INSTANCE;
            }
        });

        fluidSlider.setEndTrackingListener(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // On release, the slider jumps to the sh in the bubble; updateBubble writes a
                // plain integer string there for parseInt.
                navigateToPage(new PageRequest(Integer.parseInt(fluidSlider.getBubbleText())));
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * The side fragments in tab order; null until the drawer first opens.
     */
    ArrayList<Fragment> fragments;

    /**
     * Rebuilds the two history buttons from history and historyIndex. Each visible button's tag
     * holds the index it jumps to, which gecmisteGeriButonlari reads. With three entries: index 1
     * shows back to 0 and forward to 2; index 2 shows only back, tagged 2 itself; index 0 shows
     * only forward to 1. An empty history shows neither button.
     */
    private void updateHistoryButtons() {
        btngecmistegeriye.setVisibility(View.GONE);
        btngesmisteileri.setVisibility(View.GONE);

        // Hem geri hem ileri gidilebilir
        if (activity.currentBook().historyIndex > 0 && activity.currentBook().historyIndex + 1 < activity.currentBook().history.size()) {
            llAltmenu.setBackgroundColor(ContextCompat.getColor(context, R.color.ada1aktifArkaColor));
            btngecmistegeriye.setVisibility(View.VISIBLE);
            btngesmisteileri.setVisibility(View.VISIBLE);

            // Geri
            int name = activity.currentBook().history.get(activity.currentBook().historyIndex-1).getSh();
            btngecmistegeriye.setText(context.getText(R.string.geri) + " " + name);
            btngecmistegeriye.setTag(activity.currentBook().historyIndex-1);

            // İleri
            int name2 = activity.currentBook().history.get(activity.currentBook().historyIndex+1).getSh();
            btngesmisteileri.setText(context.getText(R.string.ileri) + " " + name2);
            btngesmisteileri.setTag(activity.currentBook().historyIndex+1);
        }
        else if(activity.currentBook().history.size() > 0 && activity.currentBook().history.size()==activity.currentBook().historyIndex+1){
            llAltmenu.setBackgroundColor(ContextCompat.getColor(context, R.color.ada1aktifArkaColor));
            btngecmistegeriye.setVisibility(View.VISIBLE);
            int name = activity.currentBook().history.get(activity.currentBook().historyIndex).getSh();
            btngecmistegeriye.setText(context.getText(R.string.geri) + " " + name);
            btngecmistegeriye.setTag(activity.currentBook().historyIndex);
        }

        // Geçmişin başındayız: yalnızca ileri gidilebilir
        else if (activity.currentBook().historyIndex == 0) {
            if(activity.currentBook().history.size() > 1) {
                btngesmisteileri.setVisibility(View.VISIBLE);
                int name = activity.currentBook().history.get(activity.currentBook().historyIndex+1).getSh();
                btngesmisteileri.setText(context.getText(R.string.ileri) + " " + name);
                btngesmisteileri.setTag(activity.currentBook().historyIndex+1);
            }
        }
    }


    /**
     * Sets the radial menu's listeners, radii and text size, centres it on screen, and adds the
     * four side tabs in the fragment order.
     */
    private void setupViews() {
        radialMenu.setAnimationSpeed(animDuration);
        radialMenu.setOnSeekArcChangeListener(seekListener);
        radialMenu.setOnRadialMenuItemClick(radialListener);
        radialMenu.setItemRadius(25, 120);
        radialMenu.setCenterRadius(25, 35);
        radialMenu.setTextSize(10);

        updateRadialCenter();

        com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem item1 = new com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem(R.string.fihrist,R.drawable.ic_fihrist, R.color.transparent );
        solmenuNavigasyon.addItem(item1);
        com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem item3 = new com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem(R.string.menu_isaretler,R.drawable.ic_isaretler, R.color.transparent );
        solmenuNavigasyon.addItem(item3);
        com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem item4 = new com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem(R.string.menu_notlar, R.drawable.ic_notlar, R.color.transparent);
        solmenuNavigasyon.addItem(item4);
        com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem item5 = new com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem(R.string.toplama, R.drawable.ic_toplama, R.color.transparent);
        solmenuNavigasyon.addItem(item5);
    }


    /**
     * Maps a slider fraction to an sh as startSh + range × position, truncated. With startSh 10,
     * endSh 210 (range 200) and position 0.25, the bubble reads 60. The range comes from
     * setRecord's lambda, while startSh is read from the field.
     */
    private Unit updateBubble(int range, Float position) {
        int actualValue = (int) (startSh + (range * position));
        String actualValueString = String.valueOf(actualValue);
        fluidSlider.setBubbleText(actualValueString);
        return Unit.INSTANCE;
    }

    /**
     * Works like hideOverlays, except that decorative state 0 is posted at once instead of after
     * animDuration.
     */
    private void hideMenus() {
        EventBus.getDefault().post(new MenuEvent("dekoratif", 0));
        if (radialMenu.getVisibility() == View.VISIBLE) {
            radialMenu.hide();
        }
        animateBars(999);
    }

    /**
     * Each call replaces the slider's position listener so the bubble uses the new range, which
     * stays fixed inside that listener.
     */
    public void setRecord(KitapRecord record){
        currentRecord = record;

        startSh = record.getBaslangicSh();
        endSh = currentRecord.getBitisSh();
        final int range = endSh - startSh;

        fluidSlider.setPositionListener(position -> updateBubble(range, position));

        fluidSlider.setStartText(String.valueOf(startSh));
        fluidSlider.setEndText(String.valueOf(endSh));

        // Runs only when the book fragment is added. With navDegistir false only the buttons and
        // the slider refresh, and history is untouched.
        if (activity.currentBook() != null && activity.currentBook().isAdded()) {
            updateBookPosition(activity.currentBook().currentSh, activity.currentBook().getFirstVisibleSh(),false);
        }
    }

    /**
     * Opens the search bar without its spinner and attaches a new SearchViewHelper with
     * searchListener. It closes other overlays, then focuses the field after animDuration, the
     * same length as the hide animations.
     */
    @OnClick(2131296943)
    void aramaKisminiAc() {

        araTavsiyeView.setVisibility(View.VISIBLE); // Görünür yap
        araTavsiyeView.hideProgress();

        new SearchViewHelper(activity,araTavsiyeView, searchListener);

        hideOverlays();
        EventBus.getDefault().post(new MenuEvent("dekoratif", 0));

        araTavsiyeView.postDelayed(new Runnable() {
            @Override
            public void run() {
                araTavsiyeView.setSearchFocused(true);
            }
        }, animDuration);

    }



    /**
     * The drawer opens after animDuration while the overlays hide at once; the null check covers
     * the delayed run.
     */
    @OnClick(2131296947)
    void fihristiAc() {

        new Handler().postDelayed(() -> {
            if(drawer!=null){
                drawer.openDrawer(GravityCompat.START);
            }
        }, animDuration);

            // Varsa menüleri gizle
            if(radialMenu.getVisibility() == View.VISIBLE) {
                hideOverlays();
            }
            else if(llAltmenu.getVisibility() == View.VISIBLE) {
                highlightManager.animateVisibility(false, llAltmenu, R.anim.slide_out_to_bottom, animDuration);
            }

        EventBus.getDefault().post(new MenuEvent("dekoratif", 0));
    }

    /**
     * Moves through history to the tapped button's tag. recordHistory is cleared so the resulting
     * page change is not appended. Going back from the last entry first saves the current page,
     * unless it equals that entry. Example: history [A, B], index 1, back tagged 1. An entry C for
     * the current page is appended (index 2), the index steps to 1, and the jump goes to B. The
     * next rebuild then offers back to A and forward to C.
     */
    @OnClick({R.id.btngecmistegeriye, R.id.btngesmisteileri})
    void gecmisteGeriButonlari(TextView t) {
        recordHistory=false;

        if(t.getId()==R.id.btngesmisteileri){
            activity.currentBook().historyIndex++;
        }
        else if(t.getId()==R.id.btngecmistegeriye){
            try {
                if (activity.currentBook() != null) {
                    if (activity.currentBook().historyIndex == activity.currentBook().history.size()-1) {
                        boolean ekle = true;
                        PageRequest previous = activity.currentBook().history.get(activity.currentBook().history.size() - 1);
                        if (previous.getSh() == activity.currentBook().currentSh) {
                            ekle = false;
                        }
                        if (ekle) {
                            activity.currentBook().history.add(new PageRequest(activity.currentBook().currentSh, activity.currentBook().getFirstVisibleSh(), 0));
                            activity.currentBook().historyIndex = activity.currentBook().history.size() - 1;
                        }
                    }
                    // The catch swallows any failure, leaving the index wherever it got to, and
                    // navigation still runs.
                    activity.currentBook().historyIndex--;
                }
            } catch (Exception e) {
            }
        }

        // Navigation uses the tag set when the button was built, not the adjusted index.
        navigateToPage(activity.currentBook().history.get((Integer) t.getTag()));
    }



    /**
     * Opens a note dialog at the current page. The text pager's current sh becomes a character
     * index in the visible view, and the dialog gets the book, currentSh, currentPart and that
     * index. With no current view nothing opens, and any exception shows the generic retry
     * message.
     */
    @OnClick(2131296949)
    void isaretKoy() {

        hideOverlays();

        EventBus.getDefault().post(new MenuEvent("dekoratif", 0));
        try {
            int sh = activity.currentBook().textPager.getCurrentSh(false);

            BenimEditTextView_v2 ev = activity.currentBook().textPager.getCurrentView();
            if(ev!=null){
                int har_sira = ev.getCharIndex(0,sh);
                new NoteDialog(activity).show(activity.currentBook().book,activity.currentBook().currentSh,activity.currentBook().currentPart,"",har_sira);
            }
        } catch (Exception ex) {
            MessageHelper.getInstance().showMessage(activity.getString(R.string.birsoruntekrardene));
            ex.printStackTrace();
        }
    }

    /**
     * Reruns a menu id as a tap, as toggles do to refresh their menu, then posts decorative state
     * 1.
     */
    public void dispatchMenuItem(int id){
        handleMenuItem(id, false);
        EventBus.getDefault().post(new MenuEvent("dekoratif", 1));
    }

    // Alt menüyü gizler
    public void hideAltMenu() {
        // Decorative state 0 follows once the slide-out animation length has passed.
        highlightManager.animateVisibility(false, llAltmenu, R.anim.slide_out_to_bottom, animDuration);
        new Handler().postDelayed(() -> {
            EventBus.getDefault().post(new MenuEvent("dekoratif", 0));
        }, animDuration);
    }

    /**
     * Gelen arama sorgusunu View'a uygular
     * ve arama kısmını açar.
     * @param query Aramak istenen metin
     */
    public void setSearchQuery(String query) {
        // 1. Gelen metni arama çubuğuna yaz
        araTavsiyeView.setSearchText(query);

        // 2. Arama UI'ını aç
        aramaKisminiAc();
    }

    /**
     * Arama panelini kapatır ve temizler
     */
    public void closeSearch() {
        // Runs both from the search bar's own close and from outside callers; the text is cleared
        // before the fade.
        araTavsiyeView.setSearchText("");
        // Animasyonla kapat
        highlightManager.animateVisibility(false, araTavsiyeView, R.anim.anim_fade_out, animDuration);

        EventBus.getDefault().post(new MenuEvent("dekorukapat"));
    }

    // --- DRAWER ve DİĞER KONTROLLER ---
    public void setDrawerOpen(boolean openDrawer) {
        // Opening does not lock the drawer; onDrawerOpened does that. Closing unlocks even when
        // the drawer is already shut, lifting the lock set by onDrawerOpened and onDrawerSlide.
        if(openDrawer) {
            if(!drawer.C(GravityCompat.START)) {
                drawer.openDrawer(GravityCompat.START);
            }
        } else {
            if(drawer.C(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            }
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    @OnClick(2131296962)
    void sayfayagitdialog() {
        // Hides the menus and asks for the quick go-to-page dialog.
        hideMenus();
        EventBus.getDefault().post(new MenuEvent("sayfayagithizli"));
    }

    @OnClick({2131298168, 2131296417})
    void menuCercevesineTiklandi(View view) {
        // tıklama yalnızca tüketilir
    }



    /**
     * Hides the radial menu if it is shown and slides both bars out. Decorative state 0 is posted
     * after animDuration, once the slide animations have run.
     */
    public void hideOverlays() {
        if(radialMenu.getVisibility()== View.VISIBLE){
            radialMenu.hide();
        }
        animateBars(999);
        new Handler().postDelayed(() -> { EventBus.getDefault().post(new MenuEvent("dekoratif", 0)); }, animDuration);
    }

    /**
     * Takes the reader's position. toplamHar is the value recorded in history and placed on the
     * slider. navDegistir true marks a navigation that may change history; after that the buttons
     * are rebuilt and the slider moved.
     */
    public void updateBookPosition(final Integer toplamHar, final int birinciGorunenSH, boolean navDegistir) {
        if(navDegistir){
            if (recordHistory) {
                // A recorded jump drops every entry from the current index to the end, including
                // the entry at the index, then appends the new one. Example: four entries, index 1
                // — entries 3, 2 and 1 go, leaving one; the new entry makes two and the index
                // becomes 1. When the index is already last nothing is removed, and a value of 0
                // records nothing.
                if(toplamHar!=0) {
                    int sonEleman = activity.currentBook().history.size() - 1;
                    if(sonEleman>activity.currentBook().historyIndex) {
                        for (int x = sonEleman; x >= activity.currentBook().historyIndex; x--) {
                            activity.currentBook().history.remove(x);
                        }
                    }

                    activity.currentBook().history.add(new PageRequest(toplamHar, birinciGorunenSH, 0));
                    activity.currentBook().historyIndex = activity.currentBook().history.size() - 1;
                }
            }
            // Reset here so that a history-button jump skips recording only once.
            recordHistory=true;

            int sonEleman = activity.currentBook().history.size() - 1;
            int aktifEleman = activity.currentBook().historyIndex;
            int last = aktifEleman >= 0 && aktifEleman <= sonEleman ? activity.currentBook().history.get(aktifEleman).getSh() : -1;
            int suankiSH = activity.currentBook().currentSh;

            Logger.logError("aaaash1", "- ");

            // If the index is on the last entry and that entry matches the current page, it is
            // removed and the index steps back. The back button then targets the entry before it.
            if (aktifEleman >= 0 && sonEleman == aktifEleman && last == suankiSH) {
                activity.currentBook().history.remove(activity.currentBook().historyIndex);
                activity.currentBook().historyIndex--;
            }
        }
            updateHistoryButtons();

            // Slider sync is the inverse of updateBubble: (toplamHar − start) / (end − start).
            // With start 10, end 210 and toplamHar 60, progress is 50 / 200 = 0.25. Skipped when
            // no value is given or no range has been set.
            if(toplamHar!=null && startSh!=-1) {
                // 1. Toplam Aralık
                float range = (float) (endSh - startSh);

                // 2. Mevcut Konum (Mutlak Değer)
                float currentSh = toplamHar;

                // 3. Oranı Hesapla (0.0 - 1.0)
                // İlerleme = (Şu anki İndeks - Başlangıç İndeksi) / Toplam Aralık
                float progress = (float)(currentSh - currentRecord.getBaslangicSh()) / range;

                // 4. Slider'ı Güncelle
                fluidSlider.setPosition(progress);
            }
    }

    /**
     * Centres the menu on the full display in pixels; for example, 1080×2340 gives 540, 1170. The
     * metrics are read on each call, so a new display size is picked up.
     */
    public void updateRadialCenter() {
        int x = context.getResources().getDisplayMetrics().widthPixels;
        int y = context.getResources().getDisplayMetrics().heightPixels;
        radialMenu.setCenter(x / 2, y / 2);
    }


    public void setTopTitle(String title) {
        tvUstbaslik.setText(title);
    }

    public void hideTempLayout() {
        llgecici.setVisibility(View.GONE);
    }

    public boolean isRadialVisible() {
        return radialMenu.getVisibility() == View.VISIBLE;
    }


    /**
     * Routes arc changes by the menu's progress key: isik goes to the light events and kayma to
     * the scroll-speed event while dragging. On release only isik posts, and only for a value
     * above 0.
     */
    RadialMenu.OnSeekArcChangeListener seekListener = new RadialMenu.OnSeekArcChangeListener() {
        @Override
        public void onProgressChanged(RadialMenu menu, float value) {
            int val = toPercent(value);
            if (menu.getProgressKey().equals("isik")) {EventBus.getDefault().post(new MenuEvent("isiksiddetidegisiyor", val));}
            else if (menu.getProgressKey().equals("kayma")) {EventBus.getDefault().post(new MenuEvent("kaymaSiddetiDegisiyor", val));}
        }

        @Override
        public void onStartTrackingTouch(RadialMenu menu) {
            if (menu.getProgressKey().equals("isik")) {}
            else if (menu.getProgressKey().equals("kayma")) {}
        }

        @Override
        public void onStopTrackingTouch(RadialMenu menu) {
            int val = toPercent(menu.getProgress());
            if (val > 0) {
                if (menu.getProgressKey().equals("isik")) {EventBus.getDefault().post(new MenuEvent("isikSiddetiDegisti", val));}
                else if (menu.getProgressKey().equals("kayma")) {}
            }
        }

        // The cast applies to value before the arithmetic, so the fraction is dropped first and
        // the rest is integer maths: 90.7 becomes 90, then 9000 / 180 = 50.
        int toPercent(float value){
            return (int)value * 100 / 180;
        }
    };

    String hideState = "GIZLE";
}
