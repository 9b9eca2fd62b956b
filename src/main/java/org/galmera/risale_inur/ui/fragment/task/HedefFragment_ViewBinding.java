/*
 * Binds HedefFragment's seven view fields from the inflated layout and routes clicks on the
 * history icon to btnGecmis. The constructor throws if any required view is missing or has the
 * wrong type. It keeps the history view so unbind can detach that listener. unbind nulls the
 * target and every bound field, and a second call throws.
 */
package org.galmera.risale_inur.ui.fragment.task;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.extension.uyelik.oyun.ColorfulRingProgressView;

public class HedefFragment_ViewBinding implements Unbinder {
  private HedefFragment target;

  /**
   * Kept after binding because the click listener set on it refers to the target fragment and must
   * be removed in unbind.
   */
  private View ivgecmisView;

  @UiThread
  public HedefFragment_ViewBinding(final HedefFragment target, View source) {
    this.target = target;

    target.chartCardGunlukHedef = Utils.findRequiredViewAsType(source, R.id.chart_card1, "field 'chartCardGunlukHedef'", ConstraintLayout.class);
    target.yuvarlak = Utils.findRequiredViewAsType(source, R.id.crpv, "field 'yuvarlak'", ColorfulRingProgressView.class);
    target.tvdk = Utils.findRequiredViewAsType(source, R.id.tvdk, "field 'tvdk'", TextView.class);
    target.ivilkhedef = Utils.findRequiredViewAsType(source, R.id.ivhedefduzenle_ilk, "field 'ivilkhedef'", ImageView.class);
    target.tvhedef = Utils.findRequiredViewAsType(source, R.id.tvhedef, "field 'tvhedef'", TextView.class);
    target.ivhedefduzenle = Utils.findRequiredViewAsType(source, R.id.ivhedefduzenle, "field 'ivhedefduzenle'", ImageView.class);
    target.lvCheck = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'lvCheck'", LottieAnimationView.class);
    // The description string names the bound method and appears in the exception thrown if the
    // view is missing.
    ivgecmisView = Utils.findRequiredView(source, R.id.ivgecmis, "method 'btnGecmis'");
    // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so a double
    // tap opens the history screen only once.
    ivgecmisView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.btnGecmis();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HedefFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chartCardGunlukHedef = null;
    target.yuvarlak = null;
    target.tvdk = null;
    target.ivilkhedef = null;
    target.tvhedef = null;
    target.ivhedefduzenle = null;
    target.lvCheck = null;

    // Removing the listener drops the view's reference to the fragment before the field is
    // cleared.
    ivgecmisView.setOnClickListener(null);
    ivgecmisView = null;
  }
}
