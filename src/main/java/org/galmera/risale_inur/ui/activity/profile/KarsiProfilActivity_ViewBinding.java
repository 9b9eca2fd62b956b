/*
 * Binds the views of KarsiProfilActivity for ButterKnife. The constructor looks up each annotated
 * field's view by ID in the given root view and assigns it, and unbind later clears the fields.
 * ButterKnife.bind(this) in the activity creates this object, so a field added there with
 * @BindView needs a matching line here and in unbind.
 */
package org.galmera.risale_inur.ui.activity.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.extension.oyun.gorev.views.BahceView;

/**
 * Butter Knife ile üretilen {@link KarsiProfilActivity} için görünüm bağlayıcısı.
 */
public class KarsiProfilActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; null marks the bindings as cleared.
   */
  private KarsiProfilActivity target;

  public KarsiProfilActivity_ViewBinding(KarsiProfilActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the ID is absent from source
    // or the view has another type. A layout change that drops any of these IDs therefore breaks
    // the activity's onCreate.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.include, "field 'toolbar'", Toolbar.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
    target.ivrutbe = Utils.findRequiredViewAsType(source, R.id.ivrutbe, "field 'ivrutbe'", ImageView.class);
    target.tvuyeid = Utils.findRequiredViewAsType(source, R.id.tvuyeid, "field 'tvuyeid'", TextView.class);
    target.lblRutbe = Utils.findRequiredViewAsType(source, R.id.lblRutbe, "field 'lblRutbe'", TextView.class);
    target.lblGecmisBasariRozetleri = Utils.findRequiredViewAsType(source, R.id.lblGecmisBasariRozetleri, "field 'lblGecmisBasariRozetleri'", TextView.class);
    target.lblistatistikBuay = Utils.findRequiredViewAsType(source, R.id.lblistatistikBuay, "field 'lblistatistikBuay'", TextView.class);
    target.lblistatistikGunlukort = Utils.findRequiredViewAsType(source, R.id.lblistatistikGunlukort, "field 'lblistatistikGunlukort'", TextView.class);
    target.lblistatistikBitengorev = Utils.findRequiredViewAsType(source, R.id.lblistatistikBitengorev, "field 'lblistatistikBitengorev'", TextView.class);
    target.lblistatistikPuan = Utils.findRequiredViewAsType(source, R.id.lblistatistikPuan, "field 'lblistatistikPuan'", TextView.class);
    target.viewBahce = Utils.findRequiredViewAsType(source, R.id.viewBahce, "field 'viewBahce'", BahceView.class);
  }

  @Override
  public void unbind() {
    KarsiProfilActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes the call one-shot. The assignments below then drop the
    // activity's references to its views.
    this.target = null;

    target.toolbar = null;
    target.ivAvatar = null;
    target.ivrutbe = null;
    target.tvuyeid = null;
    target.lblRutbe = null;
    target.lblGecmisBasariRozetleri = null;
    target.lblistatistikBuay = null;
    target.lblistatistikGunlukort = null;
    target.lblistatistikBitengorev = null;
    target.lblistatistikPuan = null;
    target.viewBahce = null;
  }
}
