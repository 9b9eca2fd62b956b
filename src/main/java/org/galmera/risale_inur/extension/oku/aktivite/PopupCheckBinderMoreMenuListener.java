/*
 * Copies (position 0) or shares (position 1) the message text through the activity's display
 * helper.
 */
package org.galmera.risale_inur.extension.oku.aktivite;

import android.view.View;

import popupmenu.OnItemSelectedListener;

class PopupCheckBinderMoreMenuListener implements OnItemSelectedListener {
    final PopupCheckBinderMoreListener parent;

    PopupCheckBinderMoreMenuListener(PopupCheckBinderMoreListener parent) {
        this.parent = parent;
    }

    @Override
    public void onItemSelected(View view, int position) {
        // Other positions, such as the cancel item, match no case and do nothing beyond the menu's
        // auto-dismiss.
        switch (position) {
            case 0:
                parent.binder.activity.displayHelper.copyToClipboard("", parent.textView.getText().toString());
                break;
            case 1:
                parent.binder.activity.displayHelper.shareText(parent.textView.getText().toString());
                break;
        }
    }
}
