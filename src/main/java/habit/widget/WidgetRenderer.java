package habit.widget;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RemoteViews;

import app.widget.WidgetHabitStore;

import settings.ChartSettings;

import org.galmera.risale_inur.MyApplication;
import org.galmera.risale_inur.R;

/**
 * An abstract base class for all widget content.
 * <p>
 * Extend this class and implement {{@link #createContentView()}} and
 * {{@link #createClickIntent(android.content.Context)}} methods to implement a
 * custom widget.
 */
public abstract class WidgetRenderer
{
    /**
     * Each renderer is tied to one app widget id and reads its store and chart settings from the
     * application component.
     */
    private final int appWidgetId;
    private final Context context;
    private final WidgetHabitStore repository;
    protected final ChartSettings settings;
    private WidgetSize size;

    /**
     * Constructs a widget renderer for specific widget.
     *
     * @param context     the context object.
     * @param appWidgetId the id of widget.
     */
    public WidgetRenderer(Context context, int appWidgetId)
    {
        this.appWidgetId = appWidgetId;
        this.context = context;

        // The application context must be a MyApplication, or this cast throws.
        MyApplication application = (MyApplication) context
                .getApplicationContext();

        repository = application.getDataCache().getComponent().getWidgetHabitStore();
        settings = application.getDataCache().getComponent().getChartSettings();
        // This calls the abstract size getters from the constructor, before any subclass field is
        // assigned, so overrides must return values that do not depend on those fields. The
        // argument order is height then width, twice, and the normal and large sizes stay equal
        // until setSize is called.
        size = new WidgetSize(
                getDefaultHeight(),
                getDefaultWidth(),
                getDefaultHeight(),
                getDefaultWidth());
    }

    /**
     * Applies calculated padding to the specified remote views.
     *
     * @param views          the views to which padding should be applied.
     * @param contentView    the content view to be measured.
     * @param widgetWidthDp  the width of widget.
     * @param widgetHeightDp the height of widget.
     */
    private void applyPadding(RemoteViews views,
                              View contentView,
                              int widgetWidthDp,
                              int widgetHeightDp) {
        // These are measured sizes, so measureAndLayout must already have run on contentView.
        int contentWidth = contentView.getMeasuredWidth();
        int contentHeight = contentView.getMeasuredHeight();

        int[] padding = computePadding(
                widgetWidthDp,
                widgetHeightDp,
                contentWidth,
                contentHeight);

        // The padding array order left, top, right, bottom matches the argument order of
        // setViewPadding.
        views.setViewPadding(
                R.id.buttonOverlay,
                padding[0],
                padding[1],
                padding[2],
                padding[3]);
    }

    /**
     * Sets the content bitmap to the image view and binds the click event.
     */
    private void bindContent(View contentView,
                             RemoteViews views,
                             int widgetWidthDp,
                             int widgetHeightDp) {

        // The bitmap is taken after layout and data binding, and buildViews guarantees that order.
        Bitmap contentBitmap = captureBitmap(contentView);
        views.setImageViewBitmap(R.id.imageView, contentBitmap);

        applyPadding(views, contentView, widgetWidthDp, widgetHeightDp);

        // A null intent leaves the widget with no click action.
        PendingIntent clickIntent = createClickIntent(context);

        if (clickIntent != null) {
            views.setOnClickPendingIntent(R.id.button, clickIntent);
        }
    }

    /**
     * Captures and returns bitmap of the content view.
     *
     * @param contentView the content view from which bitmap should be captured.
     * @return bitmap of content view.
     */
    private Bitmap captureBitmap(View contentView) {
        contentView.invalidate();
        contentView.setDrawingCacheEnabled(true);
        contentView.buildDrawingCache(true);

        Bitmap contentBitmap = contentView.getDrawingCache();

        // Throws instead of handing a null bitmap to RemoteViews.
        if (contentBitmap == null) {
            throw new IllegalStateException("bitmap is null");
        }

        return contentBitmap;
    }

    /**
     * Builds remote views for the widget.
     */
    private RemoteViews buildViews(int widgetWidthDp,
                                   int widgetHeightDp) {

        // A new view is created on every build, because each build turns it into a separate
        // bitmap.
        View contentView = createContentView();

        // The view is measured before bindData so that binding sees its final size. It is measured
        // again only if binding requested a new layout.
        measureAndLayout(contentView, widgetWidthDp, widgetHeightDp);
        bindData(contentView);

        if (contentView.isLayoutRequested()) {
            measureAndLayout(contentView, widgetWidthDp, widgetHeightDp);
        }

        // Uses the same wrapper layout that measureAndLayout inflated, so the measured image size
        // matches the real one.
        RemoteViews views = new RemoteViews(
                context.getPackageName(),
                R.layout.aliskanlik_widget_wrapper);

        bindContent(contentView, views, widgetWidthDp, widgetHeightDp);

        return views;
    }

    /**
     * Measures and layouts the content view.
     *
     * @param contentView    the content view to be measured.
     * @param widgetWidthDp  the width of widget.
     * @param widgetHeightDp the height of widget.
     */
    private void measureAndLayout(View contentView,
                                  int widgetWidthDp,
                                  int widgetHeightDp) {

        // The wrapper is inflated offscreen only to learn how large imageView becomes at this
        // widget size. The content view is then measured to exactly that size.
        View wrapper = LayoutInflater.from(context).inflate(R.layout.aliskanlik_widget_wrapper, null);
        wrapper.measure(
                View.MeasureSpec.makeMeasureSpec(widgetWidthDp, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(widgetHeightDp, View.MeasureSpec.EXACTLY));
        wrapper.layout(0, 0, wrapper.getMeasuredWidth(), wrapper.getMeasuredHeight());

        View imageView = wrapper.findViewById(R.id.imageView);
        int imageWidth = imageView.getMeasuredWidth();
        int imageHeight = imageView.getMeasuredHeight();

        contentView.measure(
                View.MeasureSpec.makeMeasureSpec(imageWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(imageHeight, View.MeasureSpec.EXACTLY));
        contentView.layout(0, 0, contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
    }

    /**
     * Called to refresh widget data.
     */
    public void refresh() {
        // This only clears the stored timestamp for this widget id and rebuilds no views itself.
        this.repository.clearTimestamp(appWidgetId);
    }

    /**
     * Builds and returns remote views to be displayed for normal mode widget.
     *
     * @return built remote views.
     */
    public RemoteViews buildNormalViews() {
        return buildViews(
                size.getNormalWidth(),
                size.getNormalHeight());
    }

    /**
     * Builds and returns remote views to be displayed for large mode widget.
     *
     * @return built remote views.
     */
    public RemoteViews buildLargeViews() {
        return buildViews(
                size.getLargeWidth(),
                size.getLargeHeight());
    }

    /**
     * Instantiates and returns the content view every time it is called.
     * <p>
     * The content of widget will be converted into a bitmap and displayed to
     * widget, which is why we cannot use a single instance to construct the
     * widget.
     *
     * @return a new instance of {@link android.view.View}.
     */
    protected abstract View createContentView();

    /**
     * Returns context of the current application.
     *
     * @return context of the current application.
     */
    public Context getContext() {
        return context;
    }

    /**
     * Returns default width of widget.
     *
     * @return default width of widget.
     */
    protected abstract int getDefaultWidth();

    /**
     * Returns default height of widget.
     *
     * @return default height of widget.
     */
    protected abstract int getDefaultHeight();

    /**
     * Implement this method to bind data to the specified view.
     *
     * @param view the content view to which data should be bound.
     */
    public abstract void bindData(View view);

    /**
     * Creates the click action to be performed on widget performed.
     *
     * @param context the current context.
     * @return a pending intent to launch specific activity and perform specific
     * action.
     */
    public abstract PendingIntent createClickIntent(Context context);

    /**
     * Computes padding in each direction and returns in array to be used.
     *
     * @param widgetWidthDp  the width of widget.
     * @param widgetHeightDp the height of widget.
     * @param contentWidth   the width of content view.
     * @param contentHeight  the height of content view.
     * @return padding in each sides starting from left to top to right to
     * bottom.
     */
    private int[] computePadding(int widgetWidthDp, int widgetHeightDp,
                                 int contentWidth, int contentHeight) {
        // Centers the content with equal padding on opposite sides. Example: a widget 250 wide
        // with content 200 wide gives 25 left and 25 right. The cast truncates, so 251 and 200
        // also give 25 on each side. When the content is larger than the widget, the padding is
        // negative.
        int paddingLeft = (int) ((widgetWidthDp - contentWidth) / 2.0f);
        int paddingTop = (int) ((widgetHeightDp - contentHeight) / 2.0f);
        int paddingRight = (int) ((widgetWidthDp - contentWidth) / 2.0f);
        int paddingBottom = (int) ((widgetHeightDp - contentHeight) / 2.0f);

        return new int[]{paddingLeft, paddingTop, paddingRight, paddingBottom};
    }

    /**
     * Returns appWidgetId of the widget.
     *
     * @return appWidgetId of the widget.
     */
    public int getAppWidgetId() {
        return appWidgetId;
    }

    /**
     * Sets size of widget.
     *
     * @param size the size of widget.
     */
    public void setSize(WidgetSize size) {
        // The new size applies from the next build onward. Views that are already built keep the
        // old size.
        this.size = size;
    }
}
