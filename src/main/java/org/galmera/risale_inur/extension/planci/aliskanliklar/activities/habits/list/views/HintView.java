/*
 * A frame that holds the hint layout; ButterKnife binds the frame once the layout is inflated.
 */
package org.galmera.risale_inur.extension.planci.aliskanliklar.activities.habits.list.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import org.galmera.risale_inur.R;

/**
 * A hint shown above the habit list.
 */
public class HintView extends FrameLayout {
    TextView hintContent;

    public HintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation attaches the layout to this frame, and it must come before bind so that the
        // views exist to be looked up.
        inflate(context, R.layout.list_habits_hint, this);
        ButterKnife.bind(this);
    }
}
