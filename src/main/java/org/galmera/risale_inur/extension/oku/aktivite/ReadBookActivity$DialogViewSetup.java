package org.galmera.risale_inur.extension.oku.aktivite;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ui.cookie.AppStartup;

import org.galmera.risale_inur.R;

/**
 * Wires the close and more buttons of an inflated message dialog and sizes its text to the current
 * page.
 */
class ReadBookActivity$DialogViewSetup implements AppStartup.ViewInflatedCallback {
    final ReadBookActivity activity;

    ReadBookActivity$DialogViewSetup(ReadBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewInflated(View view) {
        ((ImageView) view.findViewById(R.id.ibkapat)).setOnClickListener(new ReadBookActivity$DialogViewSetup$DismissClickListener(this));
        TextView messageView = (TextView) view.findViewById(R.id.tv_message);
        // The size is 77% of the page text size at the current level. For example, 20 becomes
        // 15.4.
        messageView.setTextSize(this.activity.getCurrentPage().keyCodeMiniMiddle.getTextSize(this.activity.textSettings.font.sizeLevel) * 0.77f);
        messageView.setTypeface(this.activity.getCurrentPage().keyCodeMiniMiddle.getTypeface());
        ((ImageView) view.findViewById(R.id.ibdahafazla)).setOnClickListener(new ReadBookActivity$DialogViewSetup$MoreMenuClickListener(this, messageView));
    }
}
