/*
 * Shows the library as one vertical list of shelves built from database records, with a filter box
 * that swaps in a second list of matching books. onCreateView binds the views, and
 * onActivityCreated wires both lists and the filter's TextWatcher. loadShelves refills the shared
 * items list with a header row for each open shelf, followed by that shelf's book, plan, quote or
 * prayer-time rows, and it resets searchIndex. searchIndex stores positions into items, so it must
 * be rebuilt whenever items changes. The adapters call back through ShelfListener for taps, long
 * presses and habit actions, and EventBus events received between onStart and onStop trigger
 * reloads or ticker updates.
 */
package org.galmera.risale_inur.extension.kutuphane;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import config.AppConfig;

import app.core.AppUtils;
import app.core.DailyChainDialog;
import app.core.PrefsManager;

import events.HabitAlarm;
import events.HabitChangedEvent;

import app.data.HabitListManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import library.dik.LibraryItem;
import library.dik.LibraryListAdapter;

import app.analytics.DebugLog;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.activeandroid.ActiveAndroid;
import org.galmera.risale_inur.data.local.dao.BookRecord;
import org.galmera.risale_inur.data.local.dao.RafRecord;
import org.galmera.risale_inur.data.local.dao.RafRecord.RAF_TURU;
import org.galmera.risale_inur.data.local.dao.SikKullanilanlarRecord;
import org.galmera.risale_inur.data.local.dao.SonOkunanlarRecord;
import org.galmera.risale_inur.extension.np.AltSayfaHtml5;
import org.galmera.risale_inur.extension.np.AltSayfaNormal;
import org.galmera.risale_inur.extension.planci.aliskanliklar.activities.habits.list.ListHabitsActivity;
import org.galmera.risale_inur.extension.planci.aliskanliklar.activities.habits.show.ShowHabitActivity;
import org.galmera.risale_inur.extension.planci.aliskanliklar.models.sqlite.records.HabitRecord;
import org.galmera.risale_inur.ui.activity.index.Fihrist;
import org.galmera.risale_inur.ui.activity.longpress.UzunTiklamaAktivite;
import org.galmera.risale_inur.ui.activity.search.SearchActivity;
import org.galmera.risale_inur.ui.activity.shelfmanager.RafYoneticisiActivity;
import org.galmera.risale_inur.ui.activity.splash.Splash;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.habits.HabitPlanManager;

import app.prayer2.PrayerAlarmManager;

import recycler.ShelfSearchHelper;

import search.SearchEntry2;

import shelf.ShelfListener;

import reader.BookEntry;

/**
 * Acts as the ShelfListener that both list adapters receive in their constructors, and as the
 * RefreshListener passed to each new PrayerAlarmManager, whose onUpdated callback reloads the
 * shelves.
 */
public class FragmentKutuphaneDikListe extends BaseFragment implements ShelfListener, PrayerAlarmManager.RefreshListener {

    /**
     * Shared preferences wrapper; the in-book search option writes a flag through its editor
     * before opening the search screen.
     */
    private PrefsManager prefs = PrefsManager.getInstance();
    /**
     * Recreated on every onResume with this fragment as its refresh listener.
     */
    public PrayerAlarmManager presenter;
    private AppUtils settings = AppUtils.getInstance();
    /**
     * Adapter of the main shelf list; it is handed the same items list object on every reload.
     */
    private LibraryListAdapter adapter;
    /**
     * Flat row list for all shelves: a header row (viewType 2) comes first, followed by that
     * shelf's rows. Cleared and refilled in place by loadShelves.
     */
    List<LibraryItem> items = new ArrayList<>();
    /**
     * Adapter of the filter result list, shown in place of the main list while the filter box
     * holds text.
     */
    LibraryListAdapter searchAdapter;
    LinearLayoutManager suzLayoutManager;
    private Context context;
    /**
     * Titles of the long-press menu currently on screen; the dialog's click listener reads them by
     * the clicked position.
     */
    private String[] titles;
    /**
     * Drawable ids that match titles by position, resolved from the icon name array of the chosen
     * menu.
     */
    private Integer[] icons;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.recyclerViewSuz)
    RecyclerView recyclerViewSuz;
    ShelfSearchHelper searchHelper;
    /**
     * Reused result list for the filter: one "found" header row followed by the matching rows
     * taken from items.
     */
    List<LibraryItem> searchResults;
    /**
     * Simplified title keys with positions into items. Null until the first loadShelves, then an
     * empty list after each reload until the next edit fills it.
     */
    ArrayList<SearchEntry2> searchIndex;
    @BindView(R.id.etSuz)
    EditText etSuz;

    /**
     * Builds the two lists with separate adapters and layout managers, then attaches the filter
     * watcher. It must run after ButterKnife has bound the views in onCreateView.
     */
    private void setupRecyclers() {
        adapter = new LibraryListAdapter(this, this, getLayoutInflater());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        searchAdapter = new LibraryListAdapter(this, this, getLayoutInflater());
        suzLayoutManager = new LinearLayoutManager(getContext());
        recyclerViewSuz.setLayoutManager(suzLayoutManager);
        searchHelper = new ShelfSearchHelper(searchAdapter);
        recyclerViewSuz.setAdapter(searchAdapter);

        // Nested scrolling is turned off on both lists.
        recyclerViewSuz.setNestedScrollingEnabled(false);
        recyclerView.setNestedScrollingEnabled(false);

        searchResults = new ArrayList<>();

        // Each edit of the filter box runs beforeTextChanged and then onTextChanged, so the index
        // is filled before the first match is attempted.
        etSuz.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // index the book titles once after each list rebuild
                if (searchIndex != null) {
                    if (searchIndex.size() == 0) {
                        for (int i = 0; i < items.size(); i++) {
                            LibraryItem li = items.get(i);
                            // Header rows (viewType 2) are skipped, and only rows whose category
                            // is the plain book shelf type are indexed. Books on the recent and
                            // frequent shelves therefore never match. A book that sits on two book
                            // shelves gets two entries and shows up twice.
                            if (li.viewType != 2 && li.category == RAF_TURU.KiTAP) {
                                // The stored index is the row's position in items, so results
                                // point back to the exact row objects of the main list.
                                searchIndex.add(new SearchEntry2(AppUtils.getInstance().simplifyTurkish(items.get(i).book.getName()), i));
                            }

                        }
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The query is simplified the same way as the index keys, so both sides are
                // compared in the same form.
                String yaziranyerolustu = AppUtils.getInstance().simplifyTurkish(etSuz.getText().toString());
                // A single character matches only at the start of a key. With keys "mektubat" and
                // "lemalar", "m" finds only the first.
                if (searchIndex != null && yaziranyerolustu.length() == 1) {
                    searchResults.clear();
                    // The header is created with a count of zero, because the list was just
                    // cleared, and it gets its real count once matching is done.
                    LibraryItem bulunanlar = new LibraryItem((String) getText(R.string.bulunanlar), RAF_TURU.KiTAP, searchResults.size(), 2);
                    searchResults.add(bulunanlar);
                    for (int i = 0; i < searchIndex.size(); i++) {
                        // Prefix test for the one-character case; see the substring branch below
                        // for longer queries.
                        if (searchIndex.get(i).key.startsWith(yaziranyerolustu)) {
                            searchResults.add(items.get(searchIndex.get(i).index));
                        }
                    }
                    // The count excludes the header row itself. Three matches give a list of four
                    // rows and a count of 3.
                    searchResults.get(0).count = searchResults.size()-1;
                    recyclerViewSuz.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    // The same searchResults object is resubmitted on every keystroke, and the
                    // following notifyDataSetChanged call redraws the rows.
                    searchAdapter.submitList(searchResults);
                    searchAdapter.notifyDataSetChanged();

                } else if (searchIndex != null && yaziranyerolustu.length() > 1) {
                    // Two or more characters match anywhere in the key. With the keys above, "at"
                    // finds "mektubat" but not "lemalar".
                    searchResults.clear();
                    LibraryItem bulunanlar = new LibraryItem((String) getText(R.string.bulunanlar), RAF_TURU.KiTAP, searchResults.size(), 2);
                    searchResults.add(bulunanlar);
                    for (int i = 0; i < searchIndex.size(); i++) {
                        if (searchIndex.get(i).key.contains(yaziranyerolustu)) {
                            searchResults.add(items.get(searchIndex.get(i).index));
                        }
                    }
                    searchResults.get(0).count = searchResults.size()-1;
                    recyclerViewSuz.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    searchAdapter.submitList(searchResults);
                    searchAdapter.notifyDataSetChanged();
                } else {
                    // Empty text, or a null index before the first load, brings the main list
                    // back, and the shelves are then rebuilt. The setText("") in onResume goes
                    // through this branch, which is how the list gets loaded on each resume.
                    if (recyclerView.getVisibility() == View.GONE) {
                        recyclerViewSuz.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    // Reloading also replaces searchIndex, so the next edit rebuilds the index
                    // from the new rows.
                    loadShelves();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * PrayerAlarmManager calls this when its data changes; the whole list is rebuilt, including
     * the prayer-time row.
     */
    @Override
    public void onUpdated() {
        loadShelves();
    }

    /**
     * Rebuilds items from every shelf that is open for use, in the order the shelf query returns
     * them, and hands the result to the main adapter. Home screen widgets are refreshed first on
     * every call.
     */
    private void loadShelves() {
        settings.updateAllWidgets();
        boolean eklendi = false;
        // A non-empty list means this is a reload rather than the first fill; only reloads get the
        // explicit full notify at the end.
        if (items.size() > 0) {
            eklendi = true;
        }
        // Cleared in place, not replaced, because the adapter already holds this list object.
        items.clear();
        searchIndex = new ArrayList<>(); //aramasonuclari uygulama acikken yüklenmiş olabilir, listeyi yenilerken aramayi baştan yüklenmesi için burada yeni liste ayarlandı
        for (RafRecord raf : RafRecord.kullanimaAcikRaflariVer()) {
            List<LibraryItem> itemss = new ArrayList<>();
            switch (raf.getRafturu()) {
                case KiTAP:
                    // A book shelf lists the books stored under its tid. The header count is the
                    // number of book rows that follow it.
                    List<BookRecord> bookRecords = BookRecord.tidleRafdakiKitaplariVer(raf.getTid());
                    items.add(new LibraryItem(raf.getBaslik(), raf.getRafturu(), bookRecords.size(), 2));
                    for (int i = 0; i < bookRecords.size(); i++) {
                        items.add(new LibraryItem(bookRecords.get(i), raf.getRafturu(), 1));
                    }
                    break;
                case SONOKUNANLAR:
                    // The recent and frequent shelves read their own tables, which return book
                    // records; their header titles come from string resources, not from the shelf
                    // record.
                    List<BookRecord> bookRecords1 = SonOkunanlarRecord.tumunuKitapolarakVer();
                    items.add(new LibraryItem(getString(R.string.sonokunanlar), raf.getRafturu(), bookRecords1.size(), 2));
                    for (int i = 0; i < bookRecords1.size(); i++) {
                        items.add(new LibraryItem(bookRecords1.get(i), raf.getRafturu(), 1));
                    }
                    break;
                case SIKKULLANILANLAR:
                    List<BookRecord> bookRecords2 = SikKullanilanlarRecord.tumunuKitapolarakVer();
                    items.add(new LibraryItem(getString(R.string.sikkullanilanlar), raf.getRafturu(), bookRecords2.size(), 2));
                    for (int i = 0; i < bookRecords2.size(); i++) {
                        items.add(new LibraryItem(bookRecords2.get(i), raf.getRafturu(), 1));
                    }
                    break;
                case PLAN:
                    ArrayList<LibraryItem> karisikItems = new ArrayList<>();
                    List<HabitRecord> planItems = HabitRecord.tumAktifKayitlariVer();
                    // The habit list manager is fetched once and then used to look up each habit's
                    // entry by id.
                    HabitListManager planListesiniYoneticisiHabitRecord = HabitRecord.habitListesiniVer(getContext());

                    for (HabitRecord hr : planItems) {
                        LibraryItem bp = null;
                        int habitid = hr.getid();
                        // Plan habits are tied to a book page range. Any other habit gets an empty
                        // item that carries only the title and the habit fields set below.
                        if (hr.isPlan()) {
                            String file1 = hr.getAktifBasFile1();
                            int aktifbassh = hr.getAktifBasSh();
                            int gunlukhedef = hr.getGunluksh();
                            BookRecord br = BookRecord.file1leSatiriVer(file1);
                            int yeniilerlemedegeri;
                            int bookBitisSh = br.getBitisSh();
                            // Today's range runs from the active start page plus the daily page
                            // target, clamped to the book's last page. Start 40 with a target of
                            // 10 gives an end of 50; if the book ends at 45, the end becomes 45.
                            yeniilerlemedegeri = aktifbassh + gunlukhedef;
                            if (bookBitisSh <= yeniilerlemedegeri) {
                                yeniilerlemedegeri = br.getBitisSh();
                            }
                            bp = new LibraryItem(br);
                            bp.startPage = aktifbassh;
                            bp.endPage = yeniilerlemedegeri;
                        } else {
                            bp = new LibraryItem();
                        }
                        bp.title = hr.getBaslik();
                        bp.habitEntry = planListesiniYoneticisiHabitRecord.getById(hr.getid());
                        bp.habitId = habitid;
                        bp.category = RAF_TURU.PLAN;
                        // Every habit row is tagged with the plan category and viewType 3,
                        // whatever kind of habit it is.
                        bp.viewType = 3;
                        karisikItems.add(bp);
                    }
                    // The header goes in after the habit rows are built, so its count equals the
                    // number of rows that follow it.
                    items.add(new LibraryItem(getString(R.string.okumaprogramlari), RAF_TURU.PLAN, karisikItems.size(), 2));
                    for (int i = 0; i < karisikItems.size(); i++) {
                        items.add((karisikItems.get(i)));
                    }
                    break;

                case BIRSOZ:
                    // The quote shelf is a single viewType 4 row with a fixed count and no rows
                    // after it.
                    items.add(new LibraryItem(getString(R.string.bir_guzel_soz), RAF_TURU.BIRSOZ, 999, 4));
                    break;
                case NAMAZVAKTI:
                    // The prayer-time shelf is a single header-type row with a fixed count and no
                    // rows after it.
                    items.add(new LibraryItem(getString(R.string.namazvakti), RAF_TURU.NAMAZVAKTI, 998, 2));
                    break;
            }
        }

        adapter.submitList(items);
        // On reloads the same list instance was resubmitted, so the full notify makes the adapter
        // redraw the changed contents.
        if (eklendi) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only HabitAlarm payloads cause a rebuild; other habit changes are ignored. Without a thread
     * mode, EventBus delivers on the poster's thread.
     */
    @Subscribe
    public void onHabitGuncellendi(HabitChangedEvent e) {
        if (e.payload instanceof HabitAlarm) {
            loadShelves();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Schedules a reminder for the row's habit through a new HabitPlanManager, using the activity
     * context saved in onActivityCreated.
     */
    @Override
    public void showItemOptions(final LibraryItem l, boolean birak) {
        HabitPlanManager habitPlanManager = new HabitPlanManager(context);
        habitPlanManager.scheduleReminder(l.habitId);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_seviye2, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Inflates the layout and binds the annotated views and the label7 click handler; the bound
     * fields can be used only after this returns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dikliste, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        DebugLog.logDebug("BAŞLADI", "BAŞLADI");
        super.onActivityCreated(savedInstanceState);
        // The activity is kept as context for the dialogs, intents and helpers created later in
        // this fragment.
        context = requireActivity();
        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true);
        setupRecyclers();
        System.gc();
    }

    /**
     * Home closes the host activity. The other items open search in its "open" mode, the daily
     * chain dialog, or the shelf manager. Every branch ends in return false, so the selection is
     * never reported as consumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                requireActivity().finish();
                break;
            case R.id.menu_ara:
                final Bundle bundle = new Bundle();
                bundle.putString("aranacak", "ac");
                AppUtils.getInstance().startActivityWithAnimation(requireActivity(), SearchActivity.class, bundle, true);
                break;
            case R.id.menu_dailychain:
                DailyChainDialog.getInstance().showDelayed(getActivity(), true);
                break;
            case R.id.menu_duzenle:
                Intent intent = new Intent(context, RafYoneticisiActivity.class);
                startActivity(intent);
                break;
        }
        return false;
    }

    /**
     * Blocks repeated opens from fast taps; openBook sets it, and onResume clears it when the user
     * comes back.
     */
    boolean navigating = false;

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the box fires the filter watcher with empty text, which shows the main list and
        // reloads the shelves.
        etSuz.setText("");
        etSuz.clearFocus();
        this.presenter = new PrayerAlarmManager(context, this);
        navigating = false;
        // A non-empty visitor text is posted as a BookEntry event. onStart has already registered
        // this fragment, so onSocketEvent receives the post and passes the text on to the
        // adapter's ticker.
        if (AppConfig.getInstance().visitorText.length() > 0) {
            EventBus.getDefault().post(new BookEntry("ziyaretciguncelle", AppConfig.getInstance().visitorText));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration runs only from onStart to onStop, so events posted while the fragment is
        // stopped are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The first tap sets the flag and opens the reader 200 ms later, using a Handler on the
     * calling thread's looper. Nothing opens if the fragment has been detached by the time the
     * delay ends.
     */
    @Override
    public synchronized void openBook(final LibraryItem item) {
        // The flag is cleared only in onResume, so after the first tap, further taps are ignored
        // until the fragment resumes again.
        if (!navigating) {
            navigating = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null) {
                        return;
                    }
                    Intent i1 = new Intent(requireActivity(), AppUtils.getInstance().getReadBookActivityClass());
                    // The reader is given only the book's nid.
                    i1.putExtra("booknid", item.book.getNid());
                    requireActivity().startActivity(i1);
                }
            }, 200);
        }
    }

    /**
     * Picks one of five menu definitions by shelf_type, 0 through 4, each a pair of parallel
     * string arrays holding titles and icon names. It then shows them in a list dialog. Choices
     * are dispatched by comparing the chosen title with string resources, so the same action works
     * from any menu that includes it.
     */
    @Override
    public void showLongPressMenu(final LibraryItem item, int shelf_type) {
        String[] uzunTiklamaDizi = null;
        String[] uzunTiklamaIconlar = null;
        // shelf_type must be 0 through 4; any other value leaves both arrays null when they are
        // used below.
        switch (shelf_type) {
            case 0:
                uzunTiklamaDizi = getResources().getStringArray(R.array.kitapUzunTiklama);
                uzunTiklamaIconlar = getResources().getStringArray(R.array.kitapUzunTiklamaResim);
                break;
            case 1:
                uzunTiklamaDizi = getResources().getStringArray(R.array.kitapSonokunanlarUzunTiklama);
                uzunTiklamaIconlar = getResources().getStringArray(R.array.kitapSonokunanlarUzunTiklamaResim);
                break;
            case 2:
                uzunTiklamaDizi = getResources().getStringArray(R.array.kitapSikUzunTiklama);
                uzunTiklamaIconlar = getResources().getStringArray(R.array.kitapSikUzunTiklamaResim);
                break;
            case 3:
                uzunTiklamaDizi = getResources().getStringArray(R.array.kitapProgramUzunTiklama);
                uzunTiklamaIconlar = getResources().getStringArray(R.array.kitapProgramUzunTiklamaResim);
                break;
            case 4:
                uzunTiklamaDizi = getResources().getStringArray(R.array.aliskanlikProgramUzunTiklama);
                uzunTiklamaIconlar = getResources().getStringArray(R.array.aliskanlikProgramUzunTiklamaResim);
                break;
        }

        // Stored in a field so that the dialog listener can map the clicked position back to its
        // title text.
        titles = uzunTiklamaDizi;
        // Icon names are resolved to drawable ids one by one, keeping the order of the titles.
        icons = new Integer[uzunTiklamaIconlar.length];
        for (int i = 0; i < uzunTiklamaIconlar.length; i++) {
            icons[i] = settings.getDrawableId(uzunTiklamaIconlar[i]);
            DebugLog.logDebug("uzunTiklamaIconlar", ":" + icons[i]);
        }

        IconListAdapter uzunTiklamaAdapter = new IconListAdapter(context, uzunTiklamaDizi, icons);

        new AlertDialog.Builder(context).setAdapter(uzunTiklamaAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            // The habit is loaded for every choice, because the plan actions below need it.
            HabitRecord aktifhabit = HabitRecord.get(item.habitId);
            // Jumps to the plan's active start page. Single-section habits also pass their text
            // offset; other plans pass 1.
            if (titles[which].equals(getText(R.string.prgprogramdakiyer))) {
                if (aktifhabit.isPlan() || aktifhabit.isTekbirBolum()) {
                    Intent intent = new Intent(getContext(), AppUtils.getInstance().getReadBookActivityClass());
                    intent.putExtra("extra_fihristziplash", aktifhabit.getAktifBasSh());
                    intent.putExtra("booknid", item.book.getNid());

                    if (aktifhabit.isTekbirBolum()) {
                        intent.putExtra("extra_ziplatoplama", aktifhabit.getMetinOfset());
                    }
                    else {
                        intent.putExtra("extra_ziplatoplama", 1);
                    }
                    startActivity(intent);
                    requireActivity().overridePendingTransition(R.anim.trans1, R.anim.trans2);
                }
            }
            // Opens the book with only its nid and no page extra.
            if (titles[which].equals(getText(R.string.prgsonkaldigimyer))) {
                if (aktifhabit.isPlan() || aktifhabit.isTekbirBolum()) {
                    Intent i4 = new Intent(context, AppUtils.getInstance().getReadBookActivityClass());
                    i4.putExtra("booknid", item.book.getNid());
                    startActivity(i4);
                    requireActivity().overridePendingTransition(R.anim.trans1, R.anim.trans2);
                }
            }
            // The bookmarks and notes choices open the same long-press screen; the "acilacak"
            // extra selects which list it shows.
            if (titles[which].equals(getText(R.string.menu_isaretler))) {
                Intent intent = new Intent(context, UzunTiklamaAktivite.class);
                intent.putExtra("acilacak", "isaret");
                intent.putExtra("booknid", item.book.getNid());
                startActivity(intent);

            }
            if (titles[which].equals(getText(R.string.menu_notlar))) {
                Intent intent = new Intent(context, UzunTiklamaAktivite.class);
                intent.putExtra("acilacak", "not");
                intent.putExtra("booknid", item.book.getNid());
                startActivity(intent);
            }
            // After confirmation, only this row's program is deleted and the shelves are rebuilt;
            // cancelling just closes the dialog.
            if (titles[which].equals(getText(R.string.prgssil))) {
                new MaterialDialog.Builder(requireActivity())
                        .title(R.string.prgssil)
                        .content(R.string.eminmisiniz, true)
                        .positiveText(R.string.evet).negativeText(R.string.vazgec)
                        .onAny(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                switch (which) {
                                    case POSITIVE:
                                        aktifhabit.programiSil(getContext());
                                        loadShelves();
                                        dialog.dismiss();
                                        break;
                                    case NEGATIVE:
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        })
                        .show();
            }

            // After confirmation, every active program is deleted inside one database transaction
            // and the shelves are then rebuilt.
            if (titles[which].equals(getText(R.string.prgtumsil))) {
                new MaterialDialog.Builder(requireActivity())
                        .title(R.string.prgtumsil)
                        .content(R.string.eminmisiniz, true)
                        .positiveText(R.string.evet).negativeText(R.string.vazgec)
                        .onAny(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                switch (which) {
                                    case POSITIVE:
                                        // setTransactionSuccessful is reached only once the loop
                                        // has finished, so if one deletion throws, none of the
                                        // deletions in the transaction are committed.
                                        ActiveAndroid.beginTransaction();
                                        try {
                                            List planitem = HabitRecord.tumAktifProgramlariVer();
                                            for (int i = 0; i < planitem.size(); i++) {
                                                HabitRecord pc = (HabitRecord) planitem.get(i);
                                                pc.programiSil(getContext());
                                            }
                                            ActiveAndroid.setTransactionSuccessful();
                                        } finally {
                                            // In finally, so the transaction is always closed,
                                            // whether or not the loop threw.
                                            ActiveAndroid.endTransaction();
                                        }
                                        dialog.dismiss();
                                        loadShelves();
                                        break;
                                    case NEGATIVE:
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        })
                        .show();
            }
            if (titles[which].equals(getText(R.string.prgduzenle))) {
                // Locale.US keeps the id as plain ASCII digits whatever the device locale; habit
                // id 7 gives a path ending in /habit/7.
                Uri uri = Uri.parse(String.format(Locale.US, "content://org.galmera.risale_inur/habit/%d", item.habitId));
                context.startActivity(new Intent(context, ShowHabitActivity.class)
                        .setData(uri)
                        .putExtra("duzenle", true));
            }

            // The details view is shown by a new HabitPlanManager for the row's habit id.
            if (titles[which].equals(getText(R.string.prgayrintilar))) {
                HabitPlanManager hpm = new HabitPlanManager(context);
                hpm.showHabitDetails(item.habitId);
            }
            // Removes this book from the frequently used shelf by its file1 key, then rebuilds.
            if (titles[which].equals(getText(R.string.rafdankaldir))) {
                SikKullanilanlarRecord.suFile1leKayidiSil(item.book.getFile1());
                loadShelves();
            }
            // Clears the whole frequently used shelf, then rebuilds.
            if (titles[which].equals(getText(R.string.rafitemizle))) {
                SikKullanilanlarRecord.deleteAll(true);
                loadShelves();
            }
            // Saves the row's book to the frequently used shelf, then rebuilds so it shows up
            // there.
            if (titles[which].equals(getText(R.string.sikkulekle))) {
                SikKullanilanlarRecord.sikKullanilanlaraKaydet(item.book);
                loadShelves();
            }
            // Removes this book from the recently read shelf by its file1 key, then rebuilds.
            if (titles[which].equals(getText(R.string.rafdankaldi))) {
                SonOkunanlarRecord.suFile1leKayidiSil(item.book.getFile1());
                loadShelves();
            }
            // Clears the whole recently read shelf, then rebuilds.
            if (titles[which].equals(getText(R.string.rafibosalt))) {
                SonOkunanlarRecord.deleteAll(true);
                loadShelves();
            }
            // Adds a home screen shortcut that starts the Splash activity with the book's file1 in
            // the "intent" extra, with the book's cover drawable as its icon.
            if (titles[which].equals(getText(R.string.anaekranakisayol))) {
                    AppUtils a = AppUtils.getInstance();
                        // Below Android O, the shortcut is requested through the launcher install
                        // broadcast, and a confirmation toast is always shown.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                            Intent shortcutIntent = new Intent();
                            shortcutIntent.setComponent(new ComponentName(context.getApplicationContext(), Splash.class));
                            shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // The book is named by file1 rather than nid, so the launcher shortcut
                            // carries the file key.
                            shortcutIntent.putExtra("intent", item.book.getFile1());


                            Intent addIntent = new Intent();
                            addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
                            addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, item.book.getName());
                            Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(context,a.getDrawableId(item.book.getCover()));
                            addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
                            addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
                            context.sendBroadcast(addIntent);
                            Toast.makeText(context, getText(R.string.kisayololustu), Toast.LENGTH_LONG).show();
                        } else {
                            // From Android O on, the shortcut is pinned through ShortcutManager;
                            // if the launcher does not support pinning, nothing happens and no
                            // message is shown.
                            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
                            if (shortcutManager.isRequestPinShortcutSupported()) {
                                Intent shortcutIntent = new Intent(context.getApplicationContext(), Splash.class);
                                shortcutIntent.putExtra("intent", item.book.getFile1());
                                shortcutIntent.setAction(Intent.ACTION_MAIN);
                                // The shortcut id is "pin_" plus file1, so each book has one id
                                // and asking again for the same book reuses it.
                                ShortcutInfo pinShortcutInfo = new ShortcutInfo.Builder(context, "pin_" + item.book.getFile1())
                                        .setIcon(Icon.createWithResource(context, a.getDrawableId(item.book.getCover())))
                                        .setIntent(shortcutIntent)
                                        .setShortLabel(item.book.getName())
                                        .build();

                                PendingIntent shortcutCallbackIntent = null;
                                Intent pinnedShortcutCallbackIntent = shortcutManager.createShortcutResultIntent(pinShortcutInfo);
                                // From Android S on, a PendingIntent must declare its mutability,
                                // so FLAG_IMMUTABLE is used there; older versions pass no flags.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                    shortcutCallbackIntent = PendingIntent.getBroadcast(context, 0, pinnedShortcutCallbackIntent, PendingIntent.FLAG_IMMUTABLE);
                                } else {
                                    shortcutCallbackIntent = PendingIntent.getBroadcast(context, 0, pinnedShortcutCallbackIntent, 0);
                                }
                                shortcutManager.requestPinShortcut(pinShortcutInfo, shortcutCallbackIntent.getIntentSender());
                            }
                        }
                    }

            // Opens the book's index screen by nid.
            if (titles[which].equals(getText(R.string.kitapsecFihristiAc))) {
                Intent intent = new Intent(context, Fihrist.class);
                intent.putExtra("booknid", item.book.getNid());
                startActivity(intent);
            }
            if (titles[which].equals(getText(R.string.kitabiac))) {
                Intent i1 = new Intent(context, AppUtils.getInstance().getReadBookActivityClass());
                i1.putExtra("booknid", item.book.getNid());
                startActivity(i1);
                requireActivity().overridePendingTransition(R.anim.trans1, R.anim.trans2);
            }
            // Opens search limited to this book, passing its file1 and name with an empty query.
            if (titles[which].equals(getText(R.string.kitapsecKitaptaAra))) {
                Intent intent = new Intent(context, SearchActivity.class);
                intent.putExtra("extra_aranan", "");
                // commit writes the flag synchronously, so it is stored before the search activity
                // starts.
                prefs.editor.putBoolean("aranan_bukitap",true);
                prefs.editor.commit();
                intent.putExtra("aranan_aranacakfile1", item.book.getFile1());
                intent.putExtra("aranan_kucukname", item.book.getName());
                startActivity(intent);
            }
            // Asks for a page number, stores it as the book's current position, then opens the
            // reader.
            if (titles[which].equals(getText(R.string.kitapsecSayfayaGit))) {
                final BookRecord x1 = item.book;
                // The Go button is enabled or disabled by the input callback below, which
                // alwaysCallInputCallback runs on every keystroke.
                new MaterialDialog.Builder(context)
                        .title(R.string.sayfayagit)
                        .inputType(InputType.TYPE_CLASS_NUMBER)
                        .positiveText(R.string.git)
                        .negativeText(R.string.vazgec)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // Go can be pressed only after the input callback has accepted the
                                // page, so the text here is a number within the book's page range.
                                EditText editText = dialog.getInputEditText();
                                String sayfanumarasi = editText.getText().toString();
                                if (!sayfanumarasi.equals("")) {
                                    Integer gidilecekyer = Integer.valueOf(sayfanumarasi);
                                    String x2 = String.valueOf(gidilecekyer);
                                    if (x2.length() > 0) {
                                        // The page is saved to the book record, with a second
                                        // argument of 0, before the reader is started with the
                                        // book's nid.
                                        x1.saveCurrentPosition(gidilecekyer,0);
                                        Intent i4 = new Intent(context, AppUtils.getInstance().getReadBookActivityClass());
                                        i4.putExtra("booknid", x1.getNid());
                                        startActivity(i4);
                                        requireActivity().overridePendingTransition(R.anim.trans1, R.anim.trans2);
                                    }
                                }
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {

                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                dialog.dismiss();
                            }
                        })

                        .alwaysCallInputCallback()
                        .input(R.string.gidilecekshno, 0, false, (inputDialog, input) -> {
                            // enable "go" only for a page inside the book's range
                            if (input.toString().trim().length() > 0) {
                                Integer sayfano;
                                try {
                                    // Text that is not an int, such as a number too large for it,
                                    // disables Go.
                                    sayfano = Integer.valueOf(input.toString());
                                } catch (NumberFormatException e) {
                                    inputDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
                                    return;
                                }
                                // Both bounds are inclusive. For a book with pages 1 to 300, 300
                                // enables Go and 301 disables it.
                                if (x1.getBaslangicSh() <= sayfano && x1.getBitisSh() >= sayfano) {
                                    inputDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                                } else {
                                    inputDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
                                }
                            }
                        })
                        .show();
            }
            // Opens the questions page in an in-app browser screen, with the book's srnid as the
            // category in the address. Nothing happens if srnid is 0 or below, or if no network is
            // available.
            if (titles[which].equals(getText(R.string.kitapsecSorulariGetir))) {
                DebugLog.logDebug("srnid", ":" + item.book.getSrnid());
                if (item.book.getSrnid() > 0) {
                    int kat = item.book.getSrnid();
                    if (kat > 0) {
                        final Intent i = new Intent(requireActivity(), AltSayfaNormal.class);
                        String adres = "http://m.sorularlarisale.com/index.php?kategori=" + kat;
                        Bundle extras1 = new Bundle();
                        extras1.putString("gidenAdres", adres);
                        i.putExtras(extras1);
                        // With no network, the choice does nothing and no message is shown.
                        boolean internetvar = settings.isNetworkAvailable();
                        if (internetvar) {
                            startActivity(i);
                        }
                    }
                }
            }
            // Opens the video listing page in the HTML5 browser screen, built from the book's
            // npid. Like the questions choice, it stays silent when the id is 0 or below or when
            // there is no network.
            if (titles[which].equals(getText(R.string.kitapsecVideolariGetir))) {
                DebugLog.logDebug("srnid", ":" + item.book.getNpid());
                if (item.book.getNpid() > 0) {
                    int kat = item.book.getNpid();
                    if (kat > 0) {
                        final Intent i = new Intent(requireActivity(), AltSayfaHtml5.class);
                        String adres = "http://m.nurpenceresi.com/kategorilendirme.php?uclu_kategori=" + kat + "&kat_tur=risale";
                        Bundle extras1 = new Bundle();
                        extras1.putString("gidenAdres", adres);
                        i.putExtras(extras1);
                        boolean internetvar = settings.isNetworkAvailable();
                        if (internetvar) {
                            startActivity(i);
                        }
                    }
                }
            }
            }
        }).show();

    }

    /**
     * List dialog adapter that uses the platform's select-dialog item layout and puts a drawable
     * at the start of each row's text.
     */
    public class IconListAdapter extends ArrayAdapter<String> {

        /**
         * Drawable ids that match the item titles by position; both arrays come from the same menu
         * definition.
         */
        private List<Integer> icons;

        public IconListAdapter(Context context, String[] items, Integer[] icons) {
            // The platform layout provides the text1 TextView that getView decorates.
            super(context, android.R.layout.select_dialog_item, items);
            this.icons = Arrays.asList(icons);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = super.getView(position, convertView, parent);
            TextView tv = (TextView) v.findViewById(android.R.id.text1);

            // Only the left drawable is set; the other three sides get 0, which means no drawable.
            tv.setCompoundDrawablesWithIntrinsicBounds(icons.get(position), 0, 0, 0);

            // Converts 12 dp to pixels for the gap between icon and text; at a density of 2.0 this
            // gives 24 px.
            int dp3 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getContext().getResources().getDisplayMetrics());
            tv.setCompoundDrawablePadding(dp3);

            return v;
        }
    }


    /**
     * ButterKnife binds this to the label7 view in onCreateView; it opens the shelf manager, the
     * same as the edit menu item.
     */
    @OnClick(R.id.label7)
    void rafDuzenleBtn() {
        Intent intent = new Intent(context, RafYoneticisiActivity.class);
        startActivity(intent);
    }

    /**
     * Opens the habit list with the "yeniolustur" flag set to true.
     */
    @Override
    public void onNewHabitClick(View view) {
        startActivity(new Intent(requireActivity(), ListHabitsActivity.class)
                .putExtra("yeniolustur", true));
    }

    /**
     * Opens the habit detail screen for the given habit URI.
     */
    @Override
    public void openHabit(Uri habitUri) {
        startActivity(new Intent(requireActivity(), ShowHabitActivity.class).setData(habitUri));
    }


    /**
     * Delivered on the main thread, so the adapter and list can be changed directly here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocketEvent(BookEntry event) {
        // Dispatches on the event title. The visitor title updates the adapter's ticker, the
        // recent and frequent shelf refresh titles reload all shelves, and any other title is
        // ignored.
        switch (event.title) {
            case "ziyaretciguncelle":
                adapter.setTickerText(event.subtitle);
                break;
            case "sonokunanrafiniyenile":
                loadShelves();
                break;
            case "sikkullanilanrafiniyenile":
                loadShelves();
                break;
        }
    }

}
