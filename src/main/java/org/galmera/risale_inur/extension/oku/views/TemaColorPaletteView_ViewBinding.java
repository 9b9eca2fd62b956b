/*
 * ButterKnife binding for TemaColorPaletteView. The constructor finds ll_color_container in the
 * source view and assigns it to the target's llColorContainer, and unbind clears that field and
 * drops the target.
 */
package org.galmera.risale_inur.extension.oku.views;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.galmera.risale_inur.R;

public class TemaColorPaletteView_ViewBinding implements Unbinder {
    private TemaColorPaletteView target;

    @UiThread
    public TemaColorPaletteView_ViewBinding(TemaColorPaletteView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not a LinearLayout.
        target.llColorContainer = Utils.findRequiredViewAsType(source, R.id.ll_color_container, "field 'llColorContainer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TemaColorPaletteView target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llColorContainer = null;
    }
}
