/*
 * Binds the splash image and text views to the Splash fields and nulls them in unbind. The metin
 * field comes from the id yazi. A missing view fails at construction, and a second unbind throws
 * because target is cleared first.
 */
package org.galmera.risale_inur.ui.activity.splash;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.galmera.risale_inur.R;

public class Splash_ViewBinding implements Unbinder {
    private Splash target;

    public Splash_ViewBinding(Splash target, View source) {
        this.target = target;

        target.ikonanimasyonu = Utils.findRequiredViewAsType(source, R.id.ikonanimasyonu, "field 'ikonanimasyonu'", ImageView.class);
        target.metin = Utils.findRequiredViewAsType(source, R.id.yazi, "field 'metin'", TextView.class);
    }

    @Override
    public void unbind() {
        Splash target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ikonanimasyonu = null;
        target.metin = null;
    }
}
