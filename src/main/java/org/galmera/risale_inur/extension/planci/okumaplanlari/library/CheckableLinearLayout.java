/*
 * Makes a LinearLayout act as a Checkable by forwarding isChecked, setChecked and toggle to its
 * second child, which is looked up once when inflation finishes.
 */
package org.galmera.risale_inur.extension.planci.okumaplanlari.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

public class CheckableLinearLayout extends LinearLayout implements Checkable {

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The second child carries the checked state
        checkableChild = (Checkable) getChildAt(1);
    }

    public CheckableLinearLayout(Context context, AttributeSet attr) {
        super(context, attr);
    }

    private Checkable checkableChild;

    @Override
    public boolean isChecked() {
        // The delegate is null until onFinishInflate has run, so this layout must be inflated from
        // XML, and its child at index 1 must implement Checkable or the cast there throws.
        return checkableChild.isChecked();
    }

    @Override
    public void setChecked(boolean checked) {
        checkableChild.setChecked(checked);
    }

    @Override
    public void toggle() {
        checkableChild.toggle();
    }


}
