/*
 * Holds a point's start coordinates and its x and y. The two-argument constructor leaves x and y
 * at 0, and no value can change after construction.
 */
package org.galmera.risale_inur.extension.oyun.harita.views;

public class Point2 {

    private float startX;
    private float startY;
    private float x;
    private float y;

    Point2(float startX, float startY, float x, float y) {
        this.startX = startX;
        this.startY = startY;
        this.x = x;
        this.y = y;
    }

    public Point2(float startX, float startY) {
        this.startX = startX;
        this.startY = startY;
    }

    float getX() {
        return x;
    }

    float getStartX() {
        return startX;
    }

    float getY() {
        return y;
    }

    float getStartY() {
        return startY;
    }
}
