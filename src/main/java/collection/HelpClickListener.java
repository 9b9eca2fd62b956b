/*
 * Click handler for the dialog's help icon: it asks AppUtils to open note or help entry 25 with
 * the flag set to true.
 */
package collection;

import android.view.View;

import app.core.AppUtils;

class HelpClickListener implements View.OnClickListener {
    final CollectionDialogBinder binder;

    HelpClickListener(CollectionDialogBinder collectionDialogBinder) {
        this.binder = collectionDialogBinder;
    }

    @Override
    public void onClick(View view) {
        AppUtils.getInstance().openNoteOrHelp(25, true);
    }
}
