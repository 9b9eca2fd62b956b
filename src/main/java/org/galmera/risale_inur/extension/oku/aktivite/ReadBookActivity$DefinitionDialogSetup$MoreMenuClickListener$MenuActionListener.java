package org.galmera.risale_inur.extension.oku.aktivite;

import android.view.View;

import popup.OnYearSelectedListener;

class ReadBookActivity$DefinitionDialogSetup$MoreMenuClickListener$MenuActionListener implements OnYearSelectedListener {
    final ReadBookActivity$DefinitionDialogSetup$MoreMenuClickListener moreMenu;

    ReadBookActivity$DefinitionDialogSetup$MoreMenuClickListener$MenuActionListener(ReadBookActivity$DefinitionDialogSetup$MoreMenuClickListener moreMenu) {
        this.moreMenu = moreMenu;
    }

    public void onItemSelected(View view, int position) {
        // The text is read when the item is clicked, not when the popup opens.
        String mesaj = this.moreMenu.messageView.getText().toString();
        // Position 0 copies the message and 1 shares it. Position 2 is the extra copy entry, which
        // exists only when items has two entries.
        switch (position) {
            case 0:
                this.moreMenu.dialogSetup.activity.appUtils.copyToClipboard("", mesaj);
                return;
            case 1:
                this.moreMenu.dialogSetup.activity.appUtils.shareTextInApp(mesaj);
                return;
            case 2:
                // The size is checked again so that position 2 does nothing when that entry was
                // never added.
                if (this.moreMenu.dialogSetup.items.size() == 2) {
                    this.moreMenu.dialogSetup.activity.appUtils.copyToClipboard("", this.moreMenu.dialogSetup.items.get(1).toString());
                    return;
                }
                return;
            default:
                return;
        }
    }
}
