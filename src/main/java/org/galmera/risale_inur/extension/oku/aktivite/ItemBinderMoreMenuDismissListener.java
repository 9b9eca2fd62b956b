/*
 * Dismiss callback for the ItemBinder popup menu; it does nothing when the menu closes.
 */
package org.galmera.risale_inur.extension.oku.aktivite;

import popupmenu.PopupMenu;

class ItemBinderMoreMenuDismissListener implements PopupMenu.DismissCallback {
    final ItemBinderMoreListener parent;

    ItemBinderMoreMenuDismissListener(ItemBinderMoreListener parent) {
        this.parent = parent;
    }

    @Override
    public void call() {
    }
}
