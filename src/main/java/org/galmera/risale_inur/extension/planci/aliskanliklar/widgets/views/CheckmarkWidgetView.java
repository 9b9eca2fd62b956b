/*
 * Holds a widget's name, check value, colour and strength in fields, and writes them into the
 * widget's three text views only when refresh is called; the setters alone change nothing on
 * screen.
 */
package org.galmera.risale_inur.extension.planci.aliskanliklar.widgets.views;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import org.galmera.risale_inur.R;

/**
 * The one-habit widget: the habit's name, today's check mark and its strength in percent, in the
 * habit's colour when checked.
 */
public class CheckmarkWidgetView extends BaseWidgetView {
    private TextView nameView;
    private TextView checkView;
    private TextView percentageView;
    private float percentage;
    private int activeColor = Color.BLACK;
    private String name = "";
    private int checkmarkValue;

    public CheckmarkWidgetView(Context context) {
        super(context);
        checkView = findViewById(R.id.checkmark_icon_prayer);
        percentageView = findViewById(R.id.checkmark_percent_prayer);
        nameView = findViewById(R.id.checkmark_label_prayer);
    }

    @Override
    protected Integer getInnerLayoutId() {
        return R.layout.aliskanlik_widget_checkmark;
    }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
    }

    public void setActiveColor(int activeColor) {
        this.activeColor = activeColor;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCheckmarkValue(int checkmarkValue) {
        this.checkmarkValue = checkmarkValue;
    }

    public void refresh() {
        // Only the value 2 counts as checked, and the check mark then takes the active colour. Any
        // other value shows the cross in gray.
        boolean checked = checkmarkValue == 2;
        checkView.setText(checked ? R.string.fa_check : R.string.fa_times);
        checkView.setTextColor(checked ? activeColor : Color.GRAY);
        // The percentage is a fraction: 0.456 becomes 45.6, which rounds to "46%".
        percentageView.setText(Math.round(percentage * 100) + "%");
        nameView.setText(name);
        // Asks for a redraw; unlike invalidate, postInvalidate may be called from any thread.
        postInvalidate();
    }
}
