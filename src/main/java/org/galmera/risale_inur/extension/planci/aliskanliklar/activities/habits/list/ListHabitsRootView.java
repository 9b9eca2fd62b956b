/*
 * Shows the active habits as a list of rows under a header. The constructor builds the list and
 * its click handling but adds nothing to the layout. setup then stores the cache, adds the header
 * and the list in that order, and fills the list through refresh, which can be called again after
 * data changes. Each row builds its own presenter that ties the row's check to its habit and
 * schedules the habit's reminder when an action completes. A tap on a row opens ShowHabitActivity
 * for that row's habit.
 */
package org.galmera.risale_inur.extension.planci.aliskanliklar.activities.habits.list;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.data.Habit;
import app.habit.HabitAppComponent;
import app.habit.presenter.HabitActionPresenter;
import app.util.Clock;
import events.HabitAlarm;
import presentation.CachePopulator;
import presentation.DataCache;

import org.galmera.risale_inur.extension.planci.aliskanliklar.activities.habits.list.views.CheckView;
import org.galmera.risale_inur.extension.planci.aliskanliklar.activities.habits.list.views.HeaderView;
import org.galmera.risale_inur.extension.planci.aliskanliklar.activities.habits.show.ShowHabitActivity;

/**
 * The habit list screen: a header with today's date over the list of habits, each row with its
 * name and today's check. A tap on a row opens the habit, a tap on the check toggles today.
 */
public class ListHabitsRootView extends LinearLayout {
    private final HabitAppComponent appComponent;
    private final ListView listView;
    /**
     * refresh swaps the adapter's list out whole and never edits it in place.
     */
    private final HabitAdapter adapter = new HabitAdapter();
    private DataCache dataCache;

    public ListHabitsRootView(Context context, HabitAppComponent appComponent) {
        super(context);
        this.appComponent = appComponent;
        setOrientation(VERTICAL);
        listView = new ListView(context);
        listView.setAdapter(adapter);
        // The position indexes the adapter's current list, so a tap opens the habit shown in that
        // row; the habit's URI goes out as the intent data.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(getContext(), ShowHabitActivity.class);
            intent.setData(adapter.getItem(position).getUri());
            getContext().startActivity(intent);
        });
    }

    /**
     * Call this once: the list view can belong to only one parent, and each call would add another
     * header.
     */
    public void setup(CachePopulator cachePopulator, DataCache dataCache) {
        this.dataCache = dataCache;
        HeaderView header = new HeaderView(getContext(), null);
        // Gives the header one button column, matching the single check that each row shows.
        header.setButtonCount(1);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        refresh();
    }

    /**
     * Before setup, dataCache is null and the list becomes empty. Archived habits are left out, so
     * positions count only active habits.
     */
    public void refresh() {
        List<Habit> habits = new ArrayList<>();
        if (dataCache != null)
            for (Habit h : dataCache.getHabitList()) if (!h.isArchived()) habits.add(h);
        adapter.habits = habits;
        adapter.notifyDataSetChanged();
    }

    private class HabitAdapter extends BaseAdapter {
        List<Habit> habits = new ArrayList<>();

        @Override
        public int getCount() {
            return habits.size();
        }

        @Override
        public Habit getItem(int position) {
            return habits.get(position);
        }

        @Override
        public long getItemId(int position) {
            Long id = habits.get(position).getId();
            // A habit that has no id yet falls back to its position.
            return id == null ? position : id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // Stops the check from taking focus, so a tap on the row still reaches the list's item
            // click.
            row.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
            TextView name = new TextView(context);
            name.setPadding(24, 0, 0, 0);
            final Habit habit = getItem(position);
            name.setText(habit.getName());
            // Zero width with weight 1 lets the name take all the width the check does not use,
            // which pushes the check to the right end.
            row.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            CheckView check = new CheckView(context);
            check.setValue(habit.getCheckmarks().getTodayValue());
            HabitActionPresenter presenter = new HabitActionPresenter(appComponent.getPreferences(), habit, habit.getId());
            presenter.setCardView(check);
            presenter.setListener(new HabitActionPresenter.ActionListener() {
                @Override
                public void onCompleted(Habit h, long habitId) {
                    // The alarm is created at the current time and scheduled with the completed
                    // habit's reminder.
                    appComponent.getReminderScheduler().schedule(new HabitAlarm(h, Clock.now()), h.getReminder());
                }

                @Override
                public void onCancelled() {
                }
            });
            check.setController(presenter);
            row.addView(check);
            return row;
        }
    }
}
