/*
 * Builds and drives the overlay menus of the book reader: the top and bottom bars, a radial menu
 * whose item ids select actions or submenus, the left drawer with a tabbed pager, a floating
 * search view and a section slider. Most actions are not done here; they are posted as BookEntry
 * or ReaderRequest events on the default EventBus for other code to handle. Ids from the radial
 * menu flow through handleMenuItem, which first animates the bars, then either rebuilds the radial
 * items or posts an event, and finally keeps or dismisses the radial menu. A page history (a list
 * of TextStyle entries plus a lastPage index held on the activity's current page) is shared
 * between updatePageHistory, updateHistoryButtons and the back/forward click handler. The
 * constructor binds views, sets up the radial menu and the tabs, installs listeners and then binds
 * the book, in that order.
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

import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.analytics.DebugLog;
import app.bookmarks.BookmarksFragment;
import app.bookmarks.CollectionFragment;
import app.bookmarks.NotesFragment;
import app.bookmarks.NotesPagerAdapter;
import app.core.AppUtils;
import app.core.PrefsManager;
import app.events.ReaderRequest;
import app.mark.MarkDialog;
import app.messages.DialogHelper;
import app.messages.PageOverlay;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import kotlin.Unit;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;

import radial.RadialItem;
import radial.RadialItemListener;
import radial.RadialMenuItem;

import kotlin.jvm.functions.Function0;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.BookRecord;
import org.galmera.risale_inur.extension.oku.aktivite.ReadBookActivity;
import org.galmera.risale_inur.extension.oku.fragment.FragmentFihrist;
import org.galmera.risale_inur.extension.oku.views.BenimDrawer;
import org.galmera.risale_inur.extension.oku.views.RadialMenu.RadialMenu;
import org.galmera.risale_inur.extension.oku.views.ReadPageView;
import org.galmera.risale_inur.view.FluidSlider;
import org.greenrobot.eventbus.EventBus;

import reader.BookEntry;
import reader.TextStyle;

import search2.SearchController;

import java.util.ArrayList;
import java.util.List;

import tutorial.IndexTutorial;

/**
 * Holds no page state of its own beyond the slider range and two flags; page, book and history
 * come from readActivity.getCurrentPage() on each call, so most methods assume a current page
 * exists.
 */
public class MenuLayer {

    /**
     * Duration in milliseconds shared by every bar and radial animation and by most postDelayed
     * calls, so delayed events fire once an animation has finished.
     */
    public int animationDuration = 600;
    @BindView(R.id.ustmenu)
    public View llUstmenu;
    @BindView(R.id.altmenu)
    public View llAltmenu;
    @BindView(R.id.bottom_navigation)
    public com.aurelhubert.ahbottomnavigation.AHBottomNavigation solmenuNavigasyon;
    @BindView(R.id.drawer_layout)
    public BenimDrawer drawer;

    @BindView(R.id.radial_menu)
    public RadialMenu radialMenu;

    @BindView(R.id.floating_search_view)
    public FloatingSearchView araTavsiyeView;

    @BindView(R.id.fluidSlider)
    public FluidSlider fluidSlider;

    /**
     * Drawer pages in tab order (index, marks, notes, collection); filled once, on the first
     * drawer open.
     */
    ArrayList<Fragment> drawerFragments;
    @BindView(R.id.llgecici)
    LinearLayout llgecici;
    @BindView(R.id.tvUstbaslik)
    TextView tvUstbaslik;
    @BindView(R.id.btngecmistegeriye)
    TextView btngecmistegeriye;
    @BindView(R.id.btngesmisteileri)
    TextView btngesmisteileri;
    @BindView(R.id.viewPagerSol)
    ViewPager viewPagerSol;
    /**
     * Shared helper that slides or fades views in and out; used for both bars and the search view.
     */
    private PageOverlay animationHelper = PageOverlay.getInstance();
    /**
     * Lowest section number of the bound book; -1 until bindBook runs, and updatePageHistory skips
     * the slider while it is still -1.
     */
    private int startSection = -1;
    /**
     * Highest section number of the bound book, paired with startSection to map sections to the
     * slider's 0..1 position.
     */
    private int endSection;
    /**
     * Stays null until the drawer first opens; onDrawerOpened uses null as the sign that the pages
     * are not built yet.
     */
    private NotesPagerAdapter pagerAdapter;
    private Context context;
    private ReadBookActivity readActivity;
    private BookRecord bookRecord;
    /**
     * Cleared by the back/forward buttons so that the jump they start is not recorded as a new
     * history entry; set again at the end of the next finished scroll.
     */
    private boolean historyEnabled = true;
    /**
     * Callbacks the SearchController invokes; only a submitted search and the history request do
     * anything.
     */
    private SearchController.SearchCallback searchListener = new SearchController.SearchCallback() {
        @Override
        public void setDrawerOpen(Boolean open) {

        }

        @Override
        public void onSearch(String text) {

            // Progress is shown here and left to whatever handles the posted search event to hide.
            araTavsiyeView.showProgress();

            EventBus.getDefault().post(new BookEntry("aramayabasla", text));
        }

        @Override
        public void onMenuItem(MenuItem item) {

        }

        @Override
        public void showHistory() {
            // Asking for search history closes the search view instead of showing a list.
            closeSearch();
        }
    };
    /**
     * Set when the user starts dragging the left pager, so a tab change that follows a swipe does
     * not move the pager again; the tab listener clears it.
     */
    boolean pagerSyncing = false;
    private final PrefsManager prefs = PrefsManager.getInstance();
    /**
     * Routes radial menu callbacks into the bar animations and handleMenuItem.
     */
    private RadialItemListener radialItemClickListener = new RadialItemListener() {
        @Override
        public void onRadialOpened(int selecedItemId) {
            // Only opening on the close item (id 0), which is the center of the main menu, slides
            // both bars in.
            if (selecedItemId == 0) {
                animateMenus(1);
            }
        }

        @Override
        public void onRadialToggled(boolean clockwise) {

        }

        @Override
        public void onRadialDismissed() {
            // Dismissing the radial menu also slides both bars out.
            hideMenus();
        }

        @Override
        public void onRadialItemClick(int selecedItemId, boolean radialClosedAfterClick) {
            handleMenuItem(selecedItemId, radialClosedAfterClick);
        }

        @Override
        public void onRadialItemClick(int selecedItemId) {
            // Clicks that do not say whether the radial closed are handled as if it stayed open,
            // so the id is always acted on.
            handleMenuItem(selecedItemId, false);
        }
    };
    String hideLabel = "GIZLE";
    /**
     * Reports the radial menu's progress arc; the menu's description string ("isik" or "kayma")
     * picks which event is posted.
     */
    RadialMenu.ProgressListener seekArcListener = new RadialMenu.ProgressListener() {

        @Override
        public void onProgressChanged(RadialMenu seekArc, float progress) {

            // Posted on every change, so listeners get a live stream of percent values while the
            // arc is dragged.
            int bilgi = toPercent(progress);
            if (seekArc.getDescription().equals("isik")) {
                EventBus.getDefault().post(new BookEntry("isiksiddetidegisiyor", bilgi));
            } else if (seekArc.getDescription().equals("kayma")) {
                EventBus.getDefault().post(new BookEntry("kaymaSiddetiDegisiyor", bilgi));
            }
        }


        @Override
        public void onStartTrackingTouch(RadialMenu seekArc) {
            if (seekArc.getDescription().equals("isik")) {
            } else if (seekArc.getDescription().equals("kayma")) {
            }
        }

        @Override
        public void onStopTrackingTouch(RadialMenu seekArc) {
            // Only the final value is posted when the touch ends, and only for "isik"; a value of
            // 0 posts nothing.
            int bilgi = toPercent(seekArc.getProgress());
            if (bilgi > 0) {
                if (seekArc.getDescription().equals("isik")) {
                    EventBus.getDefault().post(new BookEntry("isikSiddetiDegisti", bilgi));
                } else if (seekArc.getDescription().equals("kayma")) {
                }
            }
        }

        // Maps an arc progress, read as 0..180, to a percent; the float is cut to int before
        // scaling, e.g. 90.7 becomes 90, then 9000 / 180 = 50.
        int toPercent(float progress) {
            return ((int) progress * 100) / 180;
        }
    };


    /**
     * Needs the activity's content view to be set already, since all bound views are looked up
     * inside android.R.id.content.
     */
    public MenuLayer(ReadBookActivity readBookActivity, BookRecord bookRecord) {
        this.context = readBookActivity.getBaseContext();
        this.readActivity = readBookActivity;
        // Binds the annotated fields and the @OnClick handlers; every later step in the
        // constructor uses these views.
        ButterKnife.bind(this, readBookActivity.getWindow().getDecorView().findViewById(android.R.id.content));

        // Radial setup also adds the four bottom navigation tabs, which must exist before the tab
        // listener and the pager are linked.
        setupRadialMenu();
        setupListeners();
        // Keeps up to five pages alive on each side, enough to hold all four drawer pages without
        // recreating them.
        viewPagerSol.setOffscreenPageLimit(5);
        // Runs last because it uses the slider and may refresh the history buttons.
        bindBook(bookRecord);
    }

    /**
     * Asks the reader to jump to the given position, then hides the radial menu a moment later if
     * it is showing.
     */
    private void goToPage(TextStyle textStyle) {
        EventBus.getDefault().post(new BookEntry("sayfayahemengit", textStyle));
        scheduleRadialHide();
    }

    private void scheduleRadialHide() {
        if (radialMenu.getVisibility() == View.VISIBLE) {
            // The 250 ms delay lets the jump start before the top bar and radial menu animate out.
            new Handler().postDelayed(this::hideTopMenu, 250);
        }
    }

    /**
     * Slider position listener: maps a 0..1 position to a section number for the bubble, e.g.
     * startSection 10 and 100 sections at 0.255 gives 10 + 25.5, cut to 35.
     */
    private Unit updateBubble(int sectionCount, Float aFloat) {
        int step = (int) (((startSection + (sectionCount * aFloat))));
        String startText = String.valueOf(step);
        fluidSlider.setBubbleText(startText);
        return Unit.INSTANCE;
    }

    /**
     * Hides only the radial menu and the top bar, leaving the bottom bar alone, and asks for the
     * status bar to be hidden.
     */
    private void hideTopMenu() {
        if (radialMenu != null) {
            radialMenu.startExitAnimation();
            animationHelper.animateView(false, llUstmenu, R.anim.slide_out_to_top, animationDuration);
            EventBus.getDefault().post(new BookEntry("statusbarigizle"));
        }
    }

    /**
     * Id 1 slides both bars in, ids 0 and 2 leave them as they are, and any other id slides both
     * out; hideMenus and dismissMenus pass 999 to reach the last case.
     */
    private void animateMenus(int id) {
        switch (id) {
            case 1:
                animationHelper.animateView(true, llUstmenu, R.anim.slide_in_from_top, animationDuration);
                animationHelper.animateView(true, llAltmenu, R.anim.slide_in_from_bottom, animationDuration);
                break;
            case 0:
            case 2:
                break;
            default:
                animationHelper.animateView(false, llUstmenu, R.anim.slide_out_to_top, animationDuration);
                animationHelper.animateView(false, llAltmenu, R.anim.slide_out_to_bottom, animationDuration);
                break;
        }
    }

    /**
     * Central dispatcher for radial ids: some ids rebuild the radial items as a submenu, others
     * post an event and return or close the menu.
     */
    private void handleMenuItem(int id, boolean radialClosedAfterClick) {
        // The bars are animated before any check, so even ids that return early, or the early exit
        // for a missing book, still move the bars.
        animateMenus(id);
        // When the radial closed itself after the click, only the bar animation applies and the id
        // is not acted on.
        if (radialClosedAfterClick) {
            return;
        }
        // Clears center text and progress mode from any earlier submenu, such as the light menu;
        // case 44 turns progress mode back on.
        radialMenu.setCenterText(null, 20);
        radialMenu.setProgresliMenu(false);
        // whether the radial menu stays open once the item is handled
        boolean showMenu = true;
        // Submenus use a center item whose id leads back: 0 closes from the main menu, 1 returns
        // to the main menu, 40 returns from the light menu to the "more" menu.
        switch (id) {
            case 0:
                hideMenus();
                return;

            case 1:
            case 2:
                // Without a current page and book the main menu cannot choose its items, so
                // nothing is shown.
                if (readActivity.getCurrentPage() == null || readActivity.getCurrentPage().book == null) {
                    return;
                }

                // Built each time the main menu is opened.
                new IndexTutorial(readActivity);


                // Main menu: items are added in this order, and several depend on the book: 70
                // only when file1 is "kuran", 71 only when it is "kuranmeal", 50 unless the xml
                // name is "booke".
                radialMenu.clearItems();
                radialMenu.setCenterItem(new RadialMenuItem(0, null, android.R.drawable.ic_menu_close_clear_cancel, null, true));
                radialMenu.addItem(new RadialMenuItem(20, readActivity.getString(R.string.tema), R.drawable.ic_temaoku));
                if (readActivity.getCurrentPage().book.getFile1().equals("kuran")) {
                    // Toggle items show a filled or empty check icon read from the stored setting,
                    // so the icon reflects the value when the menu is built.
                    radialMenu.addItem(new RadialMenuItem(70, readActivity.getString(R.string.dinlepaneli), prefs.preferences.getBoolean("dinlepanl", true) ? R.drawable.ic_check_dolu : R.drawable.ic_check_bos));
                }
                if (readActivity.getCurrentPage().book.getFile1().equals("kuranmeal")) {
                    radialMenu.addItem(new RadialMenuItem(71, readActivity.getString(R.string.ayetgorunsun), prefs.preferences.getBoolean("mealayetgor", true) ? R.drawable.ic_check_dolu : R.drawable.ic_check_bos));
                }
                // Items that carry a child list and a prompt open a second ring; share offers
                // whole screen (461) or a cropped part (462).
                List<RadialItem> paylas_ilkiki = new ArrayList<RadialItem>();
                paylas_ilkiki.add(new RadialMenuItem(461, readActivity.getString(R.string.tumekrani), R.drawable.ic_tamekran));
                paylas_ilkiki.add(new RadialMenuItem(462, readActivity.getString(R.string.ekraninbirkismini), R.drawable.ic_crop));
                radialMenu.addItem(new RadialMenuItem(46, readActivity.getString(R.string.paylas), R.drawable.ic_paylas, paylas_ilkiki, readActivity.getString(R.string.hangibolge)));

                List<RadialItem> ekranoku_ilkiki = new ArrayList<RadialItem>();
                ekranoku_ilkiki.add(new RadialMenuItem(331, readActivity.getString(R.string.ekranadokunarak), R.drawable.ic_dokunarak));
                ekranoku_ilkiki.add(new RadialMenuItem(332, readActivity.getString(R.string.telefonuyatirarak), R.drawable.ic_ekrandonme_acik));
                radialMenu.addItem(new RadialMenuItem(30, readActivity.getString(R.string.menu_kaydir), R.drawable.ic_kaydir, ekranoku_ilkiki, "Kayma hızı nasıl değişsin?"));

                if (!readActivity.getCurrentPage().book.getXmladi().equals("booke")) {
                    radialMenu.addItem(new RadialMenuItem(50, readActivity.getString(R.string.renklimetin), prefs.preferences.getBoolean("tfkkurmodu", false) ? R.drawable.ic_check_dolu : R.drawable.ic_check_bos));
                }

                radialMenu.addItem(new RadialMenuItem(40, readActivity.getString(R.string.dahafazla), R.drawable.ic_dahafaz));
                radialMenu.addItem(new RadialMenuItem(61, readActivity.getString(R.string.menu_kitapekle), R.drawable.ic_kitapicon));

                break;
            // Font submenu: size grows (12) or shrinks (11) through a nested ring, and 14 opens
            // the font type choice.
            case 10:
                radialMenu.clearItems();
                radialMenu.setCenterItem(new RadialMenuItem(1, null, R.drawable.ic_geri, null));
                List<RadialItem> boyutlar = new ArrayList<RadialItem>();
                boyutlar.add(new RadialMenuItem(12, readActivity.getString(R.string.buyut), R.drawable.ic_ekle));
                boyutlar.add(new RadialMenuItem(11, readActivity.getString(R.string.kucult), R.drawable.ic_cikart));

                radialMenu.addItem(new RadialMenuItem(13, readActivity.getString(R.string.fontbuyuklugu), R.drawable.ic_fontsize, boyutlar, false, false));
                radialMenu.addItem(new RadialMenuItem(14, readActivity.getString(R.string.fontturu), R.drawable.ic_font_turu));

                break;
            // Size steps post and return, so the radial menu stays as it is and can be tapped
            // again.
            case 12:
                EventBus.getDefault().post(new BookEntry("fontbuyut"));
                return;
            case 11:
                EventBus.getDefault().post(new BookEntry("fontkucult"));
                return;
            case 14:
                // Waits half an animation so the radial menu has begun closing before the font
                // panel opens.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        EventBus.getDefault().post(new BookEntry("fontdegis"));
                    }
                }, animationDuration / 2);
                showMenu = false;
                break;

            case 61:
                EventBus.getDefault().post(new BookEntry("kitapekle"));
                showMenu = false;
                break;
            case 62:
                Toast.makeText(context, "kitap çıkartılıyor", Toast.LENGTH_SHORT).show();
                showMenu = false;
                break;

            // Toggle items post their change and then rebuild the main menu through
            // openRadialMenu(2), so the check icon is redrawn with the new setting.
            case 70:
                EventBus.getDefault().post(new BookEntry("dinlemepanelidurumdegis"));
                openRadialMenu(2);
                return;
            case 71:
                EventBus.getDefault().post(new BookEntry("mealayetgorunsunmu"));
                openRadialMenu(2);
                return;
            case 20:
                // Waits the full animation before opening the theme panel while the radial menu
                // runs its exit animation.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        EventBus.getDefault().post(new BookEntry("temapaneliniac"));
                    }
                }, animationDuration);
                showMenu = false;
                break;

            // theme items 21..29 select theme 1..9
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:

                // The item id minus 20 is the theme number, e.g. id 23 gives theme 3.
                int temaid = id - 20;

                // Saved before the event is posted, so any reader of the preference already sees
                // the new theme.
                prefs.editor.putInt("temaid1", temaid).apply();
                EventBus.getDefault().post(new BookEntry("temayiuygula", temaid));
                // Re-enters with id 20, which slides the bars out and schedules the theme panel
                // again; the outer call then still runs the final showMenu step.
                openRadialMenu(20);
                break;

            // Both 331 and 336 post the same touch-scroll event; each scroll mode closes all menus
            // and returns.
            case 331:
                EventBus.getDefault().post(new BookEntry("kaydirdokunarak"));
                hideMenus();
                return;
            case 336:
                EventBus.getDefault().post(new BookEntry("kaydirdokunarak"));
                hideMenus();
                return;
            case 332:
                EventBus.getDefault().post(new BookEntry("kaydiryatirarak"));
                hideMenus();
                return;
            case 441:
                Toast.makeText(context, "ışık id = " + id, Toast.LENGTH_SHORT).show();
                return;


            case 442:
                EventBus.getDefault().post(new BookEntry("isiksistemcheckbox"));
                openRadialMenu(44);
                return;


            case 335:
                Toast.makeText(context, "tema menu id = " + id, Toast.LENGTH_SHORT).show();
                return;
            // "More" submenu; the alarm item's label is the stored alarm text, or the default
            // label when none is stored.
            case 40:
                radialMenu.clearItems();
                radialMenu.setCenterItem(new RadialMenuItem(1, null, R.drawable.ic_geri, null));
                radialMenu.addItem(new RadialMenuItem(41, readActivity.getString(R.string.ayarlar), R.drawable.ic_ayarlar));
                radialMenu.addItem(new RadialMenuItem(43, readActivity.getString(R.string.menu_tarihdonusumu), R.drawable.ic_tarihdonusumu));


                String label = prefs.preferences.getString("okumaalarmi", "");
                if (label.equals("")) {
                    label = readActivity.getString(R.string.alarmkur);
                }

                radialMenu.addItem(new RadialMenuItem(45, label, R.drawable.ic_uyariekle));

                radialMenu.addItem(new RadialMenuItem(48, readActivity.getString(R.string.menu_yardim), R.drawable.ic_yardim));

                // Let's check the current navigation bar state
                if (AppUtils.getInstance().hasNavigationBar(readActivity.getResources())) {

                    // The full screen item only appears on devices with a navigation bar, and its
                    // icon shows the current stored state.
                    boolean isHidden = prefs.preferences.getBoolean("navfullscren", false);
                    int icon = (isHidden) ? R.drawable.ic_tamekran_cikis : R.drawable.ic_tamekran;
                    radialMenu.addItem(new RadialMenuItem(49, readActivity.getString(R.string.ekranboyutu), icon));
                }


                radialMenu.addItem(new RadialMenuItem(51, readActivity.getString(R.string.menu_lugat), R.drawable.ic_lugat));

                break;
            case 41:
                EventBus.getDefault().post(new BookEntry("ayarlaragit"));
                showMenu = false;
                break;
            case 42:
                EventBus.getDefault().post(new BookEntry("yardimagit"));
                showMenu = false;
                break;
            case 47:
                EventBus.getDefault().post(new BookEntry("eskimenuyegec"));
                showMenu = false;
                break;
            case 48:
                EventBus.getDefault().post(new BookEntry("yardimiac"));
                showMenu = false;
                break;
            case 49:
                EventBus.getDefault().post(new BookEntry("sanalmenugorunumdegis"));
                hideMenus();
                return;
            case 50:
                EventBus.getDefault().post(new BookEntry("tefekkurmodunudegis"));
                openRadialMenu(2);
                return;

            case 43:
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        EventBus.getDefault().post(new BookEntry("tarihdonusumpaneli"));
                    }
                }, animationDuration / 2);

                showMenu = false;
                break;

            case 51:
                EventBus.getDefault().post(new BookEntry("lugatpaneliniac"));
                showMenu = false;
                break;

            // Light submenu: the radial switches to progress mode, and the center description
            // "isik" is what seekArcListener matches to post light events.
            case 44:

                radialMenu.clearItems();
                radialMenu.setProgresliMenu(true);
                radialMenu.setCenterTextWithDescription(readActivity.getString(R.string.isik), 20, "isik");
                // The stored level is kept as a fraction, e.g. 0.5 becomes 50; the second argument
                // is the negation of the "system" setting read on the next line.
                radialMenu.setProgress(prefs.preferences.getFloat("isikayari", 0.5f) * 100, !prefs.preferences.getBoolean("isikayarotornk", true));

                radialMenu.setCenterItem(new RadialMenuItem(40, null, R.drawable.ic_geri, null));
                // Item 441 has no label; clicking it only shows a toast with its id.
                radialMenu.addItem(new RadialMenuItem(441, null));
                radialMenu.addItem(new RadialMenuItem(442, readActivity.getString(R.string.sistem), prefs.preferences.getBoolean("isikayarotornk", true) ? R.drawable.ic_check_dolu : R.drawable.ic_check_bos));
                break;
            case 45:
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        EventBus.getDefault().post(new BookEntry("alarmkur"));
                    }
                }, animationDuration / 2);
                showMenu = false;
                break;
            // Screenshot items start the exit animation themselves and return, so the final
            // visibility step is skipped.
            case 461:
                radialMenu.startExitAnimation();
                EventBus.getDefault().post(new BookEntry("ekrangoruntusupaylas"));
                return;
            case 462:
                radialMenu.startExitAnimation();
                EventBus.getDefault().post(new BookEntry("ekraninbirkismi"));
                return;
            case 471:
            case 472:
                showMenu = false;
                break;
            // Unknown ids show a toast and a log line and hide the radial menu at once rather than
            // animating it out.
            default:
                Toast.makeText(context, "Menu id = " + id, Toast.LENGTH_SHORT).show();
                Log.e("radial", "id:" + id);
                radialMenu.setVisibility(View.GONE);
                showMenu = false;
                break;
        }
        // Reached only by cases that break; every case that returns skips this step.
        if (showMenu) {
            radialMenu.setVisibility(View.VISIBLE);
        } else {
            radialMenu.startExitAnimation();
        }

    }

    /**
     * Links the bottom tabs with the left pager in both directions and wires the drawer and slider
     * callbacks.
     */
    private void setupListeners() {
        solmenuNavigasyon.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                // A tab tap moves the pager unless the change came from a drag; the flag is
                // cleared on every tab selection either way.
                if (!pagerSyncing) {
                    viewPagerSol.setCurrentItem(position);
                }
                pagerSyncing = false;
                return true;
            }
        });

        // Keeps the tab in step with the pager when the user swipes.
        viewPagerSol.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only swipes, marked by the drag state below, push the selection back to the tab
                // bar.
                if (pagerSyncing) {
                    solmenuNavigasyon.setCurrentItem(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) pagerSyncing = true;
            }
        });

        solmenuNavigasyon.setOnNavigationPositionListener(new AHBottomNavigation.OnNavigationPositionListener() {
            @Override
            public void onPositionChange(int y) {

            }
        });


        // Reacts to the left drawer so menus get out of the way and the drawer pages receive fresh
        // data.
        drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
                                     @Override
                                     public void onDrawerStateChanged(int newState) {
                                         DebugLog.logError("onDrawerStateChanged", newState + "");
                                         // As soon as a drag starts, the radial menu and both bars
                                         // close, or just the bottom bar if only it is showing.
                                         if (newState == DrawerLayout.STATE_DRAGGING) {
                                             EventBus.getDefault().post(new BookEntry("draweraciliyor"));
                                             if (radialMenu.getVisibility() == View.VISIBLE) {
                                                 hideMenus();
                                             } else if (llAltmenu.getVisibility() == View.VISIBLE) {
                                                 animationHelper.animateView(false, llAltmenu, R.anim.slide_out_to_bottom, animationDuration);
                                             }
                                         }

                                     }

                                     @Override
                                     public void onDrawerSlide(View drawerView, float slideOffset) {
                                         DebugLog.logError("onDrawerSlide", slideOffset + "");

                                         // Once fully open the drawer is locked open, so it must
                                         // be closed through setDrawerOpen(false), which unlocks
                                         // it.
                                         if (slideOffset == 1) {
                                             drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
                                             EventBus.getDefault().post(new BookEntry("dekoratif", 0));
                                         }
                                     }

                                     @Override
                                     public void onDrawerOpened(View drawerView) {

                                         drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);

                                         // The four pages are built once; their order must match
                                         // the tab order added in setupRadialMenu.
                                         if (pagerAdapter == null) {
                                             drawerFragments = new ArrayList<>();
                                             drawerFragments.add(FragmentFihrist.newInstance());
                                             drawerFragments.add(BookmarksFragment.newInstance(""));
                                             drawerFragments.add(NotesFragment.newInstance(""));
                                             drawerFragments.add(CollectionFragment.newInstance());


                                             pagerAdapter = new NotesPagerAdapter(readActivity.getSupportFragmentManager(), drawerFragments);
                                             viewPagerSol.setAdapter(pagerAdapter);
                                             // Sticky posts keep the last request on the bus, so a
                                             // page created later still receives it when it
                                             // subscribes.
                                             EventBus.getDefault().postSticky(new ReaderRequest(ReaderRequest.Tool.Toplama, readActivity.collectionState));

                                         }

                                         // Sent on every open so the pages show the current book;
                                         // the index request falls back to an empty list when the
                                         // book or its index is null, but getCurrentPage() itself
                                         // must not be null.
                                         EventBus.getDefault().postSticky(new ReaderRequest(ReaderRequest.Tool.Fihrist, readActivity.getCurrentPage().book, readActivity.getCurrentPage().book != null && readActivity.getCurrentPage().book.getFihrist() != null ? readActivity.getCurrentPage().book.getFihrist() : new ArrayList(), readActivity.getCurrentPage().selectedIndexes));
                                         EventBus.getDefault().postSticky(new ReaderRequest(ReaderRequest.Tool.Isaret, readActivity.getCurrentPage().book));
                                         EventBus.getDefault().postSticky(new ReaderRequest(ReaderRequest.Tool.Notlar, readActivity.getCurrentPage().book));
                                     }

                                     @Override
                                     public void onDrawerClosed(View drawerView) {
                                         // A selected collection is forgotten when the drawer
                                         // closes.
                                         if (readActivity.collectionState.selectedName != null) {
                                             readActivity.collectionState.resetState();
                                         }
                                     }
                                 }
        );


        // Starting to drag the slider hides the radial menu shortly after, if it is showing.
        fluidSlider.setBeginTrackingListener(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                scheduleRadialHide();
                return Unit.INSTANCE;
            }
        });

        fluidSlider.setEndTrackingListener(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // The bubble text, written by updateBubble as a whole number, is the section to
                // jump to when the drag ends.
                int gidilecek = Integer.parseInt(fluidSlider.getBubbleText());
                goToPage(new TextStyle(gidilecek));
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Shows back and forward buttons from the history list and its lastPage index; each button's
     * tag holds the history index it jumps to.
     */
    private void updateHistoryButtons() {
        btngecmistegeriye.setVisibility(View.GONE);
        btngesmisteileri.setVisibility(View.GONE);

        // Middle of history: both buttons, e.g. 4 entries at lastPage 2 tag back with 1 and
        // forward with 3; lastPage 0 is left to the last branch.
        if (readActivity.getCurrentPage().lastPage > 0 && readActivity.getCurrentPage().lastPage + 1 < readActivity.getCurrentPage().pageHistory.size()) {
            llAltmenu.setBackgroundColor(ContextCompat.getColor(context, R.color.ada1aktifArkaColor));
            btngecmistegeriye.setVisibility(View.VISIBLE);
            btngesmisteileri.setVisibility(View.VISIBLE);
            btngecmistegeriye.setText(context.getText(R.string.geri) + " " + readActivity.getCurrentPage().pageHistory.get(readActivity.getCurrentPage().lastPage - 1).getStyleId());
            btngecmistegeriye.setTag(readActivity.getCurrentPage().lastPage - 1);
            btngesmisteileri.setText(context.getText(R.string.ileri) + " " + readActivity.getCurrentPage().pageHistory.get(readActivity.getCurrentPage().lastPage + 1).getStyleId());
            btngesmisteileri.setTag(readActivity.getCurrentPage().lastPage + 1);

        } else if (readActivity.getCurrentPage().pageHistory.size() > 0 && readActivity.getCurrentPage().pageHistory.size() == readActivity.getCurrentPage().lastPage + 1) {
            // At the tip (lastPage is the last index) only back shows, and it points at the tip
            // entry itself, the page left behind when the tip was recorded.
            llAltmenu.setBackgroundColor(ContextCompat.getColor(context, R.color.ada1aktifArkaColor));
            btngecmistegeriye.setVisibility(View.VISIBLE);
            btngecmistegeriye.setText(context.getText(R.string.geri) + " " + readActivity.getCurrentPage().pageHistory.get(readActivity.getCurrentPage().lastPage).getStyleId());
            btngecmistegeriye.setTag(readActivity.getCurrentPage().lastPage);
        } else if (readActivity.getCurrentPage().lastPage == 0 && readActivity.getCurrentPage().pageHistory.size() > 1) {
            // At the first entry with more after it, only forward shows, pointing at index 1.
            btngesmisteileri.setVisibility(View.VISIBLE);
            btngesmisteileri.setText(context.getText(R.string.ileri) + " " + readActivity.getCurrentPage().pageHistory.get(readActivity.getCurrentPage().lastPage + 1).getStyleId());
            btngesmisteileri.setTag(readActivity.getCurrentPage().lastPage + 1);
        }
    }


    /**
     * Like hideMenus, but posts "dekoratif" 0 at once instead of after the animation.
     */
    private void dismissMenus() {
        EventBus.getDefault().post(new BookEntry("dekoratif", 0));
        if (radialMenu.getVisibility() == View.VISIBLE) {
            radialMenu.startExitAnimation();
        }
        animateMenus(999);

    }

    /**
     * Sets ring, icon and text sizes, attaches both listeners, centers the radial menu and adds
     * the four drawer tabs.
     */
    private void setupRadialMenu() {


        radialMenu.setAnimationSpeed(animationDuration);
        radialMenu.setOnSeekArcChangeListener(seekArcListener);
        radialMenu.setOnRadialMenuItemClick(radialItemClickListener);

        radialMenu.setRingSize(25, 120);
        radialMenu.setIconSize(25, 35);
        radialMenu.setTextSize(10);
        updateRadialCenter();
        // Tab order here sets the index each tab maps to in the left pager, matching
        // drawerFragments.
        AHBottomNavigationItem fihrist = new AHBottomNavigationItem(R.string.fihrist, R.drawable.ic_fihrist, R.color.transparent);
        solmenuNavigasyon.addItem(fihrist);
        AHBottomNavigationItem isaretler = new AHBottomNavigationItem(R.string.menu_isaretler, R.drawable.ic_isaretler, R.color.transparent);
        solmenuNavigasyon.addItem(isaretler);
        AHBottomNavigationItem notlar = new AHBottomNavigationItem(R.string.menu_notlar, R.drawable.ic_notlar, R.color.transparent);
        solmenuNavigasyon.addItem(notlar);
        AHBottomNavigationItem toplama = new AHBottomNavigationItem(R.string.toplama, R.drawable.ic_toplama, R.color.transparent);
        solmenuNavigasyon.addItem(toplama);
    }


    /**
     * Back and forward history buttons: both move lastPage and then jump to the index stored in
     * the clicked button's tag.
     */
    @OnClick({R.id.btngesmisteileri, R.id.btngecmistegeriye})
    void gecmisteGeriButonlari(TextView view) {
        // Keeps the coming jump from being added to history when its scroll ends.
        historyEnabled = false;
        if (view.getId() == R.id.btngesmisteileri) {
            readActivity.getCurrentPage().lastPage++;
        } else if (view.getId() == R.id.btngecmistegeriye) {
            try {
                if (readActivity.getCurrentPage() != null) {
                    // Going back from the tip while the reader shows a page other than the tip
                    // entry first adds the current page with its character offset, so forward can
                    // return to it.
                    if (readActivity.getCurrentPage().lastPage == readActivity.getCurrentPage().pageHistory.size() - 1 && readActivity.getCurrentPage().pageHistory.get(readActivity.getCurrentPage().pageHistory.size() - 1).getStyleId() != readActivity.getCurrentPage().currentPage) {
                        readActivity.getCurrentPage().pageHistory.add(new TextStyle(readActivity.getCurrentPage().currentPage, readActivity.getCurrentPage().getCurrentCharOffset(), 0));
                        readActivity.getCurrentPage().lastPage = readActivity.getCurrentPage().pageHistory.size() - 1;
                    }
                    // Exceptions in this branch are caught and ignored, so lastPage may stay
                    // unchanged.
                    readActivity.getCurrentPage().lastPage--;
                }
            } catch (Exception ex) {

            }
        }
        // The target comes from the tag set by updateHistoryButtons, not from the updated
        // lastPage.
        goToPage(readActivity.getCurrentPage().pageHistory.get((Integer) view.getTag()));
    }


    @OnClick(R.id.ibfihrist)
    void fihristiAc() {
        // Opens the drawer only after the menus have had time to animate out.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (drawer != null)
                    drawer.openDrawer(GravityCompat.START);
            }
        }, animationDuration);

        if (radialMenu.getVisibility() == View.VISIBLE) {
            hideMenus();
        } else if (llAltmenu.getVisibility() == View.VISIBLE) {
            animationHelper.animateView(false, llAltmenu, R.anim.slide_out_to_bottom, animationDuration);
        }

        EventBus.getDefault().post(new BookEntry("dekoratif", 0));

    }

    @OnClick({R.id.ustmenu, R.id.altmenu})
    void menuCercevesineTiklandi(View view) {

    }


    @OnClick(R.id.icshhit)
    void sayfayagitdialog() {
        dismissMenus();
        EventBus.getDefault().post(new BookEntry("sayfayagithizli"));


    }

    /**
     * Public entry that runs a menu id as if it had been clicked, then posts "dekoratif" 1.
     */
    public void openRadialMenu(int secilenKey) {
        handleMenuItem(secilenKey, false);
        EventBus.getDefault().post(new BookEntry("dekoratif", 1));
    }

    /**
     * Slides out only the bottom bar and posts "dekoratif" 0 once the animation has run.
     */
    public void hideAltMenu() {
        animationHelper.animateView(false, llAltmenu, R.anim.slide_out_to_bottom, animationDuration);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                EventBus.getDefault().post(new BookEntry("dekoratif", 0));
            }
        }, animationDuration);
    }

    /**
     * Closes the menus and opens the mark dialog at the first visible character on screen.
     */
    @OnClick(R.id.ibisaret)
    void isaretKoy() {

        hideMenus();
        EventBus.getDefault().post(new BookEntry("dekoratif", 0));

        try {


            // The scroll offset is turned into a character offset on the first visible page view;
            // with no such view nothing opens.
            int screenIndex = readActivity.getCurrentPage().pageLayoutHelper.getScrollOffset(false);


            ReadPageView pp = readActivity.getCurrentPage().pageLayoutHelper.getFirstVisiblePage();
            if (pp != null) {
                int offset = pp.getOffsetLeftOf(0, screenIndex);
                new MarkDialog(readActivity).showMarkDialog(readActivity.getCurrentPage().book, readActivity.getCurrentPage().currentPage, readActivity.getCurrentPage().currentHeading, "", offset);
            }
        } catch (Exception ex) {
            DialogHelper.getInstance().showLongNotice(readActivity.getString(R.string.birsoruntekrardene));
            ex.printStackTrace();
        }
    }

    /**
     * Shows the search view and creates a new SearchController for it on each open.
     */
    @OnClick({R.id.ibara})
    void aramaKisminiAc() {

        araTavsiyeView.setVisibility(View.VISIBLE);

        araTavsiyeView.hideProgress();
        new SearchController(readActivity, araTavsiyeView, searchListener);


        hideMenus();

        EventBus.getDefault().post(new BookEntry("dekoratif", 0));


        // Focus, and with it the keyboard, is requested once the menus have finished animating
        // out.
        araTavsiyeView.postDelayed(new Runnable() {
            @Override
            public void run() {
                araTavsiyeView.setSearchFocused(true);
            }
        }, animationDuration);

    }

    /**
     * Sets the text before opening, so the search view appears already filled.
     */
    public void searchFor(String query) {
        araTavsiyeView.setSearchText(query);
        aramaKisminiAc();
    }

    /**
     * Clears the text, fades the search view out and posts "dekorukapat".
     */
    public void closeSearch() {
        araTavsiyeView.setSearchText("");
        animationHelper.animateView(false, araTavsiyeView, R.anim.anim_fade_out, animationDuration);
        EventBus.getDefault().post(new BookEntry("dekorukapat"));
    }

    /**
     * Opens or closes the left drawer only when its state differs; closing also unlocks it, since
     * onDrawerSlide and onDrawerOpened lock it open.
     */
    public void setDrawerOpen(boolean open) {
        if (open) {
            if (!drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.openDrawer(GravityCompat.START);
            }
        } else {
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            }
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }

    }

    /**
     * Closes the radial menu if visible, slides both bars out, and posts "dekoratif" 0 after the
     * animation.
     */
    public void hideMenus() {
        if (radialMenu.getVisibility() == View.VISIBLE) {
            radialMenu.startExitAnimation();
        }

        animateMenus(999);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                EventBus.getDefault().post(new BookEntry("dekoratif", 0));
            }
        }, animationDuration);
    }


    /**
     * Records finished scrolls in the page history, refreshes the history buttons and moves the
     * slider to the current section.
     */
    public void updatePageHistory(Integer currentPageId, int position, boolean scrollEnded) {

        // History changes only when a scroll has ended; bindBook passes false so only the buttons
        // and slider refresh.
        if (scrollEnded) {
            // Skipped for jumps made by the history buttons and for page id 0; either way
            // historyEnabled is reset below.
            if (this.historyEnabled && currentPageId != 0) {

                int thc = readActivity.getCurrentPage().pageHistory.size() - 1;
                // drop the forward entries after the current history position
                if (thc > readActivity.getCurrentPage().lastPage) {

                    // Removes from the end down to and including lastPage, e.g. 5 entries at
                    // lastPage 2 leaves indices 0 and 1, so the new entry replaces the one at
                    // lastPage.
                    while (thc >= readActivity.getCurrentPage().lastPage) {
                        readActivity.getCurrentPage().pageHistory.remove(thc);
                        thc--;
                    }

                }
                // The new entry becomes the tip, and lastPage points at it.
                readActivity.getCurrentPage().pageHistory.add(new TextStyle(currentPageId, position, 0));
                readActivity.getCurrentPage().lastPage = readActivity.getCurrentPage().pageHistory.size() - 1;
            }
            this.historyEnabled = true;

            // When the tip is the page now shown, it is dropped so the tip holds the page left
            // behind rather than the current one; back then adds the current page again when
            // needed.
            int thc = readActivity.getCurrentPage().pageHistory.size() - 1;
            int gth = readActivity.getCurrentPage().lastPage;
            // An out-of-range lastPage gives -1, which keeps the removal below from running.
            int ffg = gth >= 0 && gth <= thc ? readActivity.getCurrentPage().pageHistory.get(gth).getStyleId() : -1;
            int ffo = readActivity.getCurrentPage().currentPage;
            DebugLog.logError("aaaash1", "- ");
            if (gth >= 0 && thc == gth && ffg == ffo) {
                readActivity.getCurrentPage().pageHistory.remove(readActivity.getCurrentPage().lastPage);
                readActivity.getCurrentPage().lastPage--;
            }

        }

        updateHistoryButtons();

        // The slider moves only after bindBook has set a real range.
        if (currentPageId != null) {
            if (startSection != -1) {
                float bolumSayisi = endSection - startSection;
                // Relative position in the book, e.g. start 10, end 110 and page 60 give 50 / 100
                // = 0.5; equal start and end give a float divide by zero.
                float position1 = (currentPageId - bookRecord.getBaslangicSh()) / bolumSayisi;
                fluidSlider.setPosition(position1);
            }
        }
    }


    /**
     * Places the radial menu at the screen center, e.g. 1080 by 1920 pixels gives 540, 960.
     */
    public void updateRadialCenter() {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        radialMenu.setCenter(screenWidth / 2, screenHeight / 2);
    }

    public void hideLoadingBar() {
        llgecici.setVisibility(View.GONE);
    }

    public void setTopTitle(String message) {
        tvUstbaslik.setText(message);
    }

    public boolean isRadialVisible() {
        return radialMenu.getVisibility() == View.VISIBLE;
    }

    /**
     * Stores the book's section range, points the slider's labels and bubble at it, and refreshes
     * history controls when a page is attached.
     */
    public void bindBook(BookRecord bookRecord) {
        this.bookRecord = bookRecord;
        startSection = bookRecord.getBaslangicSh();
        endSection = bookRecord.getBitisSh();

        int bolumSayisi = endSection - startSection;

        // The section count is captured here, so the bubble follows the range of the most recently
        // bound book.
        fluidSlider.setPositionListener(aFloat -> this.updateBubble(bolumSayisi, aFloat));
        fluidSlider.setStartText(String.valueOf(startSection));
        fluidSlider.setEndText(String.valueOf(endSection));
        // Only an attached page fragment is read, avoiding page fields that may not be ready yet.
        if (readActivity.getCurrentPage() != null && readActivity.getCurrentPage().isAdded()) {

            updatePageHistory(readActivity.getCurrentPage().currentPage, readActivity.getCurrentPage().getCurrentCharOffset(), false);
        }
    }

}
