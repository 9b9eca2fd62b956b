/*
 * Wraps the library color picker so that listeners receive a color converted by
 * ColorHelper.fromColor instead of the raw selection.
 */
package app.picker;

import app.picker.ColorPickerDialog.ColorSelectionListener;

import app.util.ColorHelper;

public class ColorPickerDialog extends org.galmera.risale_inur.extension.planci.aliskanliklar.com.android.colorpicker.ColorPickerDialog {

    private void handleColor(ColorSelectionListener listener, int selectedColor) {
        int finalColor = ColorHelper.fromColor(getContext(), selectedColor);
        listener.onColorSelected(finalColor);
    }

    public void setOnColorSelectedListener(ColorSelectionListener listener) {
        // The caller's listener is wrapped, so every selection passes through handleColor before
        // reaching it.
        super.setOnColorSelectedListener(selectedColor -> handleColor(listener, selectedColor));
    }

    public interface ColorSelectionListener {
        void onColorSelected(int color);
    }
}
