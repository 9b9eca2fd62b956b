/*
 * Dismiss callback for the PopupBinder menu; it does nothing when the menu closes.
 */
package org.galmera.risale_inur.extension.oku.aktivite;

import popupmenu.PopupMenu;

class PopupBinderMoreMenuDismissListener implements PopupMenu.DismissCallback {
    final PopupBinderMoreListener parent;

    PopupBinderMoreMenuDismissListener(PopupBinderMoreListener parent) {
        this.parent = parent;
    }

    @Override
    public void call() {
    }
}
