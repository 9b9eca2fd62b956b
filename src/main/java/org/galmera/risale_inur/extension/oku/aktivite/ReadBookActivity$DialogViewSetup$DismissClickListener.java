package org.galmera.risale_inur.extension.oku.aktivite;

import android.view.View;

import ui.cookie.AppStartup;

/**
 * Close button handler for the dialog that ReadBookActivity$DialogViewSetup wires up.
 */
class ReadBookActivity$DialogViewSetup$DismissClickListener implements View.OnClickListener {
    final ReadBookActivity$DialogViewSetup dialogSetup;

    ReadBookActivity$DialogViewSetup$DismissClickListener(ReadBookActivity$DialogViewSetup dialogSetup) {
        this.dialogSetup = dialogSetup;
    }

    @Override
    public void onClick(View v) {
        // Closes the dialog through AppStartup, keyed by the activity rather than the clicked
        // view.
        AppStartup.dismiss(this.dialogSetup.activity);
    }
}
