/*
 * Shows the send message 1200 ms after loading when the goal is not met, and clears any loading
 * views still up.
 */
package org.galmera.risale_inur.extension.oyun.harita.views;

import android.view.View;

class ShowMessageRunnable implements Runnable {
    final LoadMapRunnable owner;

    ShowMessageRunnable(LoadMapRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Does nothing if the views or map data are null by the time the delayed call runs.
        if (owner.outer.tvsevkmesaji != null && owner.outer.mapData != null) {
            owner.outer.showSendMessage();

            if(owner.outer.arkasiyah.getVisibility() == View.VISIBLE) {
                owner.outer.arkasiyah.setVisibility(View.GONE);
                owner.outer.proressbar.setVisibility(View.GONE);
            }
        }
    }
}
