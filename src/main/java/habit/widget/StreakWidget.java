/*
 * Renders a habit's best streaks as a StreakChart in a GraphWidgetView, with a default size of 200
 * by 200. The chart itself sets how many streaks are fetched: bindData asks it for
 * getMaxStreakCount and requests that many best streaks from the habit. The title is set when the
 * view is created, and the colour and streaks at bind time. Taps use the show intent.
 */
package habit.widget;

import android.app.PendingIntent;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.data.Habit;
import app.data.Streak;

import java.util.List;

import app.util.ColorHelper;

import org.galmera.risale_inur.extension.planci.aliskanliklar.activities.common.views.StreakChart;
import org.galmera.risale_inur.extension.planci.aliskanliklar.widgets.views.GraphWidgetView;

public class StreakWidget extends WidgetRenderer
{

    private Habit habit;

    public StreakWidget(Context context, int widgetId, Habit habit)
    {
        super(context, widgetId);
        this.habit = habit;
    }

    @Override
    protected View createContentView()
    {
        StreakChart chart = new StreakChart(getContext());

        GraphWidgetView graphWidgetView = new GraphWidgetView(getContext(), chart);
        // Sets the graph view to match its parent in both directions.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        graphWidgetView.setTitle(habit.getName());
        graphWidgetView.setLayoutParams(layoutParams);

        return graphWidgetView;
    }

    @Override
    public void bindData(View view)
    {
        GraphWidgetView graphWidgetView = (GraphWidgetView) view;
        StreakChart chart = (StreakChart) graphWidgetView.getDataView();

        int color = ColorHelper.getColor(getContext(), habit.getColor());
        // bindData runs after WidgetRenderer has measured and laid out the chart, so
        // getMaxStreakCount is asked of a sized view.
        int streakCount = chart.getMaxStreakCount();
        List<Streak> streaks = habit.getStreaks().getBest(streakCount);

        chart.setColor(color);
        chart.setStreaks(streaks);
    }

    @Override
    protected int getDefaultWidth() {
        return 200;
    }

    @Override
    protected int getDefaultHeight() {
        return 200;
    }

    @Override
    public PendingIntent createClickIntent(Context context) {
        return settings.createShowIntent(habit);
    }
}
