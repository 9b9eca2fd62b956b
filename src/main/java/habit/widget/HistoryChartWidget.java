/*
 * Renders a habit's checkmark history as a HistoryChart inside a GraphWidgetView, with a default
 * size of 250 by 250. The title is set when the view is created, while bindData sets the habit's
 * colour and its checkmark values on the chart. Taps use the show intent from the shared chart
 * settings.
 */
package habit.widget;

import android.app.PendingIntent;
import android.content.Context;
import android.view.View;

import app.data.Habit;

import app.util.ColorHelper;

import org.galmera.risale_inur.extension.planci.aliskanliklar.activities.common.views.HistoryChart;
import org.galmera.risale_inur.extension.planci.aliskanliklar.widgets.views.GraphWidgetView;

public class HistoryChartWidget extends WidgetRenderer
{

    private Habit habit;

    public HistoryChartWidget(Context context, int widgetId, Habit habit)
    {
        super(context, widgetId);
        this.habit = habit;
    }

    @Override
    protected View createContentView()
    {
        HistoryChart chart = new HistoryChart(getContext());

        GraphWidgetView graphWidgetView = new GraphWidgetView(getContext(), chart);
        graphWidgetView.setTitle(habit.getName());

        return graphWidgetView;
    }

    @Override
    public void bindData(View view) {
        GraphWidgetView graphWidgetView = (GraphWidgetView) view;
        // Works only on a view from createContentView, whose data view is a HistoryChart.
        HistoryChart chart = (HistoryChart) graphWidgetView.getDataView();

        int color = ColorHelper.getColor(getContext(), habit.getColor());
        // All checkmark values go to the chart as one int array.
        int[] checkmarks = habit.getCheckmarks().getValues();

        chart.setColor(color);
        chart.setCheckmarks(checkmarks);
    }

    @Override
    protected int getDefaultWidth() {
        return 250;
    }

    @Override
    protected int getDefaultHeight() {
        return 250;
    }

    @Override
    public PendingIntent createClickIntent(Context context) {
        return settings.createShowIntent(habit);
    }

}
