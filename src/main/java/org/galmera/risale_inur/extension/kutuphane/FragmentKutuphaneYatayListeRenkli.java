/*
 * Builds the library screen as a vertical stack of rows, one per enabled shelf record, and routes
 * every tap on them. Book shelves become horizontal lists, the quote shelf becomes a text card
 * with share and refresh actions, and the prayer-time shelf hosts a child fragment. Book and plan
 * taps go through two callback objects, either into the reading activity or into a long-press
 * menu. That menu is built from parallel label and icon arrays, and the chosen item is dispatched
 * by matching its label text. The view is bound in onCreateView and the context is set in
 * onActivityCreated before the rows are built. The fragment listens on EventBus between onStart
 * and onStop, and the stored adapters let those events and onResume refresh single rows without
 * rebuilding the whole screen.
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
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import callbacks.BookActionCallback;
import callbacks.BookItemCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import base.BaseFragment;

import app.habits.HabitPlanManager;
import app.analytics.DebugLog;
import app.core.AppUtils;
import app.core.DailyChainDialog;
import app.core.PrefsManager;
import app.game.NurQuotes;
import app.messages.PageOverlay;
import app.prayer2.PrayerTimesFragment;
import app.animation.FadeAnimator;
import popup.DroppyMenuItem;
import popup.DroppyMenuPopup;
import ui.cookie.CookieBar;
import reader.BookEntry;
import events.HabitAlarm;
import events.HabitChangedEvent;
import toolbar.ToolbarStyler;
import config.AppConfig;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.BookRecord;
import org.galmera.risale_inur.data.local.dao.RafRecord;
import org.galmera.risale_inur.data.local.dao.SikKullanilanlarRecord;
import org.galmera.risale_inur.data.local.dao.SonOkunanlarRecord;
import org.galmera.risale_inur.extension.kutuphane.adapter.KitaprafiListeleAdapter;
import org.galmera.risale_inur.extension.kutuphane.adapter.KitaprafiPlanListeleAdapter;
import org.galmera.risale_inur.extension.kutuphane.adapter.KutuphaneHorzantalAdapterYatayRenki;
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

/**
 * Keeps references to the recent, frequent and plan adapters so later events can reload those rows
 * in place. The adapters for ordinary book shelves are not kept, so those rows change only when
 * refreshShelves runs again.
 */
public class FragmentKutuphaneYatayListeRenkli extends BaseFragment {

    /**
     * Set only when a recently-read row is built; null until then, and refreshSonOkunanShelf skips
     * the reload while it is null.
     */
    private KutuphaneHorzantalAdapterYatayRenki sonOkunanAdapter;
    /**
     * Set only when a frequently-used row is built; refreshSikShelf does nothing while it is null.
     */
    private KutuphaneHorzantalAdapterYatayRenki sikAdapter;
    private PrefsManager preferences = PrefsManager.getInstance();
    private AppUtils appHelper = AppUtils.getInstance();
    /**
     * Guards against starting the reader twice from quick repeated taps; it is set before the
     * start and cleared again in onResume or when the start throws.
     */
    private boolean isOpening = false;
    /**
     * Assigned the host activity in onActivityCreated; the long-press dialog, its handlers and the
     * shelf inflater all read it, so they need that step to have run first.
     */
    Context context;
    /**
     * Created only when a plan shelf's grid dialog loads; onHabitGuncellendi notifies it while
     * that dialog is showing.
     */
    KitaprafiPlanListeleAdapter habitAdapter;
    /**
     * Created when a plan row is built; onResume and habit-change events call refreshHabits on it.
     */
    private KutuphaneHorzantalPlanAdapter planAdapter;
    /**
     * Written by showLongPressDialog and read by onLongPressItemSelected, so a selection is always
     * matched against the labels of the most recently opened menu.
     */
    private String[] menuLabels;
    /**
     * Container that holds one inflated child per shelf; bound by ButterKnife in onCreateView and
     * emptied at the start of each refreshShelves run.
     */
    @BindView(R.id.rafll) LinearLayout llRaf;

    /**
     * Receives taps from the plan adapters and turns them into reminder scheduling, a plan menu,
     * or a habit screen.
     */
    BookItemCallback planClickListener = new BookItemCallback() {
        @Override
        public void onCompletionToggled(int planId, boolean fromSwitch) {
            // Hands the plan id to HabitPlanManager for reminder scheduling; the fromSwitch flag
            // is not passed on.
            new HabitPlanManager(getContext()).scheduleReminder(planId);
        }


        @Override
        public void onBookMenuClicked(BookRecord item, int position) {
            // Menu type 3 is the book-in-plan menu; the adapter position travels as the which
            // argument, which onLongPressItemSelected then uses as a habit id lookup.
            showLongPressDialog(item, 3, position);
        }

        @Override
        public void onAddPlan(int planId) {
            // Menu type 4 is the plan menu with no book attached; planId becomes which, so the
            // edit and details actions address this habit.
            showLongPressDialog(null, 4, planId);

        }

        @Override
        public void onUriOpened(Uri uri) {
            // The habit content URI is carried as the intent data; ShowHabitActivity receives no
            // other extras on this path.
            startActivity(new Intent(requireActivity(), ShowHabitActivity.class).setData(uri));
        }
    };

    /**
     * Receives taps from the book adapters: a cover tap opens the reader and a menu tap opens the
     * long-press menu for that shelf type.
     */
    BookActionCallback bookClickListener = new BookActionCallback() {

        @Override
        public synchronized void onBookClicked(BookRecord item) {
            if (!isOpening) {
                try {
                    isOpening = true;
                    // The reader class comes from AppUtils, and the book is identified only by the
                    // booknid extra.
                    Intent i = new Intent(requireActivity(), AppUtils.getInstance().getReadBookActivityClass());
                    i.putExtra("booknid", item.getNid());
                    requireActivity().startActivity(i);
                    requireActivity().overridePendingTransition(R.anim.trans1, R.anim.trans2);

                } catch (Exception e) {
                    // Clears the guard when the start throws, so the next tap can try again
                    // instead of staying blocked until onResume.
                    isOpening = false;
                }
            }
        }

        @Override
        public void onBookMenuClicked(BookRecord item, RafRecord.RAF_TURU rafTuru) {
            switch (rafTuru) {
                case KiTAP:
                    showLongPressDialog(item, 0, 0);
                    break;
                case SIKKULLANILANLAR:
                    showLongPressDialog(item, 2, 0);

                    break;
                case SONOKUNANLAR:
                    showLongPressDialog(item, 1, 0);
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * A list adapter for the long-press dialog that draws an icon at the start of each label.
     * Icons are matched to labels by index, so the icon array must be at least as long as the
     * label array or getView fails on the extra rows.
     */
    public class IconArrayAdapter extends ArrayAdapter<String> {
        private List<Integer> icons;

        public IconArrayAdapter(Context context,
                                @NonNull String[] objects, Integer[] icons) {
            super(context, android.R.layout.select_dialog_item, objects);

            // Arrays.asList gives a fixed-size list view backed by the passed array, so lookups by
            // position follow that array.
            this.icons = Arrays.asList(icons);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            TextView textView = (TextView) view.findViewById(android.R.id.text1);
            // Puts the resource id in the left slot only; the zeros leave the top, right and
            // bottom slots without a drawable.
            textView.setCompoundDrawablesWithIntrinsicBounds(this.icons.get(position), 0, 0, 0);
            // Converts 12 dp to pixels for the current screen; for example, at a density of 2.0
            // the gap between icon and text is 24 px.
            textView.setCompoundDrawablePadding(
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getContext().getResources().getDisplayMetrics())
            );
            return view;
        }
    }


    /**
     * Reset to null on every shelf rebuild; the visitor-count event updates it only while it is
     * non-null.
     */
    TickerView ticker = null;
    /**
     * Shows a full-width, non-swipeable bar with a three-column grid of the shelf's full contents.
     * Plan shelves list the active habits and every other shelf lists books, and tapping an item
     * dismisses the bar before acting on it.
     */
    private void showBookDialog(final RafRecord rafRecord) {
        CookieBar.build(requireActivity())
                .setSwipeToDismiss(false)
                .setBackgroundColor(R.color.white)
                .setFullWidth(true)
                .setLayout(R.layout.mesaj_genis_kitap_listesi)
                .setViewInflatedCallback(new CookieBar.ViewInflatedCallback() {
                    @Override
                    public void onViewInflated(View startupView) {
                        ImageView ivKapat = ((ImageView) startupView.findViewById(R.id.ivKapat));
                        ivKapat.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The close icon dismisses the bar for this activity; onStop
                                // dismisses it as well.
                                CookieBar.dismiss(requireActivity());
                            }
                        });
                        final RecyclerView recyclerView = (RecyclerView) startupView.findViewById(R.id.rvkitaplar);
                        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));

                        // Plan habits are loaded 700 ms after the view is inflated, on a Handler
                        // bound to the current thread's looper, so the grid is empty for that
                        // moment.
                        if (rafRecord.getRafturu() == RafRecord.RAF_TURU.PLAN) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    // The list is captured in a final local so the click positions
                                    // below index into the same list the adapter was given.
                                    final List<HabitRecord> habitRecordList = HabitRecord.tumAktifKayitlariVer();
                                    habitAdapter = new KitaprafiPlanListeleAdapter(habitRecordList, getContext());
                                    recyclerView.setAdapter(habitAdapter);
                                    habitAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                                        @Override
                                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                            switch (view.getId()) {
                                                // The button dismisses the bar and then waits 700 ms
                                                // before opening the habit, so the dismissal starts
                                                // before the new screen appears.
                                                case R.id.btn:
                                                    CookieBar.dismiss(requireActivity());
                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // Builds a habit content URI that ends in the habit
                                                            // id; Locale.US keeps the number in ASCII digits
                                                            // regardless of the device language.
                                                            planClickListener.onUriOpened(Uri.parse(String.format(Locale.US, "content://org.galmera.risale_inur/habit/%d", habitRecordList.get(position).getid())));

                                                        }
                                                    }, 700);

                                                    break;
                                                case R.id.llPrg:
                                                    // A today checkmark value of 2 makes fromSwitch
                                                    // true, and the negation is what gets passed on. For
                                                    // example, a value of 2 sends false and any other
                                                    // value sends true.
                                                    boolean fromSwitch = HabitRecord.habitListesiniVer(getContext())
                                                            .getById(habitRecordList.get(position).getid()).getCheckmarks().getTodayValue() == 2;
                                                    planClickListener.onCompletionToggled(habitRecordList.get(position).getid(), !fromSwitch);
                                                    break;
                                            }
                                        }
                                    });
                                }
                            }, 700);


                        } else {
                            // Starts as an empty list, so a shelf type without a matching case
                            // shows an empty grid instead of failing.
                            List<BookRecord> items = new ArrayList<>();
                            switch (rafRecord.getRafturu()) {
                                case KiTAP:
                                    items = BookRecord.tidleRafdakiKitaplariVer(rafRecord.getTid());
                                    break;
                                case SONOKUNANLAR:
                                    items = SonOkunanlarRecord.tumunuKitapolarakVer();
                                    break;
                                case SIKKULLANILANLAR:
                                    items = SikKullanilanlarRecord.tumunuKitapolarakVer();
                                    break;
                                default:
                                    break;
                            }
                            // Copied into a final variable so the anonymous click listener can
                            // capture it; positions from the adapter index into this same list.
                            final List<BookRecord> finalItems = items;
                            BaseQuickAdapter<BookRecord, BaseViewHolder> adapter = new KitaprafiListeleAdapter(finalItems);
                            recyclerView.setAdapter(adapter);
                            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                                @Override
                                public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                                    switch (view.getId()) {
                                        // A cover tap dismisses the bar and opens the book 700 ms
                                        // later through bookClickListener, which is also where the
                                        // double-open guard applies.
                                        case R.id.ivkitap:
                                            CookieBar.dismiss(requireActivity());
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    bookClickListener.onBookClicked(finalItems.get(position));
                                                }
                                            }, 700);
                                            break;
                                        case R.id.ivmenu:
                                            // The menu icon keeps the bar open and opens the
                                            // long-press menu chosen by this shelf's type.
                                            bookClickListener.onBookMenuClicked(finalItems.get(position), rafRecord.getRafturu());
                                            break;
                                    }
                                }
                            });

                        }
                    }
                })
                .setTitle(rafRecord.getBaslik())
                .setHeight(80)
                .setAnimations(R.anim.slide_cookie_acil_cikis, R.anim.slide_cookie_acil_cikis)
                .show();
    }

    /**
     * Passed as the share menu's dismiss callback, so closing that menu triggers no action.
     */
    private static void doNothing() {
    }

    /**
     * Delegates capturing and sharing the given frame to AppUtils, using the hosting activity.
     */
    private void captureAndShare(ConstraintLayout cerceve) {
        appHelper.shareView(requireActivity(), cerceve);
    }

    /**
     * A tap on a shelf header opens the grid dialog for that shelf; the clicked view is not used.
     */
    private void onRafHeaderClick(RafRecord rafRecord, View clickedView) {
        showBookDialog(rafRecord);
    }

    /**
     * Rebuilds every shelf row from scratch, in the order the enabled shelf records are returned.
     * Existing rows are removed first, so repeated calls from onActivityCreated and onResume do
     * not stack duplicates.
     */
    private void refreshShelves() {
        ticker = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        llRaf.removeAllViews();
        List<RafRecord> raflar = RafRecord.kullanimaAcikRaflariVer();
        View view = null;
        for (final RafRecord rafRecord : raflar) {
            // Prayer-time shelves skip this branch and go to the final else, which hosts a child
            // fragment.
            if (rafRecord.getRafturu() != RafRecord.RAF_TURU.NAMAZVAKTI) {
                // Quote shelves go to the else branch that builds the text card.
                if (rafRecord.getRafturu() != RafRecord.RAF_TURU.BIRSOZ) {
                    // Shelves of type ONLINEOKUYUCU add no row at all; every other type gets a
                    // titled horizontal list.
                    if (rafRecord.getRafturu() != RafRecord.RAF_TURU.ONLINEOKUYUCU) {
                        // Inflated without a parent and then added to llRaf, so the row's layout
                        // params are assigned by the LinearLayout.
                        view = inflater.inflate(R.layout.raf_layout, null, false);
                        llRaf.addView(view);
                        final TextView rafBaslik = view.findViewById(R.id.tvRafbaslik);
                        final RecyclerView recyclerView = view.findViewById(R.id.rvkitaplar);
                        final ConstraintLayout rvRafBaslik = view.findViewById(R.id.rvRafBaslik);
                        final ImageView iblistele = view.findViewById(R.id.iblistele);
                        // Fixed shelf types show a localized title from string resources, while
                        // book shelves and any other type show the record's own title.
                        switch (rafRecord.getRafturu()) {
                            case KiTAP:
                                rafBaslik.setText(rafRecord.getBaslik());
                                break;
                            case SONOKUNANLAR:
                                rafBaslik.setText(getString(R.string.sonokunanlar));
                                break;
                            case SIKKULLANILANLAR:
                                rafBaslik.setText(getString(R.string.sikkullanilanlar));
                                break;
                            case PLAN:
                                rafBaslik.setText(getString(R.string.planlar));
                                break;
                            case NAMAZVAKTI:
                                rafBaslik.setText(getString(R.string.namazvakti));
                                break;
                            default:
                                rafBaslik.setText(rafRecord.getBaslik());
                                break;
                        }
                        // The stored open flag decides whether the book list starts visible, so
                        // the rebuilt row keeps its last collapsed state.
                        if (rafRecord.getRafAcikmi()) {
                            recyclerView.setVisibility(View.VISIBLE);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                        }


                        // When the shelf is open the icon shows the collapsed drawable, and when
                        // it is closed it shows the expanded one; the toggle below keeps the same
                        // pairing.
                        if (rafRecord.getRafAcikmi())
                            iblistele.setImageResource(R.drawable.collapsed);
                        else
                            iblistele.setImageResource(R.drawable.expanded);
                        rvRafBaslik.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onRafHeaderClick(rafRecord, view);
                            }
                        });
                        // The current flag picks the animation before it is flipped: an open shelf
                        // fades out over 300 ms and a closed one fades in over 500 ms.
                        iblistele.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                if (rafRecord.getRafAcikmi()) {
                                    PageOverlay.getInstance().animateView(false, recyclerView, R.anim.fade_out, 300);
                                    iblistele.setImageResource(R.drawable.expanded);
                                } else {
                                    PageOverlay.getInstance().animateView(true, recyclerView, R.anim.fade_in, 500);
                                    iblistele.setImageResource(R.drawable.collapsed);
                                }

                                // The flag is flipped and saved to the record, so the next rebuild
                                // restores the state the user last chose.
                                rafRecord.setRafAcikmi(!rafRecord.getRafAcikmi());
                                rafRecord.save();
                            }
                        });

                        // Stays empty; the recently-read row is created with this list and gets
                        // its data only when refreshSonOkunanShelf runs, which onResume does every
                        // time.
                        final List<BookRecord> kitapListesi = new ArrayList<BookRecord>();


                        // Each shelf row scrolls sideways, one book after another.
                        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false));

                        // A new empty view is inflated for every row, because one view cannot be
                        // attached to more than one parent.
                        final View emptyView = getLayoutInflater().inflate(R.layout.empty_rafbos, null, false);


                        // Only these four types attach an adapter; any other type that reaches
                        // this switch gets a row with a title and no list content.
                        switch (rafRecord.getRafturu()) {
                            case KiTAP:
                                // Kept only in a local variable, so this shelf is reloaded only by
                                // a full rebuild.
                                final BaseQuickAdapter<BookRecord, BaseViewHolder> adapter = new KutuphaneHorzantalAdapterYatayRenki(BookRecord.tidleRafdakiKitaplariVer(rafRecord.getTid()), getContext(), rafRecord.getRafturu(), bookClickListener);
                                adapter.setEmptyView(emptyView);
                                recyclerView.setAdapter(adapter);

                                break;
                            case SONOKUNANLAR:
                                // Stored in a field so later events and onResume can replace its
                                // data.
                                sonOkunanAdapter = new KutuphaneHorzantalAdapterYatayRenki(kitapListesi, getContext(), rafRecord.getRafturu(), bookClickListener);
                                sonOkunanAdapter.setEmptyView(emptyView);
                                recyclerView.setAdapter(sonOkunanAdapter);
                                break;
                            case SIKKULLANILANLAR:
                                // Filled at build time from the frequently-used store and stored
                                // in a field for later reloads.
                                sikAdapter = new KutuphaneHorzantalAdapterYatayRenki(SikKullanilanlarRecord.tumunuKitapolarakVer(), getContext(), rafRecord.getRafturu(), bookClickListener);
                                sikAdapter.setEmptyView(emptyView);
                                recyclerView.setAdapter(sikAdapter);
                                break;
                            case PLAN:
                                // The plan adapter is given no list here; it loads and refreshes
                                // its own habit data.
                                planAdapter = new KutuphaneHorzantalPlanAdapter(getContext(), planClickListener);
                                planAdapter.setEmptyView(emptyView);
                                recyclerView.setAdapter(planAdapter);
                                break;
                        }


                    }
                } else {
                    view = inflater.inflate(R.layout.birsoz_item, null, false);
                    llRaf.addView(view);
                    final TextView tvtesvik = (TextView) view.findViewById(R.id.tvtesvik);
                    // A random quote is chosen on each rebuild, so the card text changes whenever
                    // the shelves are rebuilt.
                    String tesvikGuncel = NurQuotes.randomQuote();

                    final ImageView btnpaylas = (ImageView) view.findViewById(R.id.btnpaylas);
                    final ConstraintLayout cerceve = (ConstraintLayout) view.findViewById(R.id.cerceve);
                    final TextView btndahafazla;
                    btndahafazla = (TextView) view.findViewById(R.id.btndahafazla);
                    // Quotes longer than 200 characters are cut, and a more button is shown to
                    // reveal the rest. For example, a 250-character quote shows its first 200
                    // characters followed by two dots.
                    if (tesvikGuncel.length() > 200) {
                        final String yeniascii = tesvikGuncel.substring(0, 200) + "..";
                        btndahafazla.setVisibility(View.VISIBLE);
                        // Captures the full text before tesvikGuncel is overwritten with the
                        // shortened version.
                        final String finalTesvikGuncel = tesvikGuncel;
                        btndahafazla.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showFullText(tvtesvik, finalTesvikGuncel, btndahafazla, view);
                            }
                        });
                        tesvikGuncel = yeniascii;
                    } else {
                        btndahafazla.setVisibility(View.GONE);
                    }
                    tvtesvik.setText(tesvikGuncel);
                    btnpaylas.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The share icon opens a menu with share and refresh actions for this
                            // card.
                            showShareMenu(btnpaylas, btndahafazla, cerceve, tvtesvik, view);
                        }
                    });
                }
            } else {
                // The prayer-time row is a frame that gets a child fragment; each rebuild commits
                // a fresh replace into it with the same argument.
                view = inflater.inflate(R.layout.namazvakti_frame, null, false);
                llRaf.addView(view);

                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.frame_namaz, PrayerTimesFragment.newInstance("giristen"));
                fragmentTransaction.commit();

            }
        }
    }

    /**
     * Restores the full quote and hides the more button; the clicked view is not used.
     */
    private static void showFullText(TextView tvtesvik, String finalTesvikGuncel, final TextView btndahafazla, View v) {
        tvtesvik.setText(finalTesvikGuncel);
        btndahafazla.setVisibility(View.GONE);
    }

    /**
     * Reloads the frequently-used row from storage; does nothing when no such row has been built.
     */
    private void refreshSikShelf() {
        if (sikAdapter != null) {
            sikAdapter.setNewData(SikKullanilanlarRecord.tumunuKitapolarakVer());
        }
    }

    /**
     * Updates all home-screen widgets first, even when no recently-read row exists, and then
     * reloads that row if it has been built.
     */
    private void refreshSonOkunanShelf() {
        AppUtils.getInstance().updateAllWidgets();
        if (sonOkunanAdapter != null) {
            sonOkunanAdapter.setNewData(SonOkunanlarRecord.tumunuKitapolarakVer());
        }
    }

    /**
     * Anchors a two-item menu to the share icon: position 0 shares the card and position 1
     * replaces the quote. The menu is built non-cancelable.
     */
    private void showShareMenu(ImageView btnEllipsis, final TextView btndahafazla, final ConstraintLayout cerceve, final TextView tvtesvik, View v) {
        DroppyMenuItem itemWhatsApp = new DroppyMenuItem(getString(R.string.paylas));
        DroppyMenuItem itemInstagram = new DroppyMenuItem(getString(R.string.yenile));
        DroppyMenuPopup.Builder builder = new DroppyMenuPopup.Builder(requireActivity(), btnEllipsis);
        DroppyMenuPopup droppyMenu = builder.addMenuItem(itemWhatsApp)
                .addMenuItem(itemInstagram)
                .setOnDismissCallback(() -> doNothing())
                .setOnClick((view, position) -> onShareMenuSelected(btndahafazla, cerceve, tvtesvik, view, position))
                .setAnimator(new FadeAnimator())
                .setCancelable(false)
                .build();
        droppyMenu.show();
    }

    private void onShareMenuSelected(TextView btndahafazla, ConstraintLayout cerceve, TextView tvtesvik, View itemView, int position) {
        switch (position) {
            case 0:
                // Hides the more button first and posts the capture to run after the current click
                // handling finishes, so the capture runs after the visibility change.
                btndahafazla.setVisibility(View.GONE);
                new Handler().post(() -> captureAndShare(cerceve));
                break;
            case 1:
                // A refreshed quote is set in full, without the 200-character cut that
                // refreshShelves applies.
                tvtesvik.setText(NurQuotes.randomQuote());
                btndahafazla.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Opens the long-press menu for a menu code. The codes are 0 for a shelf book, 1 for a
     * recently-read book, 2 for a frequently-used book, 3 for a book in a plan and 4 for a plan.
     * Each code loads a label array and a parallel array of icon names, resolves the names to
     * drawable ids, and stores the labels in menuLabels for the selection handler; which is passed
     * through unchanged.
     */
    public void showLongPressDialog(final BookRecord kitapRecord, int tur, int which) {
        Integer[] iconlar = null;
        switch (tur) {
            case 0:
                menuLabels = getResources().getStringArray(R.array.kitapUzunTiklama);
                String[] uzunTiklamaIconlar = getResources().getStringArray(R.array.kitapUzunTiklamaResim);
                iconlar = new Integer[uzunTiklamaIconlar.length];
                for (int i = 0; i < uzunTiklamaIconlar.length; i++) {
                    iconlar[i] = AppUtils.getInstance().getDrawableId(uzunTiklamaIconlar[i]);
                    DebugLog.logError("uzunTiklamaIconlar", ":" + iconlar[i]);
                }

                break;
            case 3:
                menuLabels = getResources().getStringArray(R.array.kitapProgramUzunTiklama);
                String[] uzunTiklamaIconlarp = getResources().getStringArray(R.array.kitapProgramUzunTiklamaResim);
                iconlar = new Integer[uzunTiklamaIconlarp.length];
                for (int i = 0; i < uzunTiklamaIconlarp.length; i++) {
                    iconlar[i] = AppUtils.getInstance().getDrawableId(uzunTiklamaIconlarp[i]);
                    DebugLog.logError("uzunTiklamaIconlar", ":" + iconlar[i]);
                }
                break;
            case 2:
                menuLabels = getResources().getStringArray(R.array.kitapSikUzunTiklama);
                String[] uzunTiklamaIconlars = getResources().getStringArray(R.array.kitapSikUzunTiklamaResim);
                iconlar = new Integer[uzunTiklamaIconlars.length];
                for (int i = 0; i < uzunTiklamaIconlars.length; i++) {
                    iconlar[i] = AppUtils.getInstance().getDrawableId(uzunTiklamaIconlars[i]);
                    DebugLog.logError("uzunTiklamaIconlar", ":" + iconlar[i]);
                }
                break;


            case 1:
                menuLabels = getResources().getStringArray(R.array.kitapSonokunanlarUzunTiklama);
                String[] uzunTiklamaIconlarx = getResources().getStringArray(R.array.kitapSonokunanlarUzunTiklamaResim);
                iconlar = new Integer[uzunTiklamaIconlarx.length];
                for (int i = 0; i < uzunTiklamaIconlarx.length; i++) {
                    iconlar[i] = AppUtils.getInstance().getDrawableId(uzunTiklamaIconlarx[i]);
                    DebugLog.logError("uzunTiklamaIconlar", ":" + iconlar[i]);
                }
                break;
            case 4:
                menuLabels = getResources().getStringArray(R.array.aliskanlikProgramUzunTiklama);
                String[] uzunTiklamaIconlarz = getResources().getStringArray(R.array.aliskanlikProgramUzunTiklamaResim);
                iconlar = new Integer[uzunTiklamaIconlarz.length];
                for (int i = 0; i < uzunTiklamaIconlarz.length; i++) {
                    iconlar[i] = AppUtils.getInstance().getDrawableId(uzunTiklamaIconlarz[i]);
                    DebugLog.logError("uzunTiklamaIconlar", ":" + iconlar[i]);
                }
                break;
        }

        // Uses the context field, so this menu can open only after onActivityCreated has assigned
        // it.
        IconArrayAdapter adapter = new IconArrayAdapter(context, menuLabels, iconlar);
        new AlertDialog.Builder(context)
                .setAdapter(adapter, (dialog, dialogitemIndex) -> onLongPressItemSelected(which, kitapRecord, dialog, dialogitemIndex)).show();

    }

    /**
     * Resolves the chosen row by comparing its label text with string resources, so each label
     * must match a resource exactly to do anything. The checks are separate ifs, and the habit for
     * which is looked up on every selection but used only by the first two actions.
     */
    private void onLongPressItemSelected(int which, BookRecord kitapRecord, DialogInterface dialog, int dialogitemIndex) {
        HabitRecord habitRecord = HabitRecord.get(which);
        // Opens the reader at the habit's active start page. The offset extra is the habit's text
        // offset for a single-section habit and 1 for a plan.
        if (menuLabels[dialogitemIndex].equals(getText(R.string.prgprogramdakiyer))) {
            if (habitRecord.isTekbirBolum() || habitRecord.isPlan()) {

                Intent i = new Intent(getContext(), AppUtils.getInstance().getReadBookActivityClass());
                i.putExtra("extra_fihristziplash", habitRecord.getAktifBasSh());
                i.putExtra("booknid", kitapRecord.getNid());
                if (habitRecord.isTekbirBolum()) {
                    i.putExtra("extra_ziplatoplama", habitRecord.getMetinOfset());
                } else {
                    i.putExtra("extra_ziplatoplama", 1);
                }
                startActivity(i);
                requireActivity().overridePendingTransition(R.anim.trans1, R.anim.trans2);
            }
        }

        // Opens the book at its last place by sending only the book id, and only when the habit is
        // a single section or a plan.
        if (menuLabels[dialogitemIndex].equals(getText(R.string.prgsonkaldigimyer))) {
            if (habitRecord.isTekbirBolum() || habitRecord.isPlan()) {
                Intent i = new Intent(context, AppUtils.getInstance().getReadBookActivityClass());
                i.putExtra("booknid", kitapRecord.getNid());
                startActivity(i);
                requireActivity().overridePendingTransition(R.anim.trans1, R.anim.trans2);
            }

        }

        // Opens the long-press activity on its marks view for this book.
        if (menuLabels[dialogitemIndex].equals(getText(R.string.menu_isaretler))) {
            Intent i2 = new Intent(context, UzunTiklamaAktivite.class);
            i2.putExtra("acilacak", "isaret");
            i2.putExtra("booknid", kitapRecord.getNid());
            startActivity(i2);
        }
        // Opens the long-press activity on its notes view for this book.
        if (menuLabels[dialogitemIndex].equals(getText(R.string.menu_notlar))) {
            Intent i1 = new Intent(context, UzunTiklamaAktivite.class);
            i1.putExtra("acilacak", "not");
            i1.putExtra("booknid", kitapRecord.getNid());
            startActivity(i1);
        }

        if (menuLabels[dialogitemIndex].equals(getText(R.string.prgduzenle))) {
            // Builds the same habit content URI as the plan grid, with which as the id, and adds
            // the edit flag.
            Uri uri = Uri.parse(String.format(Locale.US, "content://org.galmera.risale_inur/habit/%d", which));
            context.startActivity(new Intent(context, ShowHabitActivity.class).setData(uri).putExtra("duzenle", true));
        }

        if (menuLabels[dialogitemIndex].equals(getText(R.string.prgayrintilar))) {
            // Shows the details of the habit whose id is which.
            new HabitPlanManager(context).showHabitDetails(which);
        }

        if (menuLabels[dialogitemIndex].equals(getText(R.string.rafdankaldir))) {
            // Deletes the frequently-used entry that matches this book's file and then reloads
            // that row.
            SikKullanilanlarRecord.suFile1leKayidiSil(kitapRecord.getFile1());
            refreshSikShelf();
        }

        if (menuLabels[dialogitemIndex].equals(getText(R.string.rafitemizle))) {
            // Clears the whole frequently-used shelf and then reloads it.
            SikKullanilanlarRecord.deleteAll(Boolean.TRUE);
            refreshSikShelf();
        }


        if (menuLabels[dialogitemIndex].equals(getText(R.string.sikkulekle))) {
            // Saves the book to the frequently-used shelf; the row is reloaded so the addition
            // shows right away.
            SikKullanilanlarRecord.sikKullanilanlaraKaydet(kitapRecord);
            refreshSikShelf();
        }
        if (menuLabels[dialogitemIndex].equals(getText(R.string.rafdankaldi))) {
            // Removes this book from the recently-read shelf by its file, then reloads the row and
            // the widgets.
            SonOkunanlarRecord.suFile1leKayidiSil(kitapRecord.getFile1());
            refreshSonOkunanShelf();
        }

        if (menuLabels[dialogitemIndex].equals(getText(R.string.rafibosalt))) {
            // Clears every recently-read entry and then reloads the row and the widgets.
            SonOkunanlarRecord.deleteAll(Boolean.TRUE);
            refreshSonOkunanShelf();
        }

        // Creates a home-screen shortcut that opens the splash screen with the book's file in the
        // intent extra.
        if (menuLabels[dialogitemIndex].equals(getText(R.string.anaekranakisayol))) {
            final AppUtils appUtils = AppUtils.getInstance();
            // Before Android 8.0 the shortcut is requested by an install broadcast to the
            // launcher, and a toast is always shown because the broadcast gives no result.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {

                Intent shortcutIntent = new Intent();
                shortcutIntent.setComponent(new ComponentName(context.getApplicationContext(), Splash.class));
                shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                shortcutIntent.putExtra("intent", kitapRecord.getFile1());

                Intent addIntent = new Intent();
                addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
                addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, kitapRecord.getName());
                addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, appUtils.getDrawableId(kitapRecord.getCover())));
                addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
                context.sendBroadcast(addIntent);
                Toast.makeText(context, getText(R.string.kisayololustu), Toast.LENGTH_LONG).show();
            } else {
                // From Android 8.0 on, a pin request is sent through ShortcutManager; when the
                // launcher does not support pinning, nothing happens and no message is shown.
                ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
                if (shortcutManager.isRequestPinShortcutSupported()) {
                    PendingIntent pi;
                    Intent intent = new Intent(context.getApplicationContext(), Splash.class);
                    intent.putExtra("intent", kitapRecord.getFile1());
                    intent.setAction(Intent.ACTION_MAIN);
                    ShortcutInfo pinShortcutInfo =
                            new ShortcutInfo.Builder(context, "pin_" + kitapRecord.getFile1())
                                    .setIcon(Icon.createWithResource(context, appUtils.getDrawableId(kitapRecord.getCover())))
                                    .setIntent(intent)
                                    .setShortLabel(kitapRecord.getName())
                                    .build();
                    Intent pinnedShortcutCallbackIntent = shortcutManager.createShortcutResultIntent(pinShortcutInfo);
                    // From Android 12 on, a PendingIntent must declare its mutability, so
                    // FLAG_IMMUTABLE is set there and no flags are set on older versions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        pi = PendingIntent.getBroadcast(context, 0, pinnedShortcutCallbackIntent, PendingIntent.FLAG_IMMUTABLE);
                    } else {
                        pi = PendingIntent.getBroadcast(context, 0, pinnedShortcutCallbackIntent, 0);
                    }
                    shortcutManager.requestPinShortcut(pinShortcutInfo, pi.getIntentSender());
                }
            }
        }
        if (menuLabels[dialogitemIndex].equals(getText(R.string.kitapsecFihristiAc))) {
            // Opens the index screen for this book.
            Intent j = new Intent(context, Fihrist.class);
            j.putExtra("booknid", kitapRecord.getNid());
            startActivity(j);
        }
        if (menuLabels[dialogitemIndex].equals(getText(R.string.kitabiac))) {
            // Opens the book in the reader at whatever position it last saved.
            Intent i = new Intent(context, AppUtils.getInstance().getReadBookActivityClass());
            i.putExtra("booknid", kitapRecord.getNid());
            startActivity(i);
            requireActivity().overridePendingTransition(R.anim.trans1, R.anim.trans2);
        }

        if (menuLabels[dialogitemIndex].equals(getText(R.string.kitapsecSayfayaGit))) {
            // Asks for a page number in a numeric field. Because alwaysCallInputCallback is set,
            // validatePageInput runs on every edit and turns the Go button on or off. On Go the
            // page is saved as the book's position with 0 as the second argument, and then the
            // reader opens.
            new MaterialDialog.Builder(context)
                    .title(R.string.sayfayagit)
                    .inputType(InputType.TYPE_CLASS_NUMBER)
                    .positiveText(R.string.git)
                    .negativeText(R.string.vazgec)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            String gidilecekSayfa = dialog.getInputEditText().getText().toString();
                            // An empty field is ignored; otherwise the text is parsed into a page
                            // number.
                            if (!gidilecekSayfa.equals("")) {
                                Integer mGelinenSayfa = Integer.valueOf(gidilecekSayfa);
                                if (String.valueOf(mGelinenSayfa).length() > 0) {
                                    kitapRecord.saveCurrentPosition(mGelinenSayfa,0);

                                    Intent i = new Intent(context, AppUtils.getInstance().getReadBookActivityClass());
                                    i.putExtra("booknid", kitapRecord.getNid());
                                    startActivity(i);
                                    requireActivity().overridePendingTransition(R.anim.trans1, R.anim.trans2);
                                }
                            }
                        }
                    })
                    .onNegative((materialDialog, action) -> dismissDialog(materialDialog, action))
                    .alwaysCallInputCallback()

                    .input(R.string.gidilecekshno, 0, false, (materialDialog, input) -> validatePageInput(kitapRecord, materialDialog, input))
                    .show();
        }
        if (menuLabels[dialogitemIndex].equals(getText(R.string.kitapsecSorulariGetir))) {
            DebugLog.logError("srnid", ":" + kitapRecord.getSrnid());
            // Opens the questions page for this book in the plain web screen; this needs a
            // positive srnid and a passing internet check, and the check handles the offline case
            // itself.
            if (kitapRecord.getSrnid() > 0) {
                int srnid = kitapRecord.getSrnid();
                if (srnid > 0) {
                    Intent i = new Intent(requireActivity(), AltSayfaNormal.class);
                    String url = "http://m.sorularlarisale.com/index.php?kategori=" + srnid;
                    Bundle metinler = new Bundle();
                    metinler.putString("gidenAdres", url);
                    i.putExtras(metinler);
                    if (appHelper.hasInternetOrToast()) {
                        startActivity(i);
                    }
                }
            }
        }
        if (menuLabels[dialogitemIndex].equals(getText(R.string.kitapsecVideolariGetir))) {
            DebugLog.logError("srnid", ":" + kitapRecord.getNpid());
            // Opens the videos page for this book in the HTML5 web screen, built from a positive
            // npid; it starts only when the internet check passes.
            if (kitapRecord.getNpid() > 0) {
                if (kitapRecord.getNpid() > 0) {
                    Intent i = new Intent(requireActivity(), AltSayfaHtml5.class);
                    String url = "http://m.nurpenceresi.com/kategorilendirme.php?uclu_kategori=" + kitapRecord.getNpid() + "&kat_tur=risale";
                    Bundle metinler = new Bundle();
                    metinler.putString("gidenAdres", url);
                    i.putExtras(metinler);
                    if (appHelper.hasInternetOrToast()) {
                        startActivity(i);
                    }
                }
            }
        }
    }


    /**
     * Cancel closes the page dialog without saving anything.
     */
    private static void dismissDialog(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
    }

    /**
     * Enables Go only when the input is a number within the book's page range, inclusive. Blank
     * input leaves the button as it was, and text that does not parse disables it. For example,
     * with pages 10 to 250, 9 and 251 disable Go, while 10 and 250 enable it, and a number too
     * large for an int disables it through the parse failure.
     */
    private static void validatePageInput(BookRecord kitapRecord, MaterialDialog dialog, CharSequence input) {
        if (input.toString().trim().length() > 0) {
            Integer gidilecekSayfa;
            try {
                gidilecekSayfa = Integer.valueOf(input.toString());
            } catch (NumberFormatException e) {
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
                return;
            }
            if (kitapRecord.getBaslangicSh() <= gidilecekSayfa && kitapRecord.getBitisSh() >= gidilecekSayfa)
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
            else
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Sets the context before building the rows, because the row builders and dialogs read it;
     * llRaf is already bound by onCreateView at this point.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        DebugLog.logError("BAŞLADI", "BAŞLADI");
        super.onActivityCreated(savedInstanceState);
        context = requireActivity();
        setHasOptionsMenu(true);
        refreshShelves();

    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The toolbar styling casts the host to MainActivity, so this fragment must be hosted
        // there when the menu is created.
        inflater.inflate(R.menu.menu_seviye2, menu);
        ToolbarStyler.apply((MainActivity) requireActivity(), preferences);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Handles home, search, shelf editing and the daily-chain dialog; it returns false for all
     * items.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        DebugLog.logError("eeee", "" + item.getItemId());
        switch (item.getItemId()) {

            case android.R.id.home:
                requireActivity().finish();
                break;

            case R.id.menu_ara:
                // Search opens with the key aranacak set to ac, started through the AppUtils
                // animation helper.
                Bundle bundle = new Bundle();
                bundle.putString("aranacak", "ac");
                AppUtils.getInstance().startActivityWithAnimation(requireActivity(), SearchActivity.class, bundle, true);
                break;

            case R.id.menu_duzenle:
                startActivity(new Intent(context, RafYoneticisiActivity.class));
                break;

            case R.id.menu_dailychain:
                // Shows the daily-chain dialog with a delay, passing true as its flag.
                DailyChainDialog.getInstance().showDelayed(getActivity(),true);
                break;

        }
        return false;
    }

    /**
     * The shelf-edit button in the layout opens the same shelf manager as the menu item.
     */
    @OnClick(R.id.rvRafDuzenle)
    void rafDuzenle() {
        startActivity(new Intent(context, RafYoneticisiActivity.class));
    }

    /**
     * Binds the ButterKnife fields, llRaf among them, which refreshShelves needs before it can add
     * any rows.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.seviye2_frag_kutuphanerecyleview, container, false);
        ButterKnife.bind(this, v);
        return v;
    }


    /**
     * On each return, this rebuilds all shelves if the preference flag asks for it, clearing the
     * flag first so the rebuild runs once. It then refreshes plans, re-allows opening a book, and
     * reloads the recently-read row. When visitor text exists, it posts an event that
     * onSocketEvent in this class receives while registered.
     */
    @Override
    public void onResume() {
        super.onResume();
        boolean menuYenile = preferences.preferences.getBoolean("ktphanyenile", false);
        if (menuYenile) {
            preferences.editor.putBoolean("ktphanyenile", false).apply();
            refreshShelves();
        }
        if (planAdapter != null)
            planAdapter.refreshHabits();

        isOpening = false;
        refreshSonOkunanShelf();
        if (AppConfig.getInstance().visitorText.length() > 0) {
            EventBus.getDefault().post(new BookEntry("ziyaretciguncelle", AppConfig.getInstance().visitorText));
        }

    }

    /**
     * Handles string-keyed events on the main thread. The two refresh keys reload their rows and
     * then remove the event from EventBus's sticky store, so it is not handed again to later
     * sticky subscribers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocketEvent(BookEntry event) {
        final String _Event = event.title;
        switch (_Event) {
            case "sonokunanrafiniyenile":
                refreshSonOkunanShelf();
                DebugLog.logError("realtime-sonokunanlar", "YERKEŞİYOR");
                EventBus.getDefault().removeStickyEvent(event);
                break;
            case "ziyaretciguncelle":
                // The visitor count is written only when a ticker view is set.
                if (ticker != null) {
                    ticker.setText(event.subtitle);
                }
                break;
            case "sikkullanilanrafiniyenile":
                refreshSikShelf();

                EventBus.getDefault().removeStickyEvent(event);
                break;

        }
    }

    /**
     * Registers for events while visible; events posted after onStop are not received until the
     * next onStart.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregisters and dismisses any open shelf bar, so a bar does not outlive the visible
        // fragment.
        super.onStop();
        EventBus.getDefault().unregister(this);
        CookieBar.dismiss(requireActivity());
    }

    /**
     * Reacts only to alarm-type habit changes, and only when a plan row exists. The grid adapter
     * is notified only while the shelf bar is showing and has a plan list loaded.
     */
    @Subscribe
    public void onHabitGuncellendi(HabitChangedEvent olay) {
        if (olay.payload instanceof HabitAlarm) {
            if (planAdapter != null) {
                planAdapter.refreshHabits();
                if (CookieBar.isShowing()) {
                    if (habitAdapter != null) {
                        habitAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }


}
