package org.galmera.risale_inur.extension.oku.aktivite;

import android.view.View;

import ui.cookie.AppStartup;

class ReadBookActivity$DefinitionDialogSetup$DefinitionDismissListener implements View.OnClickListener {
    final ReadBookActivity$DefinitionDialogSetup dialogSetup;

    ReadBookActivity$DefinitionDialogSetup$DefinitionDismissListener(ReadBookActivity$DefinitionDialogSetup dialogSetup) {
        this.dialogSetup = dialogSetup;
    }

    @Override
    public void onClick(View v) {
        // Closes through AppStartup with the activity, the same way the other dialog close buttons
        // do.
        AppStartup.dismiss(this.dialogSetup.activity);
    }
}
