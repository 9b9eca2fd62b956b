/*
 * Contract for animating the navigation view in and out; hide also receives the popup and a flag.
 */
package app.animation;

import android.view.View;

import popup.DroppyMenuPopup;

import app.navigation.ReadNavigation;

public interface ViewAnimator {

  void show(ReadNavigation view, View anchor);

  void hide(DroppyMenuPopup popup, ReadNavigation view, View anchor, boolean animate);

}
