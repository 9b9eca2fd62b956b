/*
 * Click handler for the collection dialog's cancel button: it closes the CookieBar on the
 * manager's activity, and nothing is saved.
 */
package collection;

import android.view.View;

import ui.cookie.CookieBar;

class CancelClickListener implements View.OnClickListener {
    final CollectionDialogBinder binder;

    CancelClickListener(CollectionDialogBinder collectionDialogBinder) {
        this.binder = collectionDialogBinder;
    }

    @Override
    public void onClick(View view) {
        CookieBar.dismiss(this.binder.manager.activity);
    }
}
