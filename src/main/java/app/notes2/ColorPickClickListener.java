/*
 * Opens a color picker when the new note's color button is pressed. Each press builds a new picker
 * that starts at the dialog's current noteColor and shows the alpha slider. Its OK button gets a
 * ColorPickConfirmListener that holds this object and the picker, so it can read the picked color
 * and reach the dialog, text field and preferences kept here. Its cancel button changes nothing.
 */
package app.notes2;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import afzkl.development.colorpickerview.dialog.ColorPickerDialog;
import app.core.PrefsManager;

import org.galmera.risale_inur.R;

class ColorPickClickListener implements View.OnClickListener {

    final NoteDialog noteDialog;
    final EditText editText;
    final PrefsManager prefs;

    ColorPickClickListener(NoteDialog noteDialog, EditText et, PrefsManager preferences) {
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
        cp.setButton(AlertDialog.BUTTON_POSITIVE, noteDialog.context.getString(android.R.string.ok), new ColorPickConfirmListener(this, cp));
        cp.setButton(AlertDialog.BUTTON_NEGATIVE, noteDialog.context.getString(android.R.string.cancel), new ColorPickCancelListener(this));
        cp.show();
    }

}
