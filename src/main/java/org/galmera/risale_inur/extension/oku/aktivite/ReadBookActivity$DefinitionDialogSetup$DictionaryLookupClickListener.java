package org.galmera.risale_inur.extension.oku.aktivite;

import android.view.View;

import org.galmera.risale_inur.R;

import dictionary.LugatFragment;

class ReadBookActivity$DefinitionDialogSetup$DictionaryLookupClickListener implements View.OnClickListener {
    final ReadBookActivity$DefinitionDialogSetup dialogSetup;

    ReadBookActivity$DefinitionDialogSetup$DictionaryLookupClickListener(ReadBookActivity$DefinitionDialogSetup dialogSetup) {
        this.dialogSetup = dialogSetup;
    }

    public void onClick(View view) {
        // The first item is split on ':', and the trimmed text before the first colon goes to the
        // dictionary. For example, "kelime : x" gives "kelime".
        String[] yoldaslar = this.dialogSetup.items.get(0).toString().split(":");
        // Without a colon, the tap does nothing.
        if (yoldaslar.length > 1) {
            this.dialogSetup.activity.extraPanel.hide();
            this.dialogSetup.activity.lookupWord("", false);
            this.dialogSetup.activity.openMenuFragment(this.dialogSetup.activity.getResources().getString(R.string.menu_lugat), yoldaslar[0].trim(), LugatFragment.class.getName());
        }
    }
}
