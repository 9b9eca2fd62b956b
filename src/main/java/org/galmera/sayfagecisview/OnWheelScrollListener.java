package org.galmera.sayfagecisview;

/**
 * Hears the start and the end of a drag of the wheel.
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(PageWheelView wheel);

    void onScrollingFinished(PageWheelView wheel);
}
