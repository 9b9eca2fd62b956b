/*
 * Builds one round swatch view per palette colour, keeps the selected colour and redraws every
 * swatch's border on each change. Taps select a colour and notify the listener, while
 * setSelectedColor from code only selects.
 */
package org.galmera.risale_inur.extension.cikti.editor.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of colour swatches; tapping one selects it (drawn with a border) and tells the listener.
 */
public class ColorPaletteView extends LinearLayout {
    /**
     * Nine colours; each swatch keeps its colour in its tag, which refresh reads back.
     */
    private static final int[] COLORS = {Color.BLACK, 0xFF757575, 0xFFD32F2F, 0xFFF57C00, 0xFFFBC02D,
            0xFF388E3C, 0xFF1976D2, 0xFF7B1FA2, Color.WHITE};

    public interface OnColorChangeListener {
        void onColorChange(int color);
    }

    private OnColorChangeListener listener;
    private int selectedColor = Color.BLACK;

    public ColorPaletteView(Context context) {
        this(context, null);
    }

    public ColorPaletteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Swatches are 28dp and the margin is a seventh of that on every side; at density 2 that
        // is 56px with an 8px margin.
        int size = (int) (28 * getResources().getDisplayMetrics().density);
        int margin = size / 7;
        for (final int color : COLORS) {
            View swatch = new View(context);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            swatch.setLayoutParams(params);
            swatch.setTag(color);
            // User taps pass fromUser true, the only path that calls the listener.
            swatch.setOnClickListener(v -> setSelectedColor(color, true));
            addView(swatch);
        }
        // Draws the initial borders, with black selected.
        refresh();
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int color) {
        setSelectedColor(color, false);
    }

    private void setSelectedColor(int color, boolean fromUser) {
        selectedColor = color;
        refresh();
        if (fromUser && listener != null) listener.onColorChange(color);
    }

    private void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            View swatch = getChildAt(i);
            int color = (Integer) swatch.getTag();
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(color);
            // The selected swatch gets a 6px blue ring and the others a 2px grey one; a colour
            // that is not in the palette leaves no swatch marked. Stroke widths are in pixels and
            // are not scaled by density.
            shape.setStroke(color == selectedColor ? 6 : 2, color == selectedColor ? 0xFF1E88E5 : 0xFF9E9E9E);
            swatch.setBackground(shape);
        }
    }
}
