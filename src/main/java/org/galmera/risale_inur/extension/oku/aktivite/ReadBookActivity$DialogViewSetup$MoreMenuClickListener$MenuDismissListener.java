package org.galmera.risale_inur.extension.oku.aktivite;

import popup.YearPopup;

/**
 * Empty dismiss callback: closing the popup leaves nothing here to update.
 */
class ReadBookActivity$DialogViewSetup$MoreMenuClickListener$MenuDismissListener implements YearPopup.DismissCallback {
    final ReadBookActivity$DialogViewSetup$MoreMenuClickListener moreMenu;

    ReadBookActivity$DialogViewSetup$MoreMenuClickListener$MenuDismissListener(ReadBookActivity$DialogViewSetup$MoreMenuClickListener moreMenu) {
        this.moreMenu = moreMenu;
    }

    @Override
    public void call() {
    }
}
