/*
 * When the first finish animation ends, swaps in a second animation at half speed and fades in the
 * remaining-days text, once per view.
 */
package org.galmera.risale_inur.extension.oyun.harita.views;

import android.animation.Animator;

import app.analytics.DebugLog;
import app.messages.PageOverlay;

import org.galmera.risale_inur.R;

class FinishAnimationListener implements Animator.AnimatorListener {
    final ShowFinishRunnable showFinish;

    FinishAnimationListener(ShowFinishRunnable showFinish) {
        this.showFinish = showFinish;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The listener stays attached after the swap, so the second animation's end calls this
        // again; the shared finished flag stops that pass from restarting it, and only the log
        // line runs.
        if (!showFinish.owner.outer.finished) {
            showFinish.owner.outer.finished = true;
            showFinish.owner.outer.lottieAnimationViewBitti.setSpeed(0.5f);
            showFinish.owner.outer.lottieAnimationViewBitti.setAnimation(R.raw.bitti_4521);
            showFinish.owner.outer.lottieAnimationViewBitti.setRepeatCount(2);
            showFinish.owner.outer.lottieAnimationViewBitti.playAnimation();
            PageOverlay.getInstance().animateView(true, showFinish.owner.outer.tvbittikalangun, R.anim.fade_in, 1000);

        }
        DebugLog.logError("animayion","başladı");
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
