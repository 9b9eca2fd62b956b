/*
 * Lets the user pick a level from 1 to 20 on a wheel, shows that level's fixed list of reading and
 * worship rows in a RecyclerView, and rates the level against activity.minHours with a coloured
 * hint. Every level change goes through updateHint, which calls getItemsForLevel; that rebuilds
 * the items field and stores the level in the host activity's maxHours, so the shown list and the
 * activity's level move together. EventBus actions received between onStart and onStop can reset
 * the level from the activity's step count, remove a row, show a tutorial or start creating the
 * plan. Creation asks which shelf book to read, then DelayedLoadTask calls createPlanHabits 300 ms
 * later, which turns each remaining row into a HabitRecord with an alarm and finishes the activity
 * three seconds afterwards.
 */
package org.galmera.risale_inur.extension.planci.tavsiyeolustur.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.paolorotolo.appintro.AppIntro2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.messages.PageOverlay;
import plan.PlanDraft;
import event.RowEvent;
import tutorial.PlanCreateTutorial;
import app.habits.HabitPlanManager;
import app.analytics.DebugLog;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import app.planner.PlanStep;
import app.core.AppUtils;
import wheel.NumericWheelAdapter;
import wheel.TextWheelAdapter;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.activeandroid.query.Select;
import org.galmera.risale_inur.data.local.dao.BookRecord;
import org.galmera.risale_inur.data.local.dao.RafRecord;
import org.galmera.risale_inur.extension.alarm.AlarmScheduler;
import org.galmera.risale_inur.extension.planci.aliskanliklar.models.sqlite.records.HabitRecord;
import org.galmera.risale_inur.extension.planci.tavsiyeolustur.adapter.QuickAdapter;
import org.galmera.risale_inur.ui.activity.plan.PlanTavsiyeOlusturActivity;
import org.galmera.sayfagecisview.OnWheelChangedListener;
import org.galmera.sayfagecisview.OnWheelScrollListener;
import org.galmera.sayfagecisview.PageWheelView;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The host must be a PlanTavsiyeOlusturActivity, because onActivityCreated casts requireActivity()
 * to it. createPlanHabits also casts the host to AppIntro2, so any other host fails with a
 * ClassCastException at one of those casts.
 */
public class FragmentAdim2 extends Fragment {

    /**
     * Wheel of levels 1 to 20 whose 0-based index is the level minus one, so index 4 stands for
     * level 5. ButterKnife binds it in onCreateView, and it is read by the step buttons, the
     * scroll listener and the tavsiyeyiyenile event.
     */
    @BindView(R.id.hour_horizontal)
    public PageWheelView sayfaWheel;
    /**
     * Step buttons for the wheel: ibshbirgeri moves one item back and ibshbirileri one item
     * forward in sayfaButonlari. Both are set to GONE while the wheel scrolls and made visible
     * again when it stops.
     */
    @BindView(R.id.ibshbirgeri)
    ImageButton ibshbirgeri;
    @BindView(R.id.ibshbirileri)
    ImageButton ibshbirileri;
    /**
     * Hint text and colour are set by updateHint. Unlike the wheel and the buttons, this view and
     * the ones below are found by findViewById in initControls rather than bound by ButterKnife.
     */
    TextView tvoneri;
    /**
     * Data area; createPlanHabits hides it and animates it out as soon as plan creation starts.
     */
    LinearLayout llveriler;
    /**
     * Closing view; it stays hidden until createPlanHabits makes it visible while the habits are
     * being saved.
     */
    LinearLayout llkapaniyor;
    /**
     * Set in onActivityCreated. updateHint, getItemsForLevel and onMessageEvent read or write its
     * minHours, maxHours, stepCount and currentStep, so none of them may run before that
     * assignment.
     */
    PlanTavsiyeOlusturActivity activity;
    /**
     * Rows currently on screen. getItemsForLevel replaces the whole list, the satirisil event
     * shrinks it, and createPlanHabits walks it, so a row the user removed gets no habit unless a
     * level change rebuilds the list first.
     */
    ArrayList<PlanStep> items;
    private RecyclerView rvliste;
    /**
     * Created once in onActivityCreated; every later list reaches it through setNewData instead of
     * a new adapter being built.
     */
    private QuickAdapter adapter;
    /**
     * Root view returned by onCreateView. initControls searches it for views, and the tutorial is
     * built over it.
     */
    View garipgagiskan;

    // Baslangic saati dk cinsinden: 18:00 = 1080
    int baslangicdk = 1080;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        garipgagiskan = inflater.inflate(R.layout.fragment_fragment_adim2, container, false);
        ButterKnife.bind(this, garipgagiskan);
        return garipgagiskan;
    }

    /**
     * Order matters here. activity must be set before getItemsForLevel and updateHint read it,
     * initControls must find rvliste before setAdapter is called on it, and the adapter must exist
     * before updateHint hands it a new list.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // requireActivity throws if the fragment is not attached, and the cast throws if the host
        // is a different activity class.
        activity = (PlanTavsiyeOlusturActivity) requireActivity();

        initControls();

        // getItemsForLevel also writes its argument back into activity.maxHours and replaces the
        // items field.
        items = getItemsForLevel(activity.maxHours);


        // At first the adapter holds the same list object as items. Because every later
        // getItemsForLevel call assigns a fresh list to items, new rows reach the adapter only
        // through setNewData.
        adapter = new QuickAdapter(items);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);

        // Child clicks inside rows reach this listener but trigger nothing. Rows are removed
        // through the satirisil event in onMessageEvent instead.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });

        rvliste.setAdapter(adapter);

        setupWheel();
        // updateHint adds one to its argument, so the index form is passed. The list shown here
        // is for level maxSaat, and maxSaat keeps that value.
        updateHint(activity.maxHours - 1);


    }

    /**
     * Finds the views that ButterKnife does not bind. The RecyclerView gets a vertical
     * LinearLayoutManager, and setHasFixedSize tells it that changes to its content do not change
     * its own size.
     */
    private void initControls() {
        tvoneri = (TextView) garipgagiskan.findViewById(R.id.tvoneri);
        llveriler = (LinearLayout) garipgagiskan.findViewById(R.id.llveriler);
        llkapaniyor = (LinearLayout) garipgagiskan.findViewById(R.id.llkapaniyor);

        rvliste = (RecyclerView) garipgagiskan.findViewById(R.id.rvliste);
        rvliste.setHasFixedSize(true);
        rvliste.setLayoutManager(new LinearLayoutManager(getContext()));


    }


    /**
     * One ButterKnife binding serves both step buttons. The hint is refreshed from the wheel's
     * index after the move, so it reflects wherever setCurrentItem actually left the wheel.
     * Example: at index 4 (level 5), the forward button moves to index 5 and updateHint builds
     * level 6.
     */
    @OnClick({R.id.ibshbirgeri, R.id.ibshbirileri})
    void sayfaButonlari(ImageButton b) {

        if (b.getId() == R.id.ibshbirgeri) {
            sayfaWheel.setCurrentItem(sayfaWheel.getCurrentItem() - 1);
        }else if(b.getId() == R.id.ibshbirileri) {
            sayfaWheel.setCurrentItem(sayfaWheel.getCurrentItem() + 1);
        }
        updateHint(sayfaWheel.getCurrentItem());
    }

    /**
     * Kind tag carried by each PlanStep. getItemsForLevel decides which kinds a level contains,
     * and createPlanHabits switches on the kind to choose the books, colour and reminder. Each of
     * the 17 values falls into exactly one of that switch's three groups.
     */
    public enum planAdi {risale, kuran, hizbulhakaik, hizbulkuran, cevsen, salavat, yasin, fetih, tefriciye, aksamtesbihi, meallikuran, oruc, ihlasrisalesi, teheccudnamazi, evvabinnamazi , kusluknamazi, umumiders }


    private void setupWheel() {

        // Labels run from 1 to 20 and are formatted with %2d, which pads single digits to width
        // two, so 5 shows as " 5". This local adapter shadows the QuickAdapter field of the same
        // name, and that field is left untouched.
        TextWheelAdapter adapter = new NumericWheelAdapter(getContext(), 1, 20, "%2d");
        adapter.setItemResource(R.layout.wheel_text_centered);
        adapter.setItemTextResource(R.id.text);

        sayfaWheel.setViewAdapter(adapter);

        // This listener only logs each index change; the hint and list are not refreshed here. A
        // fling across many items therefore rebuilds the list once, when scrolling finishes.
        sayfaWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(final PageWheelView wheel, final int oldValue, final int newValue) {
                DebugLog.logError("AbstractWheel", oldValue + " - " + newValue);
            }
        });
        // The hint and row list are recomputed only when a scroll ends, from the index the wheel
        // settled on.
        sayfaWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingFinished(final PageWheelView wheel) {
                ibshbirgeri.setVisibility(View.VISIBLE);
                ibshbirileri.setVisibility(View.VISIBLE);
                updateHint(sayfaWheel.getCurrentItem());
            }

            @Override
            public void onScrollingStarted(final PageWheelView wheel) {
                // While the wheel scrolls, both step buttons are GONE, so they cannot be pressed
                // until onScrollingFinished shows them again.
                ibshbirgeri.setVisibility(View.GONE);
                ibshbirileri.setVisibility(View.GONE);
            }
        });

    }

    /**
     * onay arrives as a 0-based wheel index and is turned into a level. The hint compares that
     * level with activity.minHours. Example with minSaat 5: level 5 is recommended, 6 to 8 are
     * hard, 9 and up are very hard, and 1 to 4 are not recommended.
     */
    private void updateHint(int onay) {
        // Turns the wheel index into a level: index 0 becomes level 1 and index 19 becomes level
        // 20.
        onay++;
        // For integers, onay - 1 < minHours and onay + 1 > minHours are both true only when onay
        // equals minHours. With minHours 7, only level 7 passes; levels 6 and 8 fail one side
        // each.
        if ((onay - 1) < activity.minHours && (onay + 1) > activity.minHours) {
            tvoneri.setText(this.getString(R.string.onerilen));
            tvoneri.setTextColor(ContextCompat.getColor(getContext(), R.color.prgonerilen));
        } else if (onay > activity.minHours + 3) {
            tvoneri.setText(this.getString(R.string.basarmasicokzor));
            tvoneri.setTextColor(ContextCompat.getColor(getContext(), R.color.prgcokzor));
        } else if (onay > activity.minHours) {
            tvoneri.setText(this.getString(R.string.basarmasizor));
            tvoneri.setTextColor(ContextCompat.getColor(getContext(), R.color.prgzor));
        } else {
            tvoneri.setText(this.getString(R.string.onermiyoruz));
            tvoneri.setTextColor(ContextCompat.getColor(getContext(), R.color.prgonermiyoruz));
        }

        // Rebuilding the list here also stores the level in activity.maxHours, so the activity
        // always holds the level currently shown.
        items = getItemsForLevel(onay);
        // setNewData hands the freshly built list to the adapter. Without it the RecyclerView
        // would keep showing the previous level's rows, because items now points to a new list
        // object.
        adapter.setNewData(items);
        adapter.notifyDataSetChanged();

    }

    /**
     * Builds the fixed row list for levels 1 to 20, assigns it to items and returns it. Any other
     * level matches no case and yields an empty list. Row counts grow with the level: 7 rows for
     * levels 1 and 2, 8 for levels 3 to 6, 13 for levels 7 and 8, and 16 for levels 9 to 20.
     */
    private ArrayList<PlanStep> getItemsForLevel(int level) {
        // This is written before the list is built, so activity.maxHours takes the level even when
        // no case matches it.
        activity.maxHours = level;

        // A new list is made on each call. Anything still holding the old list, such as the
        // adapter, keeps the old rows until setNewData passes on this one.
        items = new ArrayList<>();

        switch (level) {
            // createPlanHabits uses a row's position as daily pages for the book kinds (kuran,
            // risale, meallikuran, cevsen, hizbulkuran, hizbulhakaik). For the counted kinds it
            // puts position and file into the habit name.
            case 1:
                items.add(new PlanStep(planAdi.kuran, getString(R.string.kuranikerim), 2, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.risale, getString(R.string.risaleinur), 2, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.meallikuran, getString(R.string.kuranmeali), 1, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.cevsen, getString(R.string.cevsen), 2, getString(R.string.bab)));
                items.add(new PlanStep(planAdi.salavat, getString(R.string.salavat), 100, getString(R.string.adet)));
                // Two-argument rows carry only a kind and a title. Their cases in createPlanHabits
                // use fixed settings and never read an amount.
                items.add(new PlanStep(planAdi.ihlasrisalesi, getString(R.string.ihlasrisalesi15gunde1)));
                items.add(new PlanStep(planAdi.umumiders, getString(R.string.umumidersekatilim), 1, getString(R.string.defa)));
                break;

            // Same seven kinds as level 1; kuran, risale and cevsen rise from 2 to 3.
            case 2:
                items.add(new PlanStep(planAdi.kuran, getString(R.string.kuranikerim), 3, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.risale, getString(R.string.risaleinur), 3, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.meallikuran, getString(R.string.kuranmeali), 1, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.cevsen, getString(R.string.cevsen), 3, getString(R.string.bab)));
                items.add(new PlanStep(planAdi.salavat, getString(R.string.salavat), 100, getString(R.string.adet)));
                items.add(new PlanStep(planAdi.ihlasrisalesi, getString(R.string.ihlasrisalesi15gunde1)));
                items.add(new PlanStep(planAdi.umumiders, getString(R.string.umumidersekatilim), 1, getString(R.string.defa)));
                break;

            // yasin joins here, so levels 3 to 6 have eight rows, and risale jumps from 3 to 8.
            case 3:
                items.add(new PlanStep(planAdi.kuran, getString(R.string.kuranikerim), 4, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.yasin, getString(R.string.yasinsuresi), 1, getString(R.string.adet)));
                items.add(new PlanStep(planAdi.risale, getString(R.string.risaleinur), 8, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.meallikuran, getString(R.string.kuranmeali), 2, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.cevsen, getString(R.string.cevsen), 4, getString(R.string.bab)));
                items.add(new PlanStep(planAdi.salavat, getString(R.string.salavat), 100, getString(R.string.adet)));
                items.add(new PlanStep(planAdi.ihlasrisalesi, getString(R.string.ihlasrisalesi15gunde1)));
                items.add(new PlanStep(planAdi.umumiders, getString(R.string.umumidersekatilim), 1, getString(R.string.defa)));
                break;

            case 4:
                items.add(new PlanStep(planAdi.kuran, getString(R.string.kuranikerim), 4, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.yasin, getString(R.string.yasinsuresi), 1, getString(R.string.adet)));
                items.add(new PlanStep(planAdi.risale, getString(R.string.risaleinur), 10, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.meallikuran, getString(R.string.kuranmeali), 2, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.cevsen, getString(R.string.cevsen), 7, getString(R.string.bab)));
                items.add(new PlanStep(planAdi.salavat, getString(R.string.salavat), 120, getString(R.string.adet)));
                items.add(new PlanStep(planAdi.ihlasrisalesi, getString(R.string.ihlasrisalesi15gunde1)));
                items.add(new PlanStep(planAdi.umumiders, getString(R.string.umumidersekatilim), 1, getString(R.string.defa)));
                break;

            // This is the level that tavsiyeyiyenile sets for a stepCount of 3 when currentStep is
            // below 5 (3 × 2 − 1 = 5).
            case 5:
                items.add(new PlanStep(planAdi.kuran, getString(R.string.kuranikerim), 5, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.yasin, getString(R.string.yasinsuresi), 1, getString(R.string.adet)));
                items.add(new PlanStep(planAdi.risale, getString(R.string.risaleinur), 12, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.meallikuran, getString(R.string.kuranmeali), 2, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.cevsen, getString(R.string.cevsen), 8, getString(R.string.bab)));
                items.add(new PlanStep(planAdi.salavat, getString(R.string.salavat), 200, getString(R.string.adet)));
                items.add(new PlanStep(planAdi.ihlasrisalesi, getString(R.string.ihlasrisalesi15gunde1)));
                items.add(new PlanStep(planAdi.umumiders, getString(R.string.umumidersekatilim), 1, getString(R.string.defa)));
                break;

            // Last level that includes cevsen; from level 7 on, hizbulhakaik takes its place.
            case 6:
                items.add(new PlanStep(planAdi.kuran, getString(R.string.kuranikerim), 7, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.yasin, getString(R.string.yasinsuresi), 1, getString(R.string.adet)));
                items.add(new PlanStep(planAdi.risale, getString(R.string.risaleinur), 15, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.meallikuran, getString(R.string.kuranmeali), 2, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.cevsen, getString(R.string.cevsen), 10, getString(R.string.bab)));
                items.add(new PlanStep(planAdi.salavat, getString(R.string.salavat), 200, getString(R.string.adet)));
                items.add(new PlanStep(planAdi.ihlasrisalesi, getString(R.string.ihlasrisalesi15gunde1)));
                items.add(new PlanStep(planAdi.umumiders, getString(R.string.umumidersekatilim), 1, getString(R.string.defa)));
                break;

            // Thirteen rows: hizbulkuran, fetih, hizbulhakaik, oruc, evvabinnamazi and
            // kusluknamazi join, and cevsen drops out. With thirteen rows, the staggered reminder
            // in createPlanHabits gives the last row, umumiders, 00:00 (1080 + 12 × 30 = 1440
            // minutes, 24 % 24 = 0).
            case 7:
                items.add(new PlanStep(planAdi.kuran, getString(R.string.kuranikerim), 7, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.hizbulkuran, getString(R.string.hizbulkuran), 2, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.yasin, getString(R.string.yasinsuresi), 1, getString(R.string.adet)));
                items.add(new PlanStep(planAdi.fetih, getString(R.string.fetihsuresi), 1, getString(R.string.adet)));
                items.add(new PlanStep(planAdi.risale, getString(R.string.risaleinur), 20, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.meallikuran, getString(R.string.kuranmeali), 3, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.hizbulhakaik, getString(R.string.hizbulhakaik), 8, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.salavat, getString(R.string.salavat), 200, getString(R.string.adet)));
                items.add(new PlanStep(planAdi.ihlasrisalesi, getString(R.string.ihlasrisalesi15gunde1)));
                items.add(new PlanStep(planAdi.oruc, getString(R.string.pazartesipersembeorucu)));
                items.add(new PlanStep(planAdi.evvabinnamazi, getString(R.string.evvabinnamazi)));
                items.add(new PlanStep(planAdi.kusluknamazi, getString(R.string.kusluknamazi)));
                items.add(new PlanStep(planAdi.umumiders, getString(R.string.umumidersekatilim), 1, getString(R.string.defa)));
                break;

            case 8:
                items.add(new PlanStep(planAdi.kuran, getString(R.string.kuranikerim), 8, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.hizbulkuran, getString(R.string.hizbulkuran), 2, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.yasin, getString(R.string.yasinsuresi), 1, getString(R.string.adet)));
                items.add(new PlanStep(planAdi.fetih, getString(R.string.fetihsuresi), 1, getString(R.string.adet)));
                items.add(new PlanStep(planAdi.risale, getString(R.string.risaleinur), 30, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.meallikuran, getString(R.string.kuranmeali), 3, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.hizbulhakaik, getString(R.string.hizbulhakaik), 10, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.salavat, getString(R.string.salavat), 200, getString(R.string.adet)));
                items.add(new PlanStep(planAdi.ihlasrisalesi, getString(R.string.ihlasrisalesi15gunde1)));
                items.add(new PlanStep(planAdi.oruc, getString(R.string.pazartesipersembeorucu)));
                items.add(new PlanStep(planAdi.evvabinnamazi, getString(R.string.evvabinnamazi)));
                items.add(new PlanStep(planAdi.kusluknamazi, getString(R.string.kusluknamazi)));
                items.add(new PlanStep(planAdi.umumiders, getString(R.string.umumidersekatilim), 1, getString(R.string.defa)));
                break;

            // Sixteen rows: tefriciye, aksamtesbihi and teheccudnamazi join. Levels 9 to 20 keep
            // these sixteen kinds in the same order and differ only in amounts. The last row,
            // umumiders, gets a 01:30 reminder (1080 + 15 × 30 = 1530 minutes).
            case 9:
                items.add(new PlanStep(planAdi.kuran, getString(R.string.kuranikerim), 10, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.hizbulkuran, getString(R.string.hizbulkuran), 3, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.yasin, getString(R.string.yasinsuresi), 2, getString(R.string.adet)));
                items.add(new PlanStep(planAdi.fetih, getString(R.string.fetihsuresi), 1, getString(R.string.adet)));
                items.add(new PlanStep(planAdi.risale, getString(R.string.risaleinur), 40, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.meallikuran, getString(R.string.kuranmeali), 3, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.hizbulhakaik, getString(R.string.hizbulhakaik), 12, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.salavat, getString(R.string.salavat), 250, getString(R.string.adet)));
                items.add(new PlanStep(planAdi.tefriciye, getString(R.string.tefriciye), 10, getString(R.string.adet)));
                items.add(new PlanStep(planAdi.aksamtesbihi, getString(R.string.aksamtesbihleri)));
                items.add(new PlanStep(planAdi.ihlasrisalesi, getString(R.string.ihlasrisalesi15gunde1)));
                items.add(new PlanStep(planAdi.oruc, getString(R.string.pazartesipersembeorucu)));
                items.add(new PlanStep(planAdi.teheccudnamazi, getString(R.string.teheccudnamazi)));
                items.add(new PlanStep(planAdi.evvabinnamazi, getString(R.string.evvabinnamazi)));
                items.add(new PlanStep(planAdi.kusluknamazi, getString(R.string.kusluknamazi)));
                items.add(new PlanStep(planAdi.umumiders, getString(R.string.umumidersekatilim), 1, getString(R.string.defa)));
                break;

            // Differs from level 9 only in risale, which is 50 instead of 40.
            case 10:
                items.add(new PlanStep(planAdi.kuran, getString(R.string.kuranikerim), 10, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.hizbulkuran, getString(R.string.hizbulkuran), 3, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.yasin, getString(R.string.yasinsuresi), 2, getString(R.string.adet)));
                items.add(new PlanStep(planAdi.fetih, getString(R.string.fetihsuresi), 1, getString(R.string.adet)));
                items.add(new PlanStep(planAdi.risale, getString(R.string.risaleinur), 50, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.meallikuran, getString(R.string.kuranmeali), 3, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.hizbulhakaik, getString(R.string.hizbulhakaik), 12, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.salavat, getString(R.string.salavat), 250, getString(R.string.adet)));
                items.add(new PlanStep(planAdi.tefriciye, getString(R.string.tefriciye), 10, getString(R.string.adet)));
                items.add(new PlanStep(planAdi.aksamtesbihi, getString(R.string.aksamtesbihleri)));
                items.add(new PlanStep(planAdi.ihlasrisalesi, getString(R.string.ihlasrisalesi15gunde1)));
                items.add(new PlanStep(planAdi.oruc, getString(R.string.pazartesipersembeorucu)));
                items.add(new PlanStep(planAdi.teheccudnamazi, getString(R.string.teheccudnamazi)));
                items.add(new PlanStep(planAdi.evvabinnamazi, getString(R.string.evvabinnamazi)));
                items.add(new PlanStep(planAdi.kusluknamazi, getString(R.string.kusluknamazi)));
                items.add(new PlanStep(planAdi.umumiders, getString(R.string.umumidersekatilim), 1, getString(R.string.defa)));
                break;

            case 11:
                items.add(new PlanStep(planAdi.kuran, getString(R.string.kuranikerim), 10, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.hizbulkuran, getString(R.string.hizbulkuran), 4, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.yasin, getString(R.string.yasinsuresi), 2, getString(R.string.adet)));
                items.add(new PlanStep(planAdi.fetih, getString(R.string.fetihsuresi), 1, getString(R.string.adet)));
                items.add(new PlanStep(planAdi.risale, getString(R.string.risaleinur), 60, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.meallikuran, getString(R.string.kuranmeali), 3, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.hizbulhakaik, getString(R.string.hizbulhakaik), 15, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.salavat, getString(R.string.salavat), 250, getString(R.string.adet)));
                items.add(new PlanStep(planAdi.tefriciye, getString(R.string.tefriciye), 25, getString(R.string.adet)));
                items.add(new PlanStep(planAdi.aksamtesbihi, getString(R.string.aksamtesbihleri)));
                items.add(new PlanStep(planAdi.ihlasrisalesi, getString(R.string.ihlasrisalesi15gunde1)));
                items.add(new PlanStep(planAdi.oruc, getString(R.string.pazartesipersembeorucu)));
                items.add(new PlanStep(planAdi.teheccudnamazi, getString(R.string.teheccudnamazi)));
                items.add(new PlanStep(planAdi.evvabinnamazi, getString(R.string.evvabinnamazi)));
                items.add(new PlanStep(planAdi.kusluknamazi, getString(R.string.kusluknamazi)));
                items.add(new PlanStep(planAdi.umumiders, getString(R.string.umumidersekatilim), 1, getString(R.string.defa)));
                break;

            case 12:
                items.add(new PlanStep(planAdi.kuran, getString(R.string.kuranikerim), 10, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.hizbulkuran, getString(R.string.hizbulkuran), 4, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.yasin, getString(R.string.yasinsuresi), 2, getString(R.string.adet)));
                items.add(new PlanStep(planAdi.fetih, getString(R.string.fetihsuresi), 1, getString(R.string.adet)));
                items.add(new PlanStep(planAdi.risale, getString(R.string.risaleinur), 65, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.meallikuran, getString(R.string.kuranmeali), 3, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.hizbulhakaik, getString(R.string.hizbulhakaik), 17, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.salavat, getString(R.string.salavat), 250, getString(R.string.adet)));
                items.add(new PlanStep(planAdi.tefriciye, getString(R.string.tefriciye), 40, getString(R.string.adet)));
                items.add(new PlanStep(planAdi.aksamtesbihi, getString(R.string.aksamtesbihleri)));
                items.add(new PlanStep(planAdi.ihlasrisalesi, getString(R.string.ihlasrisalesi15gunde1)));
                items.add(new PlanStep(planAdi.oruc, getString(R.string.pazartesipersembeorucu)));
                items.add(new PlanStep(planAdi.teheccudnamazi, getString(R.string.teheccudnamazi)));
                items.add(new PlanStep(planAdi.evvabinnamazi, getString(R.string.evvabinnamazi)));
                items.add(new PlanStep(planAdi.kusluknamazi, getString(R.string.kusluknamazi)));
                items.add(new PlanStep(planAdi.umumiders, getString(R.string.umumidersekatilim), 1, getString(R.string.defa)));
                break;

            case 13:
                items.add(new PlanStep(planAdi.kuran, getString(R.string.kuranikerim), 10, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.hizbulkuran, getString(R.string.hizbulkuran), 5, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.yasin, getString(R.string.yasinsuresi), 2, getString(R.string.adet)));
                items.add(new PlanStep(planAdi.fetih, getString(R.string.fetihsuresi), 2, getString(R.string.adet)));
                items.add(new PlanStep(planAdi.risale, getString(R.string.risaleinur), 70, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.meallikuran, getString(R.string.kuranmeali), 3, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.hizbulhakaik, getString(R.string.hizbulhakaik), 17, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.salavat, getString(R.string.salavat), 250, getString(R.string.adet)));
                items.add(new PlanStep(planAdi.tefriciye, getString(R.string.tefriciye), 50, getString(R.string.adet)));
                items.add(new PlanStep(planAdi.aksamtesbihi, getString(R.string.aksamtesbihleri)));
                items.add(new PlanStep(planAdi.ihlasrisalesi, getString(R.string.ihlasrisalesi15gunde1)));
                items.add(new PlanStep(planAdi.oruc, getString(R.string.pazartesipersembeorucu)));
                items.add(new PlanStep(planAdi.teheccudnamazi, getString(R.string.teheccudnamazi)));
                items.add(new PlanStep(planAdi.evvabinnamazi, getString(R.string.evvabinnamazi)));
                items.add(new PlanStep(planAdi.kusluknamazi, getString(R.string.kusluknamazi)));
                items.add(new PlanStep(planAdi.umumiders, getString(R.string.umumidersekatilim), 1, getString(R.string.defa)));
                break;

            // From this level on, umumiders is 2 instead of 1.
            case 14:
                items.add(new PlanStep(planAdi.kuran, getString(R.string.kuranikerim), 13, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.hizbulkuran, getString(R.string.hizbulkuran), 5, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.yasin, getString(R.string.yasinsuresi), 2, getString(R.string.adet)));
                items.add(new PlanStep(planAdi.fetih, getString(R.string.fetihsuresi), 2, getString(R.string.adet)));
                items.add(new PlanStep(planAdi.risale, getString(R.string.risaleinur), 80, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.meallikuran, getString(R.string.kuranmeali), 3, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.hizbulhakaik, getString(R.string.hizbulhakaik), 17, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.salavat, getString(R.string.salavat), 250, getString(R.string.adet)));
                items.add(new PlanStep(planAdi.tefriciye, getString(R.string.tefriciye), 75, getString(R.string.adet)));
                items.add(new PlanStep(planAdi.aksamtesbihi, getString(R.string.aksamtesbihleri)));
                items.add(new PlanStep(planAdi.ihlasrisalesi, getString(R.string.ihlasrisalesi15gunde1)));
                items.add(new PlanStep(planAdi.oruc, getString(R.string.pazartesipersembeorucu)));
                items.add(new PlanStep(planAdi.teheccudnamazi, getString(R.string.teheccudnamazi)));
                items.add(new PlanStep(planAdi.evvabinnamazi, getString(R.string.evvabinnamazi)));
                items.add(new PlanStep(planAdi.kusluknamazi, getString(R.string.kusluknamazi)));
                items.add(new PlanStep(planAdi.umumiders, getString(R.string.umumidersekatilim), 2, getString(R.string.defa)));
                break;

            case 15:
                items.add(new PlanStep(planAdi.kuran, getString(R.string.kuranikerim), 13, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.hizbulkuran, getString(R.string.hizbulkuran), 6, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.yasin, getString(R.string.yasinsuresi), 2, getString(R.string.adet)));
                items.add(new PlanStep(planAdi.fetih, getString(R.string.fetihsuresi), 2, getString(R.string.adet)));
                items.add(new PlanStep(planAdi.risale, getString(R.string.risaleinur), 100, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.meallikuran, getString(R.string.kuranmeali), 3, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.hizbulhakaik, getString(R.string.hizbulhakaik), 30, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.salavat, getString(R.string.salavat), 250, getString(R.string.adet)));
                items.add(new PlanStep(planAdi.tefriciye, getString(R.string.tefriciye), 100, getString(R.string.adet)));
                items.add(new PlanStep(planAdi.aksamtesbihi, getString(R.string.aksamtesbihleri)));
                items.add(new PlanStep(planAdi.ihlasrisalesi, getString(R.string.ihlasrisalesi15gunde1)));
                items.add(new PlanStep(planAdi.oruc, getString(R.string.pazartesipersembeorucu)));
                items.add(new PlanStep(planAdi.teheccudnamazi, getString(R.string.teheccudnamazi)));
                items.add(new PlanStep(planAdi.evvabinnamazi, getString(R.string.evvabinnamazi)));
                items.add(new PlanStep(planAdi.kusluknamazi, getString(R.string.kusluknamazi)));
                items.add(new PlanStep(planAdi.umumiders, getString(R.string.umumidersekatilim), 2, getString(R.string.defa)));
                break;

            case 16:
                items.add(new PlanStep(planAdi.kuran, getString(R.string.kuranikerim), 13, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.hizbulkuran, getString(R.string.hizbulkuran), 6, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.yasin, getString(R.string.yasinsuresi), 2, getString(R.string.adet)));
                items.add(new PlanStep(planAdi.fetih, getString(R.string.fetihsuresi), 2, getString(R.string.adet)));
                items.add(new PlanStep(planAdi.risale, getString(R.string.risaleinur), 110, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.meallikuran, getString(R.string.kuranmeali), 3, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.hizbulhakaik, getString(R.string.hizbulhakaik), 30, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.salavat, getString(R.string.salavat), 250, getString(R.string.adet)));
                items.add(new PlanStep(planAdi.tefriciye, getString(R.string.tefriciye), 125, getString(R.string.adet)));
                items.add(new PlanStep(planAdi.aksamtesbihi, getString(R.string.aksamtesbihleri)));
                items.add(new PlanStep(planAdi.ihlasrisalesi, getString(R.string.ihlasrisalesi15gunde1)));
                items.add(new PlanStep(planAdi.oruc, getString(R.string.pazartesipersembeorucu)));
                items.add(new PlanStep(planAdi.teheccudnamazi, getString(R.string.teheccudnamazi)));
                items.add(new PlanStep(planAdi.evvabinnamazi, getString(R.string.evvabinnamazi)));
                items.add(new PlanStep(planAdi.kusluknamazi, getString(R.string.kusluknamazi)));
                items.add(new PlanStep(planAdi.umumiders, getString(R.string.umumidersekatilim), 2, getString(R.string.defa)));
                break;

            case 17:
                items.add(new PlanStep(planAdi.kuran, getString(R.string.kuranikerim), 15, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.hizbulkuran, getString(R.string.hizbulkuran), 8, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.yasin, getString(R.string.yasinsuresi), 2, getString(R.string.adet)));
                items.add(new PlanStep(planAdi.fetih, getString(R.string.fetihsuresi), 2, getString(R.string.adet)));
                items.add(new PlanStep(planAdi.risale, getString(R.string.risaleinur), 120, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.meallikuran, getString(R.string.kuranmeali), 3, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.hizbulhakaik, getString(R.string.hizbulhakaik), 20, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.salavat, getString(R.string.salavat), 250, getString(R.string.adet)));
                items.add(new PlanStep(planAdi.tefriciye, getString(R.string.tefriciye), 175, getString(R.string.adet)));
                items.add(new PlanStep(planAdi.aksamtesbihi, getString(R.string.aksamtesbihleri)));
                items.add(new PlanStep(planAdi.ihlasrisalesi, getString(R.string.ihlasrisalesi15gunde1)));
                items.add(new PlanStep(planAdi.oruc, getString(R.string.pazartesipersembeorucu)));
                items.add(new PlanStep(planAdi.teheccudnamazi, getString(R.string.teheccudnamazi)));
                items.add(new PlanStep(planAdi.evvabinnamazi, getString(R.string.evvabinnamazi)));
                items.add(new PlanStep(planAdi.kusluknamazi, getString(R.string.kusluknamazi)));
                items.add(new PlanStep(planAdi.umumiders, getString(R.string.umumidersekatilim), 2, getString(R.string.defa)));
                break;

            case 18:
                items.add(new PlanStep(planAdi.kuran, getString(R.string.kuranikerim), 15, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.hizbulkuran, getString(R.string.hizbulkuran), 8, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.yasin, getString(R.string.yasinsuresi), 2, getString(R.string.adet)));
                items.add(new PlanStep(planAdi.fetih, getString(R.string.fetihsuresi), 2, getString(R.string.adet)));
                items.add(new PlanStep(planAdi.risale, getString(R.string.risaleinur), 130, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.meallikuran, getString(R.string.kuranmeali), 3, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.hizbulhakaik, getString(R.string.hizbulhakaik), 20, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.salavat, getString(R.string.salavat), 300, getString(R.string.adet)));
                items.add(new PlanStep(planAdi.tefriciye, getString(R.string.tefriciye), 175, getString(R.string.adet)));
                items.add(new PlanStep(planAdi.aksamtesbihi, getString(R.string.aksamtesbihleri)));
                items.add(new PlanStep(planAdi.ihlasrisalesi, getString(R.string.ihlasrisalesi15gunde1)));
                items.add(new PlanStep(planAdi.oruc, getString(R.string.pazartesipersembeorucu)));
                items.add(new PlanStep(planAdi.teheccudnamazi, getString(R.string.teheccudnamazi)));
                items.add(new PlanStep(planAdi.evvabinnamazi, getString(R.string.evvabinnamazi)));
                items.add(new PlanStep(planAdi.kusluknamazi, getString(R.string.kusluknamazi)));
                items.add(new PlanStep(planAdi.umumiders, getString(R.string.umumidersekatilim), 2, getString(R.string.defa)));
                break;

            // Levels 19 and 20 differ only in risale, 140 and 150.
            case 19:
                items.add(new PlanStep(planAdi.kuran, getString(R.string.kuranikerim), 20, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.hizbulkuran, getString(R.string.hizbulkuran), 10, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.yasin, getString(R.string.yasinsuresi), 2, getString(R.string.adet)));
                items.add(new PlanStep(planAdi.fetih, getString(R.string.fetihsuresi), 2, getString(R.string.adet)));
                items.add(new PlanStep(planAdi.risale, getString(R.string.risaleinur), 140, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.meallikuran, getString(R.string.kuranmeali), 3, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.hizbulhakaik, getString(R.string.hizbulhakaik), 25, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.salavat, getString(R.string.salavat), 300, getString(R.string.adet)));
                items.add(new PlanStep(planAdi.tefriciye, getString(R.string.tefriciye), 222, getString(R.string.adet)));
                items.add(new PlanStep(planAdi.aksamtesbihi, getString(R.string.aksamtesbihleri)));
                items.add(new PlanStep(planAdi.ihlasrisalesi, getString(R.string.ihlasrisalesi15gunde1)));
                items.add(new PlanStep(planAdi.oruc, getString(R.string.pazartesipersembeorucu)));
                items.add(new PlanStep(planAdi.teheccudnamazi, getString(R.string.teheccudnamazi)));
                items.add(new PlanStep(planAdi.evvabinnamazi, getString(R.string.evvabinnamazi)));
                items.add(new PlanStep(planAdi.kusluknamazi, getString(R.string.kusluknamazi)));
                items.add(new PlanStep(planAdi.umumiders, getString(R.string.umumidersekatilim), 2, getString(R.string.defa)));
                break;

            // Highest level the wheel can reach, at index 19.
            case 20:
                items.add(new PlanStep(planAdi.kuran, getString(R.string.kuranikerim), 20, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.hizbulkuran, getString(R.string.hizbulkuran), 10, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.yasin, getString(R.string.yasinsuresi), 2, getString(R.string.adet)));
                items.add(new PlanStep(planAdi.fetih, getString(R.string.fetihsuresi), 2, getString(R.string.adet)));
                items.add(new PlanStep(planAdi.risale, getString(R.string.risaleinur), 150, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.meallikuran, getString(R.string.kuranmeali), 3, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.hizbulhakaik, getString(R.string.hizbulhakaik), 25, getString(R.string.kisash)));
                items.add(new PlanStep(planAdi.salavat, getString(R.string.salavat), 300, getString(R.string.adet)));
                items.add(new PlanStep(planAdi.tefriciye, getString(R.string.tefriciye), 222, getString(R.string.adet)));
                items.add(new PlanStep(planAdi.aksamtesbihi, getString(R.string.aksamtesbihleri)));
                items.add(new PlanStep(planAdi.ihlasrisalesi, getString(R.string.ihlasrisalesi15gunde1)));
                items.add(new PlanStep(planAdi.oruc, getString(R.string.pazartesipersembeorucu)));
                items.add(new PlanStep(planAdi.teheccudnamazi, getString(R.string.teheccudnamazi)));
                items.add(new PlanStep(planAdi.evvabinnamazi, getString(R.string.evvabinnamazi)));
                items.add(new PlanStep(planAdi.kusluknamazi, getString(R.string.kusluknamazi)));
                items.add(new PlanStep(planAdi.umumiders, getString(R.string.umumidersekatilim), 2, getString(R.string.defa)));
                break;

        }

        return items;
    }

    /**
     * Runs on the main thread whatever thread posted the event, so views can be changed here. It
     * is delivered only while the fragment is registered, between onStart and onStop. Dispatch is
     * by the event's action string, and actions matching none of the four branches are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RowEvent event) {
        // Plan creation starts only if at least one row remains; with an empty list this action
        // does nothing.
        if (event.getAction().equals("planolustukapan") && items.size() > 0) {
            // Shelf books of the common type risale. The tid of the book the user picks later
            // decides which books the risale habit covers.
            final List<RafRecord> acilanKitaplar = RafRecord.ortakTureGoreKitaplariVer("risale");
            // With no such book on the shelf, the user is sent to add one and no plan is created
            // this time.
            if (acilanKitaplar == null || acilanKitaplar.size() == 0) {
                AppUtils.getInstance().addToShelf(requireActivity());
            } else {

                // The label array has the same length and indices as acilanKitaplar, so the index
                // the dialog reports can be used directly by DelayedLoadTask to fetch the record.
                String[] liste = new String[acilanKitaplar.size()];
                for (int i = 0; i < acilanKitaplar.size(); i++) {
                    // Books for which getOrtaktur("risale") is false get no label. Each other
                    // label is getAnakatadi() and getBaslik() joined by a line break.
                    if (acilanKitaplar.get(i).getOrtaktur("risale"))
                        liste[i] = acilanKitaplar.get(i).getAnakatadi() + "\n" + acilanKitaplar.get(i).getBaslik();
                }

                // Single-choice dialog with the first book preselected at index 0.
                new MaterialDialog.Builder(getContext())
                        .title(R.string.hangirisaleokuyacaksin)
                        .items(liste)
                        .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                // The chosen index is passed on unchanged; plan creation continues
                                // in onRisaleSelected.
                                return onRisaleSelected(acilanKitaplar, dialog, itemView, position, text);
                            }
                        })
                        .positiveText(R.string.tamam)
                        .negativeText(R.string.vazgec)
                        .onAny(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction action) {
                                // Neither button does anything extra here; the choice itself
                                // arrives through the single-choice callback above.
                                switch (action) {
                                    case POSITIVE:
                                        break;
                                    case NEGATIVE:
                                        break;
                                }
                            }
                        }).show();
            }
        } else if (event.getAction().equals("tavsiyeyiyenile")) {
            // The level is reset from activity.stepCount. Values below 1 and above 9 are clamped;
            // otherwise the level is 2 × stepCount − 1, and one less again when currentStep is 5
            // or more. Example: stepCount 4 gives 7 with currentStep 3 and 6 with currentStep 6;
            // stepCount 12 gives 19 or 18.
            int hedef = activity.stepCount;
            if (hedef < 1) {
                activity.maxHours = (activity.currentStep < 5) ? 2 : 1;
            } else if (hedef > 9) {
                activity.maxHours = (activity.currentStep < 5) ? 19 : 18;
            } else {
                activity.maxHours = (activity.currentStep < 5) ? (hedef * 2) - 1 : ((hedef * 2) - 1) - 1;
            }

            // minHours takes the same level, so the hint that follows compares the level with
            // itself and shows the recommended text.
            activity.minHours = activity.maxHours;
            // The wheel moves to the matching index, so level 7 goes to index 6.
            sayfaWheel.setCurrentItem(activity.minHours - 1);

            // updateHint rebuilds the list for maxHours and passes it to the adapter as well.
            updateHint(activity.maxHours - 1);
            items = getItemsForLevel(activity.maxHours);
            adapter.setNewData(items);
            adapter.notifyDataSetChanged();

        } else if (event.getAction().equals("rehberigoster")) {
            // The tutorial appears only while the activity's pager is at index 1; on any other
            // index this event is ignored.
            if (activity.getPager().getCurrentItem() == 1)
                new PlanCreateTutorial(activity, garipgagiskan);
        } else if (event.getAction().equals("satirisil")) {
            // Removes the row only from the current list. The next level change rebuilds the full
            // list and the row comes back. Because createPlanHabits walks this same list, a row
            // removed here gets no habit.
            items.remove(event.getPosition());
            adapter.setNewData(items);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * new Handler() binds to the calling thread's looper, which is the main thread here because
     * dialog callbacks run there. DelayedLoadTask therefore calls createPlanHabits on the main
     * thread 300 ms later. Returning true lets the dialog accept the selected item.
     */
    private boolean onRisaleSelected(final List<RafRecord> acilanKitaplar, MaterialDialog dialog, View itemView, int position, CharSequence text) {
        new Handler().postDelayed(new DelayedLoadTask(this, acilanKitaplar, position), 300);
        return true;
    }

    /**
     * Fills in the reading-plan fields of a book habit from its books, saves it, then advances it
     * for today. planAdi.gunluksh must already be set. Any exception, including get(0) on an empty
     * book list, is caught: the stack trace is printed and the uzgunhata toast is shown, and the
     * habit is not saved if the failure comes before saveHabit.
     */
    private void applyBookRecords(HabitRecord planAdi, final List<BookRecord> seciliKitapTumBooks) {

        try {
            PlanDraft planManager = new PlanDraft();
            StringBuilder kitapLarStrbuilder = new StringBuilder();
            // Joins every book's file1 with "|": files a, b and c give "a|b|c". A single book
            // gives its file1 with no separator.
            for (int i = 0; i < seciliKitapTumBooks.size(); i++) {
                kitapLarStrbuilder.append(seciliKitapTumBooks.get(i).getFile1());
                if (i < seciliKitapTumBooks.size() - 1) {
                    kitapLarStrbuilder.append("|");
                }
            }
            // The plan starts at the first book's file1 and, further down, at that book's start
            // page.
            planAdi.aktifBasFile1 = seciliKitapTumBooks.get(0).getFile1();
            planAdi.kitaplar = kitapLarStrbuilder.toString();

            //gerekli toplam sayfa sayisini ve buna gore planin sure hesaplamasini yap
            for (int i = 0; i < seciliKitapTumBooks.size(); i++) {
                // Each book contributes its pages from start to end page. Pages 10 to 50 add 41.
                planManager.totalPages += (seciliKitapTumBooks.get(i).getBitisSh() - seciliKitapTumBooks.get(i).getBaslangicSh() + 1);
            }

            //Toplam gun ve plan bitis tarihini hesapla, takvimde
            planManager.totalDays = (int) Math.ceil(planManager.totalPages / (double) planAdi.gunluksh.intValue());
            // The day count is rounded up: 41 pages at 5 a day need ceil(8.2) = 9 days. The end
            // date counts today as day one, so 9 days end 8 days from now and a 1-day plan ends
            // today.
            planManager.endDate = Calendar.getInstance();
            planManager.endDate.add(Calendar.DAY_OF_MONTH, (planManager.totalDays - 1));

            // The end date is written as dd/MM/yyyy with day and month padded to two digits.
            // Calendar.MONTH is 0-based, hence the +1, so month index 2 is written 03.
            String bitTarihStr = AppUtils.getInstance().padTwoDigits("" + planManager.endDate.get(Calendar.DAY_OF_MONTH)) + "/" + AppUtils.getInstance().padTwoDigits("" + (planManager.endDate.get(Calendar.MONTH) + 1)) + "/" + planManager.endDate.get(Calendar.YEAR);


            planAdi.setToplamGun(planManager.totalDays);
            planAdi.setToplamSayfa(planManager.totalPages);
            planAdi.setBitTarih(bitTarihStr); // bitisTarihi
            planAdi.aktifBasSh = seciliKitapTumBooks.get(0).getBaslangicSh();

            planAdi.setTamamlandiginda(1);
            // The start date uses the same dd/MM/yyyy pattern as the end date, taken from the
            // current day.
            planAdi.setBasTarih((new SimpleDateFormat("dd/MM/yyyy")).format(new Date())); // basTarihi: bulunulan gun

            planAdi.description = getString(R.string.okumaniyaptinmi);

            // advanceToday needs the id that saveHabit returns, so the habit must be saved first.
            int kaydedilenId = saveHabit(planAdi);


            HabitPlanManager alisKanliklarManager = new HabitPlanManager(getContext());
            alisKanliklarManager.advanceToday(kaydedilenId);


        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getContext(), getText(R.string.uzgunhata), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Turns every row in items into a saved HabitRecord, using tid only to pick the shelf books
     * for the risale row. Before saving, it swaps the data view for the closing view, disables the
     * intro's progress button and locks swiping. Afterwards it refreshes the habit data and
     * finishes the activity three seconds later. It is called from DelayedLoadTask on the main
     * thread.
     */
    final void createPlanHabits(int tid) {

        llkapaniyor.setVisibility(View.VISIBLE);


        // llveriler is hidden and animated out upward over 700 ms while llkapaniyor is shown.
        PageOverlay.getInstance().hideView(llveriler);
        PageOverlay.getInstance().animateView(false, llveriler, R.anim.slide_out_to_top, 700);

        ((AppIntro2) requireActivity()).setProgressButtonEnabled(false);
        ((AppIntro2) requireActivity()).setSwipeLock(true);


        // Loop order drives the reminders: the baslangicdk field advances 30 minutes per row, so
        // rows get 18:00, 18:30, 19:00 and so on in list order.
        for (PlanStep item : items) {

            HabitRecord record = new HabitRecord();

            //Varsayilan degerler:
            //Gun de dilimlere ayristiracagiz
            record.color = 10;
            record.description = "";
            record.reminderDays = 127;
            // Hour and minute come from the minute counter, and % 24 wraps past midnight: 1530
            // minutes gives 25 % 24 = 1 and 1530 % 60 = 30, which is 01:30.
            record.reminderHour = (baslangicdk / 60) % 24;
            record.reminderMin = baslangicdk % 60;
            // The counter advances for every row, including those whose case below replaces the
            // reminder time. This method never resets the field, so a second call would continue
            // from where the first one stopped.
            baslangicdk = baslangicdk + 30;
            record.archived = 0;
            // freqDen and freqNum default to 1; only the oruc, ihlasrisalesi and umumiders cases
            // change them.
            record.freqDen = 1;
            record.freqNum = 1;
            record.highlight = 0;


            // First group, the book kinds: each takes its daily pages from the row's position and
            // a list of books. applyBookRecords then works out the plan length and saves the
            // habit.
            switch (item.step) {
                case kuran:
                case risale:
                case hizbulkuran:
                case hizbulhakaik:
                case cevsen:
                case meallikuran:
                    record.name = item.title;
                    // gunluksh must be set before applyBookRecords divides the total page count by
                    // it.
                    record.gunluksh = item.position;
                    List<BookRecord> itemPlanBooks = new ArrayList<>();

                    switch (item.step) {
                        case kuran:
                            record.color = 5;
                            // Every book kind except risale uses one fixed book, looked up by its
                            // file1 key.
                            itemPlanBooks.add(BookRecord.file1leSatiriVer("kuran"));
                            break;
                        case risale:
                            record.color = 1;
                            // Only the risale row depends on the dialog choice: it takes every
                            // shelf book for tid, so its plan can span several files.
                            itemPlanBooks.addAll(RafRecord.tidleRafdakiKitaplariVer(tid));
                            break;
                        case hizbulkuran:
                            record.color = 10;
                            itemPlanBooks.add(BookRecord.file1leSatiriVer("hizbkuran"));
                            break;
                        case hizbulhakaik:
                            record.color = 6;
                            itemPlanBooks.add(BookRecord.file1leSatiriVer("hizbulhakaik"));
                            break;
                        case cevsen:
                            record.color = 11;
                            itemPlanBooks.add(BookRecord.file1leSatiriVer("cevsen"));
                            break;
                        case meallikuran:
                            record.color = 4;
                            itemPlanBooks.add(BookRecord.file1leSatiriVer("kuranmeal"));
                            break;
                    }

                    applyBookRecords(record, itemPlanBooks);

                    break;
                // Second group: kinds with no book and fixed reminder times that replace the
                // staggered time set above.
                case oruc:
                case kusluknamazi:
                case evvabinnamazi:
                case teheccudnamazi:
                case aksamtesbihi:
                    record.name = item.title;
                    switch (item.step) {
                        case oruc:
                            //ERTESI GUN HATIRLATMA ICIN AYARLAR:
                            record.description = this.getString(R.string.yarinicinoruc);
                            record.color = 2;
                            // oruc is the only kind that changes both freqNum and freqDen, to 2
                            // and 7. It also uses its own reminderDays and a 22:00 reminder.
                            record.freqDen = 7;
                            record.freqNum = 2;
                            record.reminderDays = 18;
                            record.reminderHour = 22;
                            record.reminderMin = 0;
                            break;
                        case kusluknamazi:
                            record.color = 3;
                            record.reminderHour = 10;
                            record.reminderMin = 0;
                            break;
                        case evvabinnamazi:
                            record.color = 8;
                            record.reminderHour = 19;
                            record.reminderMin = 0;
                            break;
                        case teheccudnamazi:
                            record.color = 4;
                            record.reminderHour = 4;
                            record.reminderMin = 0;
                            break;
                        case aksamtesbihi:
                            record.description = this.getString(R.string.aksamyatsiarasitesbih);
                            record.reminderHour = 19;
                            record.reminderMin = 40;
                            record.color = 7;
                            break;
                    }
                    // Saved directly; these kinds have no page plan, so applyBookRecords is not
                    // involved.
                    saveHabit(record);

                    break;

                // Third group, the counted kinds: the name shows the row's amount and unit in
                // parentheses after the title, except for ihlasrisalesi, which keeps its plain
                // title. fetih, yasin, ihlasrisalesi and tefriciye also point to a fixed page
                // range in a fixed file; salavat and umumiders have none.
                case fetih:
                case yasin:
                case ihlasrisalesi:
                case tefriciye:
                case salavat:
                case umumiders:
                    switch (item.step) {
                        case fetih:
                            record.name = item.title + " (" + item.position + " " + item.file + ")";
                            record.color = 1;
                            record.aktifBasFile1 = "kuran";
                            record.aktifBasSh = 510;
                            record.aktifSonFile1 = "kuran";
                            record.aktifSonSh = 514;
                            record.metinOfset = 1;
                            break;
                        case yasin:
                            record.name = item.title + " (" + item.position + " " + item.file + ")";
                            record.color = 3;
                            record.aktifBasFile1 = "kuran";
                            record.aktifBasSh = 439;
                            record.aktifSonFile1 = "kuran";
                            record.aktifSonSh = 444;
                            record.metinOfset = 221;
                            break;
                        case ihlasrisalesi:
                            record.name = item.title;
                            record.color = 9;
                            record.aktifBasFile1 = "lemalar";
                            record.aktifBasSh = 159;
                            record.aktifSonFile1 = "lemalar";
                            record.aktifSonSh = 166;
                            record.metinOfset = 1;
                            // ihlasrisalesi keeps freqNum 1 and sets freqDen to 15.
                            record.freqDen = 15;
                            break;
                        case tefriciye:
                            record.name = item.title + " (" + item.position + " " + item.file + ")";
                            record.color = 9;
                            record.aktifBasFile1 = "hizbulhakaik";
                            // For tefriciye the start and end page are the same, 125, so the range
                            // is a single page of hizbulhakaik.
                            record.aktifBasSh = 125;
                            record.aktifSonFile1 = "hizbulhakaik";
                            record.aktifSonSh = 125;
                            record.metinOfset = 514;
                            break;
                        case salavat:
                            record.name = item.title + " (" + item.position + " " + item.file + ")";
                            record.color = 8;
                            break;
                        case umumiders:
                            record.name = item.title + " (" + item.position + " " + item.file + ")";
                            record.color = 9;
                            record.freqDen = 7;
                            break;
                    }
                    // Saved the same way as the second group, straight through saveHabit.
                    saveHabit(record);

                    break;
            }
        }

        // update habit'cli
        HabitPlanManager.refreshData(getContext());

        //3 saniye sonra activity den cik
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fragment may have been detached by the time this runs.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }, 3000);


    }

    /**
     * Registering in onStart and unregistering in onStop keeps the calls paired. EventBus throws
     * if the same subscriber registers twice, so both calls belong in these matching callbacks.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    /**
     * Events posted while the fragment is stopped are not delivered to it.
     */
    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Adds the habit at the end: position is the number of habits already stored, so with 4 stored
     * the new one gets position 4. The row is saved before its alarm is scheduled and before its
     * id is read, and that id is returned for applyBookRecords.
     */
    private int saveHabit(HabitRecord planAdi) {
        // by default add new habits at end
        final int hid = (new Select().all().from(HabitRecord.class).execute()).size();
        planAdi.position = hid;
        planAdi.save();
        AlarmScheduler.AlarmTypes.PlanAlarm.schedulePlan(getContext(), planAdi);
        return planAdi.getid();
    }

}
