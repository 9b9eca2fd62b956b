// Stand-in for AppIntro 4.x (com.github.paolorotolo.appintro.AppIntro2): the intro drawn over a background
// view of the app's choice, with a transparent bottom bar and no separator.
package com.github.paolorotolo.appintro;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class AppIntro2 extends AppIntroBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bottomBar.setBackgroundColor(Color.TRANSPARENT);
        separator.setVisibility(View.GONE);
    }

    public void setBackgroundView(View view) {
        backgroundFrame.removeAllViews();
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        backgroundFrame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
