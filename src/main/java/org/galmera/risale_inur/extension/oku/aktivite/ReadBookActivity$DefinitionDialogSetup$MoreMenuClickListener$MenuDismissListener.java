package org.galmera.risale_inur.extension.oku.aktivite;

import popup.YearPopup;

/**
 * Empty dismiss callback: closing the popup leaves nothing here to update.
 */
class ReadBookActivity$DefinitionDialogSetup$MoreMenuClickListener$MenuDismissListener implements YearPopup.DismissCallback {
    final ReadBookActivity$DefinitionDialogSetup$MoreMenuClickListener moreMenu;

    ReadBookActivity$DefinitionDialogSetup$MoreMenuClickListener$MenuDismissListener(ReadBookActivity$DefinitionDialogSetup$MoreMenuClickListener moreMenu) {
        this.moreMenu = moreMenu;
    }

    @Override
    public void call() {
    }
}
