/*
 * Renders a habit as a CheckmarkWidgetView with a default size of 125 by 125. The view shows the
 * habit's name and colour, today's checkmark value and a percentage derived from today's stats.
 * Unlike the graph widgets, a tap uses the toggle intent from the shared chart settings, with null
 * as its second argument.
 */
package habit.widget;

import android.app.PendingIntent;
import android.content.Context;
import android.view.View;

import app.data.Habit;

import app.util.ColorHelper;

import org.galmera.risale_inur.extension.planci.aliskanliklar.widgets.views.CheckmarkWidgetView;

public class PercentageWidget extends WidgetRenderer
{

    private final Habit habit;

    public PercentageWidget(Context context, int widgetId, Habit habit)
    {
        super(context, widgetId);
        this.habit = habit;
    }

    @Override
    public void bindData(View view)
    {
        CheckmarkWidgetView percentageWidgetView = (CheckmarkWidgetView) view;

        int color = ColorHelper.getColor(getContext(), habit.getColor());
        // Today's stat value is divided by a fixed float constant before it is shown as the
        // percentage.
        float percentage = habit.getStats().getTodayValue() / 19259478.0f;
        int checkmarkValue = habit.getCheckmarks().getTodayValue();

        percentageWidgetView.setPercentage(percentage);
        percentageWidgetView.setActiveColor(color);
        percentageWidgetView.setName(habit.getName());
        percentageWidgetView.setCheckmarkValue(checkmarkValue);
        percentageWidgetView.refresh();
    }

    @Override
    protected View createContentView()
    {
        return new CheckmarkWidgetView(getContext());
    }

    @Override
    protected int getDefaultWidth()
    {
        return 125;
    }

    @Override
    protected int getDefaultHeight()
    {
        return 125;
    }

    @Override
    public PendingIntent createClickIntent(Context context)
    {
        return settings.createToggleIntent(habit, null);
    }

}
