/*
 * DrawerLayout that unlocks its drawers whenever a touch starts to the right of an edge width
 * taken from the dpsolmenu dimension.
 */
package org.galmera.risale_inur.extension.oku.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.drawerlayout.widget.DrawerLayout;

import org.galmera.risale_inur.R;

public class BenimDrawer extends DrawerLayout {
    /**
     * Edge width in pixels; it stays 0 until the first measure pass.
     */
    float edgeThreshold;

    public BenimDrawer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
        // The threshold is read again from resources on every measure pass. Before the first
        // measure it is 0, so any press with x above 0 unlocks.
        this.edgeThreshold = getResources().getDimensionPixelOffset(R.dimen.dpsolmenu);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Action 0 is MotionEvent.ACTION_DOWN, so only the start of a gesture is checked, and lock
        // mode 0 is LOCK_MODE_UNLOCKED. The event is passed on to DrawerLayout whether or not the
        // mode changed.
        boolean z = motionEvent.getAction() == 0;
        float x = motionEvent.getX();
        if (z && x > this.edgeThreshold) {
            setDrawerLockMode(0);
        }
        return super.onTouchEvent(motionEvent);
    }
}
