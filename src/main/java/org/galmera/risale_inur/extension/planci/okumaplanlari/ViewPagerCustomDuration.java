/*
 * A ViewPager whose page-change animation always lasts a fixed time, 550 ms unless
 * setDurationScroll() is called again. It does this by putting a DurationScroller into ViewPager's
 * private mScroller field through reflection. That scroller ignores the duration each scroll asks
 * for and uses its own.
 */
package org.galmera.risale_inur.extension.planci.okumaplanlari;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class ViewPagerCustomDuration extends ViewPager {
    public ViewPagerCustomDuration(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setDurationScroll(550);
    }

    /**
     * This swaps in a new scroller each time it is called. Because of that, the duration can be
     * changed after construction.
     */
    public void setDurationScroll(int millis){
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            DurationScroller scroller = new DurationScroller(getContext(), millis);
            mScroller.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class DurationScroller extends Scroller {

        private int duration;

        public DurationScroller(Context context, int duration) {
            super(context, new DecelerateInterpolator());
            this.duration = duration;
        }

        /**
         * The duration parameter ViewPager computes is discarded. Every scroll uses the fixed
         * duration from the constructor, with deceleration.
         */
        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, this.duration);
        }
    }
}
