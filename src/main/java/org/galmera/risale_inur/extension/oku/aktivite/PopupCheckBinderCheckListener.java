/*
 * Stores each checkbox change under the preference key "mealarkasi1" through apply. This is the
 * same key PopupBinderCheckListener writes, so both menus share one setting.
 */
package org.galmera.risale_inur.extension.oku.aktivite;

import android.widget.CompoundButton;

class PopupCheckBinderCheckListener implements CompoundButton.OnCheckedChangeListener {
    final PopupCheckBinderMoreListener parent;

    PopupCheckBinderCheckListener(PopupCheckBinderMoreListener parent) {
        this.parent = parent;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        parent.binder.activity.preferences.editor.putBoolean("mealarkasi1", isChecked).apply();
    }
}
