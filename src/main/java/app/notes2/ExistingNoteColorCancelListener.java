/*
 * Negative-button handler for the edit-note color picker; it leaves noteColor, the text background
 * and the preference unchanged.
 */
package app.notes2;

import android.content.DialogInterface;

class ExistingNoteColorCancelListener implements DialogInterface.OnClickListener {

    final ExistingNoteColorClickListener outer;

    ExistingNoteColorCancelListener(ExistingNoteColorClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        // canceled
    }

}
