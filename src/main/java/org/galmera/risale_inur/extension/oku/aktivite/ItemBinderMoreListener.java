/*
 * Opens a popup menu anchored on the tapped icon, with copy and share items and, when two parts
 * exist, a third item that copies the extra text. ItemBinderMoreMenuListener handles selections by
 * position, so the order of items added here must match its switch.
 */
package org.galmera.risale_inur.extension.oku.aktivite;

import android.view.View;
import android.widget.TextView;

import org.galmera.risale_inur.R;

import popupmenu.PopupMenu;
import popupmenu.TextItem;

class ItemBinderMoreListener implements View.OnClickListener {
    final ItemBinder binder;
    final TextView textView;

    ItemBinderMoreListener(ItemBinder binder, TextView textView) {
        this.binder = binder;
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        PopupMenu.Builder builder = new PopupMenu.Builder(binder.activity, v);
        builder.addItem(new TextItem(binder.activity.getString(R.string.menu_kopyala)))
                .addItem(new TextItem(binder.activity.getString(R.string.paylas)))
                .setOnDismissListener(new ItemBinderMoreMenuDismissListener(this))
                .setOnItemSelectedListener(new ItemBinderMoreMenuListener(this))
                .setAutoDismiss(true);
        // The third item is added after the first two, which keeps it at position 2 in the menu
        // listener.
        if (binder.parts.size() == 2)
            builder.addItem(new TextItem(binder.activity.getString(R.string.dahafazlakopyala)));
        builder.build().show();
    }
}
