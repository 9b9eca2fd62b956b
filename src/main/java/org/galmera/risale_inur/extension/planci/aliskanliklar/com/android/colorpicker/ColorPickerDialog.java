/*
 * Shows colour swatches as round views in a grid inside an alert dialog. Before showing, the
 * caller sets the colours, the selection, the column count and the size through initialize, and
 * the listener through its setter. These settings survive recreation through the saved-state
 * bundle, but the listener does not; it is looked up again from the parent fragment or the
 * activity. A tap on a swatch stores it as selected, reports it and dismisses the dialog.
 */
package org.galmera.risale_inur.extension.planci.aliskanliklar.com.android.colorpicker;

import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.widget.GridLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A dialog of colour swatches in a grid; picking one tells the listener and closes the dialog.
 */
public class ColorPickerDialog extends DialogFragment {

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    public static final int SIZE_LARGE = 1;
    public static final int SIZE_SMALL = 2;

    private int titleResId;
    private int[] colors = new int[0];
    private int selectedColor;
    private int columns = 4;
    private int size = SIZE_LARGE;
    private OnColorSelectedListener listener;

    /**
     * Call this before the dialog is shown; the colours array is kept as given.
     */
    public void initialize(int titleResId, int[] colors, int selectedColor, int columns, int size) {
        this.titleResId = titleResId;
        this.colors = colors;
        this.selectedColor = selectedColor;
        this.columns = columns;
        this.size = size;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keys match those in onSaveInstanceState; a missing key keeps the value set by
        // initialize or the field default.
        if (savedInstanceState != null) {
            titleResId = savedInstanceState.getInt("titleResId", titleResId);
            int[] saved = savedInstanceState.getIntArray("colors");
            if (saved != null) colors = saved;
            selectedColor = savedInstanceState.getInt("selectedColor", selectedColor);
            columns = savedInstanceState.getInt("columns", columns);
            size = savedInstanceState.getInt("size", size);
        }
        // The listener is not saved, so after recreation it is found again; a parent fragment that
        // listens takes precedence over the activity.
        if (listener == null) {
            if (getParentFragment() instanceof OnColorSelectedListener) {
                listener = (OnColorSelectedListener) getParentFragment();
            } else if (getActivity() instanceof OnColorSelectedListener) {
                listener = (OnColorSelectedListener) getActivity();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("titleResId", titleResId);
        outState.putIntArray("colors", colors);
        outState.putInt("selectedColor", selectedColor);
        outState.putInt("columns", columns);
        outState.putInt("size", size);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        float density = getResources().getDisplayMetrics().density;
        // Any size other than SIZE_SMALL gives the large swatch. At density 2.0 a swatch is 96 px
        // small or 128 px large, with 8 px margins and 32 px of grid padding.
        int swatch = (int) ((size == SIZE_SMALL ? 48 : 64) * density);
        int margin = (int) (4 * density);
        GridLayout grid = new GridLayout(requireContext());
        grid.setColumnCount(columns);
        grid.setPadding(margin * 4, margin * 4, margin * 4, margin * 4);
        for (final int color : colors) {
            ImageView view = new ImageView(requireContext());
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(color);
            // Every swatch equal to the selected colour gets the 3 dp black ring, including
            // duplicates in the array.
            if (color == selectedColor) circle.setStroke((int) (3 * density), 0xFF000000);
            view.setImageDrawable(circle);
            view.setOnClickListener(v -> {
                selectedColor = color;
                // Without a listener the choice is only stored in selectedColor before the dialog
                // closes.
                if (listener != null) listener.onColorSelected(color);
                dismiss();
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = swatch;
            params.height = swatch;
            params.setMargins(margin, margin, margin, margin);
            grid.addView(view, params);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext()).setView(grid);
        // A title id of 0 means the dialog has no title.
        if (titleResId != 0) builder.setTitle(titleResId);
        return builder.create();
    }
}
