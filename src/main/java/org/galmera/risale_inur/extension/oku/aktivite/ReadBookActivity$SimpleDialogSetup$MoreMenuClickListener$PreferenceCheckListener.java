package org.galmera.risale_inur.extension.oku.aktivite;

import android.widget.CompoundButton;

class ReadBookActivity$SimpleDialogSetup$MoreMenuClickListener$PreferenceCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ReadBookActivity$SimpleDialogSetup$MoreMenuClickListener moreMenu;

    ReadBookActivity$SimpleDialogSetup$MoreMenuClickListener$PreferenceCheckListener(ReadBookActivity$SimpleDialogSetup$MoreMenuClickListener moreMenu) {
        this.moreMenu = moreMenu;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Each toggle is stored at once under "mealarkasi1", the key MoreMenuClickListener reads
        // to set the checkbox.
        this.moreMenu.dialogSetup.activity.settings.editor.putBoolean("mealarkasi1", isChecked).apply();
    }
}
