/*
 * Builds the library screen as a vertical stack of rows, one per record from
 * RafRecord.kullanimaAcikRaflariVer(). Each row is a prayer-time child fragment, a quote card, or
 * a header over a horizontal RecyclerView of books or habits. Tapping a row header opens a bottom
 * CookieBar with a three-column grid of the same list. Item taps go through itemCallback or
 * bookActionCallback, which open the reader or a habit screen, or call openBookMenu, whose dialog
 * picks an action by comparing label text. The adapter fields are refreshed from onResume, from
 * EventBus events (delivered only between onStart and onStop) and after menu actions. onCreateView
 * must bind llRaf before onActivityCreated calls loadShelves.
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
import android.content.res.Configuration;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener;

import callbacks.BookActionCallback;
import callbacks.BookItemCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import base.BaseFragment;

import app.habits.HabitPlanManager;
import app.prayer2.PrayerTimesFragment;
import app.game.NurQuotes;
import app.messages.PageOverlay;
import app.animation.FadeAnimator;
import app.analytics.DebugLog;
import app.core.AppUtils;
import app.core.DailyChainDialog;
import app.core.PrefsManager;
import ui.cookie.CookieBar;
import reader.BookEntry;
import events.HabitAlarm;
import events.HabitChangedEvent;
import popup.DroppyMenuItem;
import popup.DroppyMenuPopup;
import config.AppConfig;
import toolbar.ToolbarStyler;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.BookRecord;
import org.galmera.risale_inur.data.local.dao.RafRecord;
import org.galmera.risale_inur.data.local.dao.RafRecord.RAF_TURU;
import org.galmera.risale_inur.data.local.dao.SikKullanilanlarRecord;
import org.galmera.risale_inur.data.local.dao.SonOkunanlarRecord;
import org.galmera.risale_inur.extension.kutuphane.adapter.KitaprafiListeleAdapter;
import org.galmera.risale_inur.extension.kutuphane.adapter.KitaprafiPlanListeleAdapter;
import org.galmera.risale_inur.extension.kutuphane.adapter.KutuphaneHorzantalAdapterYataySade;
import org.galmera.risale_inur.extension.kutuphane.adapter.KutuphaneHorzantalPlanAdapter;
import org.galmera.risale_inur.extension.np.AltSayfaHtml5;
import org.galmera.risale_inur.extension.np.AltSayfaNormal;
import com.robinhood.ticker.TickerView;
import org.galmera.risale_inur.extension.planci.aliskanliklar.activities.habits.show.ShowHabitActivity;
import org.galmera.risale_inur.extension.planci.aliskanliklar.models.sqlite.records.HabitRecord;
import org.galmera.risale_inur.ui.activity.index.Fihrist;
import org.galmera.risale_inur.ui.activity.longpress.UzunTiklamaAktivite;
import org.galmera.risale_inur.ui.activity.main.MainActivity;
import org.galmera.risale_inur.ui.activity.search.SearchActivity;
import org.galmera.risale_inur.ui.activity.shelfmanager.RafYoneticisiActivity;
import org.galmera.risale_inur.ui.activity.splash.Splash;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static org.galmera.risale_inur.data.local.dao.RafRecord.RAF_TURU.BIRSOZ;
import static org.galmera.risale_inur.data.local.dao.RafRecord.RAF_TURU.KiTAP;
import static org.galmera.risale_inur.data.local.dao.RafRecord.RAF_TURU.NAMAZVAKTI;
import static org.galmera.risale_inur.data.local.dao.RafRecord.RAF_TURU.ONLINEOKUYUCU;

/**
 * Holds per-instance state that the lifecycle methods, the two callback objects and the menu
 * dialog all share: the adapter fields, labels/icons, context and the navigating flag.
 */
public class FragmentKutuphaneYatayListeSade extends BaseFragment {
    /**
     * Container filled by loadShelves. loadShelves empties it first, so calling it again rebuilds
     * the rows instead of appending to them.
     */
    @BindView(R.id.rafll)
    LinearLayout llRaf;
    /**
     * Set only when a SONOKUNANLAR row is built. It starts with an empty list and gets data only
     * through refreshSonAdapter. While null, refreshes skip it. If several such rows exist, only
     * the last one built is kept here.
     */
    KutuphaneHorzantalAdapterYataySade sonOkunanAdapter;
    /**
     * Set only when a SIKKULLANILANLAR row is built, already filled with data. refreshSikAdapter
     * reloads it after menu edits and "sikkullanilanrafiniyenile" events.
     */
    KutuphaneHorzantalAdapterYataySade sikKullanilanAdapter;
    PrefsManager prefs=PrefsManager.getInstance();
    AppUtils appUtils=AppUtils.getInstance();
    /**
     * Set only when a PLAN row exists. onResume and HabitAlarm events call refreshHabits on it.
     */
    private KutuphaneHorzantalPlanAdapter planAdapter;
    /**
     * Grid adapter for an open PLAN dialog. It is created 700 ms after the dialog view inflates
     * and replaced each time the dialog opens, so it is null before the first opening.
     */
    KitaprafiPlanListeleAdapter planListAdapter;

    /**
     * Written by openBookMenu on every call and read inside its dialog click handler, where
     * labels[pozisyon] decides the action. A later openBookMenu call overwrites both.
     */
    Integer[] icons;
    String[] labels;
    /**
     * Host activity, assigned in onActivityCreated. loadShelves, openBookMenu and the menu actions
     * need it, so none of them may run before that point.
     */
    Context context;

    /**
     * Guard for bookActionCallback.onBookClicked. It becomes true when the reader is launched, and
     * returns to false in onResume or when the launch throws, so repeated taps start only one
     * reader.
     */
    boolean navigating = false;
    /**
     * True between onStart and onStop.
     */
    boolean started = false;

    /**
     * Stores the activity in context before loadShelves, because loadShelves builds its
     * LayoutInflater from it. setHasOptionsMenu(true) makes the framework call
     * onCreateOptionsMenu.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        DebugLog.logError("BAŞLADI", "BAŞLADI");
        super.onActivityCreated(savedInstanceState);
            context=requireActivity();
            setHasOptionsMenu(true);
                loadShelves();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates menu_seviye2 and then styles the toolbar. The host must be a MainActivity, or
        // the cast throws ClassCastException.
        inflater.inflate(R.menu.menu_seviye2,menu);
        ToolbarStyler.apply((MainActivity) requireActivity(), prefs);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // ButterKnife.bind below fills llRaf and wires rafDuzenle to R.id.begen. It has to run
        // before onActivityCreated, because loadShelves uses llRaf.
        View view=inflater.inflate(R.layout.seviye2_frag_kutuphanerecyleview_sade, container, false);

        ButterKnife.bind(this, view);

        return view;
    }


    /**
     * Uses the default EventBus thread mode, so it runs on the posting thread. Only HabitAlarm
     * payloads matter. The plan row is refreshed, and the grid inside an open CookieBar is also
     * notified, but only when planAdapter exists too.
     */
    @Subscribe
    public void onHabitGuncellendi(HabitChangedEvent sonucBroadcast) {
        if (sonucBroadcast.payload instanceof HabitAlarm) {
            if (planAdapter != null) {
                planAdapter.refreshHabits();
                if (CookieBar.isShowing()) {
                    if (planListAdapter != null)
                        planListAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        DebugLog.logError("eeee", "" + item.getItemId());
        // Returns false for every item, including the ones it handles here, so the selection is
        // reported as not consumed.
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home arrow finishes the whole host activity rather than popping this
                // fragment.
                requireActivity().finish();
                break;
            case R.id.menu_duzenle:
                    startActivity(new Intent(context, RafYoneticisiActivity.class));
                break;
            case R.id.menu_ara:
                            // Opens SearchActivity with the extra "aranacak" set to "ac", through
                            // AppUtils' animated start.
                            Bundle bundle = new Bundle();
                        bundle.putString("aranacak", "ac");
                            AppUtils.getInstance().startActivityWithAnimation(requireActivity(), SearchActivity.class, bundle,true);
                break;
            case  R.id.menu_dailychain:
                // Shows the daily-chain dialog through its singleton, passing true as the second
                // argument.
                DailyChainDialog.getInstance().showDelayed(getActivity(), true);
                break;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The "ktphanyenile" preference is a one-shot request for a full rebuild. It is cleared
        // before loadShelves runs, so one request causes exactly one rebuild.
        if (prefs.preferences.getBoolean("ktphanyenile", false)) {
            prefs.editor.putBoolean("ktphanyenile", false).apply();
            loadShelves();
        }
        // Reloads plan data each time the screen returns, so habit changes made elsewhere show up
        // here.
        if (planAdapter != null)
            planAdapter.refreshHabits();

        // Clears the double-tap guard so a book can be opened again after returning from the
        // reader.
        navigating=false;
        // The recently-read row is created empty in loadShelves, and this call is what fills it,
        // both on first display and after every return. It also triggers a widget update.
        refreshSonAdapter();
        // A non-empty visitor text is posted as a "ziyaretciguncelle" BookEntry. onSocketEvent
        // receives it on the main thread, since registration happened in onStart, and applies it
        // only when tickerView is set.
        if(AppConfig.getInstance().visitorText.length()>0)
            EventBus.getDefault().post(new BookEntry("ziyaretciguncelle",AppConfig.getInstance().visitorText));
    }

    /**
     * Shows a non-auto-dismissing, full-width CookieBar with the full list of one row in a
     * three-column grid. It closes through ivKapat, through an item tap, or in onStop. The enter
     * and exit animations use the same resource.
     */
    private void openRafDialog(RafRecord rafs) {
        CookieBar
                .build(requireActivity())
                .setAutoDismiss(false)
                .setFullWidth(true).setBackgroundColor(R.color.white)
                .setLayout(R.layout.mesaj_genis_kitap_listesi)
                .setViewInflatedCallback((CookieBar.ViewInflatedCallback) view -> {
                    ImageView ivKapat=view.findViewById(R.id.ivKapat);
                    ivKapat.setOnClickListener(view1 -> CookieBar.dismiss(requireActivity()));
                    final RecyclerView recyclerView = view.findViewById(R.id.rvkitaplar);
                    // Three columns, in contrast with the single horizontal line the row itself
                    // uses.
                    recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));

                    // For PLAN rows the habits are loaded and the adapter attached 700 ms later,
                    // on the main looper of the creating thread. Until then the grid shows
                    // nothing.
                    if (rafs.getRafturu() == RAF_TURU.PLAN) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Captured once when the delayed load runs. Click positions index
                                // into this snapshot, not into fresh data.
                                final List<HabitRecord> list = HabitRecord.tumAktifKayitlariVer();
                                planListAdapter=new KitaprafiPlanListeleAdapter(list, getContext());
                                recyclerView.setAdapter(planListAdapter);
                                planListAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                                    @Override
                                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                        switch (view.getId()) {
                                            case R.id.btn:
                                                // The bar is dismissed first. The habit screen opens
                                                // 700 ms later, through itemCallback.onUriOpened,
                                                // using a content URI built from the habit id with
                                                // Locale.US digits.
                                                CookieBar.dismiss(requireActivity());
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        itemCallback.onUriOpened(Uri.parse(String.format(java.util.Locale.US, "content://org.galmera.risale_inur/habit/%d", list.get(position).getid())));
                                                    }
                                                }, 700);

                                                break;
                                            case R.id.llPrg:
                                                final HabitRecord habit = list.get(position);

                                                // A today's checkmark value of 2 is read as done.
                                                // Example: value 2 gives simdiTamamlandi true, so
                                                // the callback receives false. Any other value sends
                                                // true. itemCallback uses only the id.
                                                boolean simdiTamamlandi = HabitRecord.habitListesiniVer(getContext()).getById(habit.getid()).getCheckmarks().getTodayValue() == 2;

                                                itemCallback.onCompletionToggled(habit.getid(), !simdiTamamlandi);
                                                break;
                                        }
                                    }
                                });

                            }
                        },700);
                    } else {
                        // The list starts empty. NAMAZVAKTI and PLAN add nothing (PLAN is already
                        // handled above), and any type without a case here also leaves the grid
                        // empty.
                        final List<BookRecord> list = new ArrayList<>();
                        switch (rafs.getRafturu()) {
                            case NAMAZVAKTI:
                                break;
                            case PLAN:
                                break;
                            case SIKKULLANILANLAR:
                                list.addAll(SikKullanilanlarRecord.tumunuKitapolarakVer());
                                break;
                            case SONOKUNANLAR:
                                list.addAll(SonOkunanlarRecord.tumunuKitapolarakVer());
                                break;
                            case KiTAP:
                                list.addAll(BookRecord.tidleRafdakiKitaplariVer(rafs.getTid()));
                                break;
                        }

                        // Non-plan lists are attached at once, without the delay used for habits.
                        KitaprafiListeleAdapter adapter = new KitaprafiListeleAdapter(list);
                        recyclerView.setAdapter(adapter);
                        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                            @Override
                            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                switch (view.getId()) {
                                    // Same dismiss-then-delay order as for habits. After 700 ms
                                    // the tap goes to onBookClicked, which is still guarded by
                                    // navigating.
                                    case R.id.ivkitap:
                                        CookieBar.dismiss(requireActivity());
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                bookActionCallback.onBookClicked(list.get(position));

                                            }
                                        },700);
                                        break;
                                    case R.id.ivmenu:
                                        // Opens the per-type book menu without dismissing the bar,
                                        // so the dialog appears on top of it.
                                        bookActionCallback.onBookMenuClicked(list.get(position), rafs.getRafturu());
                                        break;
                                }
                            }

                        });
                    }
                })
                .setTitle(rafs.getBaslik())
                .setAnimations(R.anim.slide_cookie_acil_cikis, R.anim.slide_cookie_acil_cikis)
                .setGravity(80)
                .show();
    }

    /**
     * Clears tickerView, so visitor-count events are ignored until a ticker is assigned again. It
     * then rebuilds every row in the order the records come back.
     */
    private void loadShelves() {
                            tickerView=null;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Removing existing rows first keeps a rebuild from onResume from duplicating them.
        llRaf.removeAllViews();
        for (final RafRecord raf : RafRecord.kullanimaAcikRaflariVer()) {
            // Puts a PrayerTimesFragment into the frame_namaz view that was just added. commit()
            // is asynchronous, so the child fragment attaches after this loop finishes.
            if (raf.getRafturu() == NAMAZVAKTI) {
                View oneri = layoutInflater.inflate(R.layout.namazvakti_frame, null, false);
                llRaf.addView(oneri);

                final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.replace(R.id.frame_namaz, PrayerTimesFragment.newInstance("giristen"));
                transaction.commit();
            } else if (raf.getRafturu() == BIRSOZ) {
                View view = layoutInflater.inflate(R.layout.birsoz_item, null, false);
                llRaf.addView(view);
                final TextView tvtesvik = (TextView) view.findViewById(R.id.tvtesvik);
                // Quotes longer than 200 characters are cut. Example: a 250-character quote shows
                // its first 200 characters plus "..", and the more button is shown. Tapping it
                // restores all 250 characters from stres2 and hides the button.
                String tesvik = NurQuotes.randomQuote();
                final ImageView btnpayas = (ImageView) view.findViewById(R.id.btnpaylas);
                final ConstraintLayout rl = (ConstraintLayout) view.findViewById(R.id.cerceve);
                final TextView btndahafazla = (TextView) view.findViewById(R.id.btndahafazla);
                if (tesvik.length() > 200) {
                    final String stres2 = tesvik;
                    tesvik = tesvik.substring(0, 200) + "..";
                    btndahafazla.setVisibility(View.VISIBLE);
                    btndahafazla.setOnClickListener(v -> expandText(tvtesvik, stres2, btndahafazla, v));
                } else {
                    btndahafazla.setVisibility(View.GONE);
                }
                tvtesvik.setText(tesvik);
                // The share button opens a popup whose two entries either share the card or
                // replace the quote.
                btnpayas.setOnClickListener(view1 -> showShareMenu(btnpayas, btndahafazla, rl, tvtesvik, view1));
            } else  if(raf.getRafturu()==ONLINEOKUYUCU) {
                // bu raf burada gösterilmiyor
            }else {
                // Generic row for every remaining type: a header, an optional subtitle, an
                // open/closed arrow and a horizontal list.
                final View view = layoutInflater.inflate(R.layout.raf_layout_sade, null, false);
                llRaf.addView(view);
                final TextView rafbaslik = (TextView) view.findViewById(R.id.tvRafbaslik);
                final LinearLayout llbaslik = (LinearLayout) view.findViewById(R.id.llrafbaslik);
                final TextView tvnesriyat = (TextView) view.findViewById(R.id.tvnesriyat);

                final RecyclerView recyclerView = view.findViewById(R.id.rvkitaplar);
                final ImageView iblistele = (ImageView) view.findViewById(R.id.iblistele);
                // Built-in row types take their title from string resources. Any other type shows
                // the record's own title.
                switch(raf.getRafturu()) {
                    case SONOKUNANLAR:
                        rafbaslik.setText(getString(R.string.sonokunanlar));
                        break;
                    case SIKKULLANILANLAR:
                        rafbaslik.setText(getString(R.string.sikkullanilanlar));
                        break;
                    case PLAN:
                        rafbaslik.setText(getString(R.string.planlar));
                        break;
                    case NAMAZVAKTI:
                        rafbaslik.setText(getString(R.string.namazvakti));
                        break;
                    default:
                        rafbaslik.setText(raf.getBaslik());
                        break;
                }

                // The subtitle appears only on KiTAP rows whose altbaslik is non-empty. Every
                // other row hides it.
                if (raf.getRafturu() == KiTAP && raf.getAltbaslik().length()>0) {
                    tvnesriyat.setVisibility(View.VISIBLE);
                    tvnesriyat.setText(raf.getAltbaslik());
                } else {
                    tvnesriyat.setVisibility(View.GONE);
                }

                // Initial visibility and arrow icon both follow the persisted open flag of the
                // record.
                if (raf.getRafAcikmi()) {
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                }
                // Tapping the header opens the grid dialog for this row. The arrow has its own
                // separate listener.
                llbaslik.setOnClickListener(v -> onRafClicked(raf, v));


                if (raf.getRafAcikmi()) {
                    iblistele.setImageResource(R.drawable.ic_sag_acikgri);
                } else {
                    iblistele.setImageResource(R.drawable.ic_assagi_gri);
                }

                iblistele.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The animation is chosen from the old state before the flag is flipped. A
                        // fade-out lasts 300 ms and a fade-in 500 ms. raf.save() stores the new
                        // state, so the next loadShelves shows the row as it was left.
                        if (raf.getRafAcikmi()) {
                            PageOverlay.getInstance().animateView(false, recyclerView, R.anim.fade_out, 300);
                            iblistele.setImageResource(R.drawable.ic_assagi_gri);
                        } else {
                            PageOverlay.getInstance().animateView(true, recyclerView, R.anim.fade_in, 500);
                            iblistele.setImageResource(R.drawable.ic_sag_acikgri);
                        }
                        raf.setRafAcikmi(!raf.getRafAcikmi());
                        raf.save();
                    }
                });
                // A horizontal LinearLayoutManager shows each row's items in a single scrolling
                // line.
                recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity(),RecyclerView.HORIZONTAL,false));
                // Each row inflates its own empty view, because an Android View can only have one
                // parent.
                View emptyview= getLayoutInflater().inflate(R.layout.empty_rafbos, null, false);

                // Types with no case here, for example NAMAZVAKTI, get no adapter. The KiTAP
                // adapter is kept only locally, so events do not refresh it and only a full
                // rebuild reloads its books.
                switch(raf.getRafturu()) {
                    case SONOKUNANLAR:
                                // Empty at creation. refreshSonAdapter, which runs in the
                                // following onResume, loads the actual records.
                                final List<BookRecord> listKitapdan = new ArrayList<>();

                                sonOkunanAdapter= new KutuphaneHorzantalAdapterYataySade(listKitapdan, getContext(), raf.getRafturu(), bookActionCallback);
                                sonOkunanAdapter.setEmptyView(emptyview);
                                recyclerView.setAdapter(sonOkunanAdapter);
                        break;
                    case SIKKULLANILANLAR:
                                final List<BookRecord> list = SikKullanilanlarRecord.tumunuKitapolarakVer();
                                sikKullanilanAdapter = new  KutuphaneHorzantalAdapterYataySade(list, getContext(), raf.getRafturu(), bookActionCallback);
                                sikKullanilanAdapter.setEmptyView(emptyview);
                                recyclerView.setAdapter(sikKullanilanAdapter);
                        break;
                    case KiTAP:
                        final List<BookRecord> listKitap = BookRecord.tidleRafdakiKitaplariVer(raf.getTid());
                        final KutuphaneHorzantalAdapterYataySade kitaplariKirarafAdapterYatay = new KutuphaneHorzantalAdapterYataySade(listKitap, getContext(), raf.getRafturu(), bookActionCallback);
                        kitaplariKirarafAdapterYatay.setEmptyView(emptyview);
                        recyclerView.setAdapter(kitaplariKirarafAdapterYatay);
                        break;
                    case PLAN:

                                // The plan adapter receives no list here and gets its data through
                                // refreshHabits. Its taps go to itemCallback, while book rows use
                                // bookActionCallback.
                                planAdapter = new KutuphaneHorzantalPlanAdapter( getContext(), itemCallback);
                                planAdapter.setEmptyView(emptyview);
                                recyclerView.setAdapter(planAdapter);
                        break;
                }
                                    }
                            }
        DebugLog.logError("rafyerles","1");
    }

    /**
     * ButterKnife binds this to the R.id.begen view. It opens the same RafYoneticisiActivity as
     * the menu_duzenle item.
     */
    @OnClick(R.id.begen)
    void rafDuzenle() {
        startActivity(new Intent(context, RafYoneticisiActivity.class));
    }

    /**
     * Registration is paired with unregister in onStop. EventBus throws if the same subscriber
     * registers twice, so the two calls must stay balanced.
     */
    @Override
    public void onStart() {
        started=true;
        super.onStart();
        EventBus.getDefault().register(this);
    }


    @Override
    public void onStop() {
        // Unregisters, then dismisses any CookieBar still showing, so a grid dialog does not stay
        // open after the fragment stops.
        started=false;
        super.onStop();
        EventBus.getDefault().unregister(this);
        CookieBar.dismiss(requireActivity());
    }


    // Listener
BookItemCallback itemCallback=new BookItemCallback() {
    // Passes only pk to HabitPlanManager.scheduleReminder. isChecked is ignored here.
    @Override
    public void onCompletionToggled(int pk, boolean isChecked) {
        new HabitPlanManager(getContext()).scheduleReminder(pk);
    }

    // A book shown inside a plan opens menu variant 3, carrying the habit's key.
    @Override
    public void onBookMenuClicked(BookRecord nRecord, int habitPk) {
       openBookMenu(nRecord, 3, habitPk);
    }

    // Opens menu variant 4 with a null book. In openBookMenu's handler, only the branches that use
    // habitPk alone (edit and details) work without a book.
    @Override
    public void onAddPlan(int habitPk) {
        openBookMenu(null, 4, habitPk);
    }

    // Opens ShowHabitActivity with the habit URI as its data.
    @Override
    public void onUriOpened(Uri uri) {
        startActivity(new Intent(requireActivity(), ShowHabitActivity.class).setData(uri));
    }
};

    /**
     * Book taps from the horizontal rows and the grid dialog arrive here.
     */
    BookActionCallback bookActionCallback = new BookActionCallback() {

        // Synchronized on the callback object. Only the first tap while navigating is false
        // launches the reader, which is resolved at runtime by AppUtils and given the book's nid
        // as "booknid". If the launch throws, the flag is cleared again.
        public synchronized void onBookClicked(BookRecord bookRecord) {
            if (!navigating) {
                try {
                        navigating = true;
                    final Intent intent = new Intent(requireActivity(), AppUtils.getInstance().getReadBookActivityClass());
                    intent.putExtra("booknid", bookRecord.getNid());
                    requireActivity().startActivity(intent);
                    requireActivity().overridePendingTransition(R.anim.trans1, R.anim.trans2);
                } catch (Exception e) {
                    navigating = false;
                }
            }
        }

        // Maps the row type to a menu variant: KiTAP to 0, SONOKUNANLAR to 1, SIKKULLANILANLAR to
        // 2. Any other type opens nothing.
        @Override
        public void onBookMenuClicked(BookRecord bookRecord, RAF_TURU rafturu) {
            switch (rafturu) {
                case KiTAP:
                    openBookMenu(bookRecord, 0, 0);
                    break;
                case SIKKULLANILANLAR:
                    openBookMenu(bookRecord, 2, 0);
                    break;
                case SONOKUNANLAR:
                    openBookMenu(bookRecord, 1, 0);
                    break;

            }

        }
    };

    /**
     * Runs on the main thread and dispatches by event title. Titles it does not know are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocketEvent(BookEntry event){
        switch (event.title) {
            case "ziyaretciguncelle":
                if(tickerView!=null) {
                    tickerView.setText(event.subtitle);
                }
                break;
            // Reloads the frequently-used row, for example after another screen changes those
            // records.
            case "sikkullanilanrafiniyenile":
                refreshSikAdapter();
                break;
            case "sonokunanrafiniyenile":
                refreshSonAdapter();
                break;
        }
    }

    TickerView tickerView=null;

    /**
     * Swaps the truncated text for the full string and hides the more button, so the expansion
     * happens only once per quote.
     */
    private static void expandText(TextView textView, String text, TextView txtDahaFazla, View moreButtonhelp) {
        textView.setText(text);
        txtDahaFazla.setVisibility(View.GONE);
    }

    /**
     * Dismiss callback for the share popup, which needs no action.
     */
    private static void noop() {
    }

    /**
     * Forwards a header tap to openRafDialog. The clicked view is not used.
     */
    private void onRafClicked(RafRecord rafs, View v) {
        openRafDialog(rafs);
    }

    /**
     * Positions follow the order in showShareMenu: 0 shares and 1 shows a new quote. Sharing first
     * hides the more button and then posts the capture, so it runs after this click handler
     * returns.
     */
    private void onShareMenuChosen(TextView btndahafazla, ConstraintLayout rl, TextView tvtesvik, View view, int position) {
        switch (position) {
            case 0:
                btndahafazla.setVisibility(View.GONE);
                new Handler().post(() -> shareLayout(rl));
                break;

            case 1:
                // The replacement quote is shown in full, even past 200 characters, and the more
                // button is hidden.
                String tesvik = NurQuotes.randomQuote();
                tvtesvik.setText(tesvik);
                btndahafazla.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Passes the whole quote card to AppUtils.shareView.
     */
    private void shareLayout(ConstraintLayout rl) {
        appUtils.shareView(requireActivity(), rl);
    }

    /**
     * The order of addMenuItem calls fixes the positions onShareMenuChosen receives. The popup is
     * anchored on the share button and is not cancelable.
     */
    private void showShareMenu(ImageView btnpayas, TextView txtDahaFazla, ConstraintLayout rl, TextView textView, View moreButtonhelp) {

        DroppyMenuPopup.Builder builder = new DroppyMenuPopup.Builder(requireActivity(), btnpayas);
        builder.addMenuItem(new DroppyMenuItem( getString(R.string.paylas)))
                .addMenuItem(new DroppyMenuItem(getString(R.string.yenile)))
                .setOnDismissCallback(() -> noop())
                .setOnClick((view, position) -> onShareMenuChosen(txtDahaFazla,rl, textView,  view, position))
                .setAnimator(new FadeAnimator())
                .setCancelable(false);

        builder.build().show();
    }

    /**
     * Reloads the whole frequently-used list from storage. Nothing happens when no such row was
     * built.
     */
    private void refreshSikAdapter() {

        if (sikKullanilanAdapter != null) {

            sikKullanilanAdapter.setNewData(SikKullanilanlarRecord.tumunuKitapolarakVer());
        }
    }

    /**
     * Refreshes the widgets on every call, even when no recently-read row exists, and then reloads
     * that row's data when there is one.
     */
    private void refreshSonAdapter() {
        AppUtils.getInstance().updateAllWidgets();
        if (sonOkunanAdapter != null) {
            sonOkunanAdapter.setNewData(SonOkunanlarRecord.tumunuKitapolarakVer());
        }
    }

    /**
     * Only passes the change to the superclass; rows are not rebuilt on a configuration change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    /**
     * Dialog list adapter that shows a drawable to the left of each label. Position i uses
     * labels[i] and ids[i].
     */
    public class IconArrayAdapter extends ArrayAdapter<String> {

        private List<Integer> iconIds;

        /**
         * labels and ids must be the same length. Arrays.asList gives a fixed-size list backed by
         * the given array.
         */
        public IconArrayAdapter(Context context, String[] labels, Integer[] ids) {
            super(context, android.R.layout.select_dialog_item, labels);
            this.iconIds = Arrays.asList(ids);
        }

        /**
         * Reuses the platform row from select_dialog_item and only adds the icon and padding to
         * its text1 view.
         */
        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            // Setting Image using setCompoundDrawablesWithIntrinsicBounds
            final View row = super.getView(position, convertView, parent);
            final TextView label = row.findViewById(android.R.id.text1);

            // Puts the icon on the left. Zero for the other three sides means no drawable there.
            label.setCompoundDrawablesWithIntrinsicBounds(iconIds.get(position), 0, 0, 0);
            // Converts 12 dp to pixels for the current display. Example: at density 2.0 the
            // padding is 24 px.
            label.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getContext().getResources().getDisplayMetrics()));

            return row;
        }
    }

    //1 kitap veren son okunanlardan dizi veren sıkkullanılanlardan 0 ise array kitaptan
    public void openBookMenu(final BookRecord selectedKitap, int secim, int habitPk) {
        // secim chooses a pair of resource arrays, labels and icon names. 0, 1 and 2 come from
        // book rows of type KiTAP, SONOKUNANLAR and SIKKULLANILANLAR; 3 comes from a book in a
        // plan; 4 comes from adding a plan.
        String[] ids = null;
        switch (secim) {
            case 0:
                labels = getResources().getStringArray(R.array.kitapUzunTiklama);
                ids = getResources().getStringArray(R.array.kitapUzunTiklamaResim);
                break;
            case 1:
                labels = getResources().getStringArray(R.array.kitapSonokunanlarUzunTiklama);
                ids = getResources().getStringArray(R.array.kitapSonokunanlarUzunTiklamaResim);
                break;
            case 2:
                labels = getResources().getStringArray(R.array.kitapSikUzunTiklama);
                ids = getResources().getStringArray(R.array.kitapSikUzunTiklamaResim);
                break;
            case 3:
                labels = getResources().getStringArray(R.array.kitapProgramUzunTiklama);
                ids = getResources().getStringArray(R.array.kitapProgramUzunTiklamaResim);
                break;
            case 4:
                labels = getResources().getStringArray(R.array.aliskanlikProgramUzunTiklama);
                ids = getResources().getStringArray(R.array.aliskanlikProgramUzunTiklamaResim);
                break;
        }

        // Resolve icon drawable ids from their names
            icons = new Integer[ids.length];

            // Each icon name is resolved to a drawable id, so icons ends up with the same length
            // as the names array.
            for (int i = 0; i < ids.length; i++) {
                icons[i] = appUtils.getDrawableId(ids[i]);
                DebugLog.logError("uzunTiklamaIconlar", ":" + icons[i]);
            }


        // The dialog reads the labels and icons fields as they are at this moment.
        ArrayAdapter adapter = new IconArrayAdapter(context, labels, icons);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Same reference as selectedKitap. The shortcut and go-to-page branches use this name.
        final BookRecord finalKitap = selectedKitap;
        // The action is chosen by comparing the label text with string resources, not by position.
        // String.equals matches only when getText returns a plain String, which holds for unstyled
        // resources.
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int pozisyon) {
                    // Looked up on every choice, even in the book-only menus where habitPk is 0.
                    // Only the first two branches read it.
                    HabitRecord habit = HabitRecord.get(habitPk);
                    // Applies only to habits where isTekbirBolum() or isPlan() is true. It passes
                    // getAktifBasSh() as "extra_fihristziplash", and as "extra_ziplatoplama"
                    // either the text offset (tekbirbolum) or 1.
                    if (labels[pozisyon].equals(getText(R.string.prgprogramdakiyer))) {
                        if (habit.isTekbirBolum() || habit.isPlan()) {
                            final Intent intent2 = new Intent(getContext(), AppUtils.getInstance().getReadBookActivityClass());
                            intent2.putExtra("extra_fihristziplash", habit.getAktifBasSh());
                            intent2.putExtra("booknid", selectedKitap.getNid());
                            if (habit.isTekbirBolum()) {
                                intent2.putExtra("extra_ziplatoplama", habit.getMetinOfset());
                            } else {
                                intent2.putExtra("extra_ziplatoplama", 1);
                            }
                            startActivity(intent2);
                            requireActivity().overridePendingTransition(R.anim.trans1, R.anim.trans2);
                        }
                    }
                    // Under the same habit condition, opens the reader with only "booknid",
                    // without any jump extras.
                    if (labels[pozisyon].equals(getText(R.string.prgsonkaldigimyer))) {
                        if (habit.isTekbirBolum() || habit.isPlan()) {
                            final Intent intent2 = new Intent(context, AppUtils.getInstance().getReadBookActivityClass());
                            intent2.putExtra("booknid", selectedKitap.getNid());
                            startActivity(intent2);
                            requireActivity().overridePendingTransition(R.anim.trans1, R.anim.trans2);
                        }
                    }
                    // Opens UzunTiklamaAktivite with "acilacak" set to "isaret" for this book. The
                    // notes choice below passes "not" instead.
                    if (labels[pozisyon].equals(getText(R.string.menu_isaretler))) {
                        Intent intent2 = new Intent(context, UzunTiklamaAktivite.class);
                        intent2.putExtra("acilacak", "isaret");
                        intent2.putExtra("booknid", selectedKitap.getNid());
                        startActivity(intent2);
                    }
                    if (labels[pozisyon].equals(getText(R.string.menu_notlar))) {
                        Intent intent2 = new Intent(context, UzunTiklamaAktivite.class);
                        intent2.putExtra("acilacak", "not");
                        intent2.putExtra("booknid", selectedKitap.getNid());
                        startActivity(intent2);
                    }
                    // Starts ShowHabitActivity with the habit URI and "duzenle" set to true. It
                    // starts from context rather than from the fragment.
                    if (labels[pozisyon].equals(getText(R.string.prgduzenle))) {
                        final Uri uri = Uri.parse(String.format(java.util.Locale.US, "content://org.galmera.risale_inur/habit/%d", habitPk));
                        context.startActivity(new Intent(context, ShowHabitActivity.class).setData(uri).putExtra("duzenle", true));
                    }
                    // HabitPlanManager shows the habit's details.
                    if (labels[pozisyon].equals(getText(R.string.prgayrintilar))) {
                        new HabitPlanManager(context).showHabitDetails(habitPk);
                    }
                    // Each edit to the frequently-used records is followed by refreshSikAdapter,
                    // so the row matches storage right away.
                    if (labels[pozisyon].equals(getText(R.string.rafdankaldir))) {
                        SikKullanilanlarRecord.suFile1leKayidiSil(selectedKitap.getFile1());
                        refreshSikAdapter();
                    }
                    if (labels[pozisyon].equals(getText(R.string.rafitemizle))) {
                        SikKullanilanlarRecord.deleteAll(true);

                        refreshSikAdapter();
                    }
                    if (labels[pozisyon].equals(getText(R.string.sikkulekle))) {
                        SikKullanilanlarRecord.sikKullanilanlaraKaydet(selectedKitap);

                        refreshSikAdapter();
                    }
                    // Removes the record matching this book's file1 from the recently-read list,
                    // then reloads that row.
                    if (labels[pozisyon].equals(getText(R.string.rafdankaldi))) {
                        SonOkunanlarRecord.suFile1leKayidiSil(selectedKitap.getFile1());


                        refreshSonAdapter();
                    }
                    if (labels[pozisyon].equals(getText(R.string.rafibosalt))) {
                        SonOkunanlarRecord.deleteAll(true);

                        refreshSonAdapter();
                    }

                    // Pins a home-screen shortcut that opens Splash with the book's file1 as the
                    // extra "intent". The shortcut's icon comes from the book's cover name.
                    if (labels[pozisyon].equals(getText(R.string.anaekranakisayol))) {
                        final AppUtils apputils = AppUtils.getInstance();

                        // Below API 26 it broadcasts the launcher INSTALL_SHORTCUT intent and
                        // shows the success toast immediately, whether or not a launcher acted on
                        // it.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                            // For before API Level 26 (Android V 8.0)
                            final Intent shortcutIntent = new Intent();
                            shortcutIntent.setComponent(new ComponentName(context.getApplicationContext(), Splash.class));
                            shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            shortcutIntent.putExtra("intent", finalKitap.getFile1());
                            final Intent addIntent = new Intent();
                            addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
                            addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, finalKitap.getName());
                            addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, apputils.getDrawableId(finalKitap.getCover())));
                            addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
                            context.sendBroadcast(addIntent);
                            Toast.makeText(context, getText(R.string.kisayololustu), Toast.LENGTH_LONG).show();
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                                ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
                                // From API 26 a pin request is made only when the launcher
                                // supports it. Otherwise nothing happens and no message is shown.
                                if (shortcutManager.isRequestPinShortcutSupported()) {
                                    Intent launchIntent = new Intent(context.getApplicationContext(), Splash.class);
                                    launchIntent.putExtra("intent", finalKitap.getFile1());
                                    launchIntent.setAction(Intent.ACTION_MAIN);

                                    // The id "pin_" plus file1 is the same every time for a given
                                    // book, so repeated requests refer to the same shortcut.
                                    ShortcutInfo.Builder builder1 = new ShortcutInfo.Builder(context, "pin_" + finalKitap.getFile1())
                                            .setIcon(Icon.createWithResource(context, apputils.getDrawableId(finalKitap.getCover())))
                                            .setIntent(launchIntent)
                                            .setShortLabel(finalKitap.getName());
                                    ShortcutInfo shortcut = builder1.build();

                                    // The launcher's result intent is wrapped as a broadcast
                                    // PendingIntent and passed as the success callback of the pin
                                    // request.
                                    Intent pinnedShortcutCallbackIntent = shortcutManager.createShortcutResultIntent(shortcut);

                                    PendingIntent successCallback;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                        // From Android 12 a PendingIntent must state its
                                        // mutability explicitly, so FLAG_IMMUTABLE is passed
                                        // there and no flags on older releases. The request code
                                        // is always 0 for every book.
                                        successCallback = PendingIntent.getBroadcast(context, 0, pinnedShortcutCallbackIntent, PendingIntent.FLAG_IMMUTABLE);
                                    } else {
                                        successCallback = PendingIntent.getBroadcast(context, 0, pinnedShortcutCallbackIntent, 0);
                                    }
                                    shortcutManager.requestPinShortcut(shortcut, successCallback.getIntentSender());

                                }
                            }
                        }
                    }

                    // Opens the Fihrist activity for this book.
                    if (labels[pozisyon].equals(getText(R.string.kitapsecFihristiAc))) {
                        Intent intent2 = new Intent(context, Fihrist.class);
                        intent2.putExtra("booknid", selectedKitap.getNid());
                        startActivity(intent2);
                    }
                    if (labels[pozisyon].equals(getText(R.string.kitabiac))) {
                        Intent intent2 = new Intent(context, AppUtils.getInstance().getReadBookActivityClass());
                        intent2.putExtra("booknid", selectedKitap.getNid());
                        startActivity(intent2);
                        requireActivity().overridePendingTransition(R.anim.trans1, R.anim.trans2);
                    }
                    // Numeric page dialog. alwaysCallInputCallback makes updatePositiveButton run
                    // on every edit, so "go" is enabled only for a page inside the book's range.
                    if (labels[pozisyon].equals(getText(R.string.kitapsecSayfayaGit))) {
                        MaterialDialog mDialog = new MaterialDialog.Builder(context)
                                .title(R.string.sayfayagit)
                                .inputType(InputType.TYPE_CLASS_NUMBER)
                                .positiveText(R.string.git)
                                .negativeText(R.string.vazgec)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog mDialog, DialogAction which) {
                                        // Saves the chosen page, with 0 as the second argument, as
                                        // the book's current position before the reader opens.
                                        String deger = mDialog.getInputEditText().getText().toString();
                                        if (!deger.equals("")) {
                                            Integer zipla = Integer.valueOf(deger);
                                            if (String.valueOf(zipla).length() > 0) {
                                                finalKitap.saveCurrentPosition(zipla, 0);

                                                Intent intent2 = new Intent(context, AppUtils.getInstance().getReadBookActivityClass());
                                                intent2.putExtra("booknid", finalKitap.getNid());
                                                startActivity(intent2);
                                                requireActivity().overridePendingTransition(R.anim.trans1, R.anim.trans2);
                                            }
                                        }
                                    }
                                }).onNegative(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog mDialog, DialogAction which) {
                                        mDialog.dismiss();
                                    }
                                }).alwaysCallInputCallback().
                                input(R.string.gidilecekshno, 0, false, (dialog1, input) -> updatePositiveButton(finalKitap, dialog1, input)).show();
                    }
                    // Runs only for books with a positive srnid. It opens AltSayfaNormal with a
                    // "gidenAdres" address built from that id, and only when hasInternetOrToast
                    // reports a connection.
                    if (labels[pozisyon].equals(getText(R.string.kitapsecSorulariGetir))) {
                        DebugLog.logError("srnid", ":" + selectedKitap.getSrnid());
                        if (selectedKitap.getSrnid() > 0) {
                            int srnId = selectedKitap.getSrnid();
                            if (srnId > 0) {
                                Intent intent = new Intent(requireActivity(), AltSayfaNormal.class);
                                String adres = "http://m.sorularlarisale.com/index.php?kategori=" + srnId;
                                Bundle bundle = new Bundle();
                                bundle.putString("gidenAdres", adres);;
                                intent.putExtras(bundle);
                                if (appUtils.hasInternetOrToast()) {
                                    startActivity(intent);
                                }
                            }
                        }
                    }

                    // Runs only for a positive npid. It opens AltSayfaHtml5 with a "gidenAdres"
                    // category address, again only when there is a connection.
                    if (labels[pozisyon].equals(getText(R.string.kitapsecVideolariGetir))) {
                        DebugLog.logError("srnid", ":" + selectedKitap.getNpid());

                        if (selectedKitap.getNpid() > 0) {
                            //Nur Penceresi video sayfası
                            if (selectedKitap.getNpid() > 0) {
                                Intent intent = new Intent(requireActivity(), AltSayfaHtml5.class);
                                String adres = "http://m.nurpenceresi.com/kategorilendirme.php?uclu_kategori=" + selectedKitap.getNpid() + "&kat_tur=risale";
                                Bundle bundle = new Bundle();
                                bundle.putString("gidenAdres", adres);
                                intent.putExtras(bundle);
                                if (appUtils.hasInternetOrToast()) {
                                    startActivity(intent);
                                }
                            }
                        }
                    }

            }

            // Enables "go" only for a value inside [getBaslangicSh, getBitisSh], both ends
            // included. Example with range 5–300: "4" disables, "5" and "300" enable, "301"
            // disables, and a value too large for an Integer fails parsing and disables. Blank
            // input leaves the button unchanged.
            private void updatePositiveButton(BookRecord azamiZiplaVerileri, MaterialDialog dialog, CharSequence input) {
                if (input.toString().trim().length() > 0) {
                    Integer deger;
                    try {
                        deger = Integer.valueOf(input.toString());
                    } catch (NumberFormatException e) {
                        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
                        return;
                    }
                    if (azamiZiplaVerileri.getBaslangicSh() <= deger && azamiZiplaVerileri.getBitisSh() >= deger) {
                        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                    } else {
                        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);

                    }
                }
            }
        }).show();
    }
}
