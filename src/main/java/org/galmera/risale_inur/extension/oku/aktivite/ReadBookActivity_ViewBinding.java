/*
 * Connects a ReadBookActivity to views found under a root view. The constructor looks up two
 * required views by id and stores them in the activity's fields. unbind clears those fields and
 * its own activity reference, so it can run only once.
 */
package org.galmera.risale_inur.extension.oku.aktivite;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.galmera.risale_inur.R;

public class ReadBookActivity_ViewBinding implements Unbinder {
    private ReadBookActivity target;

    public ReadBookActivity_ViewBinding(ReadBookActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is absent or the view has another type; the
        // quoted text names the field in that error.
        target.rlGenel = Utils.findRequiredViewAsType(source, R.id.genel, "field 'rlGenel'", ViewGroup.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_horizontal_ntb, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        ReadBookActivity target = this.target;
        if (target == null) {
            // A second unbind call reaches this branch, because the first one set target to null.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.rlGenel = null;
            target.viewPager = null;
        }
    }
}
