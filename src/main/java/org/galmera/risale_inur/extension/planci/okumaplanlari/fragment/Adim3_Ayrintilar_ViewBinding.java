/*
 * Looks up each view of the step-3 layout by its ID and assigns it to the matching field of an
 * Adim3_Ayrintilar, then clears those fields again on unbind. The constructor has to run after the
 * layout is inflated, and unbind can succeed only once.
 */
package org.galmera.risale_inur.extension.planci.okumaplanlari.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.galmera.risale_inur.R;

public class Adim3_Ayrintilar_ViewBinding implements Unbinder {
    private Adim3_Ayrintilar target;

    /**
     * Each lookup is required and typed, so a missing ID or a view of another class fails here
     * rather than later inside the fragment.
     */
    public Adim3_Ayrintilar_ViewBinding(Adim3_Ayrintilar target, View source) {
        this.target = target;

        target.cbBildirim = Utils.findRequiredViewAsType(source, R.id.cbbildirim, "field 'cbBildirim'", CheckBox.class);
        target.tvBitTarih = Utils.findRequiredViewAsType(source, R.id.tvBitisTarihi, "field 'tvBitTarih'", TextView.class);
        target.tvToplamSh = Utils.findRequiredViewAsType(source, R.id.tvTopSayfa, "field 'tvToplamSh'", TextView.class);
        target.tvToplamGun = Utils.findRequiredViewAsType(source, R.id.tvTopGun, "field 'tvToplamGun'", TextView.class);
        target.btnGunlukBildirim = Utils.findRequiredViewAsType(source, R.id.btnGunlukBildirim, "field 'btnGunlukBildirim'", Button.class);
        target.tvBasTarih = Utils.findRequiredViewAsType(source, R.id.tvBasTarih, "field 'tvBasTarih'", TextView.class);
        target.tamamlandiginda = Utils.findRequiredViewAsType(source, R.id.spTamamlandiginda, "field 'tamamlandiginda'", Spinner.class);
        target.gunlukOkunacakSh = Utils.findRequiredViewAsType(source, R.id.spGunlukSayfa, "field 'gunlukOkunacakSh'", Spinner.class);
        target.baslanacakKitap = Utils.findRequiredViewAsType(source, R.id.spBAsKitap, "field 'baslanacakKitap'", Spinner.class);
        target.baslanacakSh = Utils.findRequiredViewAsType(source, R.id.spBasSh, "field 'baslanacakSh'", Spinner.class);
        target.programAdi = Utils.findRequiredViewAsType(source, R.id.editText1, "field 'programAdi'", EditText.class);
    }

    @Override
    public void unbind() {
        Adim3_Ayrintilar target = this.target;
        // A second call throws, because target was already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling all eleven fields drops the fragment's references to the views once they are
        // unbound.
        target.cbBildirim = null;
        target.tvBitTarih = null;
        target.tvToplamSh = null;
        target.tvToplamGun = null;
        target.btnGunlukBildirim = null;
        target.tvBasTarih = null;
        target.tamamlandiginda = null;
        target.gunlukOkunacakSh = null;
        target.baslanacakKitap = null;
        target.baslanacakSh = null;
        target.programAdi = null;
    }
}
