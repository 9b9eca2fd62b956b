package org.galmera.sayfagecisview;

/**
 * Hears the wheel's current item change.
 */
public interface OnWheelChangedListener {
    void onChanged(PageWheelView wheel, int oldValue, int newValue);
}
