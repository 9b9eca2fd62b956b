/*
 * Runs the reading screen. One or more books are shown as PageFragment tabs in a ViewPager, with a
 * sliding bottom panel that hosts tool fragments or search, and the screen also manages brightness
 * and full-screen state and turns keys, shakes and menu events into reader actions. onCreate
 * builds everything in a fixed order from the booknid intent extra. After that, EventBus events
 * (received only between onStart and onStop) drive most menu commands through onMenuGorevEvent and
 * popups through onMesajiGoster. Hardware keys, the shake sensor and pseudo key codes all pass
 * through handleKeyCode, which reads an action id from preferences and runs it on KeyActions. Most
 * paths reach the visible book through currentBook(), and a null searchSession or
 * fragmentContainer means that feature is closed.
 */
package org.galmera.risale_inur.extension.oku.aktivite;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import panel.PanelHelper;

import com.airbnb.lottie.LottieAnimationView;
import devlight.io.library.ntb.NavigationTabBar;

import reader.HighlightManager;
import reader.Notifier;
import reader.ReaderSettings;
import reader.ScrollController;

import reactive.ObservableValue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import page.BookmarksFragment;
import page.HistoryFragment;
import page.NotesFragment;
import page.PageFragment;

import org.galmera.risale_inur.MyApplication;
import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.KitapRecord;
import org.galmera.risale_inur.extension.alarm.manager.okuma.AlarmHelper;
import org.galmera.risale_inur.extension.altpanel.SlidingUpPanelLayout;
import org.galmera.risale_inur.extension.kuran.AudioStatusBar;
import org.galmera.risale_inur.extension.np.AltSayfaHtml5;
import org.galmera.risale_inur.extension.np.AltSayfaNormal;
import org.galmera.risale_inur.extension.oku.yardimci.MenuKatmani;
import org.galmera.risale_inur.ui.activity.BaseActivity;
import org.galmera.risale_inur.ui.activity.settings.AyarlarActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import atif.AtifSender;
import bus.BusEvent;
import bus.MessageEvent;
import bus.StickyEvent;
import app.core.AppUtils;
import common.IndexEntry;
import app.core.PrefsManager;
import controller.PanelController;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import dictionary.DictionaryFragment;
import event.MenuEvent;
import event.PageRequest;
import event.RefreshRequest;
import event.ZipTarget;
import hasiye.HasiyeNote;
import history.HistoryPanel;
import lifecycle.LifecycleHelper;
import listen.ListenFragment;
import loader.LoaderHelper;
import app.data2.Logger;
import lugat.DictionaryTask;
import lugat.MeaningLoader;
import notes.NoteDialog;
import ui.cookie.CookieBar;
import popup.ButtonListener;
import references.ReferencesFragment;
import repeat.RepeatFragment;
import search.SearchSession;
import session.BookSession;
import shelf.BookAddDialog;
import target.EventTarget;
import tracking.ReadingTracker;

/**
 * Shared state sits in instance fields, so the inner KeyActions class, the pager adapters and the
 * many anonymous listeners and posted runnables read and write it directly.
 */
public class OkuAktivite_v2 extends BaseActivity {

    // ── Core singletons ───────────────────────────────────────────────────────
    public    PrefsManager  preferences   = PrefsManager.getInstance();
    public    AppUtils      displayHelper = AppUtils.getInstance();
    public    HighlightManager highlighter   = HighlightManager.getInstance();

    // ── Currently held context-sensitive fragment ─────────────────────────────
    Fragment            currentFragment = null;
    /**
     * Cleared whenever another book tab is selected and again in onDestroy.
     */
    public ObservableValue<Long> pendingTime = null;

    // ── Panel / Sliding ───────────────────────────────────────────────────────
    public SlidingUpPanelLayout  slidingPanel;
    public PanelHelper panelHelper;
    /**
     * Non-null only while a tool fragment or the search list is shown in the bottom panel.
     * hideFragment sets it back to null once its posted removal runs, and onKeyDown, startSearch
     * and showFragment test it to decide whether something must be closed first.
     */
    public LinearLayout fragmentContainer;

    // ── Activity state ────────────────────────────────────────────────────────
    Context             context           = this;
    public ReaderSettings readerSettings;
    public ScrollController scrollController;
    public LifecycleHelper lifecycleHelper;
    public MenuKatmani menu;
    public HistoryPanel historyPanel;

    // ── Key dispatch helper (instance-level inner logic) ──────────────────────
    public KeyActions keyActions = new KeyActions();

    // ── Dialog visibility flag ────────────────────────────────────────────────
    public boolean                   dialogOpen    = false;             // true while a dialog is in the foreground

    // ── Screen dimension offsets ──────────────────────────────────────────────
    public int dpOffset = 0;

    // ── Bottom navigation / ViewPager ─────────────────────────────────────────
    @BindView(R.id.vp_horizontal_ntb)
    public ViewPager            viewPager;
    /**
     * Holds one PageFragment per open book tab. Its order matches the pager positions served by
     * BookPagerAdapter and the entries of tabModels, so index i is the same book in all three.
     */
    public ArrayList<PageFragment> pageFragments;
    public BookPagerAdapter pagerAdapter;

    // ── Sensor / orientation ──────────────────────────────────────────────────
    SensorManager sensorManager;
    Sensor        accelerometer;
    Sensor        secondSensor;
    /**
     * Holds the magnitudes of the two latest accelerometer readings in m/s²; initAccelerometer
     * seeds both with Earth's gravity.
     */
    private float currentAcceleration;
    private float lastAcceleration;
    /**
     * Holds the smoothed change in magnitude. Each reading keeps 90% of the previous value and
     * adds the new delta, so a burst of jolts builds it up while a still phone lets it decay
     * toward zero.
     */
    private float accelerationDelta = 0;

    /**
     * Captured once in initComponents; the live brightness slider writes into this same object and
     * reapplies it to the window.
     */
    WindowManager      .LayoutParams windowAttributes;
    // ── Search ────────────────────────────────────────────────────────────────
    public  boolean        atifEnabled;
    public AtifSender atifSender;
    public SearchSession searchSession;
    /**
     * Read from the atifcoklush intent extra in initComponents.
     */
    public String atifTarget = null;

    // ── Misc UI references ────────────────────────────────────────────────────
    @BindView(R.id.genel)
    public ViewGroup rlGenel;
    public LinearLayout atifMenu;
    public CheckBox drawerCheckBox;
    public BookSession bookSession;
    public TextView seekInfoText;
    public PanelController panelController;
    public AudioStatusBar audioStatusBar = null;
    LoaderHelper loaderHelper;
    ArrayList<IndexEntry> pageItems;

    NavigationTabBar tabBar;
    public ArrayList<NavigationTabBar.Model> tabModels;
    int                pageNo = 0;

    /**
     * Request code that onRequestPermissionsResult matches for the storage permission request.
     */
    private int     storagePermissionCode = 23;
    /**
     * Set on the first openBookActivity call so that a second call cannot start another reader;
     * nothing here resets it.
     */
    boolean         launching             = false;

    // ── Key codes for actions that are not real keys ──────────────────────────
    public int phoneCallKeyCode = 999990;
    public int miniLeftKeyCode = 999991;
    public int miniRightKeyCode = 999992;
    public int miniMiddleKeyCode = 999993;

    boolean restarting = false;
    boolean stopped = false;
    boolean destroyed = false;
    public boolean ready = false;
    public boolean showHeader = true;
    public boolean popupShown = false;
    /**
     * Request code shared by the write-settings screen started for a result and the older runtime
     * permission request, so both onActivityResult and onRequestPermissionsResult check it.
     */
    int writeSettingsRequestCode = 67;
    /**
     * Scroll position handed to the highlighter by updateHighlight. The value 440 is the default
     * restored after each non-restoring update, and several navigation paths set it to 200 just
     * before moving.
     */
    public int scrollOffset = 440;

    // ── Sensor listener ───────────────────────────────────────────────────────
    // A strong shake is handled like the "phone shaken" key.
    private final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // Readings are skipped entirely while the scroll controller has ignoreSensor set.
            // Otherwise x and y always reach onTilt first, and shake detection runs after that.
            ScrollController controller = scrollController;
            if (controller.ignoreSensor) {
                return;
            }
            float[] values = event.values;
            float x = values[0];
            float y = values[1];
            float z = values[2];
            controller.onTilt(x, y);
            lastAcceleration = currentAcceleration;
            // Magnitude of the acceleration vector, which stays about 9.81 when the phone lies
            // still whatever its orientation.
            currentAcceleration = (float) Math.sqrt(x * x + y * y + z * z);
            float delta = currentAcceleration - lastAcceleration;
            // Worked example: lying still gives about 9.81 every time, so delta is 0 and the sum
            // decays. A jolt to 17.0 gives a delta of 7.19 and a sum of 7.19, which passes the 6.0
            // test. If the next reading stays at 17.0, the sum becomes 6.47 and fires again, then
            // falls to 5.82 and stops.
            accelerationDelta = accelerationDelta * 0.9F + delta;
            if (Math.abs(accelerationDelta) > 6.0F) {
                Logger.logError("SENS\u00d6R", ":" + accelerationDelta);
                // The shake is routed as phoneCallKeyCode, so its action comes from the
                // s3telsallaninca preference, whose default "secim_hicbiri" runs nothing.
                try {
                    handleKeyCode(phoneCallKeyCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * Toggles the reading alarm kept under okumaalarmi. A non-empty stored value means an alarm
     * exists, so the user is asked to delete it; an empty value opens a 24-hour time picker to
     * create one.
     */
    private void showAlarmDialog() {
        String existingAlarm = preferences.preferences.getString("okumaalarmi", "");
        if (existingAlarm.length() > 0) {
            DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int btn) {
                    // One listener serves both buttons, so only the positive button acts. The
                    // stored time is passed to AlarmHelper.update before the preference is
                    // emptied.
                    if (btn == DialogInterface.BUTTON_POSITIVE) {
                        getResources().getDrawable(R.drawable.ic_uyariekle);
                        AlarmHelper.update(getBaseContext(), preferences.preferences.getString("okumaalarmi", ""));
                        // commit writes synchronously, so the empty value is saved before the
                        // toast appears.
                        preferences.editor.putString("okumaalarmi", "").commit();
                        Toast.makeText(getBaseContext(), getText(R.string.alarmsilindi), Toast.LENGTH_LONG).show();
                    }
                }
            };
            AlertDialog.Builder confirmDialog = new AlertDialog.Builder(context);
            confirmDialog.setMessage(getText(R.string.alarmsilinsinmi))
                    .setPositiveButton(getText(R.string.evet), confirmListener)
                    .setNegativeButton(getText(R.string.hayir), confirmListener)
                    .show();
        } else {
            // The picker starts at the current time: formatting as HH:mm and splitting on the
            // colon turns "09:41" into hour 9 and minute 41 after parseInt.
            String currentTime = new SimpleDateFormat("HH:mm").format(new Date());
            String[] timeParts = currentTime.split(":");
            TimePickerDialog timePicker = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int h, int m) {
                    // Hour and minute go through padTwoDigits and are joined as hour:minute, and
                    // that same string is both saved and passed to AlarmHelper.update.
                    String min = displayHelper.padTwoDigits(String.valueOf(m));
                    String hour = displayHelper.padTwoDigits(String.valueOf(h));
                    String alarmTime = hour + ":" + min;
                    preferences.editor.putString("okumaalarmi", alarmTime).commit();
                    getResources().getDrawable(R.drawable.ic_uyarieklendi);
                    Toast.makeText(getBaseContext(), getText(R.string.alarmkuruldu) + " " + alarmTime, Toast.LENGTH_LONG).show();
                    AlarmHelper.update(getBaseContext(), alarmTime);
                }
            }, Integer.parseInt(timeParts[0]), Integer.parseInt(timeParts[1]), true);
            timePicker.setMessage(getString(R.string.okumabitirilecekzaman));
            timePicker.show();
        }
    }

    /**
     * Shows the bottom panel's title bar and wires the container and the close button to one
     * toggle. While a search is open the toggle ends it through restoreContent; otherwise it
     * removes the shown fragment.
     */
    private void showTabTitle(String title) {
        View.OnClickListener tabToggle = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSearching()) {
                    restoreContent();
                } else {
                    hideFragment();
                }
            }
        };
        TextView tabTitleView = (TextView) findViewById(R.id.tvTabismi);
        tabTitleView.setText(title);
        tabTitleView.setVisibility(View.VISIBLE);
        ImageButton closeTabButton = (ImageButton) findViewById(R.id.btnBarKapat);
        fragmentContainer.setOnClickListener(tabToggle);
        closeTabButton.setOnClickListener(tabToggle);
    }

    /**
     * Builds the pager over pageFragments, listens for tab changes and creates the tab bar with
     * one entry for the launching book.
     */
    private void setupPager(KitapRecord currentBook) {
        pagerAdapter = new BookPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Runs whenever another book tab becomes current, and reads the new tab through
                // currentBook().
                Logger.logError("onPageScrolled---", "selected: " + position);
                // Auto-scroll is stopped so it does not carry on into the other book.
                if (scrollController.scrolling) {
                    scrollController.stop();
                }
                historyPanel.hide();
                pendingTime = null;
                // An open search follows the user to the new tab's file.
                if (isSearching()) {
                    searchSession.setCurrentFile(currentBook().book.getFile1());
                }
                // An open audio bar is always closed on a switch, after setMode(1). It is opened
                // only when the new tab's file1 is "kuran" and the dinlepanl preference, true by
                // default, allows it.
                if (audioStatusBar.getVisibility() == View.VISIBLE) {
                    audioStatusBar.setMode(1);
                    audioStatusBar.setVisibility(View.GONE);
                } else if (currentBook().book.getFile1().equals("kuran") && preferences.preferences.getBoolean("dinlepanl", true)) {
                    audioStatusBar.setVisibility(View.VISIBLE);
                }
                // The menu is rebound so its contents describe the newly selected book.
                menu.bindBook(currentBook().book);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The tab bar starts with a single tab titled with the launching book's short name;
        // addBookTab appends further models in step with pageFragments.
        tabBar = (NavigationTabBar) findViewById(R.id.ntb_horizontal);
        tabModels = new ArrayList<>();
        tabModels.add(
                new NavigationTabBar.Model.Builder(ContextCompat.getDrawable(this, R.drawable.ic_kitapoku),
                        ContextCompat.getColor(getBaseContext(), R.color.navigationaktifrenk))
                        .title(currentBook.getKisaad()).build());
        tabBar.setModels(tabModels);
        tabBar.setViewPager(viewPager, 0);
        tabBar.setBehaviorEnabled(true);
        // The first-run help overlay is shown 700 ms later, and any failure there is only logged,
        // so pager setup is not affected.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    showIntroHelp();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 700);
    }

    /**
     * Maps a stored action id to a KeyActions call. The result is true only for "secim_hicbiri",
     * which runs nothing; every other id, including unknown ones, returns false. handleKeyCode
     * passes this value on, so false means an action took the key and true means it should get its
     * default handling. Example: volume up with its default "secim_birsayfayukari" calls pageUp
     * and returns false.
     */
    private boolean runSettingAction(String action) {
        boolean handled = false;
        if (action.equals("secim_hicbiri")) {
            handled = true;
        } else if (action.equals("secim_birsayfayukari")) {
            keyActions.pageUp();
        } else if (action.equals("secim_birsayfaassagi")) {
            keyActions.pageDown();
        } else if (action.equals("secim_ara")) {
            keyActions.openSearch();
        } else if (action.equals("secim_dinle")) {
            keyActions.openListen();
        } else if (action.equals("secim_yerisareti")) {
            keyActions.openReferenceMenu();
        } else if (action.equals("secim_seceneklermenusu")) {
            keyActions.openOptionsMenu();
        } else if (action.equals("secim_hizlimenu")) {
            keyActions.openQuickMenu();
        } else if (action.equals("secim_fihrist")) {
            keyActions.toggleIndex();
        } else if (action.equals("secim_oncekibolum")) {
            keyActions.previousChapter();
        } else if (action.equals("secim_sorakibolum")) {
            keyActions.nextChapter();
        } else if (action.equals("secim_kitapligagit")) {
            keyActions.closeBook();
        } else if (action.equals("secim_metinsecimi")) {
            keyActions.selectText();
        } else if (action.equals("secim_kaydir")) {
            keyActions.swipeScroll();
        } else if (action.equals("secim_kitabaaitsorular")) {
            keyActions.openBookQuestions();
        } else if (action.equals("secim_bolumeaitsorular")) {
            // Both section-based actions pass the current tab's sectionIndex.
            keyActions.openCategoryQuestions(currentBook().sectionIndex);
        } else if (action.equals("secim_kitabaaitvideolar")) {
            keyActions.openBookVideos();
        } else if (action.equals("secim_bolumeaitvideolar")) {
            keyActions.openCategoryVideos(currentBook().sectionIndex);
        } else if (action.equals("secim_sayfayagit")) {
            keyActions.gotoPage();
        } else if (action.equals("secim_notlar")) {
            keyActions.openNotes();
        } else if (action.equals("secim_isaretler")) {
            keyActions.openBookmarks();
        } else if (action.equals("secim_gecmis")) {
            keyActions.openHistory();
        }
        return handled;
    }

    /**
     * Creates the helpers that work on this activity (settings, lifecycle, scrolling, menu,
     * session, panel controller, history panel) from the launching book and intent extras.
     * findSlidingViews and setupSlidingPanel read atifEnabled, and setupPager's listener uses menu
     * and historyPanel, so this must run before them.
     */
    private void initComponents(KitapRecord currentBook) {
        readerSettings = new ReaderSettings(this);
        lifecycleHelper = new LifecycleHelper(this);
        Display display = getWindowManager().getDefaultDisplay();
        displayHelper.readDisplaySize(display);
        scrollController = new ScrollController(this);
        menu = new MenuKatmani(this, currentBook);
        menu.bindBook(currentBook);
        bookSession = new BookSession(this);
        // getExtras() is used directly, so the launching intent is expected to carry extras; the
        // atif target and the zip path both come from them.
        atifTarget = getIntent().getExtras().getString("atifcoklush");
        bookSession.zipPath = getIntent().getExtras().getString("extra_ziplatoplamacoklu");
        panelController = new PanelController(context, this);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The atif sender is created only when the atifyon preference is on, and the same flag
        // later decides whether the drawer checkbox is looked up and wired.
        atifEnabled = sharedPreferences.getBoolean("atifyon", false);
        if (atifEnabled) {
            atifSender = new AtifSender(context);
        }
        windowAttributes = getWindow().getAttributes();
        if (currentBook == null || currentBook.getXmladi() == null) {
            Toast.makeText(context, R.string.birsorunolustu, Toast.LENGTH_LONG).show();
            finish();
        }
        // Tefekkur mode is forced off for the "booke" book; for every other book it follows the
        // tfkkurmodu preference.
        if (currentBook.getXmladi().equals("booke")) {
            readerSettings.tefekkurMode = false;
        } else {
            readerSettings.tefekkurMode = (preferences.preferences.getBoolean("tfkkurmodu", false));
        }
        // A search is carried over only when the intent has extra_aranan. The session is created
        // here without a query, and onStart later opens it.
        String searchTarget = getIntent().getStringExtra("extra_aranan");
        if (searchTarget != null) {
            searchSession = new SearchSession(this);
        }
        // Converts 60 dp to pixels with the display helper.
        dpOffset = displayHelper.dpToPx(60.0F);
        showHeader = preferences.preferences.getBoolean("shnogorunsunmu", true);

        historyPanel = new HistoryPanel(this);
    }

    /**
     * Wires the bottom panel: state changes toggle the search results bar and the arrow icon,
     * tapping the faded area collapses the panel, and in atif mode the drawer checkbox sends the
     * current page.
     */
    private void setupSlidingPanel() {
        slidingPanel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {

            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                Logger.logError("ALTSLIDING", "onPanelSlide, offset " + slideOffset);
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                Logger.logError("ALTSLIDING", "onPanelStateChanged " + newState);
                // During a search, expanding the panel swaps the visible results bar for the tab
                // title, and collapsing swaps them back.
                if (isSearching()) {
                    if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                        if (searchSession.panel != null && searchSession.panel.getVisibility() == View.VISIBLE) {
                            // Before the results bar fades out, a menu event asks for the embedded
                            // search guide to open.
                            EventBus.getDefault().post(new MenuEvent("araembedrehberiniac"));
                            highlighter.fade(false, searchSession.panel, R.anim.anim_fade_out, 500);
                            highlighter.fade(true, findViewById(R.id.tvTabismi), R.anim.anim_fade_in, 500);
                        }
                    } else if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                        // Every link in the chain is checked for null before use. The bar returns
                        // only when it is hidden, the search is for this tab's file and there is
                        // more than one result, so a single hit does not bring it back.
                        if (searchSession != null && searchSession.service != null && searchSession.panel != null
                                && searchSession.service.results != null && searchSession.service.currentFile != null
                                && currentBook().book != null && currentBook().book.getFile1() != null) {
                            if (searchSession.panel.getVisibility() == View.GONE) {
                                if (searchSession.service.currentFile.equals(currentBook().book.getFile1())
                                        && searchSession.service.results.size() > 1) {
                                    highlighter.fade(true, searchSession.panel, R.anim.anim_fade_in, 500);
                                    highlighter.fade(false, findViewById(R.id.tvTabismi), R.anim.anim_fade_out, 500);
                                    ReadingTracker.track(OkuAktivite_v2.this);
                                }
                            }
                        }
                    }
                }
                // The arrow points down when the panel is expanded and up when it is collapsed;
                // other states leave the icon as it is.
                ImageView btnBaryon = (ImageView) findViewById(R.id.btnBaryon);
                if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    btnBaryon.setImageResource(R.drawable.ic_barasagi);
                } else if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    btnBaryon.setImageResource(R.drawable.ic_baryukari);
                }
            }
        });

        slidingPanel.setFadeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });

        // Each click builds a new AtifSender and sends the current file, xml name, page and the
        // checkbox state.
        if (atifEnabled) {
            drawerCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AtifSender atifSender = new AtifSender(context);
                    int page = currentBook().pageNo;
                    atifSender.send(currentBook().book.getFile1(), currentBook().book.getXmladi(), page, drawerCheckBox.isChecked());
                }
            });
        }
    }

    /**
     * Re-finds the pager and seeds pageFragments with the launching book at index 0, built from
     * the intent extras. The adapter that setupPager creates reads this list.
     */
    private void initPagerFragments() {
        viewPager = (ViewPager) findViewById(R.id.vp_horizontal_ntb);
        pageFragments = new ArrayList<>();
        pageFragments.add(PageFragment.newInstance(0, getIntent().getExtras()));
    }

    /**
     * Applies the stored manual brightness to this window only, taking the value from
     * displayHelper.fetchBrightness with 0.5 passed in. The system setting is left unchanged.
     */
    private void applyDefaultBrightness() {
        Logger.logError("IŞIK AYARI", "IŞIK AYARI");
        float defaultSetting = displayHelper.fetchBrightness(0.5f);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = defaultSetting;
        getWindow().setAttributes(lp);
    }

    /**
     * Any negative value is stored as -1, which the window treats as no override, so system
     * brightness applies. A value from 0 to 1 sets this window's own level. Example: -0.3 becomes
     * -1, while 0.4 stays 0.4.
     */
    private void setScreenBrightness(float value) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        if (value < 0) {
            layoutParams.screenBrightness = -1;
        } else {
            layoutParams.screenBrightness = value;
        }
        getWindow().setAttributes(layoutParams);
    }

    private void showBookAddDialog() {
        if (context != null) {
            // Calling setFullScreen with false hides the system bars before the dialog opens.
            setFullScreen(false);
            new BookAddDialog(context, this);
        }
    }

    private void findSlidingViews() {
        slidingPanel = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        // The panel starts hidden, with a transparent cover colour, until showFragment or a search
        // expands it.
        slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        slidingPanel.setCoveredFadeColor(Color.TRANSPARENT);
        audioStatusBar = (AudioStatusBar) findViewById(R.id.audio_area);
        seekInfoText = (TextView) findViewById(R.id.tvSeekBilgi);
        // When isikayarotornk is false (manual brightness), the saved level is applied at startup.
        if (!preferences.preferences.getBoolean("isikayarotornk", true)) {
            applyDefaultBrightness();
        }
        atifMenu = (LinearLayout) findViewById(R.id.llAtifMenusu);
        // The checkbox is looked up only when atif is on, and it starts hidden.
        if (atifEnabled) {
            drawerCheckBox = (CheckBox) findViewById(R.id.cbVeldador);
            drawerCheckBox.setVisibility(View.GONE);
        }
    }

    /**
     * Prepares the accelerometer when the device has one; onResume registers the listener and
     * onPause removes it.
     */
    private void initAccelerometer() {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER).size() != 0) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            // Both readings start at Earth's gravity, so the first real sample at rest (about
            // 9.81) gives a delta near 0. Starting from 0 would make the first delta about 9.8,
            // which passes the 6.0 shake test.
            currentAcceleration = SensorManager.GRAVITY_EARTH;
            lastAcceleration = SensorManager.GRAVITY_EARTH;
        }
    }

    /**
     * Opens a tool fragment in the bottom panel. The class name picks the fragment and its title
     * string, and a non-empty adres is passed as the gidenAdres argument. Note that title itself
     * is not used.
     */
    final void showFragment(String title, String adres, String fragmentName) {
        // Any open fragment or search is closed first. hideFragment posts its removal to the
        // handler before the post below, so the old fragment is removed before the new one is
        // added.
        if (fragmentContainer != null) {
            if (isSearching()) {
                restoreContent();
            } else {
                hideFragment();
            }
        }
        Fragment fragment = null;
        String fragmentTitle = "";
        if (fragmentName.equals(DictionaryFragment.class.getName())) {
            fragment = new DictionaryFragment();
            fragmentTitle = getText(R.string.menu_lugat).toString();
        } else if (fragmentName.equals(ReferencesFragment.class.getName())) {
            fragment = new ReferencesFragment();
            fragmentTitle = getText(R.string.menu_atiflar).toString();
        } else if (fragmentName.equals(RepeatFragment.class.getName())) {
            fragment = new RepeatFragment();
            fragmentTitle = getText(R.string.menu_tekrar).toString();
        } else if (fragmentName.equals(ListenFragment.class.getName())) {
            fragment = new ListenFragment();
            fragmentTitle = getText(R.string.menu_dinle).toString();
        } else if (fragmentName.equals(NotesFragment.class.getName())) {
            fragment = new NotesFragment();
            fragmentTitle = getText(R.string.menu_notlar).toString();
        } else if (fragmentName.equals(BookmarksFragment.class.getName())) {
            fragment = new BookmarksFragment();
            fragmentTitle = getText(R.string.menu_isaretler).toString();
        }
        // The notes and bookmarks actions pass the current book's file1 here, and the dictionary
        // and listen actions pass an empty string.
        if (adres.length() > 0) {
            Bundle bundleGidenAdres = new Bundle();
            bundleGidenAdres.putString("gidenAdres", adres);
            fragment.setArguments(bundleGidenAdres);
        }
        if (fragment != null) {
            final Fragment finalFragment = fragment;
            final String finalFragmentTitle = fragmentTitle;
            // Posted so it runs after any pending removal. The container is found again because
            // hideFragment clears the field; it is then made visible and titled, and 200 ms later
            // the panel expands if the activity is still alive.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    fragmentContainer = (LinearLayout) findViewById(R.id.fragment_containerana);
                    FragmentTransaction transaction = getSupportFragmentManager().m();
                    transaction.q(R.id.fragment_containerana, finalFragment);
                    transaction.h();
                    fragmentContainer.setVisibility(View.VISIBLE);
                    showTabTitle(finalFragmentTitle);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (slidingPanel != null && !isFinishing()) {
                                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                            }
                        }
                    }, 200);
                }
            });
        }
    }

    /**
     * Ends any search, re-reads tefekkur mode from tfkkurmodu and, after menu.animDelay, refreshes
     * the current page. The refresh keeps tefekkur colouring when that mode is on and sets
     * scrollOffset to 200 just before.
     */
    public void restoreContent() {
        if (isSearching()) {
            searchSession.close();
            searchSession = null;
        }
        readerSettings.tefekkurMode = (preferences.preferences.getBoolean("tfkkurmodu", false));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    try {
                        scrollOffset = 200;
                        currentBook().refresh(new RefreshRequest(readerSettings.tefekkurMode ? RefreshRequest.Mode.TEFEKKUR_RENGINI_KORU : RefreshRequest.Mode.NORMAL_YENILE));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, menu.animDelay);
    }

    /**
     * Opens a search. With devam false, it starts a new search for aranan and closes the alt menu
     * first. With devam true, it continues with a session built without a query.
     */
    public void startSearch(boolean devam, String aranan) {
        // An existing session is always closed and cleared here, so the devam branch then always
        // builds a new SearchSession(this). With no session, an open fragment is hidden instead.
        if (isSearching()) {
            searchSession.close();
            searchSession = null;
        } else {
            if (fragmentContainer != null) {
                hideFragment();
            }
        }
        if (!devam) {
            if (menu.isAltMenuShown()) {
                toggleMenu();
            }
            Bundle aramabundle = new Bundle();
            aramabundle.putString("arananmetin", aranan);
            searchSession = new SearchSession(this, aramabundle);
        } else {
            if (searchSession == null) {
                searchSession = new SearchSession(this);
            }
        }
        searchSession.open();
    }

    /**
     * Each recognised key reads its action id from its own preference with its own default, and
     * takes its result from runSettingAction. Keys that are not listed return true. Example: the
     * camera key defaults to "secim_hicbiri" and returns true, while volume down defaults to a
     * page-down action and returns false.
     */
    public boolean handleKeyCode(int keyCode) throws Exception {
        boolean isAllowed = true;
        Logger.logError("keycode", ":" + keyCode);
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            isAllowed = runSettingAction(preferences.preferences.getString("s3aramatusu", "secim_ara"));
        }
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // The menu key is ignored during auto-scroll, so the result stays true.
            if (!scrollController.scrolling) {
                isAllowed = runSettingAction(preferences.preferences.getString("s3menutusu2", "secim_hizlimenu"));
            }
        }
        if (keyCode == KeyEvent.KEYCODE_CAMERA) {
            isAllowed = runSettingAction(preferences.preferences.getString("s3kameratusu", "secim_hicbiri"));
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            // While the listen panel's player reports mode 3, the volume keys run no action and
            // the result is true.
            if (currentBook().listenPanel != null && currentBook().listenPanel.player.getCurrentMode() == 3) {
                isAllowed = true;
            } else {
                isAllowed = runSettingAction(preferences.preferences.getString("s3sesacmatusu", "secim_birsayfayukari"));
            }
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (currentBook().listenPanel != null && currentBook().listenPanel.player.getCurrentMode() == 3) {
                isAllowed = true;
            } else {
                isAllowed = runSettingAction(preferences.preferences.getString("s3seskapamatusu", "secim_birsayfaassagi"));
            }
        }

        if (keyCode == phoneCallKeyCode) {
            isAllowed = runSettingAction(preferences.preferences.getString("s3telsallaninca", "secim_hicbiri"));
        }
        if (keyCode == miniLeftKeyCode) {
            isAllowed = runSettingAction(preferences.preferences.getString("s3minisoltikla", "secim_fihrist"));
        }
        if (keyCode == miniMiddleKeyCode) {
            isAllowed = runSettingAction(preferences.preferences.getString("s3miniortatikla", "secim_sayfayagit"));
        }
        if (keyCode == miniRightKeyCode) {
            isAllowed = runSettingAction(preferences.preferences.getString("s3minisagtikla1", "secim_hicbiri"));
        }
        return isAllowed;
    }

    /**
     * Passing true shows the system bars: it clears FULLSCREEN and sets LAYOUT_STABLE and
     * LAYOUT_FULLSCREEN. Passing false does the reverse and also adds the window's
     * FLAG_FULLSCREEN, so most callers pass false to return to reading in full screen.
     */
    public void setFullScreen(boolean addFlag) {
        int newUiOptions;
        View view = getWindow().getDecorView();
        int uiOptions = view.getSystemUiVisibility();
        if (addFlag) {
            newUiOptions = (uiOptions & ~View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            newUiOptions = (uiOptions | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        if (addFlag) {
            newUiOptions = newUiOptions | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        } else {
            newUiOptions = newUiOptions & ~View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        if (addFlag) {
            newUiOptions = newUiOptions | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        } else {
            newUiOptions = newUiOptions & ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        // With navfullscren on, hiding also hides the navigation bar and sets both immersive
        // flags; showing clears them and sets low profile. With the preference off, navigation
        // flags are left untouched.
        if (preferences.preferences.getBoolean("navfullscren", false)) {
            if (addFlag) {
                newUiOptions = newUiOptions | View.SYSTEM_UI_FLAG_LOW_PROFILE;
            } else {
                newUiOptions = newUiOptions & ~View.SYSTEM_UI_FLAG_LOW_PROFILE;
            }
            if (addFlag) {
                newUiOptions = newUiOptions & ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            } else {
                newUiOptions = newUiOptions | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            }
            if (addFlag) {
                newUiOptions = newUiOptions & ~View.SYSTEM_UI_FLAG_IMMERSIVE;
            } else {
                newUiOptions = newUiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE;
            }
            if (addFlag) {
                newUiOptions = newUiOptions & ~View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            } else {
                newUiOptions = newUiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
        }
        if (addFlag) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        view.setSystemUiVisibility(newUiOptions);
    }

    /**
     * Does nothing after onDestroy. The panel is hidden at once, and the fragment removal is
     * posted; when it runs it clears fragmentContainer, which other methods read as no fragment
     * shown. With nothing open, only the panel is hidden.
     */
    public void hideFragment() {
        if (!destroyed) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            if (fragmentContainer != null) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        fragmentContainer = (LinearLayout) findViewById(R.id.fragment_containerana);
                        Fragment fragment = getSupportFragmentManager().i0(R.id.fragment_containerana);
                        getSupportFragmentManager().m().p(fragment).h();
                        fragmentContainer.setVisibility(View.GONE);
                        fragmentContainer = null;
                    }
                });
            }
        }
    }

    /**
     * Storage permission is requested instead when missing. With permission, the cropping screen
     * opens only if displayHelper.canShare accepts the current page view.
     */
    public void openScreenshotActivity() {
        if (hasStoragePermission()) {
            if (displayHelper.canShare(currentBook().pageView)) {
                Intent intent = new Intent(context, ResimKesPaylas.class);
                startActivity(intent);
            }
        } else {
            requestStoragePermission();
        }
    }

    /**
     * Shares an image of the current page view through the display helper, or asks for storage
     * permission first when it is missing.
     */
    public void shareScreenshot() {
        if (hasStoragePermission()) {
            displayHelper.shareImage(this, currentBook().pageView);
        } else {
            requestStoragePermission();
        }
    }

    float getSystemBrightness() {
        float brightness;
        try {
            int Value = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            // The raw setting (0-255) is divided by 255, so a stored 255 becomes 1.0. If the
            // setting is missing, it falls back to 0.1.
            brightness = (float) Value / 255;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            brightness = 0.1F;
        }
        return brightness;
    }

    /**
     * Shows the first-run help overlay once; ilkokyardm is true after it has been dismissed. The
     * overlay fills the relative layout, the index hint repeats a 2-second slide-in animation, and
     * tapping the close animation removes the overlay and stores the flag with apply.
     */
    public void showIntroHelp() throws Exception {
        boolean showHelp = preferences.preferences.getBoolean("ilkokyardm", false);
        if (showHelp) {
            return;
        }
        View myView = getLayoutInflater().inflate(R.layout.oku_ilk_yardim, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        myView.setLayoutParams(lp);
        final RelativeLayout rlMain = (RelativeLayout) findViewById(R.id.relative);
        rlMain.addView(myView);
        ImageView ivFihrist = (ImageView) myView.findViewById(R.id.ivFihrist);
        LottieAnimationView cik = (LottieAnimationView) myView.findViewById(R.id.ivcik);
        Animation animation1 = AnimationUtils.loadAnimation(getBaseContext(), R.anim.push_right_in_repeat);
        animation1.setDuration(2000);
        animation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        ivFihrist.startAnimation(animation1);
        final View finalOrjinalview = myView;
        final ImageView finalIvFihrist = ivFihrist;

        cik.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finalIvFihrist.clearAnimation();
                        rlMain.removeView(finalOrjinalview);
                        preferences.editor.putBoolean("ilkokyardm", true).apply();
                    }
                });
    }

    public boolean checkWriteSettings() {
        boolean result = false;
        boolean canWrite = false;
        // Uses Settings.System.canWrite on API 23 and above, and a plain permission check on older
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            canWrite = Settings.System.canWrite(getBaseContext());
        } else {
            int permissionCheck = ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.WRITE_SETTINGS);
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                canWrite = true;
            } else {
                canWrite = false;
            }
        }
        // When writing is not allowed, the user is asked and the method returns false at once. A
        // grant arrives later in onActivityResult (API 23 and above) or onRequestPermissionsResult
        // (older), and both reapply the brightness setting.
        if (!canWrite) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
            builder.setTitle(getText(R.string.izingerekiyor));
            builder.setMessage(getText(R.string.cihazayarinamudahale))
                    .setPositiveButton(getText(R.string.tamam), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                Intent myIntent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                // The settings screen is opened for this app only, through a
                                // package: URI built from the package name.
                                myIntent.setData(Uri.parse("package:" + getBaseContext().getPackageName()));
                                startActivityForResult(myIntent, writeSettingsRequestCode);
                            } else {
                                ActivityCompat.requestPermissions(OkuAktivite_v2.this,
                                        new String[]{Manifest.permission.WRITE_SETTINGS}, writeSettingsRequestCode);
                            }
                        }
                    })
                    .setNegativeButton(getText(R.string.vazgec), null)
                    .show();
            result = false;
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Looks up a word only when the uzuntiklugatacilsin preference (on by default) is set and the
     * call comes from a long tap. Otherwise it clears dialogOpen and closes any CookieBar;
     * onKeyDown uses it this way with an empty word.
     */
    public void openDictionaryPanel(String gonderilen, boolean uzuntik) {
        Logger.logError("Lugatpanelinia\u00e7", ":" + gonderilen);
        if (preferences.preferences.getBoolean("uzuntiklugatacilsin", true) && uzuntik) {
            Logger.logError("Lugatpanelinia\u00e7", ":" + uzuntik);
            for (int i = 0; i < gonderilen.length(); i++) {
                Logger.logError("karakter", ": " + gonderilen.charAt(i));
            }
            if (currentBook().book == null) {
                Toast.makeText(context, R.string.birsorunolustu, Toast.LENGTH_LONG).show();
                finish();
            }

            // The "bookbo" book uses DictionaryTask; every other book goes to MeaningLoader with
            // its language code.
            if (currentBook().book.getXmladi().equals("bookbo")) {
                new DictionaryTask(context, gonderilen).execute(new String[0]);
            } else {
                new MeaningLoader(context).load(currentBook().book.getDilkodu(), gonderilen);
            }
        } else {
            dialogOpen = false;
            if (CookieBar.isShowing()) {
                CookieBar.dismiss(this);
            }
        }
    }

    /**
     * Draws a highlight at scrollOffset only when restoring, highlighting is enabled for the tab,
     * none is active and the offset is positive. Otherwise, an active highlight is redrawn with
     * false. Example: after a jump set 200, a restoring call highlights at 200, and a following
     * non-restoring call uses 200 and then resets to 440.
     */
    public void updateHighlight(boolean restore){
        if (currentBook().pageView == null){
            return;
        }
        if (currentBook().highlightEnabled && restore && highlighter.current==null && scrollOffset>0) {
            highlighter.highlight(currentBook().pageView, scrollOffset,true);
        } else if (highlighter.current!=null) {
            highlighter.highlight(currentBook().pageView,scrollOffset,false);
        }
        if (!restore) {
            scrollOffset =440;
        }
    }

    /**
     * Volume keys are handled here, before onKeyDown. On key down the result is the negation of
     * handleKeyCode, so an action that ran consumes the press (true), while a key bound to nothing
     * is returned unconsumed (false). Every volume key-up is consumed, and all other keys go to
     * super.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (action == KeyEvent.ACTION_DOWN) {
                    boolean handled = false;
                    try {
                        handled = handleKeyCode(keyCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return !handled;
                }
                return !false;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (action == KeyEvent.ACTION_DOWN) {
                    boolean handled = false;
                    try {
                        handled = handleKeyCode(keyCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return !handled;
                }
                return !false;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Returns false and changes nothing until write-settings access is granted. With access, true
     * lets the window follow system brightness (-1), and false copies the current system value
     * into this window.
     */
    boolean applyBrightnessSetting(boolean useSystemBrightness) {
        boolean result = checkWriteSettings();
        if (result) {
            if (useSystemBrightness) {
                setScreenBrightness(-1);
            } else {
                setScreenBrightness(getSystemBrightness());
            }
        }
        return result;
    }

    /**
     * Needs an active search session. It records the book and page on the search service, loads
     * the session if needed, then opens the position through openPageInBook, which may switch or
     * add a tab.
     */
    public void openBookAt(KitapRecord book, int page, int position) {
        searchSession.service.setPosition(book.getFile1(), page);
        if (!searchSession.loaded) {
            searchSession.load();
        }
        openPageInBook(book.getFile1(), position, 0);
    }

    /**
     * Adds a tab for another book. The new PageFragment gets the book's nid plus the target page,
     * atif text and position, and the adapter is told the list grew. A matching tab model is
     * appended, the tab bar is made visible and the pager moves to the last tab. The index passed
     * to newInstanceFrom is the pager's current child count.
     */
    public void addBookTab(KitapRecord kitap, int gidilen, String atifcoklu, int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("booknid", kitap.getNid());
        new PageFragment();
        pageFragments.add(PageFragment.newInstanceFrom(viewPager.getChildCount(), bundle, gidilen, atifcoklu, position, null));
        pagerAdapter.notifyDataSetChanged();
        tabModels.add(
                new NavigationTabBar.Model.Builder(ContextCompat.getDrawable(this, R.drawable.ic_kitapoku),
                        ContextCompat.getColor(getBaseContext(), R.color.navigationaktifrenk))
                        .title(kitap.getKisaad()).build());
        tabBar.setModels(tabModels);
        tabBar.setVisibility(View.VISIBLE);
        viewPager.setCurrentItem(tabModels.size() - 1);
    }

    /**
     * Shows or hides the quick-action menu.
     */
    public void toggleMenu() {
        // An open CookieBar comes first: it is closed and nothing else happens.
        if (CookieBar.isShowing()) {
            CookieBar.dismiss(this);
            return;
        }
        if (atifMenu.getVisibility() == View.VISIBLE) {
            atifMenu.setVisibility(View.GONE);
        }
        highlighter.reset(historyPanel.panel);
        // When opening, a visible llAltmenu that is not in the shown state is closed instead.
        // Otherwise the menu is reset, the seek text, title and position are filled from the
        // current tab, and the radial menu's animating flag is set before showRadial starts it.
        if (!menu.isAltMenuShown()) {
            if (menu.llAltmenu.getVisibility() == View.VISIBLE) {
                menu.closeAltMenu();
                return;
            }
            menu.setOpen(false);
            seekInfoText.setText("" + currentBook().pageNo);
            menu.setBookTitle(currentBook().title);
            menu.setPosition(currentBook().pageNo, 0, false);
            MenuKatmani katmani = menu;
            katmani.radialMenu.animating = true;
            katmani.showRadial(1);
        } else {
            menu.hideAltMenu();
        }
    }

    /**
     * Asks the user to grant storage permission (with rationale if needed).
     */
    public void requestStoragePermission() {
        // When the platform says a rationale should be shown, an explanation dialog comes before
        // the request. Both paths use request code 23, which onRequestPermissionsResult handles.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
            builder.setTitle(getText(R.string.izingerekiyor));
            builder.setMessage(getText(R.string.yazmaiznigerekiyor))
                    .setPositiveButton(getText(R.string.tamam), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            ActivityCompat.requestPermissions(OkuAktivite_v2.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    storagePermissionCode);
                        }
                    })
                    .setNegativeButton(getText(R.string.vazgec), null)
                    .show();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    storagePermissionCode);
        }
    }

    /**
     * Starts the reader for the given book and closes this one.
     */
    public void openBookActivity(KitapRecord book) {
        if (!launching) {
            launching = true;
            if (book != null) {
                // The reader class comes from AppUtils, and the new book is identified only by
                // its "booknid" extra.
                Intent acilacak_kitap = new Intent(this, AppUtils.getInstance().getReadBookActivityClass());
                acilacak_kitap.putExtra("booknid", book.getNid());
                startActivity(acilacak_kitap);
            }
            // The activity finishes even when book is null, so a null book simply closes the
            // reader.
            finish();
        }

    }

    @Override
    @SuppressLint("NewApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from any started activity, including settings or the cropping screen,
        // returns to full screen.
        setFullScreen(false);
        if (requestCode == writeSettingsRequestCode) {
            // canWrite needs API 23, and this request code only returns here from the API 23
            // branch of checkWriteSettings, because older devices use requestPermissions.
            if (Settings.System.canWrite(this)) {
                boolean setting = preferences.preferences.getBoolean("isikayarotornk", true);
                applyBrightnessSetting(setting);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (menu.drawer.C(Gravity.START)) {
            menu.setOpen(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The display size is read again and the menu refreshed, since orientation changes are
        // handled in place.
        Display display = getWindowManager().getDefaultDisplay();
        displayHelper.readDisplaySize(display);
        menu.refresh();
        if (currentBook().listenPanel != null) {
            currentBook().listenPanel.onConfigChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oku_aktivite);
        ButterKnife.bind(this);
        // Keeps the screen on for the whole reading session.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The book comes from the booknid extra, with 0 when missing. A missing or faulty record
        // ends the activity with a toast, after the record delete is attempted and notifications
        // are cancelled.
        int nid = getIntent().getIntExtra("booknid", 0);
        KitapRecord kitap = KitapRecord.nidleSatiriVer(nid);

        if (kitap == null || kitap.kayittaHataVarMi()) {
            try {
                kitap.delete();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            MyApplication.cancelNotifications();
            Toast.makeText(context, R.string.birsorunolustu, Toast.LENGTH_LONG).show();
            finish();
        } else {
            // Order matters. pageFragments must exist before the pager uses it, and initComponents
            // sets atifEnabled and creates menu and historyPanel. findSlidingViews then finds the
            // views that setupSlidingPanel wires, and setupPager's listener uses all of them.
            initPagerFragments();
            initComponents(kitap);
            findSlidingViews();
            setupSlidingPanel();
            initAccelerometer();
            setupPager(kitap);
        }
    }

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    @Override
    protected void onDestroy() {
        // destroyed is set first so that a hideFragment call during teardown does nothing.
        // restoreContent posts its refresh, which checks isFinishing before running.
        destroyed = true;
        super.onDestroy();
        if (isSearching()) {
            restoreContent();
        }
        searchSession = null;
        // References to views and helpers are cleared here; runnables that can still run
        // afterwards, such as the page-jump ones, check keyActions for null.
        context = null;
        displayHelper = null;
        currentFragment = null;
        slidingPanel = null;
        pendingTime = null;
        loaderHelper=null;
        pageItems=null;
        keyActions = null;
        pageFragments = null;
        viewPager = null;
        pagerAdapter = null;
        atifMenu = null;
        drawerCheckBox = null;
        bookSession = null;
        seekInfoText = null;
        panelController = null;
        tabBar = null;
        tabModels = null;
        sensorManager = null;
        accelerometer = null;
        secondSensor = null;
        windowAttributes = null;
        historyPanel = null;
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            // Back is handled as a chain that closes one layer per press: CookieBar, expanded or
            // anchored panel, search, open fragment, the menu.drawer check, auto-scroll, the
            // unshown alt menu, the history panel, the atif menu, the shown alt menu, and then a
            // listen player in mode 2 or 3. Each step returns false without calling super, so
            // default back handling does not start; if none applies, super takes over.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (CookieBar.isShowing()) {
                    dialogOpen = false;
                    CookieBar.dismiss(this);
                    return false;
                }
                SlidingUpPanelLayout layout = slidingPanel;
                if (layout != null && (layout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED
                        || slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
                    slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    return false;
                }
                if (isSearching()) {
                    restoreContent();
                    return false;
                }
                if (fragmentContainer != null) {
                    hideFragment();
                    return false;
                }
                if (menu.drawer.C(Gravity.START)) {
                    menu.setOpen(false);
                    return false;
                }
                if (scrollController.scrolling) {
                    Toast.makeText(context, getResources().getString(R.string.kaymadurduruldu), Toast.LENGTH_SHORT)
                            .show();
                    scrollController.stop();
                    if (menu.isAltMenuShown()) {
                        toggleMenu();
                    }
                    seekInfoText.setVisibility(View.GONE);
                    return false;
                }
                if (!menu.isAltMenuShown() && menu.llAltmenu.getVisibility() == View.VISIBLE) {
                    menu.closeAltMenu();
                    return false;
                }
                ViewGroup panel = historyPanel.panel;
                if (panel != null && panel.getVisibility() == View.VISIBLE) {
                    historyPanel.hide();
                    // An empty, non-long-tap call closes any popup and clears dialogOpen together
                    // with the history panel.
                    openDictionaryPanel("", false);
                    return false;
                }
                if (panelController.isShowing() || atifMenu.getVisibility() == View.VISIBLE) {
                    atifMenu.setVisibility(View.GONE);
                    return false;
                }
                if (menu.isAltMenuShown()) {
                    // With navfullscren on, back while the alt menu is shown closes the reader;
                    // otherwise it only hides the menu.
                    if (preferences.preferences.getBoolean("navfullscren", false)) {
                        finish();
                    } else {
                        menu.hideAltMenu();
                    }
                    return false;
                }
                if (currentBook().listenPanel != null && (currentBook().listenPanel.player.getCurrentMode() == 3
                        || currentBook().listenPanel.player.getCurrentMode() == 2)) {
                    currentBook().listenPanel.stop();
                    return false;
                }
            } else {
                // Other keys go through handleKeyCode. A key bound to an action (false) stops
                // here, and a key bound to nothing reaches super for its default handling.
                // Exceptions anywhere are logged and fall through to super.
                boolean handled = handleKeyCode(keyCode);
                Logger.logError("TU\u015e", ":" + handled);
                if (!handled) {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMenuGorevEvent(MenuEvent event) {
        // Menu commands arrive on the main thread while the activity is registered between onStart
        // and onStop. The event name selects the action, and value, text or request carry its
        // input.
        String name = event.name;
        switch (name) {
            case "draweraciliyor":
                if (currentBook().selection.hasSelection()) {
                    historyPanel.hide();
                }
                break;
            case "tefekkurmodunudegis":
                currentBook().toggleTefekkur();
                break;
            case "sayfayagit_tam_konum": {
                menu.setOpen(false);
                // The text has the form file|page|position; split takes a regex, so the pipe is
                // escaped. Example: "abc|45|3" opens file abc at page 45, position 3.
                String[] parts = event.text.split("\\|");
                openPageInBook(parts[0], Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
                break;
            }
            case "dinlemepanelidurumdegis":
                if (currentBook().listenPanel != null) {
                    currentBook().listenPanel.toggle();
                }
                break;
            case "sayfayiyenile":
                readerSettings.reset();
                readerSettings.applyTheme();
                readerSettings.refresh(true, null);
                break;
            case "sayfayagit_sh_ve_metinile": {
                menu.setOpen(false);
                // The jump waits 350 ms after the menu closes and is skipped if the activity is
                // finishing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (isFinishing()) {
                                return;
                            }
                            currentBook().goTo(new PageRequest(event.value, event.text, 2));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 350);
                break;
            }
            case "kaydirdokunarak": {
                // Stores the scroll type preference and switches the controller to touch mode;
                // kaydiryatirarak below mirrors this with false.
                preferences.editor.putString("s3hizturu", "kayma_dokunmatik").apply();
                ScrollController controller = scrollController;
                controller.touchMode = true;
                controller.applyMode();
                break;
            }
            case "sanalmenugorunumdegis": {
                boolean navFullScreen = preferences.preferences.getBoolean("navfullscren", false);
                // Flips navfullscren and shows the new state; it takes effect at the next
                // setFullScreen call.
                preferences.editor.putBoolean("navfullscren", !navFullScreen).apply();
                Toast.makeText(getBaseContext(),
                        getString(!navFullScreen ? R.string.tamekran : R.string.tamekrandancikildi),
                        Toast.LENGTH_LONG).show();
                break;
            }
            case "sayfayahemengit":
                // Sets the offset to 200 before the jump, for the highlight that updateHighlight
                // restores.
                scrollOffset = 200;
                currentBook().goTo(event.request);
                break;
            case "fontbuyut":
                try {
                    // The selection offset is turned into a text offset and saved on the tab as
                    // savedOffset before the size grows by 0.8; any failure is only logged.
                    // fontkucult below does the same, shrinking by 0.8.
                    currentBook().savedOffset = currentBook().selection.getTextView()
                            .offsetAt(0, currentBook().selection.getOffset(false));
                    ReaderSettings settings = readerSettings;
                    settings.setFontSize(settings.style.fontSize + 0.8F);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "fontdegis":
                CookieBar.create(this).setLayout(R.layout.mesaj_fontdegistirici)
                        .setOnViewInflated(new CookieBar.ViewInflatedCallback() {
                            @Override
                            public void onViewInflated(View view) {
                            }
                        }).setDismissible(false).addButton(R.string.tamam, new ButtonListener() {
                            @Override
                            public void onClick() {
                                CookieBar.dismiss(OkuAktivite_v2.this);
                            }
                        }).setButtonColor(R.color.default_action_color).setBackgroundColor(R.color.white)
                        .setTextColor(R.color.black).setGravity(Gravity.BOTTOM).show();
                break;
            case "kaymayidurdur":
                if (scrollController.scrolling) {
                    scrollController.stop();
                }
                break;
            case "yardimiac":
                AppUtils.getInstance().openNoteOrHelp(26, true);
                break;
            case "statusbarigizle": {
                View decorView = getWindow().getDecorView();
                // Hides the status bar and clears both layout flags, like setFullScreen(false),
                // but leaves the navigation flags alone.
                int uiOptions = (decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_FULLSCREEN)
                        & ~View.SYSTEM_UI_FLAG_LAYOUT_STABLE & ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                decorView.setSystemUiVisibility(uiOptions);
                break;
            }
            case "sayfayagit":
                // Waits menu.animDelay so the menu can finish closing before the page dialog
                // opens.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        KeyActions actions = keyActions;
                        if (actions != null) {
                            actions.gotoPage();
                        }
                    }
                }, menu.animDelay);
                break;
            case "dekoratif":
                // A non-zero value shows the system bars, and zero hides them.
                setFullScreen(event.value != 0);
                break;
            case "lugatpaneliniac":
                setFullScreen(false);
                showFragment(getResources().getString(R.string.menu_lugat), "", DictionaryFragment.class.getName());
                break;
            case "kaydiryatirarak": {
                preferences.editor.putString("s3hizturu", "kayma_ekrancevir").apply();
                ScrollController controller = scrollController;
                controller.touchMode = false;
                controller.applyMode();
                break;
            }
            case "dekorukapat":
                setFullScreen(false);
                break;
            case "isiksiddetidegisiyor":
                // Applies only under manual brightness. The slider value is cut to tens with a
                // floor of 1: 55 gives level 5 and 0.5, 7 gives 0.1, and 100 gives 1.0. The level
                // goes into the shared windowAttributes.
                if (!preferences.preferences.getBoolean("isikayarotornk", true)) {
                    int level = event.value / 10;
                    float brightness = (level >= 1 ? level : 1) * 0.1F;
                    windowAttributes.screenBrightness = brightness;
                    getWindow().setAttributes(windowAttributes);
                    Logger.logError("isikdegisiyor", brightness + " - " + getSystemBrightness());
                }
                break;
            case "aramayabasla":
                startSearch(false, event.text);
                break;
            case "kaymaSiddetiDegisiyor":
                scrollController.showMessage("H\u0131z: " + event.value + "%", 100);
                break;
            case "fontkucult":
                try {
                    currentBook().savedOffset = currentBook().selection.getTextView()
                            .offsetAt(0, currentBook().selection.getOffset(false));
                    ReaderSettings settings = readerSettings;
                    settings.setFontSize(settings.style.fontSize - 0.8F);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "isiksistemcheckbox": {
                // Flips between system and manual brightness. If write access is missing, the
                // preference is saved as true. Example: stored true gives useSystemBrightness
                // false; with access, the window takes the system value and then the saved manual
                // level, and false is saved.
                boolean useSystemBrightness = !preferences.preferences.getBoolean("isikayarotornk", true);
                boolean savedSetting = true;
                if (applyBrightnessSetting(useSystemBrightness)) {
                    if (!useSystemBrightness) {
                        applyDefaultBrightness();
                    }
                    savedSetting = useSystemBrightness;
                }
                preferences.editor.putBoolean("isikayarotornk", savedSetting).commit();
                break;
            }
            case "temayiuygula":
                readerSettings.applyTheme();
                readerSettings.refresh(true, null);
                break;
            case "toplamayagit": {
                menu.setOpen(false);
                // The text has the form zipPath-file1. The first part is parsed by ZipTarget, and
                // its first target supplies the page and position inside file1.
                String[] parts = event.text.split("-");
                String zipPath = parts[0];
                ZipTarget target = (ZipTarget) ZipTarget.parse(zipPath).get(0);
                bookSession.zipPath = zipPath;
                openPageInBook(parts[1], target.page, target.position);
                break;
            }
            case "isikSiddetiDegisti":
                // Saves the final slider value under manual brightness, using the same tens
                // calculation as the live change above.
                if (!preferences.preferences.getBoolean("isikayarotornk", true)) {
                    int level = event.value / 10;
                    float brightness = (level >= 1 ? level : 1) * 0.1F;
                    displayHelper.saveBrightness(brightness);
                }
                break;
            case "sayfayagithizli":
                // Same as sayfayagit, but after a fixed 100 ms delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        KeyActions actions = keyActions;
                        if (actions != null) {
                            actions.gotoPage();
                        }
                    }
                }, 100);
                break;
            case "ekraninbirkismi":
                openScreenshotActivity();
                break;
            case "fihristListelendi":
                menu.onIndexListed();
                break;
            case "tarihdonusumpaneli":
                // Opens the history panel with no index and returns to full screen.
                historyPanel.show(null);
                setFullScreen(false);
                break;
            case "kitapekle":
                // Waits menu.animDelay before showing the add-book dialog, so the menu animation
                // can finish first.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showBookAddDialog();
                    }
                }, menu.animDelay);
                break;
            case "ekrangoruntusupaylas":
                shareScreenshot();
                break;
            case "yardimagit":
                AppUtils.getInstance().openNoteOrHelp(23, true);
                break;
            case "ayarlaragit":
                startActivity(new Intent(getBaseContext(), AyarlarActivity.class));
                break;
            case "alarmkur":
                showAlarmDialog();
                break;
            case "rafindirprogressguncelle":
                // Acts only while the download view is visible; the progress bar is revealed on
                // the first update and set to the event's value.
                if (currentBook().downloadView != null && currentBook().progressBar != null
                        && currentBook().downloadView.getVisibility() == View.VISIBLE) {
                    if (currentBook().progressBar.getVisibility() == View.GONE) {
                        currentBook().progressBar.setVisibility(View.VISIBLE);
                    }
                    currentBook().progressBar.setProgress(event.value);
                }
                break;
            case "yazmaizniiste":
                requestStoragePermission();
                break;
            case "okumayikapat":
                finish();
                break;
            case "temapaneliniac":
                CookieBar.create(this).setLayout(R.layout.mesaj_temaayari)
                        .setOnViewInflated(new CookieBar.ViewInflatedCallback() {
                            @Override
                            public void onViewInflated(View view) {
                            }
                        }).setDismissible(false).setBackgroundColor(R.color.grey_100).setTextColor(R.color.black)
                        .setButtonColor(R.color.default_action_color).setGravity(Gravity.BOTTOM)
                        .addButton(R.string.kapat, new ButtonListener() {
                            @Override
                            public void onClick() {
                                CookieBar.dismiss(OkuAktivite_v2.this);
                            }
                        }).show();
                break;
            case "rafindirmebitti":
                // Posted so the font reload and page reload run after the current event finishes.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        currentBook().fontManager.reload();
                        currentBook().reloadPage();
                    }
                });
                break;
            case "mealayetgorunsunmu": {
                PrefsManager store = preferences;
                // Flips mealayetgor (true by default) and refreshes the current tab's meal text.
                store.editor.putBoolean("mealayetgor", !store.preferences.getBoolean("mealayetgor", true)).apply();
                currentBook().refreshMeal();
                break;
            }
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMesajiGoster(MessageEvent event) {
        // Popups arrive here on the main thread. Every case except the default sets dialogOpen,
        // and the two meal cases and the hasiye case also set popupShown.
        String type = event.type;
        switch (type) {
            case "hasiyeyetiklandi": {
                Logger.logError("hasiyeyeye", "tiklandi " + event.index);
                popupShown = true;
                HasiyeNote note = currentBook().book.hasiye.get(event.index);
                // Line separators (U+2028) become blank lines. The result is stored back on the
                // note, so later taps get the converted text.
                note.text = note.text.replace(Character.toString('\u2028'), "\n\n");
                // The note's label and text are joined in the marked form that the tab's
                // textFormatter formats.
                StringBuffer buffer = new StringBuffer("\\" + note.label + ">\n\n" + note.text);
                CookieBar.create(this).setLayout(R.layout.mesaj_genis_lugat)
                        .setButtonColor(R.color.default_action_color)
                        .enableBackground(preferences.preferences.getBoolean("mealarkasi1", true))
                        .setOnViewInflated(new CookieBar.ViewInflatedCallback() {
                            @Override
                            public void onViewInflated(View view) {
                                view.findViewById(R.id.ibkapat).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        CookieBar.dismiss(OkuAktivite_v2.this);
                                    }
                                });
                            }
                        }).setDismissible(false)
                        .setText(currentBook().textFormatter.format(buffer)).setBackgroundColor(R.color.grey_100)
                        .setTextColor(R.color.black).setGravity(Gravity.TOP).show();
                dialogOpen = true;
                break;
            }
            case "tarihgoster":
                historyPanel.show(event.index);
                dialogOpen = true;
                break;
            case "mealeklenmedi":
                popupShown = true;
                CookieBar.create(this).setBackgroundColor(R.color.red_800)
                        .setIcon(R.drawable.ic_carpiisareti)
                        .setTextRes(R.string.mealeklenmemis).setDuration(1500L).show();
                dialogOpen = true;
                break;
            case "mealetiklandi":
                popupShown = true;
                CookieBar.create(this).setLayout(R.layout.mesaj_genis_lugat)
                        .setButtonColor(R.color.default_action_color)
                        .enableBackground(preferences.preferences.getBoolean("mealarkasi1", true))
                        .setOnViewInflated(new CookieBar.ViewInflatedCallback() {
                            @Override
                            public void onViewInflated(View view) {
                                view.findViewById(R.id.ibkapat).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        CookieBar.dismiss(OkuAktivite_v2.this);
                                    }
                                });
                            }
                        }).setDismissible(false)
                        .setText(new SpannableString(event.text)).setBackgroundColor(R.color.grey_100)
                        .setTextColor(R.color.black).setGravity(Gravity.TOP).show();
                dialogOpen = true;
                break;
            case "lugatgoster": {
                // A sticky event is posted first, and only the first meaning in the list is shown.
                EventBus.getDefault().postSticky(new StickyEvent(EventTarget.lugatebak));
                final ArrayList<Spanned> meanings = event.meanings;
                CookieBar.create(this).setLayout(R.layout.mesaj_genis_lugat)
                        .setOnViewInflated(new CookieBar.ViewInflatedCallback() {
                            @Override
                            public void onViewInflated(View view) {
                                view.findViewById(R.id.ibkapat).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        CookieBar.dismiss(OkuAktivite_v2.this);
                                    }
                                });
                            }
                        }).setDismissible(false).setText(meanings.get(0))
                        .setBackgroundColor(R.color.grey_100).setTextColor(R.color.black)
                        .setButtonColor(R.color.default_action_color).setGravity(Gravity.TOP).show();
                dialogOpen = true;
                break;
            }
            case "osmanlicalugatigoster":
                CookieBar.create(this).setLayout(R.layout.mesaj_genis_lugat)
                        .setButtonColor(R.color.default_action_color)
                        .setOnViewInflated(new CookieBar.ViewInflatedCallback() {
                            @Override
                            public void onViewInflated(View view) {
                                final TextView message = (TextView) view.findViewById(R.id.tv_message);
                                // The text uses 0.77 of the tab's scaled font size with its
                                // typeface, and tapping it copies the text to the clipboard.
                                message.setTextSize(currentBook().fontManager.scaledSize(readerSettings.style.fontSize) * 0.77F);
                                message.setTypeface(currentBook().fontManager.getTypeface());
                                message.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        displayHelper.copyToClipboard("", message.getText().toString());
                                    }
                                });
                                ((ImageView) view.findViewById(R.id.ibkapat))
                                        .setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                CookieBar.dismiss(OkuAktivite_v2.this);
                                            }
                                        });
                            }
                        }).setDismissible(false).setText(event.content).setBackgroundColor(R.color.white)
                        .setTextColor(R.color.black).setGravity(Gravity.TOP).show();
                dialogOpen = true;
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume: the lifecycle helper pauses, the shake listener is removed and a
        // running auto-scroll is paused.
        lifecycleHelper.pause(this);
        sensorManager.unregisterListener(sensorListener);
        ScrollController controller = scrollController;
        if (controller.scrolling) {
            controller.pause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any grant of the storage request shows a notice, and a refusal shows a toast.
        if (requestCode == storagePermissionCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Notifier.getInstance().show(getString(R.string.isleminiziyapabilirsiniz));
            } else {
                Toast.makeText(this, getText(R.string.izinlazim), Toast.LENGTH_LONG).show();
            }
        }
        // On older devices the write-settings grant comes back here, and the saved brightness
        // choice is applied.
        if (requestCode == writeSettingsRequestCode && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            applyBrightnessSetting(preferences.preferences.getBoolean("isikayarotornk", true));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleHelper.resume(this);
        // Returns to full screen when the top menu is hidden, and re-reads the header preference
        // in case settings changed it.
        if (menu.llUstmenu.getVisibility() == View.GONE) {
            setFullScreen(false);
        }
        showHeader = preferences.preferences.getBoolean("shnogorunsunmu", true);
        // Registers the shake listener for the accelerometer found in initAccelerometer; onPause
        // removes it.
        sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.logError("onSaveInstanceState", "\u00e7al\u0131\u015ft\u0131");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration pairs with onStop, so menu and popup events are received only while the
        // activity is visible.
        EventBus.getDefault().register(this);
        // stopped is set in onStop and cleared at the end of this method, so a carried-over search
        // is reopened only on the first start after creation, 50 ms later.
        if (isSearching() && !stopped) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        startSearch(true, "");
                    }
                }
            }, 50);
        }
        stopped = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
        EventBus.getDefault().unregister(this);
        // Any CookieBar popup is closed when the activity stops.
        CookieBar.dismiss(this);
    }

    private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns the PageFragment at the pager's current position. BookPagerAdapter serves the same
     * list, so this is the visible tab's fragment.
     */
    public PageFragment currentBook() {
        return pageFragments.get(viewPager.getCurrentItem());
    }

    /**
     * A search is open exactly while searchSession is non-null, and the methods that end a search
     * set it back to null.
     */
    public boolean isSearching() {
        return searchSession != null;
    }

    public void setHighlight(boolean enabled) {
        highlighter.apply(currentBook().pageView, enabled, this);
    }

    /**
     * Opens a position in a book after 350 ms. The current tab is used when its file1 matches;
     * otherwise, with more than one tab, the first matching tab is selected and moved. If no tab
     * matches, a new tab is added. Example: tabs [A, B] with A current and file1 of B select index
     * 1 and send it the page.
     */
    public void openPageInBook(String file1, int page, int position) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                boolean opened = false;
                if (currentBook().book.getFile1().equals(file1)) {
                    currentBook().goTo(new PageRequest(page, position,
                            currentBook().book.getXmladi().equals("booke") ? 1 : 2));
                    opened = true;
                }
                if (!opened && pageFragments.size() > 1) {
                    for (int i = 0; i < pageFragments.size(); i++) {
                        if (KitapRecord.nidleSatiriVer(pageFragments.get(i).getArguments()
                                .getInt("booknid", 0)).getFile1().equals(file1)) {
                            viewPager.setCurrentItem(i);
                            opened = true;
                            try {
                                pageFragments.get(i).goTo(new PageRequest(page, position,
                                        pageFragments.get(i).book.getXmladi().equals("booke") ? 1 : 2));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                    }
                }
                if (!opened) {
                    addBookTab(KitapRecord.file1leSatiriVer(file1), page, "", position);
                }
                setFullScreen(false);
            }
        }, 350);
    }

    // ══════════════════════════════════════════════════════════════════════════
    //  KEYACTIONS — instance-level inner class
    // ══════════════════════════════════════════════════════════════════════════

    /**
     * Actions that can be bound to hardware keys and gestures.
     */
    public class KeyActions {

        KeyActions() {}

        /**
         * Enables the positive button only for a number from the book's first to its last page,
         * inclusive. Example: for pages 5 to 300, "301" disables it and "12" enables it. Empty or
         * non-numeric input leaves the button as it is.
         */
        private void validatePageInput(MaterialDialog dialog, CharSequence input) {
            if (input.toString().trim().length() > 0) {
                try {
                    int target = Integer.parseInt(input.toString());
                    boolean inRange = currentBook().book.getBaslangicSh() <= target
                            && currentBook().book.getBitisSh() >= target;
                    dialog.getActionButton(DialogAction.POSITIVE).setEnabled(inRange);
                } catch (Exception ignored) {
                    // non-numeric input — leave the button state unchanged
                }
            }
        }

        public void pageDown() {
            try {
                // false scrolls down one page and true scrolls up; failures are only logged.
                currentBook().scrollPage(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void pageUp() {
            try {
                currentBook().scrollPage(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Opens the question page of the given section's parent category.
         */
        public void openCategoryQuestions(Integer sectionIndex) {
            // When sectionIndex is the tab's current section, it is first mapped through the
            // section's "index" string to a pageItems entry; otherwise it indexes pageItems
            // directly. The parent's questionCategory must be positive, and a network connection
            // is required before the page opens with a category address passed as gidenAdres.
            if (sectionIndex >= 0 && currentBook().sectionList != null) {
                int parentIndex = (sectionIndex == currentBook().sectionIndex)
                        ? pageItems.get(Integer.valueOf(
                                currentBook().sectionList.get(currentBook().sectionIndex).get("index")
                        )).parentIndex
                        : pageItems.get(sectionIndex).parentIndex;
                int selectedIndex = pageItems.get(parentIndex).questionCategory;
                if (selectedIndex > 0) {
                    if (!displayHelper.isNetworkAvailable()) {
                        return;
                    }
                    String adres = "http://m.sorularlarisale.com/index.php?kategori=" + selectedIndex;
                    Intent cikti = new Intent(context, AltSayfaNormal.class);
                    Bundle yollaBundle = new Bundle();
                    yollaBundle.putString("gidenAdres", adres);
                    cikti.putExtras(yollaBundle);
                    if (displayHelper.isNetworkAvailable()) {
                        startActivity(cikti);
                    }

                } else {
                    Toast.makeText(context, getString(R.string.bsoruyok), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, getString(R.string.bsoruyok), Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Opens the video page of the given section's parent category.
         */
        public void openCategoryVideos(int sectionIndex) {
            // Follows the same steps as openCategoryQuestions, but also requires pageItems to be
            // non-empty and uses the parent's videoCategory with the HTML5 page.
            if (sectionIndex >= 0 && currentBook().sectionList != null && pageItems.size() > 0) {
                int parentIndex = (sectionIndex == currentBook().sectionIndex)
                        ? pageItems.get(Integer.valueOf(
                                currentBook().sectionList.get(currentBook().sectionIndex).get("index")
                        )).parentIndex
                        : pageItems.get(sectionIndex).parentIndex;
                int videoCategory = pageItems.get(parentIndex).videoCategory;
                if (videoCategory > 0) {
                    if (!displayHelper.isNetworkAvailable()) {
                        return;
                    }
                    String adres = "http://m.nurpenceresi.com/kategorilendirme.php?uclu_kategori=" + videoCategory + "&kat_tur=risale";
                    Intent cikti = new Intent(context, AltSayfaHtml5.class);
                    Bundle yollaBundle = new Bundle();
                    yollaBundle.putString("gidenAdres", adres);
                    cikti.putExtras(yollaBundle);
                    if (displayHelper.isNetworkAvailable()) {
                        startActivity(cikti);
                    }
                } else {
                    Toast.makeText(context, getString(R.string.bvideoyok), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, getString(R.string.bvideoyok), Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Opens or closes the index drawer.
         */
        public void toggleIndex() {
            if (menu.drawer.C(Gravity.START)) {
                menu.setOpen(false);
            } else {
                menu.setOpen(true);
            }
        }

        /**
         * Opens the question page for the whole book.
         */
        public void openBookQuestions() {
            // The book's srnid must be positive; the page opens only with a network connection,
            // and the address is passed as gidenAdres.
            if (currentBook().book.getSrnid() > 0) {
                if (!displayHelper.isNetworkAvailable()) {
                    return;
                }
                String adres = "http://m.sorularlarisale.com/index.php?kategori=" + currentBook().book.getSrnid();
                Intent cikti = new Intent(context, AltSayfaNormal.class);
                Bundle yollanacakBundle = new Bundle();
                yollanacakBundle.putString("gidenAdres", adres);
                cikti.putExtras(yollanacakBundle);
                if (displayHelper.isNetworkAvailable()) {
                    startActivity(cikti);
                }
            } else {
                Toast.makeText(context, getString(R.string.kvideoyok), Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Opens the video page for the whole book.
         */
        public void openBookVideos() {
                // The book's npid must be positive and a network connection available; the video
                // category address is passed as gidenAdres to the HTML5 page.
                int npid = currentBook().book.getNpid();
                if (npid > 0) {
                    if (!displayHelper.isNetworkAvailable()) {
                        return;
                    }
                    Intent cikti = new Intent(context, AltSayfaHtml5.class);
                    String adres = "http://m.nurpenceresi.com/kategorilendirme.php?uclu_kategori=" + npid + "&kat_tur=risale";
                    Bundle yollaBundle = new Bundle();
                    yollaBundle.putString("gidenAdres", adres);
                    cikti.putExtras(yollaBundle);
                    if (displayHelper.isNetworkAvailable()) {
                        startActivity(cikti);
                    }

                } else {
                    Toast.makeText(context, getString(R.string.kvideoyok), Toast.LENGTH_SHORT).show();
                }
        }

        /**
         * Selects text from the start of the page up to the current offset.
         */
        public void selectText() {
            try {
                // The selection offset becomes the end of a range that starts at text offset 0.
                int cursorPos = currentBook().selection.getOffset(true);
                currentBook().selectRange(0, cursorPos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Jumps to the start of the preceding parent section.
         */
        public void previousChapter() {
            try {
                // Finds the current section's parentIndex, then scans pageItems from the end for
                // the last entry whose parentIndex is smaller. That smaller parentIndex is used as
                // an index into pageItems for page and target. Example: with current parent 12 and
                // the last smaller parent 7, it jumps to pageItems[7]. Failures are only logged.
                int mevcut_index = pageItems.get(
                        Integer.parseInt(
                                currentBook().sectionList.get(currentBook().sectionIndex).get("index"))
                ).parentIndex;
                int indexler_uzunluk = pageItems.size();
                for (int i = indexler_uzunluk; i > 0; i--) {
                    if (pageItems.get(i - 1).parentIndex < mevcut_index) {
                        int onceki_pi = pageItems.get(i - 1).parentIndex;
                        menu.setOpen(false);
                        currentBook().goTo(
                                new PageRequest(pageItems.get(onceki_pi).page,
                                        pageItems.get(onceki_pi).target, 2));
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Asks for a page number and jumps to it.
         */
        public void gotoPage() {
            menu.setOpen(false);
            // The dialog has three buttons: go, cancel, and a neutral button that jumps to the
            // book's first page.
            new MaterialDialog.Builder(OkuAktivite_v2.this)
                    .title(R.string.sayfayagit)
                    .inputType(InputType.TYPE_CLASS_NUMBER)
                    .positiveText(R.string.git)
                    .negativeText(R.string.vazgec)
                    .neutralText(R.string.enbas)
                    .onAny((dialog, which) -> {
                        if (which == DialogAction.POSITIVE) {
                            String gidilecek = dialog.getInputEditText().getText().toString();
                            try {
                                // The parse serves as the check: non-numeric or too large input
                                // throws NumberFormatException and nothing happens. A valid number
                                // is passed on as the typed text.
                                if (!gidilecek.equals("") && String.valueOf(Integer.valueOf(gidilecek)).length() >= 0) {
                                    currentBook().gotoText(gidilecek);
                                }
                            } catch (NumberFormatException e) {
                            }
                        } else if (which == DialogAction.NEGATIVE) {
                            dialog.dismiss();
                        } else if (which == DialogAction.NEUTRAL) {
                            currentBook().gotoText("" + currentBook().book.getBaslangicSh());
                        }
                    })
                    .alwaysCallInputCallback()
                    .input(R.string.gidilecekshno, 0, false, (dialog, input) -> validatePageInput(dialog, input))
                    .show();
        }

        /**
         * Jumps to the start of the following parent section.
         */
        public void nextChapter() {
            try {
                // Works like previousChapter but scans forward for the first entry whose
                // parentIndex is larger. Example: with current parent 7 and first larger parent
                // 12, it jumps to pageItems[12].
                int mevcut_index = pageItems.get(
                        Integer.parseInt(
                                currentBook().sectionList.get(currentBook().sectionIndex).get("index"))
                ).parentIndex;
                int indexler_uzunluk = pageItems.size();
                for (int i = 0; i < indexler_uzunluk; i++) {
                    if (pageItems.get(i).parentIndex > mevcut_index) {
                        int sonraki_pi = pageItems.get(i).parentIndex;
                        menu.setOpen(false);
                        currentBook().goTo(
                                new PageRequest(pageItems.get(sonraki_pi).page,
                                        pageItems.get(sonraki_pi).target, 2));
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Opens the note dialog for the line at the current offset.
         */
        public void openReferenceMenu() {
            // The selection offset is mapped into the text view and its layout line is found. That
            // whole line's text and start offset are passed to NoteDialog together with the book,
            // page and title.
            int uzunsecim = currentBook().selection.getOffset(true);
            int sel = currentBook().textView.offsetAt(0, uzunsecim);
            Layout lyt = currentBook().textView.getLayout();
            int line = lyt.getLineForOffset(sel);
            lyt.getLineTop(line);
            int start = lyt.getLineStart(line);
            int end = lyt.getLineEnd(line);
            String selectedText = currentBook().textView.getText().subSequence(start, end).toString();
            new NoteDialog(OkuAktivite_v2.this)
                    .show(currentBook().book, currentBook().pageNo, currentBook().title, selectedText, start);
        }

        public void openSearch() {
        }

        public void openListen() {
            // Opens the listen fragment in the bottom panel with no address.
            showFragment(getResources().getString(R.string.menu_dinle), "",
                    ListenFragment.class.getName());
        }

        public void openHistory() {
        }

        public void openQuickMenu() {
                toggleMenu();
        }

        public void openBookmarks() {
            // Passes the current book's file1 as the address, so the bookmarks fragment receives
            // it as gidenAdres; openNotes does the same for notes.
            showFragment(getResources().getString(R.string.menu_isaretler),
                    currentBook().book.getFile1(),
                    BookmarksFragment.class.getName());
        }

        public void swipeScroll() {
        }

        public void closeBook() {
            finish();
        }

        public void openNotes() {
            showFragment(getResources().getString(R.string.menu_notlar), currentBook().book.getFile1(),
                    NotesFragment.class.getName());
        }

        public void openOptionsMenu() {
        }
    } // end KeyActions

    /**
     * Adds position-keyed tracking to FragmentStatePagerAdapter: each fragment is stored in a
     * SparseArray when instantiated and removed before it is destroyed.
     */
    public abstract class BasePagerAdapter extends FragmentStatePagerAdapter {

        private SparseArray<Fragment> fragments = new SparseArray<Fragment>();

        public BasePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            fragments.remove(position);
            super.destroyItem(container, position, object);
        }
    }

    public class BookPagerAdapter extends BasePagerAdapter {

        public BookPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Serves fragments from pageFragments, so pager position i is always pageFragments[i].
            return pageFragments.get(position);
        }

        @Override
        public int getCount() {
            int size = 0;
            // An empty or null list finishes the activity and reports 0 pages.
            if (pageFragments != null && pageFragments.size() != 0) {
                return pageFragments.size();
            } else {
                finish();
            }
            return size;
        }
    }

    /**
     * Shows the search list after 100 ms. It posts a sticky bus event, puts a HistoryFragment in
     * the bottom container and titles it. If expandOnOpen is set or the suggestion view is gone,
     * it expands the panel 800 ms later, and with expandOnOpen it collapses again 1100 ms after
     * that.
     */
    public void openSearchPanel() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (slidingPanel != null && !isFinishing()) {
                    BusEvent kitapAc = new BusEvent(BusEvent.BusEventType.fragmentEmbedAcildigindaListeyiDose);
                    EventBus.getDefault().postSticky(kitapAc);
                    fragmentContainer = (LinearLayout) findViewById(R.id.fragment_containerana);
                    Fragment fragment = new HistoryFragment();
                    FragmentTransaction transaction = getSupportFragmentManager().m();
                    transaction.q(R.id.fragment_containerana, fragment);
                    transaction.h();
                    fragmentContainer.setVisibility(View.VISIBLE);
                    showTabTitle(getText(R.string.menu_ara).toString());
                    if (searchSession.expandOnOpen || menu.araTavsiyeView.getVisibility() == View.GONE) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (slidingPanel != null && !isFinishing()) {
                                    slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                                if (searchSession!=null && searchSession.expandOnOpen){
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(slidingPanel!=null){
                                                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                                            }
                                        }
                                    },1100);
                                }
                                }
                            }
                        }, 800);
                    }
                }
            }
        }, 100);
    }

} // end OkuAktivite_v2
