/*
 * Scales, shifts and layers ViewPager pages by their distance from the pager's centre, so the
 * centred page is full size and on top.
 */
package app.cover.pager;

import android.content.Context;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

public class DepthPageTransformer implements ViewPager.PageTransformer{

    private int maxOffsetPx;

    private ViewPager pager;

    public DepthPageTransformer(Context context) {
        maxOffsetPx = dpToPx(context, 180);
    }

    @Override
    public void transformPage(View page, float dx) {
        if (pager == null) pager = (ViewPager) page.getParent();

        // Worked from layout, not dx: with widths of 1000, a page one width to the right gives
        // (1500-500)/1000*0.38 = 0.38, so its scale is 0.62.
        float offset = 0.38f * ((page.getLeft() - pager.getScrollX() + (page.getMeasuredWidth() / 2)) - pager.getMeasuredWidth() / 2) / pager.getMeasuredWidth();
        float absOffset = Math.abs(offset);

        float scale = 1 - absOffset;

        if (scale > 0) {
            page.setScaleX(scale);
            page.setScaleY(scale);
            // The negative shift pulls side pages toward the centre.
            page.setTranslationX(-maxOffsetPx * offset);
        }

        ViewCompat.setTranslationZ(page, scale);
    }

    private int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
