/*
 * Hides the loading spinner, and the dark backdrop when the goal is not reached, shortly after the
 * map animation starts.
 */
package org.galmera.risale_inur.extension.oyun.harita.views;

import android.view.View;

class HideProgressRunnable implements Runnable {
    final PinAnimationListener listener;

    HideProgressRunnable(PinAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.owner.outer.proressbar != null) {
            // If the goal is reached, the backdrop stays up behind the finish panel, which hides
            // it when tapped.
            if (!listener.goalReached) {
                listener.owner.outer.arkasiyah.setVisibility(View.GONE);
            }
            listener.owner.outer.proressbar.setVisibility(View.GONE);
        }
    }
}
