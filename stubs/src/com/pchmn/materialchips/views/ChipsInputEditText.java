// Stand-in for MaterialChipsInput 1.0.x (com.pchmn.materialchips.views.ChipsInputEditText): the text field of a
// ChipsInput where the next chip is typed.
package com.pchmn.materialchips.views;

import android.content.Context;

import androidx.appcompat.widget.AppCompatEditText;

public class ChipsInputEditText extends AppCompatEditText {
    public ChipsInputEditText(Context context) {
        super(context);
    }
}
