package app.animation;

import android.view.View;

import popup.YearPopup;

import app.navigation.ReadNavigation;

/**
 * Shows and hides a navigation view relative to an anchor view.
 */
public interface ViewAnimator {

  void show(ReadNavigation view, View anchor);

  void hide(YearPopup popup, ReadNavigation view, View anchor, boolean animate);

}
