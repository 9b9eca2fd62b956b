/*
 * Hides BahceView's viewPaylasBilgisi by setting it GONE, which also removes it from layout,
 * whenever this Runnable is run.
 */
package org.galmera.risale_inur.extension.oyun.gorev.views;

import android.view.View;

class ShareHideRunnable implements Runnable {
    final BahceView bahceView;

    ShareHideRunnable(BahceView bahceView) {
        this.bahceView = bahceView;
    }

    @Override
    public void run() {
        bahceView.viewPaylasBilgisi.setVisibility(View.GONE);
    }
}
