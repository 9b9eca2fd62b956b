/*
 * Fades the navigation view in on show and out on hide, each over the shared 200 ms duration. hide
 * dismisses the popup only once the fade-out ends, passing its boolean flag through.
 */
package app.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import popup.DroppyMenuPopup;

import app.navigation.ReadNavigation;

public class FadeAnimator implements ViewAnimator {

  private static int duration = 200;

  @Override
  public void show(ReadNavigation view, View anchor) {
    AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
    animation.setDuration(duration);
    // Keeps the final alpha after the animation ends; without it the view would return to its
    // pre-animation look.
    animation.setFillAfter(true);
    view.startAnimation(animation);
  }

  @Override
  public void hide(DroppyMenuPopup popup, ReadNavigation view, View anchor, final boolean dismiss) {
    AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
    animation.setDuration(duration);
    animation.setFillAfter(true);
    animation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {

      }

      @Override
      public void onAnimationEnd(Animation animation) {
        // Dismissing here rather than right after startAnimation lets the fade play before the
        // popup goes.
        popup.dismiss(dismiss);
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });
    view.startAnimation(animation);
  }
}
