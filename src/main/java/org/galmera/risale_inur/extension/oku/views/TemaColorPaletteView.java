/*
 * Row of color swatches for picking a theme, one swatch per entry of the temalar integer array.
 * Each swatch is tagged with a 1-based theme id, and selection is tracked by that id. A click
 * marks the swatch, unmarks the previous one and passes the id to the listener. After setup, the
 * swatch saved under the temaid1 preference (default 1) is marked.
 */
package org.galmera.risale_inur.extension.oku.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.galmera.risale_inur.R;

import palette.ColorSwatch;

import app.core.PrefsManager;

public class TemaColorPaletteView extends LinearLayout {

    @BindView(R.id.ll_color_container)
    LinearLayout llColorContainer;

    /**
     * Holds the theme id used as a swatch tag, not a color value.
     */
    private int selectedColor;
    private ColorChangeListener colorChangeListener;

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(final int selectedColor) {
        // The old swatch is found by the stored id and stays selected only when the same id is
        // chosen again. findViewWithTag compares with equals, so the boxed int matches the Integer
        // tags.
        final ColorSwatch currentSelection = llColorContainer.findViewWithTag(this.selectedColor);
        if (currentSelection != null) {
            currentSelection.setSelected(this.selectedColor == selectedColor);
        }
        this.selectedColor = selectedColor;
        // An id with no swatch, such as 0 or a number beyond the array, still becomes the stored
        // id but marks nothing.
        if (llColorContainer.findViewWithTag(selectedColor) != null) {
            final ColorSwatch newSelection = llColorContainer.findViewWithTag(selectedColor);
            newSelection.setSelected(true);
        }
    }

    public void setOnColorChangeListener(ColorChangeListener colorChangeListener) {
        this.colorChangeListener = colorChangeListener;
    }

    public TemaColorPaletteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TemaColorPaletteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupPalette(context);
    }

    private void setupPalette(final Context context) {
        int[] colors = getResources().getIntArray(R.array.temalar);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates view_color_palette into this view and binds llColorContainer. This must happen
        // before swatches are added or setSelectedColor runs.
        ButterKnife.bind(this, inflater.inflate(R.layout.view_color_palette, this, true));
        // Swatches are 40 dp square with 6 dp side margins, converted to pixels for this display;
        // at density 2 that gives 80 px and 12 px.
        int colorSwatchSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());

        for (int i = 0; i < colors.length; i++) {
            // Swatches are tagged with their 1-based theme id
            final int themeId = i + 1;
            ColorSwatch view = new ColorSwatch(context);
            LinearLayout.LayoutParams params = new LayoutParams(colorSwatchSize, colorSwatchSize);
            params.setMargins(margin, 0, margin, 0);
            view.setLayoutParams(params);
            view.setTag(themeId);
            view.setBackgroundColor(colors[i]);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedColor(themeId);
                    if (colorChangeListener != null) {
                        // The listener receives the tag, which equals themeId, rather than the
                        // swatch's color.
                        colorChangeListener.onColorChanged((Integer) v.getTag());
                    }
                }
            });
            llColorContainer.addView(view);
        }
        // No listener is set yet at this point, so the initial selection notifies no one.
        setSelectedColor(PrefsManager.getInstance().preferences.getInt("temaid1", 1));
    }

    public interface ColorChangeListener {
        void onColorChanged(int color);
    }
}
