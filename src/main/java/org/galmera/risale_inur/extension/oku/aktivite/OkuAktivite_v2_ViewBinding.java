/*
 * ButterKnife-style binding. The constructor looks up the activity's root group and view pager by
 * id, and unbind clears both fields and the target.
 */
package org.galmera.risale_inur.extension.oku.aktivite;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.galmera.risale_inur.R;

public class OkuAktivite_v2_ViewBinding implements Unbinder {
    private OkuAktivite_v2 target;

    public OkuAktivite_v2_ViewBinding(OkuAktivite_v2 target, View source) {
        this.target = target;
        // findRequiredViewAsType throws when a view is missing or has a different type, so a
        // layout without these ids fails at bind time.
        target.rlGenel = Utils.findRequiredViewAsType(source, R.id.genel, "field 'rlGenel'", ViewGroup.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_horizontal_ntb, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        OkuAktivite_v2 target = this.target;
        // A second unbind throws, because the first one nulls target below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.rlGenel = null;
        target.viewPager = null;
    }
}
