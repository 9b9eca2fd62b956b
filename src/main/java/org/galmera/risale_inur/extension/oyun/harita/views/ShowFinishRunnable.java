/*
 * Puts the map into its finish state once the monthly goal is met. It hides the progress bar, the
 * remaining-days text and the tappable animation, shows the finish panel, and loads the first
 * finish animation.
 */
package org.galmera.risale_inur.extension.oyun.harita.views;

import android.view.View;

import org.galmera.risale_inur.R;

class ShowFinishRunnable implements Runnable {
    final LoadMapRunnable owner;

    ShowFinishRunnable(LoadMapRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.outer.lottieAnimationViewBitti == null) {
            return;
        }
        owner.outer.proressbar.setVisibility(View.GONE);
        owner.outer.llbitti.setVisibility(View.VISIBLE);
        owner.outer.tvkalangun.setVisibility(View.GONE);
        owner.outer.lottieAnimationViewFuze.setVisibility(View.GONE);
        owner.outer.lottieAnimationViewBitti.setSpeed(1.0f);
        owner.outer.lottieAnimationViewBitti.setAnimation(R.raw.roket_7996);
        // When this animation ends, FinishAnimationListener chains the second animation.
        owner.outer.lottieAnimationViewBitti.addAnimatorListener(new FinishAnimationListener(ShowFinishRunnable.this));
    }
}
