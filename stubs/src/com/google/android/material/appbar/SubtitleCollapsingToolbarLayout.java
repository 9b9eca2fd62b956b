// Stand-in for collapsingtoolbarlayout-subtitle (com.google.android.material.appbar.SubtitleCollapsingToolbarLayout):
// Material's CollapsingToolbarLayout that also carries a subtitle; the subtitle is shown by the Toolbar inside it.
package com.google.android.material.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

public class SubtitleCollapsingToolbarLayout extends CollapsingToolbarLayout {

    private CharSequence subtitle;

    public SubtitleCollapsingToolbarLayout(Context context) {
        super(context);
    }

    public SubtitleCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
        Toolbar toolbar = findToolbar();
        if (toolbar != null) toolbar.setSubtitle(subtitle);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (subtitle != null) {
            Toolbar toolbar = findToolbar();
            if (toolbar != null) toolbar.setSubtitle(subtitle);
        }
    }

    private Toolbar findToolbar() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof Toolbar) return (Toolbar) child;
        }
        return null;
    }
}
