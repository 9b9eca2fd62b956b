/*
 * Handles OK in the edit-note color picker: the picked color replaces the dialog's noteColor and
 * the text field's background and is committed under notrengi; the edited record receives it only
 * when the note is saved.
 */
package app.notes2;

import android.content.DialogInterface;

import afzkl.development.colorpickerview.dialog.ColorPickerDialog;

class ExistingNoteColorConfirmListener implements DialogInterface.OnClickListener {

    final ExistingNoteColorClickListener outer;
    final ColorPickerDialog dialog;

    ExistingNoteColorConfirmListener(ExistingNoteColorClickListener outer, ColorPickerDialog dialog) {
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
