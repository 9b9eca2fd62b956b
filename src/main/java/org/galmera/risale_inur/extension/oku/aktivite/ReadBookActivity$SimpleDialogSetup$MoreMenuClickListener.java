package org.galmera.risale_inur.extension.oku.aktivite;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import popup.LayoutItem;
import popup.YearItem;
import popup.YearPopup;

import org.galmera.risale_inur.R;

/**
 * Opens the popup for the simple dialog with copy, share, a checkbox row and cancel.
 */
class ReadBookActivity$SimpleDialogSetup$MoreMenuClickListener implements View.OnClickListener {
    final ReadBookActivity$SimpleDialogSetup dialogSetup;
    final TextView messageView;

    ReadBookActivity$SimpleDialogSetup$MoreMenuClickListener(ReadBookActivity$SimpleDialogSetup dialogSetup, TextView messageView) {
        this.dialogSetup = dialogSetup;
        this.messageView = messageView;
    }

    @Override
    public void onClick(View view) {
        LayoutItem checkboxLayout = new LayoutItem(R.layout.arkacheckbox);

        YearPopup.YearPopupBuilder historyMenuBuilder = new YearPopup.YearPopupBuilder(this.dialogSetup.activity, view);
        // The order of the added items fixes the positions MenuActionListener switches on.
        // Auto-dismiss is off, and nothing here closes the popup on selection.
        historyMenuBuilder.addItem(new YearItem(this.dialogSetup.activity.getString(R.string.menu_kopyala)))
                .addItem(new YearItem(this.dialogSetup.activity.getString(R.string.paylas)))
                .addDivider()
                .addItem(checkboxLayout)
                .addDivider()
                .addItem(new YearItem(this.dialogSetup.activity.getString(R.string.vazgec)))
                .setDismissCallback(new ReadBookActivity$SimpleDialogSetup$MoreMenuClickListener$MenuDismissListener(this))
                .setOnItemSelectedListener(new ReadBookActivity$SimpleDialogSetup$MoreMenuClickListener$MenuActionListener(this))
                .setAutoDismiss(false);
        YearPopup popup = historyMenuBuilder.build();
        popup.show();

        // The checkbox comes from the arkacheckbox layout added above and is looked up after
        // show().
        CheckBox checkBox = popup.getContentView().findViewById(R.id.cb);
        // Defaults to true if the preference was never stored. The state is set before the
        // listener is attached, so this initial value is not written back.
        checkBox.setChecked(this.dialogSetup.activity.settings.prefs.getBoolean("mealarkasi1", true));
        checkBox.setOnCheckedChangeListener(new ReadBookActivity$SimpleDialogSetup$MoreMenuClickListener$PreferenceCheckListener(this));
    }
}
