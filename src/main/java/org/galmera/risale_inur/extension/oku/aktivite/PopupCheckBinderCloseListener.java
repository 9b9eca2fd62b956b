/*
 * Dismisses the CookieBar in the binder's activity when the close icon is tapped.
 */
package org.galmera.risale_inur.extension.oku.aktivite;

import android.view.View;

import ui.cookie.CookieBar;

class PopupCheckBinderCloseListener implements View.OnClickListener {
    final PopupCheckBinder binder;

    PopupCheckBinderCloseListener(PopupCheckBinder binder) {
        this.binder = binder;
    }

    @Override
    public void onClick(View v) {
        CookieBar.dismiss(binder.activity);
    }
}
