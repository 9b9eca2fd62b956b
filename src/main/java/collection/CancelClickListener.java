package collection;

import android.view.View;

import ui.cookie.AppStartup;

/**
 * Closes the dialog without saving. pendingItems keeps its previous content.
 */
class CancelClickListener implements View.OnClickListener {
    final CollectionDialogBinder binder;

    CancelClickListener(CollectionDialogBinder collectionDialogBinder) {
        this.binder = collectionDialogBinder;
    }

    @Override
    public void onClick(View view) {
        AppStartup.dismiss(this.binder.manager.activity);
    }
}
