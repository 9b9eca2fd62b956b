package org.galmera.risale_inur.extension.oku.aktivite;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ui.cookie.AppStartup;

import java.util.ArrayList;

import org.galmera.risale_inur.R;

/**
 * Sets up an inflated definition dialog. Entry 0 of items feeds the dictionary lookup, and entry
 * 1, if present, is the detail text.
 */
class ReadBookActivity$DefinitionDialogSetup implements AppStartup.ViewInflatedCallback {
    final ReadBookActivity activity;
    final ArrayList items;

    ReadBookActivity$DefinitionDialogSetup(ReadBookActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onViewInflated(View view) {
        // The expand button is shown and wired only when there are exactly two items.
        if (this.items.size() == 2) {
            TextView toggleButton = (TextView) view.findViewById(R.id.btn_action);
            toggleButton.setVisibility(0);
            TextView detailView = (TextView) view.findViewById(R.id.tv);
            toggleButton.setOnClickListener(new ReadBookActivity$DefinitionDialogSetup$ExpandToggleClickListener(this, detailView, toggleButton));
        }
        ((ImageView) view.findViewById(R.id.ibkapat)).setOnClickListener(new ReadBookActivity$DefinitionDialogSetup$DefinitionDismissListener(this));
        TextView messageView = (TextView) view.findViewById(R.id.tv_message);
        // The size is 77% of the page text size at the current level. For example, 20 becomes
        // 15.4.
        messageView.setTextSize(this.activity.getCurrentPage().keyCodeMiniMiddle.getTextSize(this.activity.textSettings.font.sizeLevel) * 0.77f);
        messageView.setTypeface(this.activity.getCurrentPage().keyCodeMiniMiddle.getTypeface());
        // Tapping the message starts the dictionary lookup.
        messageView.setOnClickListener(new ReadBookActivity$DefinitionDialogSetup$DictionaryLookupClickListener(this));
        ((ImageView) view.findViewById(R.id.ibdahafazla)).setOnClickListener(new ReadBookActivity$DefinitionDialogSetup$MoreMenuClickListener(this, messageView));
    }
}
