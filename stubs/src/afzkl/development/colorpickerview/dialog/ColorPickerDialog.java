// Stand-in for ColorPickerView by Daniel Nilsson (afzkl.development.colorpickerview.dialog.ColorPickerDialog):
// an AlertDialog holding a ColorPickerView and a strip showing the colour being picked; getColor() is the choice.
package afzkl.development.colorpickerview.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import afzkl.development.colorpickerview.view.ColorPickerView;

public class ColorPickerDialog extends AlertDialog implements ColorPickerView.OnColorChangedListener {

    private final ColorPickerView colorPicker;
    private final View newColorPanel;

    public ColorPickerDialog(Context context, int initialColor) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (12 * density);
        layout.setPadding(pad, pad, pad, pad);
        colorPicker = new ColorPickerView(context);
        layout.addView(colorPicker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        newColorPanel = new View(context);
        LinearLayout.LayoutParams panelLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (32 * density));
        panelLp.topMargin = pad;
        layout.addView(newColorPanel, panelLp);
        colorPicker.setOnColorChangedListener(this);
        colorPicker.setColor(initialColor, true);
        setView(layout);
    }

    @Override
    public void onColorChanged(int color) {
        newColorPanel.setBackgroundColor(color);
    }

    public void setAlphaSliderVisible(boolean visible) {
        colorPicker.setAlphaSliderVisible(visible);
    }

    public int getColor() {
        return colorPicker.getColor();
    }
}
