package org.galmera.risale_inur.extension.oku.aktivite;

import android.view.View;

import ui.cookie.AppStartup;

/**
 * Close button handler for the dialog that ReadBookActivity$SimpleDialogSetup wires up.
 */
class ReadBookActivity$SimpleDialogSetup$DismissClickListener implements View.OnClickListener {
    final ReadBookActivity$SimpleDialogSetup dialogSetup;

    ReadBookActivity$SimpleDialogSetup$DismissClickListener(ReadBookActivity$SimpleDialogSetup dialogSetup) {
        this.dialogSetup = dialogSetup;
    }

    @Override
    public void onClick(View v) {
        // Closes the dialog through AppStartup, keyed by the activity rather than the clicked
        // view.
        AppStartup.dismiss(this.dialogSetup.activity);
    }
}
