package org.galmera.risale_inur.extension.oku.aktivite;

import android.view.View;
import android.widget.TextView;

import popup.YearItem;
import popup.YearPopup;

import org.galmera.risale_inur.R;

/**
 * Opens the copy and share popup for a definition dialog, with a third copy entry when items has
 * two entries.
 */
class ReadBookActivity$DefinitionDialogSetup$MoreMenuClickListener implements View.OnClickListener {
    final ReadBookActivity$DefinitionDialogSetup dialogSetup;
    final TextView messageView;

    ReadBookActivity$DefinitionDialogSetup$MoreMenuClickListener(ReadBookActivity$DefinitionDialogSetup dialogSetup, TextView messageView) {
        this.dialogSetup = dialogSetup;
        this.messageView = messageView;
    }

    @Override
    public void onClick(View view) {
        YearPopup.YearPopupBuilder historyMenuBuilder = new YearPopup.YearPopupBuilder(this.dialogSetup.activity, view);
        historyMenuBuilder.addItem(new YearItem(this.dialogSetup.activity.getString(R.string.menu_kopyala)))
                .addItem(new YearItem(this.dialogSetup.activity.getString(R.string.paylas)))
                .setDismissCallback(new ReadBookActivity$DefinitionDialogSetup$MoreMenuClickListener$MenuDismissListener(this))
                .setOnItemSelectedListener(new ReadBookActivity$DefinitionDialogSetup$MoreMenuClickListener$MenuActionListener(this))
                .setAutoDismiss(false);
        // Added after the chained items so it lands at position 2, matching the third case in
        // MenuActionListener.
        if (this.dialogSetup.items.size() == 2) {
            historyMenuBuilder.addItem(new YearItem(this.dialogSetup.activity.getString(R.string.dahafazlakopyala)));
        }
        historyMenuBuilder.build().show();
    }
}
