/*
 * Binds a KapsayiciView's view fields to children of a source view by resource id, and wires three
 * of those children to the target's click handlers. The constructor looks up each view. Butter
 * Knife's Utils throws if a required view is missing or has the wrong type. It also keeps its own
 * references to the three clickable views. unbind reverses all of this, and it can succeed only
 * once, because it clears target before anything else.
 */
package org.galmera.risale_inur.extension.oyun.harita.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

import org.galmera.risale_inur.R;

public class KapsayiciView_ViewBinding implements Unbinder {
  /**
   * Stays set from construction until unbind; null afterwards marks the bindings as cleared.
   */
  private KapsayiciView target;

  /**
   * Held apart from target.userPinCerceve so unbind can still detach the listener after the
   * target's fields are nulled; the next two fields serve the same role for their views.
   */
  private View userPinCerceveView;

  private View lottieFuzeView;

  private View llBittiView;

  public KapsayiciView_ViewBinding(final KapsayiciView target, View source) {
    this.target = target;

    View view;
    target.tvkalangun = Utils.findRequiredViewAsType(source, R.id.tvkalangun, "field 'tvkalangun'", TextView.class);
    target.tvsevkmesaji = Utils.findRequiredViewAsType(source, R.id.tvsevkmesaji, "field 'tvsevkmesaji'", TextView.class);
    target.llsevkmesaji = Utils.findRequiredViewAsType(source, R.id.llsevkmesaji, "field 'llsevkmesaji'", LinearLayout.class);
    target.viewYol = Utils.findRequiredViewAsType(source, R.id.viewYol, "field 'viewYol'", ViewYol.class);
    target.viewButonlar = Utils.findRequiredViewAsType(source, R.id.viewButonlar, "field 'viewButonlar'", ViewButonKatmani.class);
    // One lookup serves both the field and the click handler, so the description names both for
    // any error message.
    view = Utils.findRequiredView(source, R.id.userPinCerceve, "field 'userPinCerceve' and method 'userPinCerceveClick'");
    target.userPinCerceve = Utils.castView(view, R.id.userPinCerceve, "field 'userPinCerceve'", ConstraintLayout.class);
    userPinCerceveView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // burst of taps reaches userPinCerceveClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userPinCerceveClick();
      }
    });
    target.lottieAnimationView = Utils.findRequiredViewAsType(source, R.id.lottieAnimationView, "field 'lottieAnimationView'", LottieAnimationView.class);
    view = Utils.findRequiredView(source, R.id.lottieAnimationViewFuze, "field 'lottieAnimationViewFuze' and method 'fuzeyeTiklandi'");
    target.lottieAnimationViewFuze = Utils.castView(view, R.id.lottieAnimationViewFuze, "field 'lottieAnimationViewFuze'", LottieAnimationView.class);
    lottieFuzeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fuzeyeTiklandi();
      }
    });
    // Bound as a plain View, so no type check is made.
    target.arkasiyah = Utils.findRequiredView(source, R.id.arkasiyah, "field 'arkasiyah'");
    target.proressbar = Utils.findRequiredViewAsType(source, R.id.proressbar, "field 'proressbar'", ProgressBar.class);
    target.ivzemin = Utils.findRequiredViewAsType(source, R.id.ivzemin, "field 'ivzemin'", ImageView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
    target.lottieAnimationViewBitti = Utils.findRequiredViewAsType(source, R.id.lottieAnimationViewBitti, "field 'lottieAnimationViewBitti'", LottieAnimationView.class);
    view = Utils.findRequiredView(source, R.id.llbitti, "field 'llbitti' and method 'llbittigizle'");
    target.llbitti = Utils.castView(view, R.id.llbitti, "field 'llbitti'", ConstraintLayout.class);
    llBittiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.llbittigizle();
      }
    });
    target.tvbittikalangun = Utils.findRequiredViewAsType(source, R.id.tvbittikalangun, "field 'tvbittikalangun'", TextView.class);
  }

  @Override
  public void unbind() {
    KapsayiciView target = this.target;
    // A second unbind fails here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvkalangun = null;
    target.tvsevkmesaji = null;
    target.llsevkmesaji = null;
    target.viewYol = null;
    target.viewButonlar = null;
    target.userPinCerceve = null;
    target.lottieAnimationView = null;
    target.lottieAnimationViewFuze = null;
    target.arkasiyah = null;
    target.proressbar = null;
    target.ivzemin = null;
    target.ivAvatar = null;
    target.lottieAnimationViewBitti = null;
    target.llbitti = null;
    target.tvbittikalangun = null;

    // Listeners are removed so these views no longer hold anonymous listeners that reference the
    // old target.
    userPinCerceveView.setOnClickListener(null);
    userPinCerceveView = null;
    lottieFuzeView.setOnClickListener(null);
    lottieFuzeView = null;
    llBittiView.setOnClickListener(null);
    llBittiView = null;
  }
}
