package org.galmera.risale_inur.extension.oku.aktivite;

import android.view.View;

import popup.OnYearSelectedListener;

class ReadBookActivity$SimpleDialogSetup$MoreMenuClickListener$MenuActionListener implements OnYearSelectedListener {
    final ReadBookActivity$SimpleDialogSetup$MoreMenuClickListener moreMenu;

    ReadBookActivity$SimpleDialogSetup$MoreMenuClickListener$MenuActionListener(ReadBookActivity$SimpleDialogSetup$MoreMenuClickListener moreMenu) {
        this.moreMenu = moreMenu;
    }

    @Override
    public void onItemSelected(View view, int position) {
        // The text is read when the item is clicked, so copy and share use what the view shows
        // then.
        String mesaj = this.moreMenu.messageView.getText().toString();
        // Positions 0 and 1 are the first two items MoreMenuClickListener adds. Every other
        // position is ignored.
        switch (position) {
            case 0:
                this.moreMenu.dialogSetup.activity.appUtils.copyToClipboard("", mesaj);
                return;
            case 1:
                this.moreMenu.dialogSetup.activity.appUtils.shareTextInApp(mesaj);
                return;
            default:
                return;
        }
    }
}
