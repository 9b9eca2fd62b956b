/*
 * Runs the book reading screen. Each open book is a ReaderFragment in pages, shown by viewPager
 * through BookPagerAdapter and matched one-to-one by tabModels in the NavigationTabBar, and nearly
 * every action works on getCurrentPage(), the fragment at the pager's selected item. Requests from
 * menus and other screens arrive as EventBus BookEntry and TextItem events, dispatched by their
 * title string between the register in onStart and the unregister in onStop. A sliding-up panel
 * hosts one side fragment at a time: a non-null fragmentContainer marks that a fragment is
 * attached, and a non-null searchSession marks an open search. Hardware keys, mini bar taps and an
 * accelerometer shake become key codes that handleKeyCode maps through stored preferences to
 * MenuActions methods. onCreate must run its init steps in order, and onDestroy nulls most fields,
 * so delayed runnables check isFinishing, destroyed or null before using them.
 */
package org.galmera.risale_inur.extension.oku.aktivite;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.InputType;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.SparseArray;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import ui.booktree.BookTreeAdapter;

import ui.cookie.CookieBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import selection.ZoomOverlayView;

import com.airbnb.lottie.LottieAnimationView;

import devlight.io.library.ntb.NavigationTabBar;

import app.messages.AutoScrollController;
import app.messages.PageOverlay;
import app.messages.ReaderSettings;

import app.game.DailyGoalManager;

import gb.Footnote;

import tasks.TaskType;

import app.events.DailyTaskUpdater;
import app.events.ServiceEvent;
import app.events.TextItem;

import app.velnetro.DictionaryManager;
import app.velnetro.OttomanSearchTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import tree.ItemSelectionListener;

import app.bookmarks.BookmarksFragment;
import app.bookmarks.NotesFragment;
import app.bookmarks.ReaderFragment;
import app.bookmarks.SearchEmbedFragment;

import app.bookdialog.BookPickerDialog;

import org.galmera.risale_inur.MyApplication;
import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.BookRecord;
import org.galmera.risale_inur.extension.alarm.AlarmGenelReceiver;
import org.galmera.risale_inur.extension.alarm.AlarmScheduler;
import org.galmera.risale_inur.extension.altpanel.SlidingUpPanelLayout;
import org.galmera.risale_inur.extension.kuran.AudioStatusBar;
import org.galmera.risale_inur.extension.np.AltSayfaHtml5;
import org.galmera.risale_inur.extension.np.AltSayfaNormal;
import org.galmera.risale_inur.extension.oku.yardimci.MenuLayer;
import org.galmera.risale_inur.ui.activity.BaseActivity;
import org.galmera.risale_inur.ui.activity.settings.AyarlarActivity;
import org.greenrobot.eventbus.EventBus;
import org.galmera.risale_inur.extension.oku.views.TemaColorPaletteView;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import reader.BookEntry;
import reader.ReadRange;
import reader.TextStyle;
import reader.ThemeSettings;

import dictionary.LugatFragment;

import app.veldador.VeldadorStore;

import app.reader.selection.SelectionMenu;

import app.listen.ListenFragment;

import app.citation.CitationManager;

import app.atif.ui.AtifFragment;

import app.mark.MarkDialog;

import review.ReviewFragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import app.analytics.DebugLog;

import app.reader.ui.SearchNavigator;

import collection.CollectionManager;

import tutorial.ReadBookTutorial;

import app.core.AppUtils;
import app.core.BookSection;
import app.core.DailyChainDialog;
import app.core.PrefsManager;
import android.text.method.ScrollingMovementMethod;
import android.widget.CompoundButton;
import popup.DroppyClickCallbackInterface;
import popup.DroppyMenuCustomItem;
import popup.DroppyMenuItem;
import popup.DroppyMenuPopup;

@SuppressWarnings("deprecation")
public class ReadBookActivity extends BaseActivity
{
    /**
     * One navigation tab model per open book. addBookTab appends to this list and to pages
     * together, so tab index i and pages index i describe the same book.
     */
    public ArrayList<NavigationTabBar.Model> tabModels;
    SensorManager mSensorManager;
    Sensor sensorAlt;
    Sensor extraSensor;
    private float mAccelCurrent; // current acceleration including gravity
    private float mAccelLast; // last acceleration including gravity
    /**
     * Window attributes captured in initComponents. The live brightness slider event writes
     * screenBrightness into this object and pushes it back with setAttributes.
     */
    WindowManager.LayoutParams windowParams;
    /**
     * Created only in initComponents, and only when the "atifyon" preference is on.
     */
    public VeldadorStore atifHelper;
    public SlidingUpPanelLayout slidingPanel;
    public ZoomOverlayView menuDialog;
    public MenuLayer menuLayer;
    public ReaderSettings textSettings;
    public AutoScrollController pageTurner;
    public DailyGoalManager adsHelper;
    public SelectionMenu extraPanel;
    /**
     * Read once from the "atifyon" default preference in initComponents. When it is false,
     * drawerCheckBox is never looked up and stays null, so code that touches the checkbox tests
     * this flag first.
     */
    public boolean atifEnabled;
    /**
     * Non-null only while a fragment is attached in the sliding panel. showFragment and
     * showEmbeddedSearch set it, and the removal that hidePanel posts sets it back to null. The
     * back key and openMenuFragment test it to decide whether a panel must be closed first.
     */
    public LinearLayout fragmentContainer;
    /**
     * Search counts as open exactly while this is non-null. startSearch creates it, and
     * closeSearch and onDestroy drop it.
     */
    public SearchNavigator searchSession;
    BookTreeAdapter bookTreeAdapter;
    /**
     * Table of contents of the book on the selected tab. onPageSelected replaces it, so chapter
     * jumps and the question and video lookups index the selected book's list.
     */
    ArrayList<BookSection> chapters;
    public ArrayList<ReaderFragment> pages;
    public BookPagerAdapter pagerAdapter;
    @BindView(R.id.genel) public ViewGroup rlGenel;
    public LinearLayout atifMenu;
    public CheckBox drawerCheckBox;
    public CollectionManager collectionState;
    public TextView seekInfo;
    @BindView(R.id.vp_horizontal_ntb) public ViewPager viewPager;
    public CitationManager highlightManager;
    NavigationTabBar tabBar;
    /**
     * Cleared in onDestroy, which is why showAddBookDialog checks it before building a dialog.
     */
    Context context = this;
    public PrefsManager settings = PrefsManager.getInstance();
    public AppUtils appUtils = AppUtils.getInstance();
    Fragment currentFragment = null;
    /**
     * Dropped whenever another tab is selected.
     */
    public ItemSelectionListener<Long> pendingTimestamp = null;
    public MenuActions actions = new MenuActions();
    /**
     * Set to true when onMesajiGoster opens a message bar. Set back to false when the back key or
     * lookupWord dismisses the bar.
     */
    public boolean dialogShowing = false;
    /**
     * Set in initComponents to 60 dp converted to pixels for the current screen.
     */
    public int minMarginPx = 0;
    private float speedArray = 0.0f; // acceleration apart from gravity
    /**
     * The first openBook call sets this, so later calls neither start a second activity nor call
     * finish again.
     */
    boolean finishing = false;
    private final SensorEventListener mSensor = new SensorAlt();
    /**
     * Copied from the "atifcoklush" intent extra in initComponents. It is null when the extra is
     * absent.
     */
    public String atifCoklush = null;
    // Ranges ("|page,start,end") of a citation passage to highlight once its page is shown.
    public String pendingHighlight = null;
    // Pseudo key codes for shaking and the mini bar taps, handled by handleKeyCode
    public int keyCodeTelCall = 999990;
    /**
     * Together with keyCodeTelCall, these values lie far above Android's KeyEvent key codes, so in
     * handleKeyCode they never equal a hardware key and each selects only its own preference.
     */
    public int keyCodeMiniLeft = 999991;
    public int keyCodeMiniRight = 999992;
    public int keyCodeMiniMiddle = 999993;
    /**
     * Found in initViews. onPageSelected hides it when it is visible, and shows it for a book
     * whose file1 is "kuran" when the "dinlepanl" preference allows.
     */
    public AudioStatusBar audioBar = null;
    /**
     * Set in onStop and cleared at the end of onStart. As a result, onStart reopens an open search
     * only on the first start after creation, not on a return from the background.
     */
    boolean stopped = false;
    /**
     * Set first in onDestroy, before super and before slidingPanel is nulled, so hidePanel returns
     * at once when called late.
     */
    boolean destroyed = false;
    public boolean pendingSetting = false;
    /**
     * Refreshed from "shnogorunsunmu" (default true) in initComponents and again on every
     * onResume, so a change made in settings applies when the reader comes back.
     */
    public boolean showStatusBar = true;
    public PageOverlay fadeAnimator = PageOverlay.getInstance();
    /**
     * Set to true whenever a footnote, translation or missing-translation message is shown.
     * Nothing in this class clears it.
     */
    public boolean mealShown = false;
    /**
     * One request code, 67, serves both the system write-settings screen and the runtime
     * permission request. onActivityResult matches it to re-apply brightness.
     */
    int writeSettingsRequest = 67;
    /**
     * Passed to the fade overlay. Jumps lower it to 200 just before showing a page, and
     * updateFadeOverlay restores 440 on its next call with closeSliding false.
     */
    public int scrollDelay = 440;

    /**
     * Indexes pages by the pager's selected item, which relies on pages keeping the same order as
     * the tabs. After onDestroy both are null and any call fails.
     */
    public ReaderFragment getCurrentPage() {return pages.get(viewPager.getCurrentItem());}

    /**
     * startSearch, closeSearch and onDestroy are the only places that change what this returns.
     */
    public boolean isSearchOpen() {return searchSession !=null;}

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // The screen size is read again so later layout math uses the rotated dimensions. The
        // radial menu then recentres, and any listening helper on the current page gets a scroll
        // notification with false.
        super.onConfigurationChanged(newConfig);
        Display display = getWindowManager().getDefaultDisplay();
        appUtils.readDisplaySize(display);
        menuLayer.updateRadialCenter();
        if(getCurrentPage().kuranHelper!=null)    getCurrentPage().kuranHelper.onScrollChanged(false);
    }

    public void scheduleSearchOpen()
    {
        // The Handler binds to the calling thread's looper. The search fragment is attached 100 ms
        // later, after the current work has finished.
        new Handler().postDelayed(new Runnable() {
            public void run() {
            showEmbeddedSearch();
            }
        }, 100);
    }

    @Override
    protected
    void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Only logs. Nothing is added to outState.
        DebugLog.logError( "onSaveInstanceState", "çalıştı");
    }

    private void setupSlidingPanel()
    {
        // The listener swaps the search bar and the panel title as the panel opens and closes, and
        // keeps the arrow icon in step with the panel state.
        slidingPanel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener()
        {
            @Override
            public void onPanelSlide(View panel, float slideOffset)
            {

            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState)
            {
                if (isSearchOpen())
                {
                    // When the panel is fully open, a "araembedrehberiniac" BookEntry is posted, a
                    // visible search bar fades out and the tab title fades in.
                    if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED)
                    {
                        if (searchSession.bar!=null&&searchSession.bar.getVisibility() == View.VISIBLE)
                        {
                            EventBus.getDefault().post(new BookEntry("araembedrehberiniac"));
                            fadeAnimator.animateView(false, searchSession.bar, R.anim.anim_fade_out, 500);
                            fadeAnimator.animateView(true, findViewById(R.id.tvTabismi), R.anim.anim_fade_in, 500);
                        }

                    } else if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED)
                    {
                        // In the collapsed state the bar comes back only if it is hidden, the
                        // search's active book is the book on this tab (compared by file1) and
                        // there are at least two matches. With a single match the bar stays
                        // hidden.
                        if (searchSession !=null && searchSession.session !=null && searchSession.bar !=null)
                        {
                            if (searchSession.session.getActiveBook()!=null&&getCurrentPage().book != null && getCurrentPage().book.getFile1()!=null)
                            {
                                if(searchSession.bar.getVisibility() == View.GONE&&searchSession.session.getActiveBook().getFile1().equals(getCurrentPage().book.getFile1())&&(searchSession.session.matchedResults.size() > 1))
                                {
                                    fadeAnimator.animateView(true, searchSession.bar, R.anim.anim_fade_in, 500);
                                    fadeAnimator.animateView(false, findViewById(R.id.tvTabismi), R.anim.anim_fade_out, 500);
                                    // A ReadBookTutorial is created each time the bar reappears
                                    // this way.
                                    new ReadBookTutorial(ReadBookActivity.this);
                                }
                            }
                        }
                    }
                }

                // ANCHORED, HIDDEN and DRAGGING leave the arrow image as it was.
                ImageView ivPanelDurum = (ImageView) findViewById(R.id.btnBaryon);
                if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED)
                {
                     ivPanelDurum.setImageResource(R.drawable.ic_barasagi);
                }
                else if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED)
                {
                     ivPanelDurum.setImageResource(R.drawable.ic_baryukari);
                }
            }
        });
        // Tapping the faded area above the panel collapses it rather than hiding it, so the
        // fragment stays attached.
        slidingPanel.setFadeOnClickListener(this::collapsePanel);

        if (atifEnabled)
        {
            // Registered only here, because initViews looks up drawerCheckBox only when citations
            // are enabled.
            drawerCheckBox.setOnClickListener(this::onAtifButtonClick);
        }
    }


    public void updateOverlay(boolean showFade)
    {
        // The overlay is laid over the current page's list view, and showFade is passed through
        // unchanged.
        fadeAnimator.setOverlay(getCurrentPage().pageList,showFade,this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMenuGorevEvent(BookEntry mg)
    {
        // Runs on the main thread for each BookEntry posted while the activity is registered, that
        // is, between onStart and onStop. The title picks the action, and unlisted titles reach
        // default and do nothing.
        switch (mg.title)
        {
            case "yardimiac":
                AppUtils.getInstance().openNoteOrHelp(26,true);
                break;
            case "sayfayagithizli":
                // Waits 100 ms, so the go-to-page dialog opens after the event that asked for it
                // has been handled.
                new Handler().postDelayed(() -> {
                    goToPageDialogFast();
                }, 100);
                break;
            case "sayfayagit":
                // Waits the menu's animationDuration, so the dialog appears once the menu
                // animation has ended.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        goToPageDialog();
                    }
                }, menuLayer.animationDuration);
                break;
            case "yardimagit":
                AppUtils.getInstance().openNoteOrHelp(23, true);
                break;
            case "fihristListelendi":
                menuLayer.hideLoadingBar();
                break;
            case "dekorukapat":
                setFullscreen(false);
                break;
            case "dekoratif":
                // A position of 0 calls setFullscreen(false), and any other value calls
                // setFullscreen(true).
                boolean deko = mg.position!=0;
                setFullscreen(deko);
                break; 
            case "kaydirdokunarak":
                // The scroll mode is stored and the seek bar flag set before beginScrolling. Touch
                // mode enables the seek bar, and the tilt mode below disables it.
                settings.editor.putString("s3hizturu", "kayma_dokunmatik").apply();
                pageTurner.seekBarEnabled = true;
                pageTurner.beginScrolling();
                break;
            case "kaydiryatirarak":
                settings.editor.putString("s3hizturu", "kayma_ekrancevir").apply();
                pageTurner.seekBarEnabled = false;
                pageTurner.beginScrolling();
                break;
            case "kaymayidurdur":
                // Only a controller that is currently scrolling is asked to stop.
                if(pageTurner.scrolling)pageTurner.endScrolling();
                break;
            case "alarmkur":
                showAlarmDialog();
                break;
            case "draweraciliyor":
                // Opening the drawer ends any active text selection through the selection menu.
                if(getCurrentPage().selectionHandler.isActive()) extraPanel.finishAction();
                break;
            case "dinlemepanelidurumdegis":
                if(getCurrentPage().kuranHelper!=null) getCurrentPage().kuranHelper.togglePanel();
                break;

            case "ayarlaragit":
                startActivity(new Intent(getBaseContext(), AyarlarActivity.class));
                break;
            case "rafindirmebitti":
                // Posted so resetPageState runs after this event dispatch returns. It then reloads
                // the book with reset font state.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        resetPageState();
                    }
                });
                break;
            case "rafindirprogressguncelle":
                // Progress is shown only while the page's download cover is visible. The bar is
                // made visible on the first update, and each event's position becomes its
                // progress.
                if(getCurrentPage().coverLayout!=null&&getCurrentPage().downloadProgress!=null&&getCurrentPage().coverLayout.getVisibility()==View.VISIBLE)
                {
                if(getCurrentPage().downloadProgress.getVisibility()==View.GONE)getCurrentPage().downloadProgress.setVisibility(View.VISIBLE);
                getCurrentPage().downloadProgress.setProgress(mg.position);}
                break;
            case "tefekkurmodunudegis":
                getCurrentPage().toggleTefekkurMode();
                break;
            case "sayfayiyenile":
                textSettings.applyFontSize();
                textSettings.applyTheme();
                textSettings.applyColorsToPages(true, null);
                break;
            case "okumayikapat":
                finish();
                break;
            case "sanalmenugorunumdegis":
                // Only flips the stored preference and shows a toast. setFullscreen reads the
                // preference on its next call to decide whether the navigation bar is hidden too.
                final boolean sanalmenu = settings.preferences.getBoolean("navfullscren", false);
                settings.editor.putBoolean("navfullscren", !sanalmenu).apply();
                Toast.makeText(getBaseContext(), getString(!sanalmenu ? R.string.tamekran : R.string.tamekrandancikildi), Toast.LENGTH_LONG).show();
                break;
            case "ekraninbirkismi":
                openScreenshotShare();
                break;
            case "tarihdonusumpaneli":
                // null gives the date converter no preset value. setFullscreen(false) then hides
                // the status bar.
                extraPanel.showDateConverter(null);
                setFullscreen(false);
                break;
            case "ekrangoruntusupaylas":
                shareScreen();
                break;

            case "sayfayagit_sh_ve_metinile":
                menuLayer.setDrawerOpen(false);
                // The drawer closes first, and the page opens 350 ms later through openPageAt,
                // which skips the jump if the activity is finishing by then.
                new Handler().postDelayed(() -> openPageAt(mg), 350);
                break;
            case "sayfayagit_tam_konum":
                menuLayer.setDrawerOpen(false);
                // The subtitle carries "file1|page|offset", so "x|12|340" becomes
                // goToPosition("x", 12, 340). Fewer than three parts, or a part that is not a
                // number, throws out of this handler.
                String[] vals = mg.subtitle.split("\\|");
                goToPosition(vals[0],Integer.parseInt(vals[1]),Integer.parseInt(vals[2]));
                break;

            case "aramayabasla":
                String aranan = mg.subtitle;
                startSearch(false,aranan);
                break;

            case "kaymaSiddetiDegisiyor":
                pageTurner.showMessage("Hız: " + mg.position + "%", 100);
                break;

            case "lugatpaneliniac":
                setFullscreen(false);
                openMenuFragment( getResources().getString(R.string.menu_lugat), "", LugatFragment.class.getName());
                break;

            case "kitapekle":
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                         showAddBookDialog();
                    }
                }, menuLayer.animationDuration);
                break;

            case "mealayetgorunsunmu":
                settings.editor.putBoolean("mealayetgor", !settings.preferences.getBoolean("mealayetgor", true)).apply();
                getCurrentPage().reloadBook();
                break;
            case "sayfayahemengit":
                // Jumps shorten scrollDelay to 200 before showing the page, and updateFadeOverlay
                // restores 440 later.
                scrollDelay = 200;
                getCurrentPage().showPage(mg.format);
                break;
            case "toplamayagit":
                menuLayer.setDrawerOpen(false);
                // The subtitle is split on '-'. Part 0 is a serialized ReadRange list, kept as the
                // collection label, and part 1 is the file1 to open. The first range's start goes
                // to goToPosition as the page and its end as the offset.
                String[] parts = mg.subtitle.split("-");
                String tamlog = parts[0];
                ReadRange r = (ReadRange) ReadRange.deserialize(tamlog).get(0);
                collectionState.label = tamlog;
                goToPosition(parts[1],r.start,r.end);
                break;
            case "isiksiddetidegisiyor":
                // The live slider applies only when the "isikayarotornk" preference is false. The
                // window brightness changes without being saved.
                if (!settings.preferences.getBoolean("isikayarotornk", true))
                {
                    // The position becomes tenths, with a floor of one tenth: 57 gives level 5 and
                    // brightness 0.5, 100 gives 1.0, and anything from 0 to 19 gives 0.1.
                    int level = mg.position / 10;
                    float brightness = (level >= 1 ? level : 1) * 0.1f;
                    windowParams.screenBrightness = brightness;
                    getWindow().setAttributes(windowParams);
                    DebugLog.logError("isikdegisiyor", brightness + " - " + getSystemBrightness());
                }
                break;
            case "isikSiddetiDegisti":
                if (!settings.preferences.getBoolean("isikayarotornk", true))
                {
                    // Same mapping as the live slider, but the result goes to
                    // appUtils.setLightLevel, which setDefaultBrightness later reads back.
                    int level = mg.position / 10;
                    float brightness = (level >= 1 ? level : 1) * 0.1f;
                    appUtils.setLightLevel(brightness);
                }
                break;
            case "isiksistemcheckbox":
            {
                // The new setting is the opposite of the stored one, and it is stored only when
                // write-settings permission is held. Without permission, true is written back.
                // Example: stored true and permission held give autoBrightness false, so the
                // window takes the system level, then the saved level via setDefaultBrightness,
                // and false is stored.
                boolean autoBrightness = !settings.preferences.getBoolean("isikayarotornk", true);
                boolean stored = true;
                if (applyBrightnessSetting(autoBrightness))
                {
                    if (!autoBrightness)
                    {
                        setDefaultBrightness();
                    }
                    stored = autoBrightness;
                }
                // commit writes synchronously, so the value is saved before the next event reads
                // it.
                settings.editor.putBoolean("isikayarotornk", stored).commit();
                break;
            }
            case "fontkucult":
                try
                {
                    // Before the scale changes, zipAmount takes the text offset at the current
                    // scroll position on the first visible page, and each step moves slotC by 0.8.
                    // If any lookup throws, the exception is printed and the font is left as it
                    // was.
                    getCurrentPage().zipAmount = getCurrentPage().pageLayoutHelper.getFirstVisiblePage().getOffsetLeftOf(0,getCurrentPage().pageLayoutHelper.getScrollOffset(false));
                    textSettings.changeFontScale(textSettings.fontSettings.slotC-0.8f);
                }catch (Exception ex){ex.printStackTrace();}
                break;
            case "fontbuyut":
                try
                {
                    getCurrentPage().zipAmount = getCurrentPage().pageLayoutHelper.getFirstVisiblePage().getOffsetLeftOf(0,getCurrentPage().pageLayoutHelper.getScrollOffset(false));
                    textSettings.changeFontScale(textSettings.fontSettings.slotC+0.8f);
                }catch (Exception ex){ex.printStackTrace();}
                break;
            case "temapaneliniac":
            // Shows the theme palette in a bottom message bar that can't be swiped away. Its
            // action button closes it through dismissMenuDialog.
            CookieBar.build(this).setLayout(R.layout.mesaj_temaayari)
                    .setViewInflatedCallback(ReadBookActivity::onThemeDialogClick)
                    .setSwipeToDismiss(false)
                    .setBackgroundColor(R.color.grey_100)
                    .setTextColor(R.color.black)
                    .setActionColor(R.color.default_action_color)
                    .setGravity(Gravity.BOTTOM)
                    .setAction(R.string.kapat, ReadBookActivity.this::dismissMenuDialog)
                    .show();
            break;
            case "temayiuygula":
                textSettings.applyTheme();
                textSettings.applyColorsToPages(true, null);
                break;
            case "fontdegis":
                // The font message bar. Its action button closes it through dismissFontDialog.
                CookieBar.build(this).setLayout(R.layout.mesaj_fontdegistirici)
                        .setViewInflatedCallback(ReadBookActivity::onFontDialogClick)
                        .setSwipeToDismiss(false)
                        .setAction(R.string.tamam, ReadBookActivity.this::dismissFontDialog)
                        .setActionColor(R.color.default_action_color)
                        .setBackgroundColor(R.color.white)
                        .setTextColor(R.color.black)
                        .setGravity(Gravity.BOTTOM)
                        .show();
                break;

            case "statusbarigizle":
                // Hides the status bar the way setFullscreen(false) does, but leaves the
                // navigation flags untouched whatever "navfullscren" holds.
                View dv = getWindow().getDecorView();
                int uio = dv.getSystemUiVisibility();
                uio |= View.SYSTEM_UI_FLAG_FULLSCREEN;
                uio &= ~View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                uio &= ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                dv.setSystemUiVisibility(uio);
                break;
            default:
                break;
        }

    }

    private void goToPageDialogFast() {
        // actions is read into a local and checked, because onDestroy nulls it and this runs from
        // a delayed runnable.
        MenuActions menuActions = actions;
        if (menuActions != null)
        {
            menuActions.showGoToPageDialog();
        }
    }

    private void goToPageDialog() {
        // Same as goToPageDialogFast. The two differ only in the delay their callers use.
        MenuActions menuActions = actions;
        if (menuActions != null)
        {
            menuActions.showGoToPageDialog();
        }
    }

    private void openPageAt(BookEntry m) {
    try
    {
        // Runs 350 ms after its event, so a finishing activity is skipped. The position and
        // subtitle become a mode 2 TextStyle, and errors are printed, not thrown.
        if(isFinishing())return;
        ReadBookActivity.this.getCurrentPage().showPage(new TextStyle(m.position, m.subtitle, 2));
    } catch (Exception e) {e.printStackTrace();}
}

    @Override
    @SuppressLint("NewApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning activity first puts the window back in full screen, with the status bar
        // hidden.
        setFullscreen(false);
        if (requestCode == writeSettingsRequest)
        {
            // On return from the write-settings screen, the stored mode is applied only if
            // permission was granted there. Otherwise nothing more happens.
            if (Settings.System.canWrite(this))
            {
                boolean checkstate = settings.preferences.getBoolean("isikayarotornk", true);
                applyBrightnessSetting(checkstate);
            }
        }
    }

    public void saveBookPosition(BookRecord r,int page,int offset)
    {
        // The search session records the page for this book, and its bar is shown if not yet
        // inflated. goToPosition then receives offset as its page argument and 0 as its offset.
        searchSession.session.setPosition(r.getFile1(), page);
        if(!searchSession.barInflated)searchSession.showBar();
        goToPosition(r.getFile1(),offset,0);
    }


    ////////////////////////////////// SEARCH FRAGMENT /////////////////////////////////////////////////
    public void startSearch(boolean autoStart, String aranan)
    {
        // An open search is dropped first so a new session replaces it. Otherwise any side
        // fragment in the panel is hidden.
        if (isSearchOpen())
        {
            searchSession.hideBar();
            searchSession = null;
        }else
        {
            if (fragmentContainer != null)
            {
                hidePanel();
            }
        }

        // A user-started search gets a fresh navigator holding the query under "arananmetin",
        // after the radial menu is closed. With autoStart the open session was already dropped
        // above, so a new navigator without arguments is always made.
        if (!autoStart)
        {
            if(menuLayer.isRadialVisible())toggleBottomMenu();
            Bundle bnd = new Bundle();
            bnd.putString("arananmetin", aranan);
            searchSession = new SearchNavigator(this, bnd);
        }else if(searchSession ==null)
        {
            searchSession = new SearchNavigator(this);
        }
        // Both paths reach this line with a non-null searchSession.
        searchSession.startOrResume();
    }

    private void showEmbeddedSearch()
    {
        // Skipped when the panel is gone or the activity is finishing, since this runs 100 ms
        // after scheduleSearchOpen.
        if (slidingPanel != null && !isFinishing())
        {
            // Posted sticky before the fragment exists, so EventBus delivers it to the fragment
            // when that fragment registers later.
            EventBus.getDefault().postSticky(new ServiceEvent(ServiceEvent.Kind.fragmentEmbedAcildigindaListeyiDose));
            fragmentContainer = findViewById(R.id.fragment_containerana);
            SearchEmbedFragment searchFragment = new SearchEmbedFragment();
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();

            // replace drops whatever fragment the container held.
            trans.replace(R.id.fragment_containerana, searchFragment);
            trans.commit();
            fragmentContainer.setVisibility(View.VISIBLE);
            setBarTitle(getText(R.string.menu_ara).toString());
            // The panel opens 800 ms later for an automatic search, or when the suggestion view is
            // hidden. Otherwise it stays collapsed.
            if(searchSession.autoStart|| menuLayer.araTavsiyeView.getVisibility()==View.GONE)new Handler().postDelayed(new Runnable() {
                public void run() { expandPanelAfterSearch(); }
            }, 800);
        }
    }

    private void expandPanelAfterSearch()
    {
        // For an automatic search the panel opens and PanelCollapseRunnable collapses it again
        // 1100 ms later.
        if (slidingPanel != null && !isFinishing())
        {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            if (searchSession != null&&searchSession.autoStart)
            {
                new Handler().postDelayed(new PanelCollapseRunnable(this), 1100);
            }
        }
    }

    private void dismissMenuDialog() {
        CookieBar.dismiss(ReadBookActivity.this);
    }

    private void dismissFontDialog() {
        CookieBar.dismiss(ReadBookActivity.this);
    }

    private void collapsePanel(View view) {
        // Receives the tapped view only to fit the listener signature.
        slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }
    private static void onThemeDialogClick(View exampleDialog) {
        // A swatch stores its theme and has it applied, as the radial theme items 21..29 do.
        ((TemaColorPaletteView) exampleDialog.findViewById(R.id.temaPaleti)).setOnColorChangeListener(temaid -> {
            PrefsManager.getInstance().editor.putInt("temaid1", temaid).apply();
            EventBus.getDefault().post(new BookEntry("temayiuygula", temaid));
        });
    }

    ////////////////////////////////////////// TAB FRAGMENT /////////////////////////////////////////

    final void openMenuFragment(String title,String bilgi, String fragmentClass)
    {
        // An open search is closed, and otherwise any panel fragment is hidden, before the new
        // fragment is made. The title argument is overwritten with the string for the matched
        // class. An unlisted class leaves fragment null and the title empty, and nothing is shown.
        if (fragmentContainer != null)
        {
            if (isSearchOpen())
            {
                closeSearch();
            }
            else
            {
                hidePanel();
            }
        }

        Fragment fragment = null;

        if (fragmentClass.equals(LugatFragment.class.getName()))
        {
            fragment = new LugatFragment();
            title = getText(R.string.menu_lugat).toString();
        }
        else if (fragmentClass.equals(AtifFragment.class.getName()))
        {
            fragment = new AtifFragment();
            title = getText(R.string.menu_atiflar).toString();
        }
        else if (fragmentClass.equals(ReviewFragment.class.getName()))
        {
            fragment = new ReviewFragment();
            title = getText(R.string.menu_tekrar).toString();
        }
        else if (fragmentClass.equals(ListenFragment.class.getName()))
        {
            fragment = new ListenFragment();
            title = getText(R.string.menu_dinle).toString();
        }
        else if (fragmentClass.equals(NotesFragment.class.getName()))
        {
            fragment = new NotesFragment();
            title = getText(R.string.menu_notlar).toString();
        }
        else if (fragmentClass.equals(BookmarksFragment.class.getName()))
        {
            fragment = new BookmarksFragment();
            title = getText(R.string.menu_isaretler).toString();
        }
        else
        {
            title = "";
        }
        // A non-empty bilgi reaches the fragment under "gidenAdres", for example the book's file1
        // for notes and bookmarks, or a word for the dictionary.
        if(bilgi.length()>0)
        {
            Bundle bnd = new Bundle();
            bnd.putString("gidenAdres", bilgi);
            fragment.setArguments(bnd);
        }
        if (fragment != null)
        {
            final Fragment finalFragment = fragment;
            final String finalTitle = title;
            // Posted rather than run at once. hidePanel posted its removal earlier and the Handler
            // runs posts in order, so the old fragment is removed and fragmentContainer nulled
            // before showFragment attaches the new one.
            new Handler().post(new Runnable() {
                public void run() {
                    ReadBookActivity.this.showFragment(finalFragment, finalTitle);
                }
            });
        }
    }

    private void showFragment(Fragment fragment, String title)
    {
        // Looked up again, because hidePanel's removal may have set the field to null.
        fragmentContainer = findViewById(R.id.fragment_containerana);
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.replace(R.id.fragment_containerana, fragment);
        trans.commit();
        fragmentContainer.setVisibility(View.VISIBLE);
        setBarTitle(title);
        // The panel expands 200 ms after the commit, once the transaction has run.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                expandPanel();
            }
        }, 200);
    }

    private void expandPanel()
    {
        if (slidingPanel != null && !isFinishing())
        {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        }
    }

    private void setBarTitle(String title)
    {
        // A tap on the fragment area and the close button both go to onBarClick, which closes
        // search when it is open and otherwise hides the panel. fragmentContainer must already be
        // set by the caller.
        View.OnClickListener listener = this::onBarClick;
        TextView tv = (TextView) findViewById(R.id.tvTabismi);
        tv.setText(title);
        tv.setVisibility(View.VISIBLE);
        ImageButton btnKapat = (ImageButton) findViewById(R.id.btnBarKapat);

        fragmentContainer.setOnClickListener(listener);
        btnKapat.setOnClickListener(listener);
    }

    private void onBarClick(View view) {
        if (isSearchOpen())
        {
            closeSearch();
        }
        else
        {
            hidePanel();
        }
    }

    public void hidePanel()
    {
        // onDestroy sets destroyed before nulling slidingPanel, so late callers stop here.
        if(destroyed)return;
        slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        if (fragmentContainer != null)
        {
            // The fragment removal is posted, so it runs after any work already queued. Only then
            // is fragmentContainer nulled, and until then the container still counts as showing.
            new Handler().post(new Runnable() {
                public void run() {
                fragmentContainer = findViewById(R.id.fragment_containerana);
                getSupportFragmentManager().beginTransaction()
                        .remove(getSupportFragmentManager().findFragmentById(R.id.fragment_containerana))
                        .commit();
                fragmentContainer.setVisibility(View.GONE);
                fragmentContainer = null;
                }
            });

        }
    }


    public void toggleBottomMenu()
    {
        // An open message bar takes priority: it is dismissed and nothing else changes.
        if(CookieBar.isShowing()){CookieBar.dismiss(ReadBookActivity.this);return;}
        // The citation menu and the selection menu are closed on every call that gets this far.
        if (atifMenu.getVisibility() == View.VISIBLE) atifMenu.setVisibility(View.GONE);
        fadeAnimator.hideView(extraPanel.menuLayout);
        // With the radial menu hidden, a visible lower menu is closed. Otherwise the drawer closes
        // and the radial menu opens with the page number, heading and page history refreshed for
        // the current page.
        if (!menuLayer.isRadialVisible())
        {
            if (menuLayer.llAltmenu.getVisibility() == View.VISIBLE)
            {
                menuLayer.hideAltMenu();
            } else
            {
                menuLayer.setDrawerOpen(false);
                seekInfo.setText(getCurrentPage().currentPage+"");
                menuLayer.setTopTitle(getCurrentPage().currentHeading);
                menuLayer.updatePageHistory(getCurrentPage().currentPage,0,false);
                menuLayer.radialMenu.firstLayout= true;
                menuLayer.openRadialMenu(1);
            }
        } else
        {
            // A visible radial menu is hidden together with the other menus.
            menuLayer.hideMenus();
        }
    }


    private void onAtifButtonClick(View view) {
        // A new store is made on each click. The checkbox state decides whether the current page
        // is saved or deleted.
        VeldadorStore atifHelper = new VeldadorStore(context);
        atifHelper.saveOrDelete(getCurrentPage().book.getFile1(), getCurrentPage().book.getXmladi(), getCurrentPage().currentPage,drawerCheckBox.isChecked());
    }


    public void addBookTab(BookRecord r,int page,String atif,int offset)
    {
        // The new fragment finds its book through the "booknid" argument, and goToPosition reads
        // the same key to match tabs to books.
        Bundle bnd = new Bundle();
        bnd.putInt("booknid", r.getNid());
        // The index comes from the pager's child view count, not from pages.size().
        pages.add(ReaderFragment.newInstanceWithArgs(viewPager.getChildCount(), bnd,page,atif,offset,null));
        // The adapter is notified before the tab model is added. The tab bar is then shown and the
        // last tab, the new book, is selected.
        pagerAdapter.notifyDataSetChanged();
        tabModels.add(new NavigationTabBar.Model.Builder(ContextCompat.getDrawable(ReadBookActivity.this,R.drawable.ic_kitapoku),ContextCompat.getColor(getBaseContext(), R.color.navigationaktifrenk)).title(r.getKisaad()).build());
        tabBar.setModels(tabModels);
        tabBar.setVisibility(View.VISIBLE);
        viewPager.setCurrentItem(tabModels.size()-1);
    }

    public void closeSearch() {
        if (isSearchOpen())
        {
            searchSession.hideBar();
            searchSession = null;
        }
        // settingsChanged takes the stored "tfkkurmodu" value, which refreshPageRender uses to
        // pick the decoration mode after the menu animation.
        textSettings.settingsChanged = settings.preferences.getBoolean("tfkkurmodu", false);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                refreshPageRender();
            }
        }, menuLayer.animationDuration);
    }

    private void refreshPageRender() {
        // Skipped when finishing, since it runs after a delay. A true settingsChanged selects
        // TEFEKKUR_RENGINI_KORU and false selects NORMAL_YENILE. Errors are printed.
        if(isFinishing())return;
        try
        {
            scrollDelay = 200;
            getCurrentPage().onRefreshRequest(new ThemeSettings(textSettings.settingsChanged ? ThemeSettings.DecorationMode.TEFEKKUR_RENGINI_KORU : ThemeSettings.DecorationMode.NORMAL_YENILE));
        } catch (Exception e) {e.printStackTrace();}
    }



    @SuppressLint("InlinedApi")
    public void setFullscreen(boolean enable)
    {
        // Passing true clears the fullscreen flags and shows the status bar with a stable, full
        // layout. Passing false sets both the window FLAG_FULLSCREEN and the fullscreen UI flag,
        // hiding the bar, so callers pass false to hide the bars.
        View decorView = getWindow().getDecorView();
        int uio = decorView.getSystemUiVisibility();
        uio = enable ? uio & ~View.SYSTEM_UI_FLAG_FULLSCREEN : uio | View.SYSTEM_UI_FLAG_FULLSCREEN;
        uio = enable ? uio | View.SYSTEM_UI_FLAG_LAYOUT_STABLE : uio & ~View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        uio = enable ? uio | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN : uio & ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        // With "navfullscren" on, false also hides the navigation bar in sticky immersive mode,
        // and true shows it again in low-profile mode. With it off, the navigation flags are left
        // as found.
        boolean fsScreen = settings.preferences.getBoolean("navfullscren", false);
        if (fsScreen)
        {
            uio = enable ? uio | View.SYSTEM_UI_FLAG_LOW_PROFILE : uio & ~View.SYSTEM_UI_FLAG_LOW_PROFILE;
            uio = enable ? uio & ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION : uio | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            uio = enable ? uio & ~View.SYSTEM_UI_FLAG_IMMERSIVE : uio | View.SYSTEM_UI_FLAG_IMMERSIVE;
            uio = enable ? uio & ~View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY : uio | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        // Both the window flag and the system UI flags change, so the two always agree.
        if (enable)
        {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        decorView.setSystemUiVisibility(uio);
    }

    /**
     * Targets for the key, mini bar and shake mappings chosen in handleSettingAction. Each method
     * works on getCurrentPage() at the moment it is called.
     */
    public class MenuActions
    {
        public void readLineAloud()
        {
            // The scroll offset becomes a text offset on the visible page view, and then the
            // layout line that holds it. That line's text and start offset go to MarkDialog
            // together with the book, page and heading.
            int digerOffset = getCurrentPage().pageLayoutHelper.getScrollOffset(true);
            int offset = getCurrentPage().currentPageView.getOffsetLeftOf(0,digerOffset);
            Layout layout = getCurrentPage().currentPageView.getLayout();
            final int line = layout.getLineForOffset(offset);
            layout.getLineTop(line);
            final int lineStart = layout.getLineStart(line);
            final int lineEnd = layout.getLineEnd(line);
            CharSequence fullText = getCurrentPage().currentPageView.getText();
            final String clickedLine = fullText.subSequence(lineStart,lineEnd).toString();
            new MarkDialog(ReadBookActivity.this).showMarkDialog(getCurrentPage().book,getCurrentPage().currentPage,getCurrentPage().currentHeading,clickedLine,lineStart);
        }

        public void noopI() {}

        public void openSrnVideos()
        {
            // A book-level srnid above 0 opens an address built from it in AltSayfaNormal, passed
            // under "gidenAdres". The method returns early when hasInternetOrToast reports false,
            // and without an id it shows the kvideoyok toast.
            if(getCurrentPage().book.getSrnid()>0)
            {
                if(!appUtils.hasInternetOrToast())return;
                String url = "http://m.sorularlarisale.com/index.php?kategori="+getCurrentPage().book.getSrnid();
                Intent niyetmobil = new Intent(context,AltSayfaNormal.class);
                Bundle bundle=new Bundle();
                bundle.putString("gidenAdres",url);
                niyetmobil.putExtras(bundle);
                if(appUtils.hasInternetOrToast())startActivity(niyetmobil);
            }else
            {
                Toast.makeText(context, getString(R.string.kvideoyok), Toast.LENGTH_SHORT).show();
            }
        }

        public void openNpVideos()
        {
            // Same shape as openSrnVideos, using the book's npid and AltSayfaHtml5.
            int npid = getCurrentPage().book.getNpid();
            if(npid>0)
            {
                if(!appUtils.hasInternetOrToast())return;
                Intent niyetmobil = new Intent(context,AltSayfaHtml5.class);
                String npurl = "http://m.nurpenceresi.com/kategorilendirme.php?uclu_kategori="+npid+"&kat_tur=risale";
                Bundle bundle = new Bundle();
                bundle.putString("gidenAdres",npurl);
                niyetmobil.putExtras(bundle);
                if(appUtils.hasInternetOrToast())startActivity(niyetmobil);
            }else
            {
                Toast.makeText(context, getString(R.string.kvideoyok), Toast.LENGTH_SHORT).show();
            }
        }

        public void openQuestions(Integer i) {
            // i is a table-of-contents index. When it equals the page's fihristIndex, the chapter
            // index is read from lineMarks at that index under "index"; otherwise i itself is
            // used. Example: i and fihristIndex are both 4, "index" there is "7" and
            // chapters[7].parentIndex is 5, so chapters[5].srnid builds the address.
            if (i >= 0 && getCurrentPage().lineMarks != null)
            {
                int j = 0;
                if(i==getCurrentPage().fihristIndex)
                {
                    j=chapters.get(Integer.valueOf(getCurrentPage().lineMarks.get(getCurrentPage().fihristIndex).get("index"))).parentIndex;
                }
                else
                {
                    j=chapters.get(i).parentIndex;
                }
                int sno = chapters.get(j).srnid;
                if (sno > 0)
                {
                    if(!appUtils.hasInternetOrToast())return;
                    String url = "http://m.sorularlarisale.com/index.php?kategori="+sno;
                    Intent i1 = new Intent(context,AltSayfaNormal.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("gidenAdres",url);
                    i1.putExtras(bundle);
                    if(appUtils.hasInternetOrToast())startActivity(i1);
                } else
                {
                    Toast.makeText(context, getString(R.string.bsoruyok), Toast.LENGTH_SHORT).show();
                }
            }else
            {
                Toast.makeText(context, getString(R.string.bsoruyok), Toast.LENGTH_SHORT).show();
            }
        }

        public void openNotes() {
            // Passes the current book's file1, which the fragment receives as "gidenAdres".
            openMenuFragment(getResources().getString(R.string.menu_notlar),getCurrentPage().book.getFile1(), NotesFragment.class.getName());
        }

        public void openBookmarks() {
            openMenuFragment(getResources().getString(R.string.menu_isaretler),getCurrentPage().book.getFile1(), BookmarksFragment.class.getName());
        }

        public void noopS() {}

        public void openVideos(int i) {
            // Same lookup as openQuestions but for npid, and it also needs a non-empty chapters
            // list. A negative index or missing line marks shows the bvideoyok toast.
            if (i >= 0 && getCurrentPage().lineMarks != null && chapters.size() > 0)
            {
                int j = 0;
                if(i==getCurrentPage().fihristIndex)
                {
                    j=chapters.get(Integer.valueOf(getCurrentPage().lineMarks.get(getCurrentPage().fihristIndex).get("index"))).parentIndex;
                }
                else
                {
                    j=chapters.get(i).parentIndex;
                }
                int npno = chapters.get(j).npid;
                if (npno > 0)
                {
                    if(!appUtils.hasInternetOrToast())return;
                    String npurl = "http://m.nurpenceresi.com/kategorilendirme.php?uclu_kategori="+npno+"&kat_tur=risale";
                    Intent niyetmobil = new Intent(context,AltSayfaHtml5.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("gidenAdres",npurl);
                    niyetmobil.putExtras(bundle);
                    if(appUtils.hasInternetOrToast())startActivity(niyetmobil);
                } else
                {
                    Toast.makeText(context, getString(R.string.bvideoyok), Toast.LENGTH_SHORT).show();
                }
            }else
            {
                Toast.makeText(context, getString(R.string.bvideoyok), Toast.LENGTH_SHORT).show();
            }
        }

        public void noopA(){}
        public void noopP(){}

        public void stopScroll()
        {
            // Asks the page to scroll by a page with false. "secim_birsayfaassagi" maps here, and
            // errors are printed.
            try{getCurrentPage().scrollByPage(false);}catch (Exception e){e.printStackTrace();}
        }

        public void closeBook()
        {
            // Closes the reader, returning to whichever screen started it.
            ReadBookActivity.this.finish();
        }
        public void openListen()
        {
            openMenuFragment(getResources().getString(R.string.menu_dinle),"",ListenFragment.class.getName());
        }

        public void toggleDrawer()
        {
            // Flips the drawer according to its current state at the start edge.
            if(menuLayer.drawer.isDrawerOpen(GravityCompat.START))
            {
                menuLayer.setDrawerOpen(false);
            }
            else
            {
                menuLayer.setDrawerOpen(true);
            }
        }
        public void goToNextChapter()
        {
            try
            {
                // The current chapter's parentIndex is found as in openQuestions. The scan takes
                // the first entry with a greater parentIndex and uses that parentIndex as the
                // chapter to show. Example: parentIndex values [0,0,0,3,3,5] with current 0 stop
                // at entry 3, whose parentIndex 3 opens chapters[3]. If no entry is greater,
                // nothing happens.
                int bolum = chapters.get(Integer.valueOf(getCurrentPage().lineMarks.get(getCurrentPage().fihristIndex).get("index"))).parentIndex;
                for (int i = 0, l = chapters.size(); i < l; i++)
                {
                    if (chapters.get(i).parentIndex > bolum)
                    {
                        int target = chapters.get(i).parentIndex;
                        menuLayer.setDrawerOpen(false);
                        getCurrentPage().showPage(new TextStyle(chapters.get(target).page,chapters.get(target).name, 2));
                        return;
                    }
                }
            }catch (Exception e){e.printStackTrace();}
        }

        public void goToPreviousChapter()
        {
            try
            {
                // Scans down from the last entry for the first parentIndex smaller than the
                // current one. With [0,0,0,3,3,5] and current 5, entry 5 is passed over and entry
                // 4 gives parentIndex 3, so chapters[3] opens.
                int bolum = chapters.get(Integer.valueOf(getCurrentPage().lineMarks.get(getCurrentPage().fihristIndex).get("index"))).parentIndex;
                for (int i = chapters.size(),l=0; i >l; i--)
                {
                    if (chapters.get(i-1).parentIndex < bolum)
                    {
                        int target = chapters.get(i-1).parentIndex;
                        menuLayer.setDrawerOpen(false);
                        getCurrentPage().showPage(new TextStyle(chapters.get(target).page,chapters.get(target).name, 2));
                        return;
                    }
                }
            }catch (Exception e){e.printStackTrace();}
        }

        public void showQuickMenu()
        {
            toggleBottomMenu();
        }

        public void scrollPage()
        {
            try
            {
                // A long tap at x 0 and the current scroll offset acts on the text there. Errors
                // are printed.
                int offsetsn2 = getCurrentPage().pageLayoutHelper.getScrollOffset(true);
                getCurrentPage().onLongTap(0, offsetsn2);
            }catch (Exception e){e.printStackTrace();}
        }

        public void startScroll()
        {
            // Counterpart of stopScroll, passing true. "secim_birsayfayukari" maps here.
            try{getCurrentPage().scrollByPage(true);}catch (Exception e){e.printStackTrace();}
        }

        public void showGoToPageDialog()
        {
            // The drawer closes first. alwaysCallInputCallback runs validatePageInput on every
            // edit, the neutral button jumps to the book's first page, and the keyboard is raised
            // 500 ms after the dialog shows.
            menuLayer.setDrawerOpen(false);
            new MaterialDialog.Builder(ReadBookActivity.this)
                    .title(R.string.sayfayagit)
                    .inputType(InputType.TYPE_CLASS_NUMBER)
                    .positiveText(R.string.git)
                    .negativeText(R.string.vazgec)
                    .neutralText(R.string.enbas)
                    .onAny((dialog, which) -> handleDialogAction(dialog, which))
                    .alwaysCallInputCallback()
                    .showListener(this::showKeyboardDelayed)
                    .input(R.string.gidilecekshno, 0, false, (dialog, input) -> validatePageInput(dialog, input))
                    .show();
        }

        private void showKeyboardDelayed(DialogInterface dialog)
        {
            // Only a dialog that has an input field gets the keyboard.
            EditText et = ((MaterialDialog) dialog).getInputEditText();
            if (et != null)
            {
                new Handler().postDelayed(() -> showKeyboard(et), 500);
            }
        }

        private void showKeyboard(EditText et)
        {
            et.requestFocus();
            InputMethodManager imgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imgr.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
        }

        private void validatePageInput(MaterialDialog dialog, CharSequence input)
        {
            // Blank input is ignored here. Otherwise the positive button is enabled only for a
            // page between the book's first and last page numbers, inclusive: with pages 1 to 300,
            // "250" enables it and "301" disables it. Text that does not parse leaves the button
            // as it was.
            if (input.toString().trim().length() > 0)
            {
                try
                {
                    int selectedpage = Integer.parseInt(input.toString());
                    if (getCurrentPage().book.getBaslangicSh() <= selectedpage&&getCurrentPage().book.getBitisSh() >= selectedpage)
                    {
                        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                    } else
                    {
                        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
                    }

                } catch (Exception e)
                {
                }
            }
        }

        private void handleDialogAction(MaterialDialog dialog, DialogAction which)
        {
            switch (which)
            {
                case POSITIVE:
                    // The typed text is parsed again on confirm. An empty field does nothing, and
                    // a parse failure is printed.
                    final String earlycount = dialog.getInputEditText().getText().toString();
                    try
                    {
                        if (!earlycount.equals(""))
                        {
                            int dgrfirst = Integer.parseInt(earlycount);

                            getCurrentPage().goToPage(dgrfirst);
                        }
                    }
                    catch (NumberFormatException e1){e1.printStackTrace();}
                    break;

                case NEUTRAL:
                    // The neutral button goes to the book's first page number.
                    getCurrentPage().goToPage(getCurrentPage().book.getBaslangicSh());
                    break;
                case NEGATIVE:
                    dialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    }

    public void openBook(BookRecord r)
    {
        // The first call sets finishing. A non-null record restarts the reader class given by
        // AppUtils with that book's id, and the current screen closes in both cases.
        if (!finishing)
        {
            finishing = true;
            if (r != null)
            {
                Intent i = new Intent(ReadBookActivity.this,AppUtils.getInstance().getReadBookActivityClass());
                i.putExtra("booknid", r.getNid());
                startActivity(i);
            }
            finish();
        }
    }

    /**
     * Reads pages directly, so code that changes pages must call notifyDataSetChanged, as
     * addBookTab does.
     */
    public class BookPagerAdapter extends CachingPagerAdapter
    {
        public BookPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public int getCount()
        {
            // A null or empty list finishes the activity, so the pager never shows zero tabs.
            if(pages==null||pages.size() == 0)
            {
                finish();
                return 0;
            }
            return pages.size();
        }

        @Override
        public Fragment getItem(int position)
        {
            return pages.get(position);
        }
    }

    /**
     * Keeps a position-to-fragment map of the items the pager holds, filled in instantiateItem and
     * cleared in destroyItem.
     */
    public abstract class CachingPagerAdapter extends FragmentStatePagerAdapter
    {
        private SparseArray<Fragment> fragments;

        public CachingPagerAdapter(FragmentManager fm)
        {
            super(fm);
            fragments = new SparseArray<Fragment>();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            fragments.remove(position);
            super.destroyItem(container, position, object);
        }
    }

    @Override
    protected void onDestroy()
    {
        // destroyed is set before super and before any field is nulled, so hidePanel and other
        // late callbacks can stop early.
        destroyed = true;
        super.onDestroy();
        // An open search is closed so its bar is hidden. The refresh that closeSearch posts skips
        // itself because the activity is finishing.
        if (isSearchOpen()) closeSearch();
        searchSession = null;
        // Most references are dropped here, so any code that runs after this must check for null.
        // System.gc is only a hint to the runtime.
        context = null;
        appUtils = null;
        currentFragment = null;
        slidingPanel = null;
        pendingTimestamp = null;
        bookTreeAdapter = null;
        chapters = null;
        actions = null;
        pages = null;
        viewPager = null;
        pagerAdapter = null;
        atifMenu = null;
        drawerCheckBox = null;
        collectionState = null;
        seekInfo = null;
        highlightManager = null;
        tabBar = null;
        tabModels = null;
        mSensorManager = null;
        sensorAlt = null;
        extraSensor = null;
        windowParams = null;
        extraPanel = null;
        System.gc();
    }

    public void openScreenshotShare()
    {
        // The page view is saved to the cache before the crop-and-share screen starts, so the
        // image exists when that screen opens.
        appUtils.saveViewToCache(getCurrentPage().pageList);
        startActivity(new Intent(context, ResimKesPaylas.class));
    }

    public void shareScreen()
    {
        // Shares the current page's list view directly, without the crop screen.
        appUtils.shareView(this, getCurrentPage().pageList);
    }

    private void initComponents(BookRecord record)
    {
        // Builds the helpers that the later init steps use. It reads "atifcoklush",
        // "extra_ziplatoplamacoklu" and "extra_aranan" from the intent, so an extras bundle must
        // be present.
        textSettings = new ReaderSettings(this);
        adsHelper = new DailyGoalManager(this);
        Display display = getWindowManager().getDefaultDisplay();
        appUtils.readDisplaySize(display);
        pageTurner = new AutoScrollController(ReadBookActivity.this);
        menuLayer = new MenuLayer(this, record);
        menuLayer.bindBook(record);
        chapters = record.getFihrist();
        collectionState = new CollectionManager(this);
        atifCoklush = getIntent().getExtras().getString("atifcoklush");
        collectionState.label = getIntent().getExtras().getString("extra_ziplatoplamacoklu");
        highlightManager = new CitationManager(context, this);
        atifEnabled = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("atifyon", false);
        if (atifEnabled) atifHelper = new VeldadorStore(context);
        windowParams = ReadBookActivity.this.getWindow().getAttributes();
        if (record == null || record.getXmladi() == null)
        {
            Toast.makeText(context, R.string.birsorunolustu, Toast.LENGTH_LONG).show();
            finish();
        }
        // For xmladi "booke", settingsChanged is forced to false. Every other book takes the
        // stored "tfkkurmodu" value.
        if(record.getXmladi().equals("booke"))
        {
            textSettings.settingsChanged = false;
        }else
        {
            textSettings.settingsChanged = settings.preferences.getBoolean("tfkkurmodu", false);
        }
        // A search text in the intent creates a search session, so onStart finds search open and
        // runs openSearchPanel.
        if(getIntent().getStringExtra("extra_aranan")!=null)searchSession = new SearchNavigator(this);
        minMarginPx = appUtils.dpToPx(60f);
        showStatusBar = settings.preferences.getBoolean("shnogorunsunmu",true);
        extraPanel = new SelectionMenu(this);
    }

    private void initViewPager()
    {
        // Only the first tab is built here, from the intent extras at index 0. setupTabs later
        // attaches the adapter that reads this list.
        viewPager = findViewById(R.id.vp_horizontal_ntb);
        pages = new ArrayList<>();
        pages.add(ReaderFragment.newInstance(0, getIntent().getExtras()));
    }

    private void initAccelerometer() {
        mSensorManager = (SensorManager) context.getSystemService(SENSOR_SERVICE);
        // Without an accelerometer, sensorAlt stays null. Both readings start at standard gravity,
        // so a device at rest gives a first change near 0 instead of about 9.8.
        if (mSensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER).size() != 0)
        {
            sensorAlt = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            mAccelCurrent = SensorManager.GRAVITY_EARTH;
            mAccelLast = SensorManager.GRAVITY_EARTH;
        }
    }

    private void setupTabs(BookRecord record)
    {
        // Runs after initViewPager has placed the first fragment in pages, because the adapter
        // reads that list for its count.
        tabModels = new ArrayList<>();
        pagerAdapter = new BookPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }

            @Override
            public void onPageSelected(int position)
            {
                // On a tab change, auto-scroll and text selection end and pendingTimestamp is
                // dropped. The search then updates for the new book, the audio bar is hidden or
                // shown, and the menu and chapters switch to the new book.
                DebugLog.logError("onPageScrolled---","selected: " + position);
                if(pageTurner.scrolling)pageTurner.endScrolling();
                extraPanel.finishAction();
                pendingTimestamp = null;
                if(ReadBookActivity.this.isSearchOpen())searchSession.updateTabVisibility(getCurrentPage().book.getFile1());
                // A visible audio bar is always hidden, in mode 1. It is shown only when it was
                // hidden, the new book's file1 is "kuran" and "dinlepanl" is on.
                if(audioBar.getVisibility()==View.VISIBLE)
                {
                    audioBar.setMode(1);
                    audioBar.setVisibility(View.GONE);
                }else if(getCurrentPage().book.getFile1().equals("kuran")&&settings.preferences.getBoolean("dinlepanl",true))audioBar.setVisibility(View.VISIBLE);
                menuLayer.bindBook(getCurrentPage().book);
                chapters = getCurrentPage().book.getFihrist();
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
            }
        });
        tabBar = findViewById(R.id.ntb_horizontal);
        // The first tab model takes the opening book's short name, matching pages[0].
        tabModels.add(new NavigationTabBar.Model.Builder(ContextCompat.getDrawable(ReadBookActivity.this,R.drawable.ic_kitapoku),ContextCompat.getColor(getBaseContext(), R.color.navigationaktifrenk)).title(record.getKisaad()).build());
        tabBar.setModels(tabModels);
        // Binds the tab bar to the pager, starting at tab 0.
        tabBar.setViewPager(viewPager,0);
        tabBar.setBehaviorEnabled(true);
        // The first-use help overlay is shown 700 ms later. Errors there are printed, not thrown.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                showFirstHelp();
            }
        }, 700);
    }

    private void showFirstHelp()
    {
        try
        {
            showHelpOverlay();
        }catch (Exception e){e.printStackTrace();}
    }



    private void initViews() {
        slidingPanel = findViewById(R.id.sliding_layout);
        // The panel starts hidden, with no fade colour over the page.
        slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        slidingPanel.setCoveredFadeColor(Color.TRANSPARENT);
        audioBar = (AudioStatusBar) findViewById(R.id.audio_area);
        seekInfo = (TextView) findViewById(R.id.tvSeekBilgi);
        // A stored false means manual brightness, so the saved level is applied at once.
        boolean lightcontrolorientation = settings.preferences.getBoolean("isikayarotornk", true);
        if (!lightcontrolorientation)
        {
            setDefaultBrightness();
        }
        atifMenu = (LinearLayout) findViewById(R.id.llAtifMenusu);
        if (atifEnabled)
        {
            drawerCheckBox = (CheckBox) findViewById(R.id.cbVeldador);
            // The checkbox starts hidden even when citations are enabled.
            drawerCheckBox.setVisibility(View.GONE);
        }
    }


    boolean applyBrightnessSetting(boolean checkstate)
    {
        // Returns whether write-settings permission is held. Without it nothing changes, and
        // checkWriteSettings has already shown its dialog. With it, true hands brightness to the
        // system (-1 maps to BRIGHTNESS_OVERRIDE_NONE), and false pins the window to the current
        // system level.
        boolean canwrite = checkWriteSettings();
        if (canwrite)
        {
            if (checkstate)
            {
                setWindowBrightness(-1f);
            } else
            {
                setWindowBrightness(getSystemBrightness());
            }
        }
        return canwrite;
    }

    public boolean checkWriteSettings()
    {
        boolean permission = false;
        // From API level M on, Settings.System.canWrite decides. Earlier versions check the
        // WRITE_SETTINGS permission. Missing permission brings up a dialog whose OK opens the
        // system screen or the permission request with code 67, and the method still returns false
        // at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            permission = Settings.System.canWrite(getBaseContext());
        } else
        {
            int result = ContextCompat.checkSelfPermission(getBaseContext(), android.Manifest.permission.WRITE_SETTINGS);
            permission = result == PackageManager.PERMISSION_GRANTED;
        }

        if (!permission)
        {
            new AlertDialog.Builder(this)
                    .setTitle(getText(R.string.izingerekiyor))
                    .setMessage(getText(R.string.cihazayarinamudahale))
                    .setPositiveButton(getText(R.string.tamam), new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                            {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                intent.setData(Uri.parse("package:" + getBaseContext().getPackageName()));
                                startActivityForResult(intent, writeSettingsRequest);
                            } else
                            {
                                ActivityCompat.requestPermissions(ReadBookActivity.this, new String[]{android.Manifest.permission.WRITE_SETTINGS}, writeSettingsRequest);
                            }
                        }
                    }).setNegativeButton(getText(R.string.vazgec), null).show();
        }
        return permission;
    }

    float getSystemBrightness()
    {
        float curBrightnessValue = 0;
        try
        {
            curBrightnessValue =  Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            // The raw system value (0 to 255) is divided by 255, so 255 becomes 1.0. An unreadable
            // setting falls back to 0.1.
            curBrightnessValue = curBrightnessValue / 255f;
        } catch (Settings.SettingNotFoundException e)
        {
            e.printStackTrace();
            return 0.1f;
        }
        return curBrightnessValue;
    }

    private void setWindowBrightness(float brightness)
    {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Any negative value releases the override so the system brightness applies. Other values
        // set the window's own level, where 1.0 is full brightness.
        if (brightness < 0)
        {
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        } else
        {
            lp.screenBrightness = brightness;
        }
        getWindow().setAttributes(lp);
    }

    private void showAddBookDialog()
    {
        // Runs after a delay from the "kitapekle" event. context is null after onDestroy, which
        // skips the dialog.
        if (context != null)
        {
            setFullscreen(false);
            new BookPickerDialog(context,ReadBookActivity.this);
        }
    }

    public void lookupWord(String gecici,boolean mode)
    {
        DebugLog.logError( "Lugatpaneliniaç", ":"+gecici);
        // The lookup runs only when mode is true and "uzuntiklugatacilsin" (default true) is on.
        // Any other case closes an open message bar and clears dialogShowing, which is how callers
        // close the definition bar with ("", false).
        boolean dialogrobot = settings.preferences.getBoolean("uzuntiklugatacilsin", true);
        if (dialogrobot&&mode)
        {
            DebugLog.logError("Lugatpaneliniaç", ":" + mode);
            for (int b = 0; b < gecici.length(); b++)
            {
                DebugLog.logError("karakter", ": " + gecici.charAt(b));
            }

            // A null book ends the screen with an error toast.
            if (getCurrentPage().book == null)
            {
                Toast.makeText(context, R.string.birsorunolustu, Toast.LENGTH_LONG).show();
                finish();
                return;
            }

            // xmladi "bookbo" uses OttomanSearchTask. Every other book is searched with
            // DictionaryManager in the book's language code.
            if (getCurrentPage().book.getXmladi().equals("bookbo"))
            {
                OttomanSearchTask task = new OttomanSearchTask(context, gecici);
                task.execute();
            } else
            {
                DictionaryManager turkLugat = new DictionaryManager(context);
                turkLugat.search(getCurrentPage().book.getDilkodu(), gecici);
            }
        }else
        {
            dialogShowing = false;
            if(CookieBar.isShowing()) CookieBar.dismiss(ReadBookActivity.this);
        }
    }

    private void onAlarmDeleteClick(DialogInterface dialog, int which)
    {
        if (which == DialogInterface.BUTTON_POSITIVE)
        {
            getResources().getDrawable(R.drawable.ic_uyariekle);
            // The alarm was booked for the reading-alarm action with the stored time's digits as its
            // id ("07:30" gives 730); the same action and id find it to cancel it.
            Intent alarm = new Intent(getBaseContext(), AlarmGenelReceiver.class).setAction("said.intent.broadcastokumaalarmi");
            AlarmScheduler.cancelAlarm(getBaseContext(), alarm, Integer.parseInt(settings.preferences.getString("okumaalarmi", "").replace(":", "")));
            // Clearing the stored time makes showAlarmDialog offer the time picker again next
            // time.
            settings.editor.putString("okumaalarmi", "").commit();
            Toast.makeText(getBaseContext(), getText(R.string.alarmsilindi), Toast.LENGTH_LONG).show();
        }
    }

    private void onAlarmTimeSet(TimePicker view, int hourOfDay, int minute)
    {
        // Both parts go through padTwoDigits and are joined with a colon. The result is stored
        // before scheduling, and the confirmation toast appears only when scheduling returns true.
        String minuteText = appUtils.padTwoDigits(String.valueOf(minute));
        String alarmTime = appUtils.padTwoDigits(String.valueOf(hourOfDay)) + ":" + minuteText;
        settings.editor.putString("okumaalarmi", alarmTime).commit();
        getResources().getDrawable(R.drawable.ic_uyarieklendi);
        if (AlarmScheduler.AlarmTypes.ReadingAlarm.scheduleReadingAlarm(getBaseContext(), alarmTime))
        {
            Toast.makeText(getBaseContext(), getText(R.string.alarmkuruldu) + " " + alarmTime, Toast.LENGTH_LONG).show();
        }
    }

    private void showAlarmDialog()
    {
        // An empty stored time means there is no alarm. A stored time brings a delete
        // confirmation; otherwise a 24-hour time picker opens at the current time.
        boolean hasreadingalarm = settings.preferences.getString("okumaalarmi", "").length() > 0;
        if (hasreadingalarm)
        {
            AlertDialog.Builder alert = new AlertDialog.Builder(context);
            DialogInterface.OnClickListener dialogClickListener = this::onAlarmDeleteClick;
            alert.setMessage(getText(R.string.alarmsilinsinmi)).setPositiveButton(getText(R.string.evet), dialogClickListener)
                    .setNegativeButton(getText(R.string.hayir), dialogClickListener).show();

        }
        else
        {
            // The current time is formatted as "HH:mm" and split, so "14:35" gives hour 14 and
            // minute 35.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            Date resultdate = new Date();
            String timestring = sdf.format(resultdate);
            String[] vals = timestring.split(":");
            TimePickerDialog timePickerDialog = new TimePickerDialog(context,  (view, hourOfDay, minute) -> onAlarmTimeSet(view, hourOfDay, minute), Integer.parseInt(vals[0]), Integer.parseInt(vals[1]), true);
            timePickerDialog.setMessage(getString(R.string.okumabitirilecekzaman));
            timePickerDialog.show();
        }
    }


    public void updateFadeOverlay(boolean closeSliding)
    {
        // There is nothing to fade before the page's list exists.
        if(getCurrentPage().pageList==null)
        {
            return;
        }
        // An overlay fades in only when the content has loaded, closeSliding is true, no overlay
        // exists and scrollDelay is positive. Otherwise an existing overlay fades out, with
        // scrollDelay passed along.
        if(getCurrentPage().contentLoaded&&closeSliding&&(fadeAnimator.overlay == null)&&scrollDelay>0)
        {
            fadeAnimator.fadeOverlay(getCurrentPage().pageList,scrollDelay, true);
        }
        else
        {
            if(fadeAnimator.overlay!=null)fadeAnimator.fadeOverlay(getCurrentPage().pageList,scrollDelay, false);
        }
        // A call with closeSliding false restores the default 440, so a 200 set before a jump
        // lasts until such a call.
        if (!closeSliding)scrollDelay=440;
    }



    private void onFirstHelpDismissed(ImageView ivfihrist, RelativeLayout relative, View view, View view1)
    {
        // The flag stored here makes showHelpOverlay return at once on every later open.
        ivfihrist.clearAnimation();
        relative.removeView(view);
        settings.editor.putBoolean("ilkokyardm", true).apply();
    }

    public void showHelpOverlay()
    {
        // Shown once. After the tap that dismisses it, "ilkokyardm" is true. Until then the
        // overlay sits in the activity's relative layout and its image repeats a 2000 ms push
        // animation.
        boolean ilkyardim = settings.preferences.getBoolean("ilkokyardm", false);
        if (ilkyardim) return;
        View view = getLayoutInflater().inflate(R.layout.oku_ilk_yardim, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        final RelativeLayout relative = (RelativeLayout) findViewById(R.id.relative);
        relative.addView(view);
        final ImageView ivfihrist = (ImageView) view.findViewById(R.id.ivFihrist);
        final LottieAnimationView ivcik = (LottieAnimationView) view.findViewById(R.id.ivcik);
        Animation mAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.push_right_in_repeat);
        mAnimation.setDuration(2000);
        mAnimation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {}
            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        ivfihrist.startAnimation(mAnimation);
        ivcik.setOnClickListener(view1 -> onFirstHelpDismissed(ivfihrist, relative, view, view1));
    }

    private void setDefaultBrightness()
    {
        DebugLog.logError("IŞIK AYARI", "IŞIK AYARI");
        // Uses the level saved through appUtils, or 0.5 when none has been saved.
        float brightness = appUtils.getLightLevel(0.5f);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = brightness;
        getWindow().setAttributes(lp);
    }

    public void goToPosition(String file1,int page,int offset)
    {
        // Three steps. First the current tab, if it shows file1. Next, another open tab whose
        // "booknid" argument loads a book with that file1, and the pager switches to it. Otherwise
        // addBookTab opens a new tab. Mode 1 is used for xmladi "booke" and mode 2 for all others.
        boolean pageFound = getCurrentPage().book.getFile1().equals(file1);
        if(pageFound)
        {
            getCurrentPage().showPage(new TextStyle(page, offset,  getCurrentPage().book.getXmladi().equals("booke") ? 1 : 2));
        }
        // Other tabs are searched only when more than one exists, so a single non-matching tab
        // leads straight to a new tab.
        if (!pageFound&&pages.size() > 1)
        {
            for (int i = 0; i < pages.size(); i++)
            {
                int booknid = pages.get(i).getArguments().getInt("booknid",0);
                BookRecord book = BookRecord.nidleSatiriVer(booknid);
                String file1page = book.getFile1();
                if (file1page.equals(file1))
                {
                    viewPager.setCurrentItem(i);
                    try
                    {
                        pages.get(i).showPage(new TextStyle(page, offset,  pages.get(i).book.getXmladi().equals("booke") ? 1 : 2));
                    }catch (Exception e1){e1.printStackTrace();}
                    pageFound = true;
                    break;
                }
            }
        }
        if (!pageFound)
        {
            addBookTab(BookRecord.file1leSatiriVer(file1),page,"",offset);
        }
        // Every call ends with setFullscreen(false), which hides the status bar.
        setFullscreen(false);
    }

    @Override
    public void onBackPressed()
    {
        // Back closes an open drawer first. Otherwise the default handling runs.
        if(menuLayer.drawer.isDrawerOpen(GravityCompat.START))
        {
            menuLayer.setDrawerOpen(false);
        }
        else
        {
            super.onBackPressed();
        }
    }// end of onBackPressed method



    ///////////////////////////////////LIFECYCLE///////////////////////////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The order of the init steps matters. pages must exist before setupTabs builds the
        // adapter. initComponents reads atifEnabled before initViews and setupSlidingPanel use it.
        // initViews finds slidingPanel before its listener is attached.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oku_aktivite);
        ButterKnife.bind(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        BookRecord record = BookRecord.nidleSatiriVer(getIntent().getIntExtra("booknid", 0));
        // For a null record, or one where kayittaHataVarMi returns true, a delete is attempted and
        // notifications are cancelled. An error toast then shows and the activity finishes before
        // any setup.
        if (record == null||record.kayittaHataVarMi())
        {
            try
            {
                record.delete();
            }catch (Exception ee){ee.printStackTrace();}
            MyApplication.cancelNotifications();
            Toast.makeText(context, R.string.birsorunolustu, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        initViewPager();
        initComponents(record);
        initViews();
        setupSlidingPanel();
        initAccelerometer();
        setupTabs(record);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        try
        {
            // Back goes through a fixed order and stops at the first match: message bar, open
            // panel, search, panel fragment, drawer, auto-scroll, lower menu, selection menu,
            // highlights or citation menu, radial menu, then playback in mode 2 or 3. Returning
            // false without reaching super keeps the key from default back handling. Only when
            // nothing matches does super run, which leads to onBackPressed.
            if (keyCode == KeyEvent.KEYCODE_BACK)
            {
                if (CookieBar.isShowing())
                {
                    dialogShowing = false;
                    CookieBar.dismiss(ReadBookActivity.this);
                    return false;
                }
                if(slidingPanel!=null&&(slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED||slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED))
                {
                    slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    return false;
                }
                else if (isSearchOpen())
                {
                    closeSearch();
                    return false;
                }
                else if (fragmentContainer != null)
                {
                    hidePanel();
                    return false;
                }else if(menuLayer.drawer.isDrawerOpen(GravityCompat.START))
                {
                    menuLayer.setDrawerOpen(false);
                    return false;
                }
                else if (pageTurner.scrolling)
                {
                    Toast.makeText(context, getResources().getString(R.string.kaymadurduruldu), Toast.LENGTH_SHORT).show();
                    pageTurner.endScrolling();
                    if(menuLayer.isRadialVisible())toggleBottomMenu();
                    seekInfo.setVisibility(View.GONE);
                    return false;
                } else if (!menuLayer.isRadialVisible()&&menuLayer.llAltmenu.getVisibility()==View.VISIBLE)
                {
                    menuLayer.hideAltMenu();
                    return false;
                }
                else if ((extraPanel.menuLayout!=null&&extraPanel.menuLayout.getVisibility()==View.VISIBLE))
                {
                    extraPanel.finishAction();
                    lookupWord("",false);
                    return false;
                }
                else if (highlightManager.removeHighlightSpans()||atifMenu.getVisibility() == View.VISIBLE)
                {
                    atifMenu.setVisibility(View.GONE);
                    return false;
                }
                else if(menuLayer.isRadialVisible())
                {
                    // With "navfullscren" on, back on the radial menu closes the reader instead of
                    // hiding the menu.
                    boolean fsScreen = settings.preferences.getBoolean("navfullscren", false);
                    if (fsScreen)
                    {
                        finish();
                    }
                    else
                    {
                        menuLayer.hideMenus();
                    }
                    return false;
                }else if (getCurrentPage().kuranHelper!=null&&(getCurrentPage().kuranHelper.audioBar.getCurrentMode()==3||getCurrentPage().kuranHelper.audioBar.getCurrentMode()==2))
                {
                    getCurrentPage().kuranHelper.stopPlayback();
                    return false;
                }
            }else
            {
                // For other keys, a false from handleKeyCode means an action ran, and the key is
                // consumed. True passes the key to super. An exception is printed and the key also
                // goes to super.
                boolean tussonuc = handleKeyCode(keyCode);
                DebugLog.logError( "TUŞ", ":"+tussonuc);
                if(!tussonuc)return false;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Volume keys are taken here, before onKeyDown sees them, and only ACTION_DOWN runs the
        // mapped action. Returning !handled consumes the key when an action ran. It leaves the key
        // unconsumed when handleKeyCode returns true, for "secim_hicbiri" or during mode 3
        // playback, so the volume changes. Key-up events always return true.
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_VOLUME_UP:
                boolean voltakip = false;
                if (action == KeyEvent.ACTION_DOWN)
                {
                    try
                    { voltakip = handleKeyCode(keyCode);}catch (Exception e){e.printStackTrace();}
                }
                return !voltakip;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                boolean voltakip2 = false;
                if (action == KeyEvent.ACTION_DOWN)
                {
                    try
                    {
                        voltakip2 = handleKeyCode(keyCode);
                    }catch (Exception e){e.printStackTrace();}
                }
                return !voltakip2;
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    public boolean handleKeyCode(int keyCode) throws Exception
    {
        DebugLog.logError( "keycode",":"+keyCode);
        // Starts at true, so an unknown code counts as unhandled. The menu key is ignored while
        // auto-scrolling, and for volume keys mode 3 playback short-circuits to true and skips the
        // action. Example: volume up with the defaults reads "secim_birsayfayukari", calls
        // startScroll and returns false.
        boolean keyHandled = true;
        if (keyCode == KeyEvent.KEYCODE_SEARCH)
        {
            String seckeyaramatusu = settings.preferences.getString("s3aramatusu", "secim_ara");
            keyHandled = handleSettingAction(seckeyaramatusu);
        }
        if (keyCode == KeyEvent.KEYCODE_MENU&&!pageTurner.scrolling)
        {
            String keymenutusu = settings.preferences.getString("s3menutusu2", "secim_hizlimenu");
            keyHandled = handleSettingAction(keymenutusu);
        }
        if (keyCode == KeyEvent.KEYCODE_CAMERA)
        {
            String keysectiginde = settings.preferences.getString("s3kameratusu", "secim_hicbiri");
            keyHandled = handleSettingAction(keysectiginde);
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP)
        {
            keyHandled = (getCurrentPage().kuranHelper != null&&getCurrentPage().kuranHelper.audioBar.getCurrentMode()==3) || handleSettingAction(settings.preferences.getString("s3sesacmatusu", "secim_birsayfayukari"));
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
        {
            keyHandled = (getCurrentPage().kuranHelper != null&&getCurrentPage().kuranHelper.audioBar.getCurrentMode()==3) || handleSettingAction(settings.preferences.getString("s3seskapamatusu", "secim_birsayfaassagi"));
        }
        if (keyCode == keyCodeTelCall)
        {
            String keysectiginde = settings.preferences.getString("s3telsallaninca", "secim_hicbiri");
            keyHandled = handleSettingAction(keysectiginde);
        }
        if (keyCode == keyCodeMiniLeft)
        {
            String keysectiginde = settings.preferences.getString("s3minisoltikla", "secim_fihrist");
            keyHandled = handleSettingAction(keysectiginde);
        }
        if (keyCode == keyCodeMiniMiddle)
        {
            String keysectiginde = settings.preferences.getString("s3miniortatikla", "secim_sayfayagit");
            keyHandled = handleSettingAction(keysectiginde);
        }
        if (keyCode == keyCodeMiniRight)
        {
            String keysectiginde = settings.preferences.getString("s3minisagtikla1", "secim_hicbiri");
            keyHandled = handleSettingAction(keysectiginde);
        }
        return keyHandled;
    }

    // Returns true only when no action is assigned, so the key keeps its default behaviour
    private boolean handleSettingAction(String keysectiginde)
    {
        // An unknown action string runs nothing and returns false.
        boolean keyHandled = false;
        if (keysectiginde.equals("secim_hicbiri"))
        {
            keyHandled = true;
        } else if (keysectiginde.equals("secim_birsayfayukari"))
        {
            actions.startScroll();
        } else if (keysectiginde.equals("secim_birsayfaassagi"))
        {
            actions.stopScroll();

        } else if (keysectiginde.equals("secim_ara"))
        {
            actions.noopI();
        } else if (keysectiginde.equals("secim_dinle"))
        {
            actions.openListen();
        } else if (keysectiginde.equals("secim_yerisareti"))
        {
                actions.readLineAloud();
        } else if (keysectiginde.equals("secim_seceneklermenusu"))
        {
            actions.noopA();
        } else if (keysectiginde.equals("secim_hizlimenu"))
        {
            actions.showQuickMenu();
        } else if (keysectiginde.equals("secim_fihrist"))
        {
            actions.toggleDrawer();
        } else if (keysectiginde.equals("secim_oncekibolum"))
        {
            actions.goToPreviousChapter();
        } else if (keysectiginde.equals("secim_sorakibolum"))
        {
            actions.goToNextChapter();
        } else if (keysectiginde.equals("secim_kitapligagit"))
        {
            actions.closeBook();
        } else if (keysectiginde.equals("secim_metinsecimi"))
        {
            actions.scrollPage();
        } else if (keysectiginde.equals("secim_kaydir"))
        {
            actions.noopS();
        } else if (keysectiginde.equals("secim_kitabaaitsorular"))
        {
            actions.openSrnVideos();
        } else if (keysectiginde.equals("secim_bolumeaitsorular"))
        {
            // Section-level actions pass the page's fihristIndex as the table-of-contents index.
            actions.openQuestions(getCurrentPage().fihristIndex);
        } else if (keysectiginde.equals("secim_kitabaaitvideolar"))
        {
            actions.openNpVideos();
        } else if (keysectiginde.equals("secim_bolumeaitvideolar"))
        {
          actions.openVideos(getCurrentPage().fihristIndex);
        } else if (keysectiginde.equals("secim_sayfayagit"))
        {
            actions.showGoToPageDialog();
        } else if (keysectiginde.equals("secim_notlar"))
        {
            actions.openNotes();
        } else if (keysectiginde.equals("secim_isaretler"))
        {
            actions.openBookmarks();
        } else if (keysectiginde.equals("secim_gecmis"))
        {
            actions.noopP();
        }
        return keyHandled;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Undoes what onResume started: reading time is closed, the shake listener is removed and
        // any auto-scroll is paused.
        adsHelper.finishReading(this);
        mSensorManager.unregisterListener(mSensor);
        if(pageTurner.scrolling)pageTurner.pauseScrolling();

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Pairs with onPause. Reading time restarts, showStatusBar is read again and the shake
        // listener registers at the normal delay. The window goes full screen when the top menu is
        // hidden.
        adsHelper.startReading(this);
        if (menuLayer.llUstmenu.getVisibility() == View.GONE)
        {
            setFullscreen(false);
        }
        showStatusBar = settings.preferences.getBoolean("shnogorunsunmu",true);
        mSensorManager.registerListener(mSensor, sensorAlt , SensorManager.SENSOR_DELAY_NORMAL);
        DailyChainDialog.getInstance().checkAndShow(ReadBookActivity.this, true);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Pairs with the unregister in onStop, so events posted while stopped are missed unless
        // they are sticky.
        EventBus.getDefault().register(this);
        // Search reopens only on the first start, when an intent search created searchSession. 50
        // ms later openSearchPanel runs startSearch with autoStart.
        if(isSearchOpen()&&!stopped) new Handler().postDelayed(new Runnable() {
            public void run() {
                openSearchPanel();
            }
        }, 50);
        stopped = false;
    }

    private void openSearchPanel()
    {
        // Skipped when finishing, since it runs 50 ms after onStart.
        if(!isFinishing())
        {
            boolean autoStart = true;
            startSearch(autoStart,"");
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Read by the next onStart, which then skips reopening the search.
        stopped = true;
        EventBus.getDefault().unregister(this);
        // Any message bar is dismissed when the screen stops.
        CookieBar.dismiss(ReadBookActivity.this);
    }

////////////////////////////////////// ACCELEROMETER //////////////////////////////////////////////////

    class SensorAlt implements SensorEventListener
    {
        /**
         * While the controller allows resuming, readings are ignored. Otherwise x and y steer the
         * auto-scroll speed, and the change in total acceleration feeds a decaying sum that
         * triggers the shake action when its size exceeds 6.
         */
        @Override
        public void onSensorChanged(SensorEvent se)
        {
            AutoScrollController pageTurner = ReadBookActivity.this.pageTurner;
            if(pageTurner.resumeAllowed)
            {
                return;
            }

            float x = se.values[0];
            float y = se.values[1];
            float z = se.values[2];
            pageTurner.adjustSpeed(x,y);
            mAccelLast = mAccelCurrent;
            // At rest the magnitude stays near 9.81, and the sum loses 10% per reading. A jolt to
            // 17 gives a delta of 7.19 and a sum of 7.19, which fires. The next reading back at
            // 9.81 gives 0.9*7.19 - 7.19 = -0.72, which does not.
            mAccelCurrent = (float) Math.sqrt((double) (x * x + y * y + z * z));
            float delta = mAccelCurrent - mAccelLast;
            speedArray = (speedArray * 0.9f) + delta;
            if (Math.abs(speedArray) > 6)
            {
                DebugLog.logError("SENSÖR", ":" + speedArray);
                try
                {
                    // The shake is delivered as keyCodeTelCall, whose action comes from
                    // "s3telsallaninca" (default none). It fires on every reading while the sum
                    // stays above 6.
                    handleKeyCode(keyCodeTelCall);
                }catch (Exception ee){ee.printStackTrace();}
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {}
    }

    private void resetPageState()
    {
        // Font state is reset before the book load starts.
        getCurrentPage().fontHelper.reset();
        getCurrentPage().startBookLoad();
    }

    private static void onFontDialogClick(View view)
    {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMesajiGoster(TextItem ev)
    {

        // TextItem events pick a message bar by title. Every bar shown sets dialogShowing, and the
        // back key dismisses an open bar before anything else.
        switch (ev.title)
        {
            case "mealeklenmedi":
                mealShown = true;
                CookieBar.build(this).setBackgroundColor(R.color.red_800)
                        .setIcon(R.drawable.ic_carpiisareti)
                        .setMessage(R.string.mealeklenmemis)
                        .setDuration(1500L)
                        .show();
                dialogShowing = true;
                break;
            case "tarihgoster":
                extraPanel.showDateConverter(ev.number);
                dialogShowing = true;
                break;
            case "hasiyeyetiklandi":
                DebugLog.logError("hasiyeyeye","tiklandi "+ev.number);
                mealShown = true;
                // The footnote is picked by number from the book. Each 0x2028 character becomes
                // two newlines in the stored footnote itself, and the text gets a backslash, the
                // label and '>' in front before formatMarkup styles it.
                Footnote section = getCurrentPage().book.hasiye.get(ev.number);
                section.text = section.text.replace(Character.toString ((char) 0x2028),"\n\n");
                StringBuffer notebuffer = new StringBuffer("\\"+section.label+">\n\n"+section.text);
                // The background follows "mealarkasi1", which the checkbox in DialogViewSetup's
                // menu changes for the next bar.
                CookieBar.build(this).setLayout(R.layout.mesaj_genis_lugat)
                        .setActionColor(R.color.default_action_color)
                        .enableBackground(settings.preferences.getBoolean("mealarkasi1", true))
                        .setViewInflatedCallback(new DialogViewSetup(ReadBookActivity.this))
                        .setSwipeToDismiss(false)
                        .setMessage(getCurrentPage().textFormatter.formatMarkup(notebuffer))
                        .setBackgroundColor(R.color.grey_100)
                        .setTextColor(R.color.black)
                        .setGravity(Gravity.TOP)
                        .show();
                dialogShowing = true;
                break;
            case "mealetiklandi":
                mealShown = true;
                // The translation text is shown as a plain SpannableString, with SimpleDialogSetup
                // wiring the buttons.
                CookieBar.build(this).setLayout(R.layout.mesaj_genis_lugat)
                        .setActionColor(R.color.default_action_color)
                        .enableBackground(settings.preferences.getBoolean("mealarkasi1", true))
                        .setViewInflatedCallback(new SimpleDialogSetup(ReadBookActivity.this))
                        .setSwipeToDismiss(false)
                        .setMessage(new SpannableString (ev.subtitle))
                        .setBackgroundColor(R.color.grey_100)
                        .setTextColor(R.color.black)
                        .setGravity(Gravity.TOP)
                        .show();
                dialogShowing = true;
                break;

            case "lugatgoster":
                // A sticky lugatebak task update is posted first. Item 0 becomes the message, and
                // DefinitionDialogSetup uses item 1 when the list has two entries.
                EventBus.getDefault().postSticky(new DailyTaskUpdater(TaskType.lugatebak));
                final ArrayList<Spanned> lugatlist = ev.items;
                CookieBar.build(this).setLayout(R.layout.mesaj_genis_lugat)
                        .setViewInflatedCallback(new DefinitionDialogSetup(ReadBookActivity.this, lugatlist))
                        .setSwipeToDismiss(false)
                        .setMessage(lugatlist.get(0))
                        .setBackgroundColor(R.color.grey_100)
                        .setTextColor(R.color.black)
                        .setActionColor(R.color.default_action_color)
                        .setGravity(Gravity.TOP)
                        .show();
                dialogShowing = true;
                break;

            case "osmanlicalugatigoster":
                // Unlike the other bars, this one has a fixed white background and no
                // enableBackground call.
                CookieBar.build(this).setLayout(R.layout.mesaj_genis_lugat)
                        .setActionColor(R.color.default_action_color)
                        .setViewInflatedCallback(new CookieBar.ViewInflatedCallback() {
                            @Override
                            public void onViewInflated(View v) {
                                TextView tv = ((TextView)v.findViewById(R.id.tv_message));
                                // The text is 0.77 times the page's scaled font size, in the
                                // page's regular typeface. Tapping it copies it to the clipboard.
                                tv.setTextSize(getCurrentPage().fontHelper.scaledSize(textSettings.fontSettings.slotC)*0.77f);
                                tv.setTypeface(getCurrentPage().fontHelper.getRegularFont());
                                tv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        appUtils.copyToClipboard("",tv.getText().toString());
                                    }
                                });
                                ((ImageView)v.findViewById(R.id.ibkapat)).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        CookieBar.dismiss(ReadBookActivity.this);
                                    }
                                });
                            }
                        })
                        .setSwipeToDismiss(false)
                        .setMessage(ev.text)
                        .setBackgroundColor(R.color.white)
                        .setTextColor(R.color.black)
                        .setGravity(Gravity.TOP)
                        .show();
                dialogShowing = true;
                break;

            default:
                break;
        }
    }

    /**
     * Wires the dictionary bar: close, tap to open the dictionary, the more menu and, when items
     * has exactly two entries, a toggle for the second.
     */
    static class DefinitionDialogSetup implements CookieBar.ViewInflatedCallback {
        final ReadBookActivity activity;
        final ArrayList items;

        DefinitionDialogSetup(ReadBookActivity activity, ArrayList items) {
            this.activity = activity;
            this.items = items;
        }

        @Override
        public void onViewInflated(View view) {
            // Only a two-entry list gets the toggle button.
            if (this.items.size() == 2) {
                TextView toggleButton = (TextView) view.findViewById(R.id.btn_action);
                toggleButton.setVisibility(View.VISIBLE);
                TextView detailView = (TextView) view.findViewById(R.id.tv);
                toggleButton.setOnClickListener(new DefinitionDialogSetup.ExpandToggleClickListener(this, detailView, toggleButton));
            }
            ((ImageView) view.findViewById(R.id.ibkapat)).setOnClickListener(new DefinitionDialogSetup.DefinitionDismissListener(this));
            TextView messageView = (TextView) view.findViewById(R.id.tv_message);
            // Same 0.77 scale and typeface as the other message bars.
            messageView.setTextSize(this.activity.getCurrentPage().fontHelper.scaledSize(this.activity.textSettings.fontSettings.slotC) * 0.77f);
            messageView.setTypeface(this.activity.getCurrentPage().fontHelper.getRegularFont());
            messageView.setOnClickListener(new DefinitionDialogSetup.DictionaryLookupClickListener(this));
            ((ImageView) view.findViewById(R.id.ibdahafazla)).setOnClickListener(new DefinitionDialogSetup.MoreMenuClickListener(this, messageView));
        }

        static class DefinitionDismissListener implements View.OnClickListener {
            final DefinitionDialogSetup dialogSetup;

            DefinitionDismissListener(DefinitionDialogSetup dialogSetup) {
                this.dialogSetup = dialogSetup;
            }

            @Override
            public void onClick(View v) {
                // Closes through CookieBar with the activity, the same way the other dialog close buttons
                // do.
                CookieBar.dismiss(this.dialogSetup.activity);
            }
        }

        static class DictionaryLookupClickListener implements View.OnClickListener {
            final DefinitionDialogSetup dialogSetup;

            DictionaryLookupClickListener(DefinitionDialogSetup dialogSetup) {
                this.dialogSetup = dialogSetup;
            }

            public void onClick(View view) {
                // Item 0 is split at ':', and the text before the first colon, trimmed, opens
                // LugatFragment: "abc : def" sends "abc". The selection menu is hidden and the bar
                // closed first. Without a colon nothing happens.
                String[] yoldaslar = this.dialogSetup.items.get(0).toString().split(":");
                if (yoldaslar.length > 1) {
                    this.dialogSetup.activity.extraPanel.hideMenu(false);
                    this.dialogSetup.activity.lookupWord("", false);
                    this.dialogSetup.activity.openMenuFragment(this.dialogSetup.activity.getResources().getString(R.string.menu_lugat), yoldaslar[0].trim(), LugatFragment.class.getName());
                }
            }
        }

        static class ExpandToggleClickListener implements View.OnClickListener {
            final DefinitionDialogSetup dialogSetup;
            final TextView detailView;
            final TextView toggleButton;

            ExpandToggleClickListener(DefinitionDialogSetup dialogSetup, TextView detailView, TextView toggleButton) {
                this.dialogSetup = dialogSetup;
                this.detailView = detailView;
                this.toggleButton = toggleButton;
            }

            @Override
            public void onClick(View v) {
                // Collapsing also clears the text. Expanding refills it from item 1, sized like
                // the main message, fades it in and makes it scrollable.
                if (this.detailView.getVisibility() == View.VISIBLE) {
                    this.detailView.setText("");
                    this.detailView.setVisibility(View.GONE);
                    this.toggleButton.setText(this.dialogSetup.activity.getString(R.string.dahafazla));
                    this.toggleButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this.dialogSetup.activity.getBaseContext(), R.drawable.ic_asagi), null, null, null);
                    return;
                }
                this.detailView.setText((CharSequence) this.dialogSetup.items.get(1), TextView.BufferType.SPANNABLE);
                this.detailView.setTextSize(this.dialogSetup.activity.getCurrentPage().fontHelper.scaledSize(this.dialogSetup.activity.textSettings.fontSettings.slotC) * 0.77f);
                this.detailView.setTypeface(this.dialogSetup.activity.getCurrentPage().fontHelper.getRegularFont());
                this.dialogSetup.activity.fadeAnimator.animateView(true, this.detailView, R.anim.anim_fade_in, 500);
                this.toggleButton.setText(this.dialogSetup.activity.getString(R.string.gizle));
                this.toggleButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this.dialogSetup.activity.getBaseContext(), R.drawable.ic_yukari), null, null, null);
                this.detailView.setMovementMethod(new ScrollingMovementMethod());
            }
        }

        static class MoreMenuClickListener implements View.OnClickListener {
            final DefinitionDialogSetup dialogSetup;
            final TextView messageView;

            MoreMenuClickListener(DefinitionDialogSetup dialogSetup, TextView messageView) {
                this.dialogSetup = dialogSetup;
                this.messageView = messageView;
            }

            @Override
            public void onClick(View view) {
                // Position 0 copies the message and 1 shares it; only with two entries does 2 copy
                // item 1. The menu can't be cancelled.
                DroppyMenuPopup.Builder historyMenuBuilder = new DroppyMenuPopup.Builder(this.dialogSetup.activity, view);
                historyMenuBuilder.addMenuItem(new DroppyMenuItem(this.dialogSetup.activity.getString(R.string.menu_kopyala)))
                        .addMenuItem(new DroppyMenuItem(this.dialogSetup.activity.getString(R.string.paylas)))
                        .setOnDismissCallback(new DefinitionDialogSetup.MoreMenuClickListener.MenuDismissListener(this))
                        .setOnClick(new DefinitionDialogSetup.MoreMenuClickListener.MenuActionListener(this))
                        .setCancelable(false);
                if (this.dialogSetup.items.size() == 2) {
                    historyMenuBuilder.addMenuItem(new DroppyMenuItem(this.dialogSetup.activity.getString(R.string.dahafazlakopyala)));
                }
                historyMenuBuilder.build().show();
            }

            static class MenuActionListener implements DroppyClickCallbackInterface {
                final DefinitionDialogSetup.MoreMenuClickListener moreMenu;

                MenuActionListener(DefinitionDialogSetup.MoreMenuClickListener moreMenu) {
                    this.moreMenu = moreMenu;
                }

                public void call(View view, int position) {
                    String mesaj = this.moreMenu.messageView.getText().toString();
                    // position is the tapped item's index, in the order the items were added.
                    switch (position) {
                        case 0:
                            this.moreMenu.dialogSetup.activity.appUtils.copyToClipboard("", mesaj);
                            return;
                        case 1:
                            this.moreMenu.dialogSetup.activity.appUtils.shareTextInApp(mesaj);
                            return;
                        case 2:
                            // The size is checked again, so position 2 without a second entry does
                            // nothing.
                            if (this.moreMenu.dialogSetup.items.size() == 2) {
                                this.moreMenu.dialogSetup.activity.appUtils.copyToClipboard("", this.moreMenu.dialogSetup.items.get(1).toString());
                                return;
                            }
                            return;
                        default:
                            return;
                    }
                }
            }

            static class MenuDismissListener implements DroppyMenuPopup.OnDismissCallback {
                final DefinitionDialogSetup.MoreMenuClickListener moreMenu;

                MenuDismissListener(DefinitionDialogSetup.MoreMenuClickListener moreMenu) {
                    this.moreMenu = moreMenu;
                }

                @Override
                public void call() {
                }
            }
        }
    }

    /**
     * Wires the footnote bar: close, and a more menu with copy, share, a checkbox for
     * "mealarkasi1" and a cancel entry.
     */
    static class DialogViewSetup implements CookieBar.ViewInflatedCallback {
        final ReadBookActivity activity;

        DialogViewSetup(ReadBookActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onViewInflated(View view) {
            ((ImageView) view.findViewById(R.id.ibkapat)).setOnClickListener(new DialogViewSetup.DismissClickListener(this));
            TextView messageView = (TextView) view.findViewById(R.id.tv_message);
            messageView.setTextSize(this.activity.getCurrentPage().fontHelper.scaledSize(this.activity.textSettings.fontSettings.slotC) * 0.77f);
            messageView.setTypeface(this.activity.getCurrentPage().fontHelper.getRegularFont());
            ((ImageView) view.findViewById(R.id.ibdahafazla)).setOnClickListener(new DialogViewSetup.MoreMenuClickListener(this, messageView));
        }

        /**
         * Close button handler for the dialog that DialogViewSetup wires up.
         */
        static class DismissClickListener implements View.OnClickListener {
            final DialogViewSetup dialogSetup;

            DismissClickListener(DialogViewSetup dialogSetup) {
                this.dialogSetup = dialogSetup;
            }

            @Override
            public void onClick(View v) {
                // Closes the dialog through CookieBar, keyed by the activity rather than the clicked
                // view.
                CookieBar.dismiss(this.dialogSetup.activity);
            }
        }

        static class MoreMenuClickListener implements View.OnClickListener {
            final DialogViewSetup dialogSetup;
            final TextView messageView;

            MoreMenuClickListener(DialogViewSetup dialogSetup, TextView messageView) {
                this.dialogSetup = dialogSetup;
                this.messageView = messageView;
            }

            @Override
            public void onClick(View view) {
                DroppyMenuCustomItem checkboxLayout = new DroppyMenuCustomItem(R.layout.arkacheckbox);

                DroppyMenuPopup.Builder historyMenuBuilder = new DroppyMenuPopup.Builder(this.dialogSetup.activity, view);
                historyMenuBuilder.addMenuItem(new DroppyMenuItem(this.dialogSetup.activity.getString(R.string.menu_kopyala)))
                        .addMenuItem(new DroppyMenuItem(this.dialogSetup.activity.getString(R.string.paylas)))
                        .addSeparator()
                        .addMenuItem(checkboxLayout)
                        .addSeparator()
                        .addMenuItem(new DroppyMenuItem(this.dialogSetup.activity.getString(R.string.vazgec)))
                        .setOnDismissCallback(new DialogViewSetup.MoreMenuClickListener.MenuDismissListener(this))
                        .setOnClick(new DialogViewSetup.MoreMenuClickListener.MenuActionListener(this))
                        .setCancelable(false);
                DroppyMenuPopup popup = historyMenuBuilder.build();
                popup.show();

                // The checkbox is looked up after show, once the menu view exists, and starts from
                // the stored "mealarkasi1" value (default true).
                CheckBox checkBox = popup.getMenuView().findViewById(R.id.cb);
                checkBox.setChecked(this.dialogSetup.activity.settings.preferences.getBoolean("mealarkasi1", true));
                checkBox.setOnCheckedChangeListener(new DialogViewSetup.MoreMenuClickListener.PreferenceCheckListener(this));
            }

            static class MenuActionListener implements DroppyClickCallbackInterface {
                final DialogViewSetup.MoreMenuClickListener moreMenu;

                MenuActionListener(DialogViewSetup.MoreMenuClickListener moreMenu) {
                    this.moreMenu = moreMenu;
                }

                @Override
                public void call(View view, int position) {
                    String mesaj = this.moreMenu.messageView.getText().toString();
                    // Only the first two positions act. Any other position falls to default and
                    // does nothing.
                    switch (position) {
                        case 0:
                            this.moreMenu.dialogSetup.activity.appUtils.copyToClipboard("", mesaj);
                            return;
                        case 1:
                            this.moreMenu.dialogSetup.activity.appUtils.shareTextInApp(mesaj);
                            return;
                        default:
                            return;
                    }
                }
            }

            static class MenuDismissListener implements DroppyMenuPopup.OnDismissCallback {
                final DialogViewSetup.MoreMenuClickListener moreMenu;

                MenuDismissListener(DialogViewSetup.MoreMenuClickListener moreMenu) {
                    this.moreMenu = moreMenu;
                }

                @Override
                public void call() {
                }
            }

            static class PreferenceCheckListener implements CompoundButton.OnCheckedChangeListener {
                final DialogViewSetup.MoreMenuClickListener moreMenu;

                PreferenceCheckListener(DialogViewSetup.MoreMenuClickListener moreMenu) {
                    this.moreMenu = moreMenu;
                }

                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // apply saves asynchronously. The next footnote or translation bar reads the
                    // new value through enableBackground.
                    this.moreMenu.dialogSetup.activity.settings.editor.putBoolean("mealarkasi1", isChecked).apply();
                }
            }
        }
    }

    /**
     * Posted from expandPanelAfterSearch. The null check covers a panel cleared by onDestroy
     * during the 1100 ms wait.
     */
    static class PanelCollapseRunnable implements Runnable {
        final ReadBookActivity activity;

        PanelCollapseRunnable(ReadBookActivity activity) {
            this.activity = activity;
        }

        public void run() {
            if (this.activity.slidingPanel != null) {
                this.activity.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        }
    }

    /**
     * Same wiring as DialogViewSetup, used for the translation bar of "mealetiklandi".
     */
    static class SimpleDialogSetup implements CookieBar.ViewInflatedCallback {
        final ReadBookActivity activity;

        SimpleDialogSetup(ReadBookActivity activity) {
            this.activity = activity;
        }

        public void onViewInflated(View view) {
            ((ImageView) view.findViewById(R.id.ibkapat)).setOnClickListener(new SimpleDialogSetup.DismissClickListener(this));
            TextView messageView = (TextView) view.findViewById(R.id.tv_message);
            messageView.setTextSize(this.activity.getCurrentPage().fontHelper.scaledSize(this.activity.textSettings.fontSettings.slotC) * 0.77f);
            messageView.setTypeface(this.activity.getCurrentPage().fontHelper.getRegularFont());
            ((ImageView) view.findViewById(R.id.ibdahafazla)).setOnClickListener(new SimpleDialogSetup.MoreMenuClickListener(this, messageView));
        }

        /**
         * Close button handler for the dialog that SimpleDialogSetup wires up.
         */
        static class DismissClickListener implements View.OnClickListener {
            final SimpleDialogSetup dialogSetup;

            DismissClickListener(SimpleDialogSetup dialogSetup) {
                this.dialogSetup = dialogSetup;
            }

            @Override
            public void onClick(View v) {
                // Closes the dialog through CookieBar, keyed by the activity rather than the clicked
                // view.
                CookieBar.dismiss(this.dialogSetup.activity);
            }
        }

        static class MoreMenuClickListener implements View.OnClickListener {
            final SimpleDialogSetup dialogSetup;
            final TextView messageView;

            MoreMenuClickListener(SimpleDialogSetup dialogSetup, TextView messageView) {
                this.dialogSetup = dialogSetup;
                this.messageView = messageView;
            }

            @Override
            public void onClick(View view) {
                DroppyMenuCustomItem checkboxLayout = new DroppyMenuCustomItem(R.layout.arkacheckbox);

                DroppyMenuPopup.Builder historyMenuBuilder = new DroppyMenuPopup.Builder(this.dialogSetup.activity, view);
                historyMenuBuilder.addMenuItem(new DroppyMenuItem(this.dialogSetup.activity.getString(R.string.menu_kopyala)))
                        .addMenuItem(new DroppyMenuItem(this.dialogSetup.activity.getString(R.string.paylas)))
                        .addSeparator()
                        .addMenuItem(checkboxLayout)
                        .addSeparator()
                        .addMenuItem(new DroppyMenuItem(this.dialogSetup.activity.getString(R.string.vazgec)))
                        .setOnDismissCallback(new SimpleDialogSetup.MoreMenuClickListener.MenuDismissListener(this))
                        .setOnClick(new SimpleDialogSetup.MoreMenuClickListener.MenuActionListener(this))
                        .setCancelable(false);
                DroppyMenuPopup popup = historyMenuBuilder.build();
                popup.show();

                CheckBox checkBox = popup.getMenuView().findViewById(R.id.cb);
                checkBox.setChecked(this.dialogSetup.activity.settings.preferences.getBoolean("mealarkasi1", true));
                checkBox.setOnCheckedChangeListener(new SimpleDialogSetup.MoreMenuClickListener.PreferenceCheckListener(this));
            }

            static class MenuActionListener implements DroppyClickCallbackInterface {
                final SimpleDialogSetup.MoreMenuClickListener moreMenu;

                MenuActionListener(SimpleDialogSetup.MoreMenuClickListener moreMenu) {
                    this.moreMenu = moreMenu;
                }

                @Override
                public void call(View view, int position) {
                    String mesaj = this.moreMenu.messageView.getText().toString();
                    switch (position) {
                        case 0:
                            this.moreMenu.dialogSetup.activity.appUtils.copyToClipboard("", mesaj);
                            return;
                        case 1:
                            this.moreMenu.dialogSetup.activity.appUtils.shareTextInApp(mesaj);
                            return;
                        default:
                            return;
                    }
                }
            }

            static class MenuDismissListener implements DroppyMenuPopup.OnDismissCallback {
                final SimpleDialogSetup.MoreMenuClickListener moreMenu;

                MenuDismissListener(SimpleDialogSetup.MoreMenuClickListener moreMenu) {
                    this.moreMenu = moreMenu;
                }

                @Override
                public void call() {
                }
            }

            static class PreferenceCheckListener implements CompoundButton.OnCheckedChangeListener {
                final SimpleDialogSetup.MoreMenuClickListener moreMenu;

                PreferenceCheckListener(SimpleDialogSetup.MoreMenuClickListener moreMenu) {
                    this.moreMenu = moreMenu;
                }

                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Same preference as DialogViewSetup's checkbox, so both bars share one
                    // background setting.
                    this.moreMenu.dialogSetup.activity.settings.editor.putBoolean("mealarkasi1", isChecked).apply();
                }
            }
        }
    }
}
