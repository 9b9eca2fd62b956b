/*
 * Stores each checkbox change under the preference key "mealarkasi1" through apply, which writes
 * to disk asynchronously.
 */
package org.galmera.risale_inur.extension.oku.aktivite;

import android.widget.CompoundButton;

class PopupBinderCheckListener implements CompoundButton.OnCheckedChangeListener {
    final PopupBinderMoreListener parent;

    PopupBinderCheckListener(PopupBinderMoreListener parent) {
        this.parent = parent;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        parent.binder.activity.preferences.editor.putBoolean("mealarkasi1", isChecked).apply();
    }
}
