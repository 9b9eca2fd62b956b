/*
 * Binds ResimKesPaylas's crop view from a root view in the constructor and clears it in unbind.
 * unbind throws on a second call, because the first one nulls the stored activity.
 */
package org.galmera.risale_inur.extension.oku.aktivite;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.theartofdev.edmodo.cropper.CropImageView;

import org.galmera.risale_inur.R;

public class ResimKesPaylas_ViewBinding implements Unbinder {
    private ResimKesPaylas target;

    public ResimKesPaylas_ViewBinding(ResimKesPaylas target, View source) {
        this.target = target;

        // This fails, naming cropImageView, if the layout lacks this id or the view is not a
        // CropImageView.
        target.cropImageView = Utils.findRequiredViewAsType(source, R.id.cropImageView, "field 'cropImageView'", CropImageView.class);
    }

    @Override
    public void unbind() {
        ResimKesPaylas target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.cropImageView = null;
        }
    }
}
