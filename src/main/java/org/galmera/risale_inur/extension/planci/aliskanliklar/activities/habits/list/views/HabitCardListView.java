/*
 * Forwards row taps and long taps, by row position, to a single callbacks object.
 */
package org.galmera.risale_inur.extension.planci.aliskanliklar.activities.habits.list.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import app.habit.presenter.HabitActionPresenter;

/**
 * The list of habit cards; reports taps, long taps and moves of its rows to its callbacks.
 */
public class HabitCardListView extends ListView {

    public interface HabitCardListCallbacks extends HabitActionPresenter.ActionListener {
        void onMove(int fromPosition, int toPosition);

        void onTap(int position);

        void onLongTap(int position);
    }

    public HabitCardListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces any earlier item listeners, so only the most recent callbacks object receives
     * events.
     */
    public void setCallbacks(final HabitCardListCallbacks callbacks) {
        setOnItemClickListener((parent, view, position, id) -> callbacks.onTap(position));
        setOnItemLongClickListener((parent, view, position, id) -> {
            callbacks.onLongTap(position);
            // Returning true consumes the long tap, so a plain tap does not follow it.
            return true;
        });
    }
}
