/*
 * Binds the sort screen's layout views to the fields of a SiralamaActivity and later releases
 * them. The constructor looks up six views by id inside the source view. Through Utils, it fails
 * if a view is missing or has the wrong type. unbind nulls the same six fields and works only
 * once, because a second call throws.
 */
package org.galmera.risale_inur.ui.activity.sort;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import org.galmera.risale_inur.R;

public class SiralamaActivity_ViewBinding implements Unbinder {
    private SiralamaActivity target;

    public SiralamaActivity_ViewBinding(SiralamaActivity target, View source) {
        this.target = target;

        // The toolbar field is read from the view whose id is include, not from an id that matches
        // the field name.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.include, "field 'toolbar'", Toolbar.class);
        target.llpaylas = Utils.findRequiredViewAsType(source, R.id.llpaylas, "field 'llpaylas'", LinearLayout.class);
        target.llcerceve = Utils.findRequiredViewAsType(source, R.id.llcerceve, "field 'llcerceve'", CoordinatorLayout.class);
        target.tvpaylasisim = Utils.findRequiredViewAsType(source, R.id.tvpaylasisim, "field 'tvpaylasisim'", TextView.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
        target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
    }

    @Override
    public void unbind() {
        SiralamaActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is dropped before the fields are nulled, so any later unbind call
        // hits the IllegalStateException above.
        this.target = null;

        target.toolbar = null;
        target.llpaylas = null;
        target.llcerceve = null;
        target.tvpaylasisim = null;
        target.viewpager = null;
        target.tablayout = null;
    }
}
