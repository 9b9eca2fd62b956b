/*
 * Reveals the Lottie map when its animation starts. It then clears the loading views 300 ms later
 * through HideProgressRunnable, which reads goalReached.
 */
package org.galmera.risale_inur.extension.oyun.harita.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;
import android.view.View;

class PinAnimationListener extends AnimatorListenerAdapter {
    final LoadMapRunnable owner;
    final boolean goalReached;

    PinAnimationListener(LoadMapRunnable owner, boolean goalReached) {
        this.owner = owner;
        this.goalReached = goalReached;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        owner.outer.lottieAnimationView.setVisibility(View.VISIBLE);
        // goalReached reaches HideProgressRunnable through this listener, as it was captured when
        // LoadMapRunnable ran.
        new Handler().postDelayed(new HideProgressRunnable(PinAnimationListener.this), 300);
    }
}
