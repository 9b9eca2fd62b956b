/*
 * Shows the library's shelves as a list and handles what the user does with them. reloadItems
 * turns the shelf records that RafRecord marks as open into LibraryItem rows and hands them to a
 * ShelfAdapter. That adapter calls back into the fragment through its listener methods to open a
 * book, show a long-press menu, schedule a habit reminder or open a habit. The long-press menu
 * picks an action by comparing the tapped label text with string resources, then changes the
 * database, starts an activity or shows another dialog, and reloads the list where data changed.
 * Views are bound in onCreateView and the context, adapter and first load are set up in
 * onActivityCreated, so every later reload relies on that order. Habit-alarm events from EventBus,
 * delivered between onStart and onStop, and refresh callbacks also trigger reloads.
 */
package org.galmera.risale_inur.extension.kutuphane.renkli_receylerview_deneme;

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
import android.text.InputType;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.prayer2.PrayerAlarmManager;

import app.shelf.ShelfAdapter;

import shelf.ShelfListener;

import events.HabitChangedEvent;
import events.HabitAlarm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import base.BaseFragment;

import app.habits.HabitPlanManager;

import library.dik.LibraryItem;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.activeandroid.ActiveAndroid;
import org.galmera.risale_inur.data.local.activeandroid.query.Delete;
import org.galmera.risale_inur.data.local.dao.BookRecord;
import org.galmera.risale_inur.data.local.dao.RafRecord;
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

import app.analytics.DebugLog;

import app.core.AppUtils;
import app.core.DailyChainDialog;
import app.core.PrefsManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class FragmentKutuphaneYatayListeRenkliYeni extends BaseFragment implements ShelfListener, PrayerAlarmManager.RefreshListener {
    /**
     * Rebuilt on every onResume with this fragment passed as its RefreshListener, so refreshes
     * from the current instance reach onUpdated.
     */
    public PrayerAlarmManager itemMenu;
    private ShelfAdapter adapter;
    private Context context;
    /**
     * Labels of the long-press menu shown most recently. The dialog's click handler reads them by
     * the tapped index, so they must stay in step with the list on screen; each new menu
     * overwrites them.
     */
    private String[] etiketler;
    /**
     * Drawable ids that run parallel to etiketler, one per label at the same index.
     */
    private Integer[] uzunTiklamaIconlar;
    private PrefsManager prefs = PrefsManager.getInstance();
    private AppUtils ymg = AppUtils.getInstance();
    /**
     * A single list instance that reloadItems clears and refills in place, then hands to the
     * adapter each time.
     */
    List<LibraryItem> items = new ArrayList<>();
    /**
     * Guard for openBook. It is set when a book open is scheduled and cleared only in onResume, so
     * further taps do nothing until the fragment resumes again.
     */
    boolean launching = false;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Must run after ButterKnife.bind in onCreateView, because recyclerView is null before that.
     * It must also run before the first reloadItems, which uses the adapter.
     */
    private void setupRecyclerView() {
        adapter = new ShelfAdapter(
                FragmentKutuphaneYatayListeRenkliYeni.this,
                FragmentKutuphaneYatayListeRenkliYeni.this,
                getLayoutInflater(), prefs);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Stops the RecyclerView from taking part in nested scrolling, so it does not coordinate
        // its scrolling with an enclosing scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Rebuilds the rows in the order the open shelves are returned. reloadData is true only when
     * the previous build produced at least one row, so the first load with shelves does not
     * notify.
     */
    private void reloadItems() {
        boolean reloadData = (items.size() > 0);

        // Clearing first keeps shelves from being added twice when this runs again.
        items.clear();

        for (RafRecord rafItem : RafRecord.kullanimaAcikRaflariVer()) {
            switch (rafItem.getRafturu()) {
                // These two shelf kinds get an item built from a localized title and fixed
                // arguments rather than from the shelf record.
                case BIRSOZ:
                    items.add(new LibraryItem(getString(R.string.bir_guzel_soz), RafRecord.RAF_TURU.BIRSOZ, 999, 4));
                    break;
                case NAMAZVAKTI:
                    items.add(new LibraryItem(getString(R.string.namazvakti), RafRecord.RAF_TURU.NAMAZVAKTI, 998, 5));
                    break;
                // These four shelf kinds share the record-based constructor.
                case PLAN:
                case SONOKUNANLAR:
                case KiTAP:
                case SIKKULLANILANLAR:
                    items.add(new LibraryItem(rafItem, 1));
                    break;
                // A shelf of any other kind is left out of the list.
                default:
                    break;
            }
        }

        // The same list object is passed every time, so on reloads after the first the explicit
        // notify below makes the adapter redraw.
        adapter.submitList(items);

        if (reloadData) {
            adapter.notifyDataSetChanged();
        }
    }

    // Checks that the typed page lies within the book's page range
    private static void validatePage(BookRecord record, MaterialDialog dialog, CharSequence input) {
        if (input.toString().trim().length() > 0) {
            Integer sayfa;
            try {
                // Parses the untrimmed text, so leading spaces or a value beyond the int range,
                // such as eleven nines, throw and lead to the disabled branch.
                sayfa = Integer.valueOf(input.toString());
            } catch (NumberFormatException e) {
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
                return;
            }
            // Both ends are inclusive: with pages 10 to 200, the values 10 and 200 enable the
            // button and 201 does not.
            if (record.getBaslangicSh() <= sayfa && record.getBitisSh() >= sayfa) {
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
            } else {
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
            }
        }
    }

    /**
     * Uses only the item's habitId and ignores isLong; it relies on context, which is set in
     * onActivityCreated.
     */
    @Override
    public void showItemOptions(LibraryItem item, boolean isLong) {
        HabitPlanManager habitPlanManager = new HabitPlanManager(context);
        habitPlanManager.scheduleReminder(item.habitId);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        DebugLog.logError("BAŞLADI", "BAŞLADI");
        super.onActivityCreated(savedInstanceState);
        // Stored here and used later by every intent, dialog and manager the fragment creates.
        context = requireActivity();

        // Without this call the framework would not call onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);

        setupRecyclerView();
        reloadItems();

        // This only asks the JVM to collect garbage; it is not guaranteed to run.
        System.gc();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_seviye2, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.yatayrenklikutuphane_yeni, container, false);

        // Binds recyclerView and wires rafDuzenleBtn to its button; both rely on this happening
        // before onActivityCreated.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    /**
     * Delivered only while registered between onStart and onStop. Events whose payload is not a
     * HabitAlarm are ignored.
     */
    @Subscribe
    public void onHabitGuncellendi(HabitChangedEvent event) {
        if (event.payload instanceof HabitAlarm) {
            reloadItems();
            // reloadItems notifies only when the list already held rows, so this extra call also
            // covers a reload that starts from an empty list.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.menu_ara:
                // The search screen is told through "aranacak" set to "ac" how to open; the bundle
                // goes through the animated start helper.
                Bundle b = new Bundle();
                b.putString("aranacak", "ac");
                AppUtils.getInstance().startActivityWithAnimation(requireActivity(), SearchActivity.class, b, true);
                break;
            case R.id.menu_duzenle:
                Intent rafyoneticisiIntent = new Intent(context, RafYoneticisiActivity.class);
                startActivity(rafyoneticisiIntent);
                break;
            case R.id.menu_dailychain:
                DailyChainDialog.getInstance().showDelayed(getActivity(), true);
                break;
            // The Up button closes the hosting activity rather than stepping back inside it.
            case android.R.id.home:
                requireActivity().finish();
                break;
        }

        // Returning false for every item does not mark the selection as consumed, so normal menu
        // processing can go on.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // launching is reset here, so after coming back from the reader openBook works again.
        itemMenu = new PrayerAlarmManager(context, this);
        launching = false;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Paired with the unregister in onStop. EventBus rejects a second registration of the same
        // subscriber, so the two calls must stay balanced.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showLongPressMenu(final LibraryItem item, int tur) {
        String resimler[];
        switch (tur) {
            //kitap
            case 0:
                etiketler = getResources().getStringArray(R.array.kitapUzunTiklama);
                resimler = getResources().getStringArray(R.array.kitapUzunTiklamaResim);
                break;

            //Son Okunanlar
            case 1:
                etiketler = getResources().getStringArray(R.array.kitapSonokunanlarUzunTiklama);
                resimler = getResources().getStringArray(R.array.kitapSonokunanlarUzunTiklamaResim);
                break;

            //Sık Kullanılanlar
            case 2:
                etiketler = getResources().getStringArray(R.array.kitapSikUzunTiklama);
                resimler = getResources().getStringArray(R.array.kitapSikUzunTiklamaResim);
                break;

            //Programlar
            case 3:
                etiketler = getResources().getStringArray(R.array.kitapProgramUzunTiklama);
                resimler = getResources().getStringArray(R.array.kitapProgramUzunTiklamaResim);
                break;
            case 4:
                etiketler = getResources().getStringArray(R.array.aliskanlikProgramUzunTiklama);
                resimler = getResources().getStringArray(R.array.aliskanlikProgramUzunTiklamaResim);
                break;
            default:
                resimler = null;
                break;
        }

        // Each icon resource name is turned into a drawable id in the same order as the labels.
        uzunTiklamaIconlar = new Integer[resimler.length];
        for (int i = 0; i < resimler.length; i++) {
            uzunTiklamaIconlar[i] = AppUtils.getInstance().getDrawableId(resimler[i]);
            DebugLog.logError("uzunTiklamaIconlar", ":" + uzunTiklamaIconlar[i]);
        }

        // This local adapter shadows the ShelfAdapter field for the rest of the method.
        IconArrayAdapter adapter = new IconArrayAdapter(context, etiketler, uzunTiklamaIconlar);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Each branch below tests the tapped label on its own with a separate if, so the action is
        // chosen purely by matching text against string resources.
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Loaded up front and declared final so the confirmation callbacks below can use
                // it.
                final HabitRecord habit = HabitRecord.get(item.habitId);


                //devam et
                if (etiketler[which].equals(getText(R.string.prgprogramdakiyer)) &&
                        (habit.isPlan() || habit.isTekbirBolum())) {
                    Intent intent = new Intent(getContext(), AppUtils.getInstance().getReadBookActivityClass());
                    intent.putExtra("extra_fihristziplash", habit.getAktifBasSh());
                    intent.putExtra("booknid", item.book.getNid());

                    if (habit.isTekbirBolum()) {
                        intent.putExtra("extra_ziplatoplama", habit.getMetinOfset());
                    } else {
                        intent.putExtra("extra_ziplatoplama", 1);
                    }

                    startActivity(intent);
                    // The transition animations are applied right after the start so that they
                    // affect this launch.
                    requireActivity().overridePendingTransition(R.anim.trans1, R.anim.trans2
                    );
                }

                //kaldigim yerden devam et
                if (etiketler[which].equals(getText(R.string.prgsonkaldigimyer)) &&
                        (habit.isPlan() || habit.isTekbirBolum())) {
                    Intent intent = new Intent(context, AppUtils.getInstance().getReadBookActivityClass());
                    intent.putExtra("booknid", item.book.getNid());
                    startActivity(intent);
                    requireActivity().overridePendingTransition(R.anim.trans1, R.anim.trans2
                    );
                }

                //işaretler
                if (etiketler[which].equals(getText(R.string.menu_isaretler))) {
                    Intent intent = new Intent(context, UzunTiklamaAktivite.class);
                    intent.putExtra("acilacak", "isaret");
                    intent.putExtra("booknid", item.book.getNid());
                    startActivity(intent);
                }
                if (etiketler[which].equals(getText(R.string.menu_notlar))) {
                    Intent intent = new Intent(context, UzunTiklamaAktivite.class);
                    intent.putExtra("acilacak", "not");
                    intent.putExtra("booknid", item.book.getNid());
                    startActivity(intent);
                }

                //Sil
                if (etiketler[which].equals(getText(R.string.prgssil))) {
                    new MaterialDialog.Builder(requireActivity())
                            .title(R.string.prgssil)
                            .content(R.string.eminmisiniz, true)
                            .positiveText(R.string.evet)
                            .negativeText(R.string.vazgec)
                            .onAny(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(
                                        MaterialDialog dialog, DialogAction action) {
                                    switch (action) {
                                        case POSITIVE:
                                            habit.programiSil(getContext());
                                            reloadItems();
                                            dialog.dismiss();
                                            break;
                                        case NEGATIVE:
                                            dialog.dismiss();
                                            break;

                                    }
                                }

                            }).show();
                }
                //Tümünü Sil
                if (etiketler[which].equals(getText(R.string.prgtumsil))) {
                    new MaterialDialog.Builder(requireActivity())
                            .title(R.string.prgtumsil)
                            .content(R.string.eminmisiniz, true)
                            .positiveText(R.string.evet)
                            .negativeText(R.string.vazgec)
                            .onAny(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(
                                        MaterialDialog dialog, DialogAction action) {
                                    switch (action) {
                                        case POSITIVE:
                                            ActiveAndroid.beginTransaction();
                                            try {
                                                for (HabitRecord record :
                                                        HabitRecord.tumAktifProgramlariVer()) {
                                                    record.programiSil(getContext());
                                                }
                                                // Reached only if the loop finishes without
                                                // throwing. If it throws, endTransaction in the
                                                // finally block runs without the success mark.
                                                ActiveAndroid.setTransactionSuccessful();
                                            } finally {
                                                ActiveAndroid.endTransaction();
                                            }
                                            dialog.dismiss();
                                            reloadItems();
                                            break;
                                        case NEGATIVE:
                                            dialog.dismiss();
                                            break;

                                    }
                                }

                            }).show();
                }

                //Düzenle
                if (etiketler[which].equals(getText(R.string.prgduzenle))) {
                    // Locale.US keeps the id in ASCII digits whatever the device locale is. The id
                    // becomes the last path segment, for example 42 gives "/habit/42".
                    Uri uri = Uri.parse(String.format(Locale.US, "content://org.galmera.risale_inur/habit/%d", item.habitId));
                    // Opens the habit screen in edit mode through the "duzenle" extra.
                    context.startActivity(new Intent(context, ShowHabitActivity.class).setData(uri).putExtra("duzenle", true));
                }

                //Ayrıntılar
                if (etiketler[which].equals(getText(R.string.prgayrintilar))) {
                    new HabitPlanManager(context).showHabitDetails(item.habitId);
                }

                //rafdan kaldir
                if (etiketler[which].equals(getText(R.string.rafdankaldir))) {
                    for (SikKullanilanlarRecord sikKullanilanItem : SikKullanilanlarRecord.tumunuVer()) {
                        if (sikKullanilanItem.getNid() == item.book.getNid()) {
                            sikKullanilanItem.delete();
                            break;
                        }
                    }
                    reloadItems();
                }
                //rafi temizle
                if (etiketler[which].equals(getText(R.string.rafitemizle))) {
                    // Removes every row of the favourites table, not just this book.
                    new Delete().from(SikKullanilanlarRecord.class).execute();
                    reloadItems();
                }
                //sık kullanılanlara ekle
                if (etiketler[which].equals(getText(R.string.sikkulekle))) {
                    // Saves the item's book to favourites, then rebuilds the shelves so the change
                    // shows.
                    SikKullanilanlarRecord.sikKullanilanlaraKaydet(item.book);
                    reloadItems();
                }

                //rafdan kaldir
                if (etiketler[which].equals(getText(R.string.rafdankaldi))) {
                    for (SonOkunanlarRecord sonOkunanDeger : SonOkunanlarRecord.tumunuVer()) {
                        if (sonOkunanDeger.getNid() == item.book.getNid()) {
                            sonOkunanDeger.delete();
                            break;
                        }
                    }
                    AppUtils.getInstance().updateAllWidgets();
                    reloadItems();
                }
                //rafi boşalt
                if (etiketler[which].equals(getText(R.string.rafibosalt))) {
                    // Empties the recently-read table, then refreshes widgets and the list.
                    new Delete().from(SonOkunanlarRecord.class).execute();
                    AppUtils.getInstance().updateAllWidgets();
                    reloadItems();
                }

                //anadekranakisayol
                if (etiketler[which].equals(getText(R.string.anaekranakisayol))) {
                    AppUtils anaActivityYardimciMethodlar = AppUtils.getInstance();
                    // Before API 26 the shortcut is requested by broadcasting the launcher's
                    // install action with the target intent, name and icon resource.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName(context.getApplicationContext(), Splash.class));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("intent", item.book.getFile1());
                        Intent addIntent = new Intent();
                        addIntent
                                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
                        addIntent.putExtra(
                                Intent.EXTRA_SHORTCUT_NAME, item.book.getName());
                        addIntent
                                .putExtra(
                                        Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                                        Intent.ShortcutIconResource.fromContext(
                                                context,
                                                anaActivityYardimciMethodlar.getDrawableId(item.book.getCover())));

                        addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
                        context.sendBroadcast(addIntent);
                        // The toast appears right after the broadcast, without any confirmation
                        // that a launcher took it.
                        Toast.makeText(context,
                                getText(R.string.kisayololustu),
                                Toast.LENGTH_LONG).show();
                    } else {

                        // From API 26 the request goes through ShortcutManager. When pinning is
                        // not supported nothing happens and no message is shown.
                        ShortcutManager mShortcutManager = context.getSystemService(ShortcutManager.class);

                        if (mShortcutManager.isRequestPinShortcutSupported()) {

                            Intent shortcutintent = new Intent(context.getApplicationContext(), Splash.class);
                            shortcutintent.putExtra("intent", item.book.getFile1());
                            // ACTION_MAIN is set because a ShortcutInfo intent must carry an
                            // action.
                            shortcutintent.setAction(Intent.ACTION_MAIN);

                            // Built from file1, so pinning the same book again uses the same
                            // shortcut id.
                            final String shortcutid = "pin_" + item.book.getFile1();

                            ShortcutInfo mShortcutInfo = new ShortcutInfo.Builder(context, shortcutid)
                                    .setIcon(Icon.createWithResource(context, anaActivityYardimciMethodlar.getDrawableId(item.book.getCover()))).setIntent(shortcutintent).setShortLabel(item.book.getName()).build();


                            // The result intent is wrapped in a broadcast PendingIntent with
                            // request code 0 and passed as the pin callback.
                            Intent pinnedShortcutCallbackIntent = mShortcutManager.createShortcutResultIntent(mShortcutInfo);

                            PendingIntent successCallback;
                            // From Android 12 (S) a PendingIntent must state whether it is
                            // mutable, so FLAG_IMMUTABLE is passed there. Older versions take 0.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                successCallback = PendingIntent.getBroadcast(context, 0, pinnedShortcutCallbackIntent, PendingIntent.FLAG_IMMUTABLE);
                            } else {
                                successCallback = PendingIntent.getBroadcast(context, 0, pinnedShortcutCallbackIntent, 0);
                            }
                            // The launcher shows its own confirmation; the callback fires only if
                            // the user accepts.
                            mShortcutManager.requestPinShortcut(mShortcutInfo, successCallback.getIntentSender());
                        }

                    }
                }

                //fihristi aç
                if (etiketler[which].equals(getText(R.string.kitapsecFihristiAc))) {
                    Intent intent = new Intent(context, Fihrist.class);
                    intent.putExtra("booknid", item.book.getNid());
                    startActivity(intent);
                }

                //Kitabı Aç
                if (etiketler[which].equals(getText(R.string.kitabiac))) {
                    Intent intent = new Intent(context, AppUtils.getInstance().getReadBookActivityClass());
                    intent.putExtra("booknid", item.book.getNid());
                    startActivity(intent);
                    requireActivity().overridePendingTransition(R.anim.trans1, R.anim.trans2
                    );
                }
                //kitap içinde ara
                if (etiketler[which].equals(getText(R.string.kitapsecKitaptaAra))) {
                    Intent intent = new Intent(context, SearchActivity.class);
                    intent.putExtra("extra_aranan", "");
                    prefs.editor.putBoolean("aranan_bukitap", true);
                    prefs.editor.commit();
                    intent.putExtra("aranan_aranacakfile1", item.book.getFile1());
                    intent.putExtra("aranan_kucukname", item.book.getName());
                    startActivity(intent);
                }
                //kaçıncı sayfaya gideceğini sor
                if (etiketler[which].equals(getText(R.string.kitapsecSayfayaGit))) {
                    final BookRecord bookRecord2 = item.book;
                    new MaterialDialog.Builder(context)
                            .title(R.string.sayfayagit)
                            .inputType(InputType.TYPE_CLASS_NUMBER
                            )
                            .positiveText(R.string.git)
                            .negativeText(R.string.vazgec)
                             .onPositive(
                                    new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(
                                                MaterialDialog dialog,
                                                DialogAction which) {
                                            String sayfayazi = dialog.getInputEditText().getText().toString();
                                            if (sayfayazi.equals("")) {
                                                return;
                                            }
                                            // Trimmed-out cases aside, this text already passed
                                            // validatePage, since Go was enabled.
                                            Integer sayfasayisi = Integer.valueOf(sayfayazi);
                                            if (String.valueOf(sayfasayisi).length() > 0) {
                                                // Saves the chosen page as the book's current
                                                // position with 0 as the second argument before
                                                // starting the reader. The reader gets only the nid
                                                // and opens from the stored position.
                                                bookRecord2.saveCurrentPosition(sayfasayisi, 0);
                                                Intent intent = new Intent(context, AppUtils.getInstance()
                                                        .getReadBookActivityClass());
                                                intent.putExtra("booknid", bookRecord2.getNid()
                                                );
                                                startActivity(intent);
                                                requireActivity().overridePendingTransition(R.anim.trans1, R.anim.trans2
                                                );

                                            }
                                        }
                                    })
                             .onNegative(
                                    new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(
                                                MaterialDialog dialog,
                                                DialogAction which) {
                                            dialog.dismiss();
                                        }
                                    })
                             .alwaysCallInputCallback().input(R.string.gidilecekshno,
                                    0,
                                    false,
                                    (inputDialog, input) -> validatePage(bookRecord2, inputDialog, input)
                            )
                             .show();
                }
                //soruları getir
                if (etiketler[which].equals(getText(R.string.kitapsecSorulariGetir))) {
                    DebugLog.logError("srnid", ":" + item.book.getSrnid());
                    // Only for a positive srnid, which is appended as the category value of the
                    // address. Example: srnid 12 gives kategori=12. The page opens only when
                    // hasInternetOrToast returns true.
                    if (item.book.getSrnid() > 0) {
                        int sorusayfaid = item.book.getSrnid();
                        if (sorusayfaid > 0) {
                            Intent altSayfaAc = new Intent(requireActivity(), AltSayfaNormal.class);
                            String adres = "http://m.sorularlarisale.com/index.php?kategori=" + sorusayfaid;
                            Bundle b = new Bundle();
                            b.putString("gidenAdres", adres);
                            altSayfaAc.putExtras(b);
                            if (ymg.hasInternetOrToast()) {
                                startActivity(altSayfaAc);
                            }
                        }
                    }
                }
                //videolari getir
                if (etiketler[which].equals(getText(R.string.kitapsecVideolariGetir))) {
                    DebugLog.logError("srnid", ":" + item.book.getNpid());
                    // Works like the questions action, but uses npid, the HTML5 page and an extra
                    // fixed category-type parameter.
                    if (item.book.getNpid() > 0) {
                        int npid = item.book.getNpid();
                        if (npid > 0) {
                            Intent altSayfaAc = new Intent(
                                    requireActivity(), AltSayfaHtml5.class);
                            String adres = "http://m.nurpenceresi.com/kategorilendirme.php?uclu_kategori=" + npid + "&kat_tur=risale";
                            Bundle b = new Bundle();
                            b.putString("gidenAdres", adres);
                            altSayfaAc.putExtras(b);
                            if (ymg.hasInternetOrToast()) {
                                startActivity(altSayfaAc);
                            }
                        }
                    }
                }
            }
        })
                .show();
    }

    /**
     * Example: two taps within 200 ms start the reader once, because the first call sets launching
     * and the second sees it. synchronized guards the check and the set against each other.
     */
    @Override
    public synchronized void openBook(LibraryItem item) {

        if (!launching) {

            launching = true;

            // A Handler created here posts the delayed start to the looper of the calling thread.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {

                    // The fragment can be detached during the delay; leaving then avoids
                    // requireActivity throwing.
                    if (getActivity() == null) {
                        return;
                    }
                    Intent intent = new Intent(requireActivity(), AppUtils.getInstance().getReadBookActivityClass());
                    intent.putExtra("booknid", item.book.getNid());
                    requireActivity().startActivity(intent);

                }

            }, 200);


        }

    }

    /**
     * Opens the shelf manager, the same screen as the menu_duzenle item.
     */
    @OnClick(R.id.raf_duzenle_btn)
    void rafDuzenleBtn() {
        Intent rafyoneticisiIntent = new Intent(context, RafYoneticisiActivity.class);
        startActivity(rafyoneticisiIntent);
    }

    @Override
    public void onNewHabitClick(View view) {
        // The "yeniolustur" extra asks the habits list to start creating a new habit.
        startActivity(new Intent(requireActivity(), ListHabitsActivity.class).putExtra("yeniolustur", true));
    }

    @Override
    public void openHabit(Uri uri) {
        // The habit to show is identified only by the data URI passed in.
        startActivity(new Intent(requireActivity(), ShowHabitActivity.class).setData(uri));
    }

    @Override
    public void onUpdated() {
        // Called from outside to rebuild the shelves with the current data.
        reloadItems();
    }

    /**
     * Shows the menu labels in the dialog's standard row layout with an icon before each label
     * text. The icon list must be at least as long as the label array, or getView fails for later
     * rows.
     */
    public class IconArrayAdapter extends ArrayAdapter<String> {

        private List<Integer> iconIds;

        public IconArrayAdapter(Context context, String[] labels, Integer[] iconIds) {
            super(context, android.R.layout.select_dialog_item, labels);
            // Arrays.asList returns a fixed-size list view backed by the given array, not a copy.
            this.iconIds = Arrays.asList(iconIds);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // The framework row layout select_dialog_item provides the text1 TextView used below.
            View v = super.getView(position, convertView, parent);

            TextView tv = v.findViewById(android.R.id.text1);
            // The icon goes on the start side; the zeros mean no drawable on the other three
            // sides.
            tv.setCompoundDrawablesWithIntrinsicBounds(iconIds.get(position), 0, 0, 0);

            // Converts 12 dp to pixels for the current screen, for example 24 px at density 2.0
            // and 36 px at density 3.0.
            int dp = 12;
            int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                    getContext().getResources().getDisplayMetrics());

            tv.setCompoundDrawablePadding(px);

            return v;
        }
    }
}
