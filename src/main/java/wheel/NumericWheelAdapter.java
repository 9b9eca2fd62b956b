/*
 * Supplies wheel texts for a contiguous integer range, mapping each item index to the value
 * minValue + index.
 */
package wheel;

import android.content.Context;

/**
 * Wheel items are the numbers minValue..maxValue, written with the given format (e.g. "%2d").
 */
public class NumericWheelAdapter extends TextWheelAdapter {
    private final int minValue;
    private final int maxValue;
    private final String format;

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public int getItemsCount() {
        // Both bounds are included: 0..59 gives 60 items.
        return maxValue - minValue + 1;
    }

    @Override
    protected CharSequence getItemText(int index) {
        int value = minValue + index;
        // A null format falls back to plain decimal text; with "%02d" and minValue 0, index 5
        // reads "05".
        return format != null ? String.format(format, value) : Integer.toString(value);
    }
}
