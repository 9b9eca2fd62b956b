/*
 * Renders a habit's score history as a ScoreChart in a GraphWidgetView, with a default size of 300
 * by 300. Besides the shared chart settings from WidgetRenderer, it fetches a HabitComponent
 * preferences object. On each bind, that object's score spinner position chooses the bucket size.
 * A bucket size of 1 charts every score, and larger sizes chart scores grouped by the unit
 * ScoreCard derives from that size. Taps use the show intent.
 */
package habit.widget;

import android.app.PendingIntent;
import android.content.Context;
import android.view.View;

import app.data.Habit;
import app.data.HabitScore;
import app.data.HabitStats;

import app.widget.HabitComponent;

import java.util.List;

import org.galmera.risale_inur.MyApplication;
import org.galmera.risale_inur.extension.planci.aliskanliklar.activities.common.views.ScoreChart;
import org.galmera.risale_inur.extension.planci.aliskanliklar.activities.habits.show.views.ScoreCard;
import org.galmera.risale_inur.extension.planci.aliskanliklar.widgets.views.GraphWidgetView;

import app.util.ColorHelper;

public class ScoreWidget extends WidgetRenderer
{

    private Habit habit;

    private final HabitComponent repository2;

    public ScoreWidget(Context context, int widgetId, Habit habit)
    {
        super(context, widgetId);
        this.habit = habit;

        MyApplication application = (MyApplication) context
                .getApplicationContext();

        // Comes from the same application data cache that WidgetRenderer uses for its store and
        // chart settings.
        this.repository2 = application.getDataCache().getComponent().getPreferences();
    }

    @Override
    protected View createContentView()
    {
        ScoreChart chart = new ScoreChart(getContext());

        GraphWidgetView graphWidgetView = new GraphWidgetView(getContext(), chart);
        graphWidgetView.setTitle(habit.getName());

        return graphWidgetView;
    }

    @Override
    public void bindData(View view) {

        // The stored spinner position indexes ScoreCard.BUCKET_SIZES, so it must be a valid index
        // into that array.
        int scoreSpinnerPosition = repository2.getScoreSpinnerPosition();
        int bucketSize = ScoreCard.BUCKET_SIZES[scoreSpinnerPosition];

        GraphWidgetView graphWidgetView = (GraphWidgetView) view;
        ScoreChart chart = (ScoreChart) graphWidgetView.getDataView();

        HabitStats stats = habit.getStats();
        // Example: if BUCKET_SIZES holds 1 at the stored position, stats.getAll() is used
        // unchanged. Any other value groups the scores with ScoreCard.getGroupingUnit(bucketSize).
        List<HabitScore> scores = (bucketSize == 1)
                ? stats.getAll()
                : stats.groupBy(ScoreCard.getGroupingUnit(bucketSize));

        int color = ColorHelper.getColor(getContext(), habit.getColor());

        chart.setIsTransparencyEnabled(true);
        // The chart gets the same bucket size that picked the scores, so the two agree.
        chart.setBucketSize(bucketSize);
        chart.setColor(color);
        chart.setScores(scores);
    }

    @Override
    protected int getDefaultWidth() {
        return 300;
    }

    @Override
    protected int getDefaultHeight() {
        return 300;
    }

    @Override
    public PendingIntent createClickIntent(Context context) {
        return settings.createShowIntent(habit);
    }

}
