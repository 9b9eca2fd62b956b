/*
 * On a tap on the message, opens the text's leading word in the dictionary panel when the first
 * part contains a colon.
 */
package org.galmera.risale_inur.extension.oku.aktivite;

import android.text.Spanned;
import android.view.View;

import dictionary.DictionaryFragment;

import org.galmera.risale_inur.R;

class ItemBinderTextClickListener implements View.OnClickListener {
    final ItemBinder binder;

    ItemBinderTextClickListener(ItemBinder binder) {
        this.binder = binder;
    }

    @Override
    public void onClick(View v) {
        // Text shaped like "word: meaning" opens the word in the dictionary
        String[] kelime = ((Spanned)binder.parts.get(0)).toString().split(":");
        // "sabır: patience" splits into two pieces and opens "sabır". Text with no colon gives one
        // piece, and the tap does nothing.
        if (kelime.length > 1) {
            // The history panel is hidden first, then the dictionary panel is opened and a
            // DictionaryFragment is shown for the trimmed word.
            binder.activity.historyPanel.hide();
            binder.activity.openDictionaryPanel("", false);
            binder.activity.showFragment(binder.activity.getResources().getString(R.string.menu_lugat), kelime[0].trim(), DictionaryFragment.class.getName());
        }
    }
}
