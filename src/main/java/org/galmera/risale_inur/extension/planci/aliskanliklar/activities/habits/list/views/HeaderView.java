/*
 * Draws the row of date labels above the habit checkmark columns, one label per button. The first
 * label is today moved back by the scroll offset, and each further column goes one day further
 * back. Column order and scroll direction both follow the reversed-checkmark preference and the
 * layout direction. The constructor looks up the preference component and the event source from
 * the context; they are subscribed to on attach and dropped on detach, and their notifications
 * recompute the direction and redraw. setButtonCount decides how many columns onDraw paints.
 */
package org.galmera.risale_inur.extension.planci.aliskanliklar.activities.habits.list.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;

import java.util.Calendar;
import java.util.GregorianCalendar;

import app.util.Clock;
import util.DateUtils;
import utils.DimenUtils;
import utils.EventSource;
import utils.ThemeAttrs;

import app.widget.HabitComponent;
import app.widget.WidgetUpdater;

import common.ScrollerView;

import org.galmera.risale_inur.MyApplication;
import org.galmera.risale_inur.R;
import org.galmera.risale_inur.extension.planci.aliskanliklar.activities.habits.list.ListHabitsActivity;

public class HeaderView extends ScrollerView
        implements HabitComponent.Listener,
        EventSource.Listener {
    /**
     * Number of date columns drawn. It is 0 until setButtonCount is called, except in edit mode,
     * where 5 is used.
     */
    private int buttonCount;
    /**
     * Stays null when the application context is not MyApplication, and isReversed then treats the
     * order as normal.
     */
    private HabitComponent settings;
    /**
     * Only set when the view is inflated inside ListHabitsActivity.
     */
    private EventSource eventSource;
    private final TextPaint textPaint;
    private RectF bounds;

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) setButtonCount(5);

        Context appContext = context.getApplicationContext();
        if (appContext instanceof MyApplication) {
            MyApplication app = (MyApplication) appContext;
            settings = app.getDataCache().getComponent().getPreferences();
        }

        if (context instanceof ListHabitsActivity) {
            ListHabitsActivity listHabitsActivity =
                    (ListHabitsActivity)context;
            eventSource = listHabitsActivity.getComponent().getEventSource();
        }

        // Uses the same width as each drawn column, so one scroll bucket matches one date column.
        setScrollerBucketSize((int)context.getResources().getDimension(R.dimen.checkmarkWidth));

        ThemeAttrs themeAttrs = new ThemeAttrs(context);

        textPaint = new TextPaint();
        textPaint.setColor(Color.BLACK);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(getResources().getDimension(R.dimen.tinyTextSize));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setColor(
                themeAttrs.resolveColor(R.attr.mediumContrastTextColor));

        bounds = new RectF();
    }

    private boolean isReversed() {
        if (settings == null) return false;
        return settings.isCheckmarkSequenceReversed();
    }

    // Scroll direction follows the checkmark order and flips in right-to-left layouts.
    private void updateDirection() {
        // Reversed order scrolls with direction 1 and normal order with -1. A right-to-left layout
        // inverts either value.
        int direction = isReversed() ? 1 : -1;
        if (DimenUtils.isLayoutRtl(this)) direction *= -1;
        setDirection(direction);
    }

    @Override
    public void onDataChanged() {
        updateDirection();
        postInvalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        // Direction is recomputed on every attach because the listeners are removed while
        // detached, so preference changes made in that time are missed.
        updateDirection();
        super.onAttachedToWindow();
        if (settings != null) settings.addListener(this);
        if (eventSource != null) eventSource.addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Listeners are removed in the reverse order of onAttachedToWindow, so a detached view
        // gets no callbacks.
        if (eventSource != null) eventSource.removeListener(this);
        if (settings != null) settings.removeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final GregorianCalendar date = Clock.getToday();

        final Resources res = getContext().getResources();
        final float checkmarkWidth = res.getDimension(R.dimen.checkmarkWidth);
        final float checkmarkHeight = res.getDimension(R.dimen.checkmarkHeight);

        final boolean reversed = isReversed();
        final boolean rtlMode = DimenUtils.isLayoutRtl(this);

        // Each loop pass below steps the date back one more day after drawing its column.
        date.add(Calendar.DATE, -getDataOffset());

        final float textWidth = textPaint.measureText("m");

        for (int i=0; i<buttonCount; i++) {
            bounds.set(0, 0, checkmarkWidth, checkmarkHeight);
            // Every box starts flush against the right edge and is then shifted left. With canvas
            // width 500, column width 50 and 5 buttons, normal order puts column 0 at left 250 and
            // column 4 at 450, while reversed order puts column 0 at 450.
            bounds.offset(canvas.getWidth(), 0);
            if (reversed)
                bounds.offset(-checkmarkWidth * (i + 1), 0);
            else
                bounds.offset(checkmarkWidth * (i - buttonCount), 0);

            if (rtlMode) {
                // In right-to-left layouts the box is mirrored across the canvas, so the 450–500
                // box becomes 0–50.
                bounds.set(
                        canvas.getWidth() - bounds.right,
                        bounds.top,
                        canvas.getWidth() - bounds.left,
                        bounds.bottom);
            }

            String date1 = DateUtils.formatHeaderDate(date).toUpperCase();
            // The formatted date must hold two lines split by a newline. The first line is drawn a
            // quarter "m" width above the column centre and the second 1.25 widths below it.
            String[] parts = date1.split("\n");
            canvas.drawText(
                    parts[0],
                    bounds.centerX(),
                    (int)(bounds.centerY() - textWidth * 0.25),
                    textPaint);

            canvas.drawText(
                    parts[1],
                    bounds.centerX(),
                    (int)(bounds.centerY() + textWidth * 1.25),
                    textPaint);

            date.add(Calendar.DATE, -1);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width takes whatever size the parent offers, whatever the spec mode, and height is
        // always one checkmark height.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = (int)getContext().getResources().getDimension(R.dimen.checkmarkHeight);
        setMeasuredDimension(width, height);
    }

    public void setButtonCount(int number) {
        buttonCount = number;
        postInvalidate();
    }

    @Override
    public void postRedraw() {
        // Invalidation is posted to the view's message queue, so it runs on the UI thread
        // whichever thread calls postRedraw.
        post(this::invalidateView);
    }

    private void invalidateView() {
        invalidate();
    }

    @Override
    public void onSelectionChanged() {
        WidgetUpdater.cancelWidget(this);
    }
}
