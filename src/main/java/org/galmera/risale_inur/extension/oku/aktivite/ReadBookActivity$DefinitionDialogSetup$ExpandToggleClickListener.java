package org.galmera.risale_inur.extension.oku.aktivite;

import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.galmera.risale_inur.R;

/**
 * Toggles the detail text of a definition dialog between hidden and shown, and swaps the button
 * label and arrow.
 */
class ReadBookActivity$DefinitionDialogSetup$ExpandToggleClickListener implements View.OnClickListener {
    final ReadBookActivity$DefinitionDialogSetup dialogSetup;
    final TextView detailView;
    final TextView toggleButton;

    ReadBookActivity$DefinitionDialogSetup$ExpandToggleClickListener(ReadBookActivity$DefinitionDialogSetup dialogSetup, TextView detailView, TextView toggleButton) {
        this.dialogSetup = dialogSetup;
        this.detailView = detailView;
        this.toggleButton = toggleButton;
    }

    @Override
    public void onClick(View v) {
        // 0 is View.VISIBLE and 8 is View.GONE. Hiding also clears the text, and the next open
        // sets it again.
        if (this.detailView.getVisibility() == 0) {
            this.detailView.setText("");
            this.detailView.setVisibility(8);
            this.toggleButton.setText(this.dialogSetup.activity.getString(R.string.dahafazla));
            this.toggleButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this.dialogSetup.activity.getBaseContext(), R.drawable.ic_asagi), null, null, null);
            return;
        }
        // Uses the second entry of items. DefinitionDialogSetup attaches this listener only when
        // items has exactly two entries.
        this.detailView.setText((CharSequence) this.dialogSetup.items.get(1), TextView.BufferType.SPANNABLE);
        this.detailView.setTextSize(this.dialogSetup.activity.getCurrentPage().keyCodeMiniMiddle.getTextSize(this.dialogSetup.activity.textSettings.font.sizeLevel) * 0.77f);
        this.detailView.setTypeface(this.dialogSetup.activity.getCurrentPage().keyCodeMiniMiddle.getTypeface());
        // Fades the detail in over 500 ms instead of switching visibility directly.
        this.dialogSetup.activity.fadeAnimator.animateVisibility(true, this.detailView, R.anim.anim_fade_in, 500);
        this.toggleButton.setText(this.dialogSetup.activity.getString(R.string.gizle));
        this.toggleButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this.dialogSetup.activity.getBaseContext(), R.drawable.ic_yukari), null, null, null);
        // Lets long detail text scroll inside the view.
        this.detailView.setMovementMethod(new ScrollingMovementMethod());
    }
}
