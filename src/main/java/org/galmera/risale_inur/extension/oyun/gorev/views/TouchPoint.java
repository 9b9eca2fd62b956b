/*
 * Holds one pair of float x and y coordinates.
 */
package org.galmera.risale_inur.extension.oyun.gorev.views;

public class TouchPoint {
    float x = 0f;
    float y = 0f;

    public TouchPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

}
