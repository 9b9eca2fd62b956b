/*
 * Handles picks from the ItemBinder popup menu by position and sends the text to the activity's
 * display helper.
 */
package org.galmera.risale_inur.extension.oku.aktivite;

import android.text.Spanned;
import android.view.View;

import popupmenu.OnItemSelectedListener;

class ItemBinderMoreMenuListener implements OnItemSelectedListener {
    final ItemBinderMoreListener parent;

    ItemBinderMoreMenuListener(ItemBinderMoreListener parent) {
        this.parent = parent;
    }

    @Override
    public void onItemSelected(View view, int position) {
        // Positions follow ItemBinderMoreListener: 0 copies the shown message, 1 shares it, and 2
        // copies the extra part.
        switch (position) {
            case 0:
                parent.binder.activity.displayHelper.copyToClipboard("", parent.textView.getText().toString());
                break;
            case 1:
                parent.binder.activity.displayHelper.shareText(parent.textView.getText().toString());
                break;
            case 2:
                // Size is checked again because position 2 exists only in the two-part menu; here
                // the second part must be a Spanned.
                if (parent.binder.parts.size() == 2)
                    parent.binder.activity.displayHelper.copyToClipboard("", ((Spanned) parent.binder.parts.get(1)).toString());
                break;
        }
    }
}
