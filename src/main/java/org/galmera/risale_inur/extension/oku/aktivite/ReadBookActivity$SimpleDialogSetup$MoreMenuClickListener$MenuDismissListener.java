package org.galmera.risale_inur.extension.oku.aktivite;

import popup.YearPopup;

/**
 * Empty dismiss callback: closing the popup leaves nothing here to update.
 */
class ReadBookActivity$SimpleDialogSetup$MoreMenuClickListener$MenuDismissListener implements YearPopup.DismissCallback {
    final ReadBookActivity$SimpleDialogSetup$MoreMenuClickListener moreMenu;

    ReadBookActivity$SimpleDialogSetup$MoreMenuClickListener$MenuDismissListener(ReadBookActivity$SimpleDialogSetup$MoreMenuClickListener moreMenu) {
        this.moreMenu = moreMenu;
    }

    @Override
    public void call() {
    }
}
