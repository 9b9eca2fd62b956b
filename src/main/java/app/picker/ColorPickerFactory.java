/*
 * Builds color picker dialogs preset with the theme's palette and a starting color resolved from
 * the given value.
 */
package app.picker;

import android.content.Context;

import app.util.ColorHelper;
import utils.ThemeAttrs;

import org.galmera.risale_inur.R;

public class ColorPickerFactory {
    private final Context context;

    public ColorPickerFactory(Context context) {
        this.context = context;
    }

    public ColorPickerDialog createDialog(int initialColor) {
        ColorPickerDialog dialog = new ColorPickerDialog();
        ThemeAttrs themeAttrs = new ThemeAttrs(context);
        // The argument is converted through ColorHelper.getColor first, so the dialog's initial
        // selection is the resolved color, not the raw argument.
        int actualColor = ColorHelper.getColor(context, initialColor);

        dialog.initialize(
                R.string.color_picker_default_title,
                themeAttrs.getPalette(),
                actualColor,
                4,
                2
        );

        return dialog;
    }
}
