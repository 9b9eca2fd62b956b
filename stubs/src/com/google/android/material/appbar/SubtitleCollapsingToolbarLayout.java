// Stand-in for collapsingtoolbarlayout-subtitle (com.google.android.material.appbar.SubtitleCollapsingToolbarLayout):
// Material's CollapsingToolbarLayout that also carries a subtitle, drawn under the large title.
package com.google.android.material.appbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

public class SubtitleCollapsingToolbarLayout extends CollapsingToolbarLayout {

    private CharSequence subtitle;
    private final Paint subtitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SubtitleCollapsingToolbarLayout(Context context) {
        super(context);
    }

    public SubtitleCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (subtitle != null) {
            subtitlePaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
            // The subtitle is drawn at one fixed place and size in the paint's default colour,
            // while the library collapses it along with the title.
            canvas.drawText(subtitle.toString(), getExpandedTitleMarginStart(), getHeight() - getExpandedTitleMarginBottom() / 3f, subtitlePaint);
        }
    }
}
