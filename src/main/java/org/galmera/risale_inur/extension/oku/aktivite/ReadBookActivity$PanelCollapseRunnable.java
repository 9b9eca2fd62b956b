package org.galmera.risale_inur.extension.oku.aktivite;

import org.galmera.risale_inur.extension.altpanel.SlidingUpPanelLayout;

class ReadBookActivity$PanelCollapseRunnable implements Runnable {
    final ReadBookActivity activity;

    ReadBookActivity$PanelCollapseRunnable(ReadBookActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // slidingPanel can be null when this runs. Then nothing happens.
        if (this.activity.slidingPanel != null) {
            this.activity.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }
}
