/*
 * Opens a color picker from the edit-note dialog's color button. Each press builds a new picker
 * that starts at the dialog's current noteColor and shows the alpha slider. Its OK button gets an
 * ExistingNoteColorConfirmListener that holds this object and the picker, and its cancel button
 * changes nothing. The dialog, text field and preferences are kept here for that confirm listener
 * to use.
 */
package app.notes2;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import afzkl.development.colorpickerview.dialog.ColorPickerDialog;
import app.core.PrefsManager;

import org.galmera.risale_inur.R;

class ExistingNoteColorClickListener implements View.OnClickListener {

    final NoteDialog noteDialog;
    final EditText editText;
    final PrefsManager prefs;

    ExistingNoteColorClickListener(NoteDialog noteDialog, EditText et, PrefsManager preferences) {
        this.noteDialog = noteDialog;
        editText = et;
        prefs = preferences;
    }
    @Override
    public void onClick(View view) {
        ColorPickerDialog cp = new ColorPickerDialog(noteDialog.context, noteDialog.noteColor);
        cp.setAlphaSliderVisible(true);
        cp.setTitle(noteDialog.context.getText(R.string.renksecimi));
        cp.setIcon(noteDialog.context.getResources().getDrawable(R.drawable.ic_kalem));
        cp.setButton(AlertDialog.BUTTON_POSITIVE, noteDialog.context.getString(android.R.string.ok), new ExistingNoteColorConfirmListener(this, cp));
        cp.setButton(AlertDialog.BUTTON_NEGATIVE, noteDialog.context.getString(android.R.string.cancel), new ExistingNoteColorCancelListener(this));
        cp.show();
    }

}
