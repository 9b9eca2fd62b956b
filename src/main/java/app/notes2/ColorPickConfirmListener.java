/*
 * Handles OK in the new-note color picker: the picked color becomes the dialog's noteColor and the
 * note text field's background, and is committed under notrengi so the next note starts with it;
 * the record gets it only when the note is saved.
 */
package app.notes2;

import android.content.DialogInterface;

import afzkl.development.colorpickerview.dialog.ColorPickerDialog;

class ColorPickConfirmListener implements DialogInterface.OnClickListener {

    final ColorPickClickListener outer;
    final ColorPickerDialog dialog;

    ColorPickConfirmListener(ColorPickClickListener outer, ColorPickerDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog1, int i) {
        outer.noteDialog.noteColor = dialog.getColor();
        outer.editText.setBackgroundColor(outer.noteDialog.noteColor);
        outer.prefs.editor.putInt("notrengi", dialog.getColor());
        outer.prefs.editor.commit();
    }

}
