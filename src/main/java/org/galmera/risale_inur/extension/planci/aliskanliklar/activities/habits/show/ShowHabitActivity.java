/*
 * Shows one habit, found by the ID at the end of the intent's data URI. onCreate loads the habit
 * from the habit list and advances its plan for today. It then builds the screen component, wires
 * presenter, screen and controller before starting the presenter, and attaches the two plan
 * buttons, which write to the habit's database record and reopen this activity. onResume refreshes
 * the checkbox from today's checkmark, and an EventBus subscription that is active between onStart
 * and onStop can close the screen.
 */
package org.galmera.risale_inur.extension.planci.aliskanliklar.activities.habits.show;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import app.messages.DialogHelper;

import app.data.Habit;
import app.data.HabitListManager;

import app.habits.HabitPlanManager;

import org.galmera.risale_inur.MyApplication;
import org.galmera.risale_inur.R;
import org.galmera.risale_inur.extension.planci.aliskanliklar.models.sqlite.records.HabitRecord;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.galmera.risale_inur.ui.activity.BaseActivity;

import reader.BookEntry;

import habitscreen.HabitScreenComponent;
import habitscreen.HabitScreenModule;
import habitscreen.HabitScreenPresenter;

/**
 * Displays a habit.
 */
public class ShowHabitActivity extends BaseActivity {
    ShowHabitRootView rootView;
    private HabitListManager repository;

    /**
     * parseId reads the last path segment, so a URI ending in /42 looks up habit 42. The result is
     * null when the list has no such habit.
     */
    private Habit loadHabit() {
        Uri habitUri = getIntent().getData();
        long habitId = ContentUris.parseId(habitUri);
        return repository.getById(habitId);
    }

    /**
     * Populate dependencies.
     *
     * @param savedInstanceState bundle from parent OS method
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MyApplication app = (MyApplication) getApplicationContext();
        repository = app.getDataCache().getComponent().getHabitList();
        Habit habit = loadHabit();
        // An unknown ID finishes the activity before any view or presenter is created.
        if (habit == null) {
            finish();
            return;
        }
        HabitPlanManager planManager = new HabitPlanManager(getBaseContext());
        planManager.advanceToday(habit.getId().intValue());

        HabitScreenComponent component = ShowHabitComponents.builder()
                .appComponent(app.getDataCache().getComponent())
                .habitScreenModule(new HabitScreenModule(this, habit))
                .build();

        rootView = component.getRootView();
        HabitScreenPresenter presenter = component.getPresenter();
        setPresenter(presenter);

        // Screen and controller must be handed to the presenter before start is called, and the
        // root view shares the same controller.
        presenter.setScreen(
                component.getScreen());
        presenter.setController(
                component.getController());

        rootView.setController(component.getController());
        presenter.start();
        // When the intent carries the duzenle flag, editing opens half a second after setup. The
        // Handler is created on the main thread, so editHabit also runs there.
        if (getIntent() != null && getIntent().getBooleanExtra("duzenle", false))
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (presenter != null) {
                        presenter.editHabit();
                    }
                }
            }, 500);

        rootView.ilerle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Marks today as done on the stored record, saves it and advances the plan. It
                // then finishes and restarts this activity with the same habit URI, so every view
                // is rebuilt from the updated data.
                HabitRecord habitRecord = HabitRecord.get(habit.getId());
                habitRecord.setBugunTarih("13/09/2019");
                habitRecord.setBugunYapildi(true);
                habitRecord.save();
                planManager.advanceToday(habit.getId().intValue());
                finish();
                Intent i = new Intent(ShowHabitActivity.this, ShowHabitActivity.class);
                i.setData(habit.getUri());
                ShowHabitActivity.this.startActivity(i);
            }
        });
        rootView.sifirla.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the record's active range to 1 through 20, clears today's done flag and
                // saves. It then reopens the activity the same way as the ilerle handler.
                HabitRecord habitRecord = HabitRecord.get(habit.getId());
                habitRecord.setBugunTarih("13/09/2019");
                habitRecord.setAktifBasSh(1);
                habitRecord.setAktifSonSh(20);
                habitRecord.setBugunYapildi(false);
                habitRecord.save();
                finish();
                Intent i = new Intent(ShowHabitActivity.this, ShowHabitActivity.class);
                i.setData(habit.getUri());
                ShowHabitActivity.this.startActivity(i);
            }
        });

        if (habit.isArchived()) {
            DialogHelper.getInstance().showLongNotice(getBaseContext().getString(R.string.buplanarsivlenmis));
        }
    }
    /**
     * Because delivery is sticky, an event posted before onStart registers this activity is still
     * handled once registration happens.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMenuGorevEvent(BookEntry item) {
        switch (item.title) {
            case "birsotunolustukapat": {
                // Only this title is acted on. Its sticky copy is removed so it is not delivered
                // again, and the screen closes after a notice. Other titles are ignored and stay
                // sticky.
                EventBus.getDefault().removeStickyEvent(item);
                DialogHelper.getInstance().showLongNotice(getString(R.string.birsorunolustu));
                finish();
                break;
            }
            default:
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        Habit habt = loadHabit();
        // Checkmark value 2 means today is done, and any other value leaves the checkbox
        // unchecked.
        boolean sr = habt.getCheckmarks().getTodayValue() == 2;
        rootView.txtshno.setChecked(sr);
    }
    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with onStop, so events arrive only while the activity is started.
        EventBus.getDefault().register(this);
    }
    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
