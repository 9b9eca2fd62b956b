/*
 * Negative-button handler for the new-note color picker; it leaves noteColor, the text background
 * and the preference untouched.
 */
package app.notes2;

import android.content.DialogInterface;

class ColorPickCancelListener implements DialogInterface.OnClickListener {

    final ColorPickClickListener outer;

    ColorPickCancelListener(ColorPickClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        // canceled
    }

}
