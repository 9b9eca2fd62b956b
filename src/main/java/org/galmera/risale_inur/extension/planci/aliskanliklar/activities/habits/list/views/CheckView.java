/*
 * Draws a fixed-size habit checkmark cell as one FontAwesome glyph whose icon and colour come from
 * an integer value, and passes taps on to a HabitActionPresenter. setValue sets the value from
 * outside and toggle flips it locally. Both only store it and ask for a redraw, and onDraw reads
 * it to choose glyph and colour. Clicks reach the presenter only after setController has been
 * called.
 */
package org.galmera.risale_inur.extension.planci.aliskanliklar.activities.habits.list.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.view.HapticFeedbackConstants;
import android.view.View;

import app.util.ColorHelper;
import utils.DimenUtils;
import utils.ThemeAttrs;

import app.habit.presenter.HabitActionPresenter;

import org.galmera.risale_inur.R;

public class CheckView extends View {
    private ThemeAttrs themeAttrs;
    /**
     * 2 is the checked state and 0 the empty state. onDraw also accepts other values, which draw
     * the check glyph in the unchecked colour.
     */
    private int value;
    private TextPaint textPaint;
    private RectF bounds;
    private int checkedColor;
    private int uncheckedColor;

    public CheckView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setFocusable(false);

        Resources resources = getResources();
        themeAttrs = new ThemeAttrs(getContext());
        textPaint = new TextPaint();
        textPaint.setTypeface(DimenUtils.getFontAwesome(getContext()));
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(resources.getDimension(R.dimen.regularTextSize));
        bounds = new RectF();
        checkedColor = ColorHelper.getColor(0);

        uncheckedColor = themeAttrs.resolveColor(R.attr.lowContrastTextColor);
    }

    public void toggle() {
        // Any value other than 2 becomes 2, so a value of 1 toggles to checked rather than to 0.
        value = (value == 2) ? 0 : 2;
        performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Resources resources = getResources();
        textPaint.setColor(value == 2 ? checkedColor : uncheckedColor);

        // The glyph test is against 0 while the colour test is against 2, so value 1 draws a check
        // mark in the low-contrast colour.
        String icon = resources.getString(value == 0
                ? R.string.fa_times : R.string.fa_check);
        // The width of "m" stands in for the font size. drawText treats y as the baseline, so
        // moving the box down by 0.4 of that width brings the glyph nearer the vertical centre.
        float iconSize = textPaint.measureText("m");

        bounds.set(0, 0, getWidth(), getHeight());
        bounds.offset(0, iconSize * 0.4f);
        canvas.drawText(icon, bounds.centerX(), bounds.centerY(), textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Resources resources = getResources();
        int height = resources.getDimensionPixelSize(R.dimen.checkmarkHeight);
        // Parent constraints are ignored, and the cell is always exactly checkmarkWidth by
        // checkmarkHeight.
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(
                        resources.getDimensionPixelSize(R.dimen.checkmarkWidth),
                        MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public void setColor(int checkedColor) {
        this.checkedColor = checkedColor;
        postInvalidate();
    }

    public void setController(final HabitActionPresenter presenter) {
        this.setOnClickListener(v -> handleClick(presenter, v));
        // The long-press listener returns the presenter's answer, so the press counts as consumed
        // only when onLongPress returns true.
        this.setOnLongClickListener(v -> handleLongClick(presenter, v));
    }

    public void setValue(int value) {
        this.value = value;
        postInvalidate();
    }

    private static void handleClick(HabitActionPresenter presenter, View view) {
        presenter.toggle();
    }

    private static boolean handleLongClick(HabitActionPresenter presenter, View view) {
        return presenter.onLongPress();
    }
}
