// Stand-in for AppIntro 4.x (com.github.paolorotolo.appintro.AppIntroViewPager): the intro's ViewPager, whose
// swiping can be locked entirely or only towards the next slide.
package com.github.paolorotolo.appintro;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class AppIntroViewPager extends ViewPager {

    private boolean pagingEnabled = true;
    private boolean nextPagingEnabled = true;
    private float downX;

    public AppIntroViewPager(Context context) {
        super(context);
    }

    public AppIntroViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    public void setNextPagingEnabled(boolean enabled) {
        nextPagingEnabled = enabled;
    }

    /** Whether this touch may move the pager: a forward swipe is refused while next paging is off. */
    private boolean allowed(MotionEvent ev) {
        if (!pagingEnabled) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            return true;
        }
        if (!nextPagingEnabled && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = ev.getX() - downX;
            boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            boolean forward = rtl ? dx > 0 : dx < 0;
            if (forward) return false;
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return allowed(ev) && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!allowed(ev)) return false;
        return super.onTouchEvent(ev);
    }
}
