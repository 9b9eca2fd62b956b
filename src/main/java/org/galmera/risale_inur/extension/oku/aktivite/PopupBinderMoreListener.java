/*
 * Opens a popup menu with copy, share, a checkbox row and cancel, split by separators. Selections
 * go to PopupBinderMoreMenuListener. The checkbox shows and saves the "mealarkasi1" preference.
 */
package org.galmera.risale_inur.extension.oku.aktivite;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.galmera.risale_inur.R;

import popupmenu.LayoutItem;
import popupmenu.PopupMenu;
import popupmenu.TextItem;

class PopupBinderMoreListener implements View.OnClickListener {
    final PopupBinder binder;
    final TextView textView;

    PopupBinderMoreListener(PopupBinder binder, TextView textView) {
        this.binder = binder;
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        // Inflates the layout containing the checkbox with id cb, which is looked up after the
        // menu is built.
        LayoutItem checkEkle = new LayoutItem(R.layout.arkacheckbox);
        final PopupMenu.Builder builder = new PopupMenu.Builder(binder.activity, v);
        builder.addItem(new TextItem(binder.activity.getString(R.string.menu_kopyala)))
                .addItem(new TextItem(binder.activity.getString(R.string.paylas)))
                .addSeparator()
                .addItem(checkEkle)
                .addSeparator()
                .addItem(new TextItem(binder.activity.getString(R.string.vazgec)))
                .setOnDismissListener(new PopupBinderMoreMenuDismissListener(this))
                .setOnItemSelectedListener(new PopupBinderMoreMenuListener(this))
                .setAutoDismiss(true);
        PopupMenu menu = builder.build();
        menu.show();
        // The checkbox is found in the built menu's view after show, and it must be present there
        // or the cast and calls fail.
        CheckBox cb = (CheckBox) menu.getView().findViewById(R.id.cb);
        // The default is true when the preference has never been saved.
        cb.setChecked(binder.activity.preferences.preferences.getBoolean("mealarkasi1", true));
        // The listener is attached after setChecked, so setting the initial state does not write
        // the preference back.
        cb.setOnCheckedChangeListener(new PopupBinderCheckListener(this));
    }
}
