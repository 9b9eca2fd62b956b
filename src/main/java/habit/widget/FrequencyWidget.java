/*
 * Renders a habit's weekday frequency as a widget with a default size of 200 by 200.
 * createContentView wraps a new FrequencyChart in a GraphWidgetView. WidgetRenderer measures that
 * view, calls bindData, and measures again if a layout was requested. bindData sets the title, the
 * habit's colour and the weekday frequency on that same view. Taps use the show intent from the
 * shared chart settings.
 */
package habit.widget;

import android.app.PendingIntent;
import android.content.Context;
import android.view.View;

import app.data.Habit;

import app.util.ColorHelper;

import org.galmera.risale_inur.extension.planci.aliskanliklar.activities.common.views.FrequencyChart;
import org.galmera.risale_inur.extension.planci.aliskanliklar.widgets.views.GraphWidgetView;

public class FrequencyWidget extends WidgetRenderer
{

    private final Habit habit;

    public FrequencyWidget(Context context, int widgetId, Habit habit)
    {
        super(context, widgetId);
        this.habit = habit;
    }

    @Override
    protected View createContentView()
    {
        FrequencyChart chart = new FrequencyChart(getContext());

        return new GraphWidgetView(getContext(), chart);
    }

    @Override
    public void bindData(View view)
    {
        GraphWidgetView graphWidgetView = (GraphWidgetView) view;
        // The cast relies on createContentView having built the GraphWidgetView around a
        // FrequencyChart.
        FrequencyChart chart = (FrequencyChart) graphWidgetView.getDataView();

        graphWidgetView.setTitle(habit.getName());
        chart.setColor(ColorHelper.getColor(getContext(), habit.getColor()));
        chart.setFrequency(habit.getRepetitions().getWeekdayFrequency());
    }

    /**
     * WidgetRenderer's constructor uses the default width and height for both the normal and large
     * sizes until setSize replaces them.
     */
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
