/*
 * Binds the views of a YeniGrupActivity layout to its fields, wires two click handlers, and undoes
 * all of it in unbind. The constructor looks up each view by id in source and casts it to the
 * field's type. For ivSimge and btnKaydet it also keeps the raw View, so unbind can detach the
 * click listener after the activity's field has been nulled. unbind may run only once; a second
 * call throws.
 */
package org.galmera.risale_inur.ui.activity.game;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import org.galmera.risale_inur.R;

public class YeniGrupActivity_ViewBinding implements Unbinder {
    private YeniGrupActivity target;

    /**
     * Held only so unbind can remove the click listener from this view. The target's own ivSimge
     * field is cleared separately.
     */
    private View ivSimgeView;

    private View btnKaydetView;

    public YeniGrupActivity_ViewBinding(final YeniGrupActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // findRequiredView throws when the id is absent from source. The description names both
        // the field and the click method, so the error points at both bindings.
        view = Utils.findRequiredView(source, R.id.ivSimge, "field 'ivSimge' and method 'simgeSec'");
        target.ivSimge = Utils.castView(view, R.id.ivSimge, "field 'ivSimge'", CircleImageView.class);
        ivSimgeView = view;
        // DebouncingOnClickListener drops further clicks until its reset runs on the main thread,
        // so a quick double tap calls simgeSec once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.simgeSec();
            }
        });
        target.etGrupAdi = Utils.findRequiredViewAsType(source, R.id.etGrupAdi, "field 'etGrupAdi'", EditText.class);
        target.rbiletisimevet = Utils.findRequiredViewAsType(source, R.id.rbiletisimevet, "field 'rbiletisimevet'", RadioButton.class);
        target.rbiletisimhayir = Utils.findRequiredViewAsType(source, R.id.rbiletisimhayir, "field 'rbiletisimhayir'", RadioButton.class);
        target.rbisimevet = Utils.findRequiredViewAsType(source, R.id.rbisimevet, "field 'rbisimevet'", RadioButton.class);
        target.rbisimhayir = Utils.findRequiredViewAsType(source, R.id.rbisimhayir, "field 'rbisimhayir'", RadioButton.class);
        // Same pattern as ivSimge: one lookup feeds both the Button field and the debounced kaydet
        // click handler.
        view = Utils.findRequiredView(source, R.id.btnKaydet, "field 'btnKaydet' and method 'kaydet'");
        target.btnKaydet = Utils.castView(view, R.id.btnKaydet, "field 'btnKaydet'", Button.class);
        btnKaydetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.kaydet();
            }
        });
        target.ivDuzenle = Utils.findRequiredViewAsType(source, R.id.ivDuzenle, "field 'ivDuzenle'", ImageView.class);
        target.etAciklama = Utils.findRequiredViewAsType(source, R.id.etAciklama, "field 'etAciklama'", EditText.class);
        target.llKayitYapiliyor = Utils.findRequiredViewAsType(source, R.id.llKayitYapiliyor, "field 'llKayitYapiliyor'", ConstraintLayout.class);
        target.tvsayac = Utils.findRequiredViewAsType(source, R.id.tvsayac, "field 'tvsayac'", TextView.class);
    }

    @Override
    public void unbind() {
        YeniGrupActivity target = this.target;
        // A null target marks bindings that were already cleared, so a repeated unbind fails
        // loudly instead of silently clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.ivSimge = null;
        target.etGrupAdi = null;
        target.rbiletisimevet = null;
        target.rbiletisimhayir = null;
        target.rbisimevet = null;
        target.rbisimhayir = null;
        target.btnKaydet = null;
        target.ivDuzenle = null;
        target.etAciklama = null;
        target.llKayitYapiliyor = null;
        target.tvsayac = null;

        // The listeners capture the activity. Removing them from the retained views drops those
        // references even though the target's fields no longer point at the views.
        ivSimgeView.setOnClickListener(null);
        ivSimgeView = null;
        btnKaydetView.setOnClickListener(null);
        btnKaydetView = null;
    }
}
