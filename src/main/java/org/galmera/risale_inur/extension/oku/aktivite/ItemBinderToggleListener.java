/*
 * Toggles the extra text (parts index 1) below the message. The text view's visibility is the only
 * state. Hiding clears the text and sets the label and icon to "show more". Showing fills the
 * text, styles it like the message and animates it in.
 */
package org.galmera.risale_inur.extension.oku.aktivite;

import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.galmera.risale_inur.R;

class ItemBinderToggleListener implements View.OnClickListener {
    final ItemBinder binder;
    final TextView textView;
    final TextView buttonView;

    ItemBinderToggleListener(ItemBinder binder, TextView textView, TextView buttonView) {
        this.binder = binder;
        this.textView = textView;
        this.buttonView = buttonView;
    }

    @Override
    public void onClick(View v) {
        if (textView.getVisibility() == View.VISIBLE) {
            // The text is cleared as well as hidden, so each show sets it again from parts.
            textView.setText("");
            textView.setVisibility(View.GONE);
            buttonView.setText(binder.activity.getString(R.string.dahafazla));
            buttonView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(binder.activity.getBaseContext(), R.drawable.ic_asagi), null, null, null);
        } else {
            // SPANNABLE keeps the spans of the extra text, and the size uses the same 0.77 scale
            // as the message.
            textView.setText((CharSequence) binder.parts.get(1), TextView.BufferType.SPANNABLE);
            textView.setTextSize(binder.activity.currentBook().textStyle.scaledSize(binder.activity.readerSettings.font.size) * 0.77f);
            textView.setTypeface(binder.activity.currentBook().textStyle.typeface());
            // Passes true, the fade-in animation and 500 to the activity's highlighter for this
            // text view.
            binder.activity.highlighter.animate(true, textView, R.anim.anim_fade_in, 500);
            buttonView.setText(binder.activity.getString(R.string.gizle));
            buttonView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(binder.activity.getBaseContext(), R.drawable.ic_yukari), null, null, null);
            // A scrolling movement method lets long extra text scroll inside the view.
            textView.setMovementMethod(new ScrollingMovementMethod());
        }
    }
}
