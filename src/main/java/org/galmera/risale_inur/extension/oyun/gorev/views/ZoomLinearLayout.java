/*
 * Lets the user pinch-zoom and drag the layout's first child by setting that child's scale and
 * translation rather than relaying it out. A touch listener tracks the gesture in mode and feeds
 * every event to a ScaleGestureDetector, whose onScale keeps scale between 1 and 4. While dragging
 * or zooming, it clamps the translation to the scaled child's overhang and applies it. Dragging
 * starts only when already zoomed in, and each finished gesture saves its translation as the base
 * for the next drag.
 */
package org.galmera.risale_inur.extension.oyun.gorev.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.LinearLayout;

public class ZoomLinearLayout extends LinearLayout  implements ScaleGestureDetector.OnScaleGestureListener {
    private enum ZoomMode {
        NONE, DRAG, ZOOM
    }
    private ZoomMode mode = ZoomMode.NONE;
    private float scale = 1f;
    private float lastScaleFactor = 0f;

    private float dragStartX = 0f;
    private float dragStartY = 0f;
    private float translateX = 0f;
    private float translateY = 0f;
    private float lastTranslateX = 0f;
    private float lastTranslateY = 0f;

    public ZoomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupTouch(context);
    }

    /**
     * The zoomed content must be the first child; every transform and bound reads it from here.
     */
    private View getContent() {
        return getChildAt(0);
    }
    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }
    private void applyTransform() {
        getContent().setScaleX(scale);
        getContent().setScaleY(scale);
        getContent().setTranslationX(translateX);
        getContent().setTranslationY(translateY);
    }
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scaleFactor = detector.getScaleFactor();
        // A factor is applied only when its sign matches the last applied one, or when none is
        // kept; a mismatch is dropped and the memory reset so the next factor is accepted. For
        // example, scale 3.5 times 1.5 gives 5.25, clamped to 4, and scale 1 times 0.8 clamps back
        // to 1.
        if (lastScaleFactor == 0f || (Math.signum(scaleFactor) == Math.signum(lastScaleFactor))) {
            scale *= scaleFactor;
            scale = Math.max(1f, Math.min(scale, 4f));
            lastScaleFactor = scaleFactor;
        } else {
            lastScaleFactor = 0f;
        }
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }
    @SuppressLint("ClickableViewAccessibility")
    public void setupTouch(Context context) {
        ScaleGestureDetector scaleGestureDetector = new ScaleGestureDetector(context, this);
        this.setOnTouchListener(new OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        if (scale > 1f) {
                            mode = ZoomMode.DRAG;
                            // Storing the touch point minus the saved translation makes MOVE yield
                            // the old translation plus the finger's travel. With lastTranslateX
                            // 100 and a down at x 300, dragStartX is 200, and a move to 350 gives
                            // translateX 150.
                            dragStartX = event.getX() - lastTranslateX;
                            dragStartY = event.getY() - lastTranslateY;
                        }
                    }
                    break;
                    case MotionEvent.ACTION_MOVE:
                        if (mode == ZoomMode.DRAG) {
                            translateX = event.getX() - dragStartX;
                            translateY = event.getY() - dragStartY;
                        }
                        break;
                    // A second finger switches to ZOOM, which stops MOVE from panning until
                    // ACTION_UP resets the mode.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        mode = ZoomMode.ZOOM;
                        break;
                    case MotionEvent.ACTION_UP:
                        mode = ZoomMode.NONE;
                        lastTranslateX = translateX;
                        lastTranslateY = translateY;
                        break;
                }
                scaleGestureDetector.onTouchEvent(event);
                if ((mode == ZoomMode.DRAG && scale >= 1f) || mode == ZoomMode.ZOOM) {
                    // Stops ancestors such as a scrolling parent from taking over the rest of this
                    // gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // keep the scaled content from being dragged past its own edges
                    float maxTranslateX = ((getContent().getWidth()
                            - (getContent().getWidth() / scale)) / 2 * scale);
                    // For width 1000 at scale 2, the bound is (1000 - 500) / 2 * 2 = 500, so
                    // translateX stays within -500 to 500. At scale 1 the bound is 0, which pulls
                    // the content back to centre.
                    float maxTranslateY = ((getContent().getHeight()
                            - (getContent().getHeight() / scale)) / 2 * scale);
                    translateX = Math.min(Math.max(translateX, -maxTranslateX), maxTranslateX);
                    translateY = Math.min(Math.max(translateY, -maxTranslateY), maxTranslateY);
                    applyTransform();
                }
                return true;
            }
        });
    }
}
