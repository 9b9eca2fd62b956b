/*
 * Dismiss callback for the PopupCheckBinder menu; it does nothing when the menu closes.
 */
package org.galmera.risale_inur.extension.oku.aktivite;

import popupmenu.PopupMenu;

class PopupCheckBinderMoreMenuDismissListener implements PopupMenu.DismissCallback {
    final PopupCheckBinderMoreListener parent;

    PopupCheckBinderMoreMenuDismissListener(PopupCheckBinderMoreListener parent) {
        this.parent = parent;
    }

    @Override
    public void call() {
    }
}
