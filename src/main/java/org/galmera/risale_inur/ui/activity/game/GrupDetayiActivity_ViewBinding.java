/*
 * Connects a GrupDetayiActivity to its views. The constructor looks up each view by id inside
 * source, casts it and stores it in the matching target field, and wires the btnKatil click to
 * target.katil(). unbind undoes this by nulling the same fields and removing the click listener,
 * and a binding can be unbound only once. The constructor must run after the layout exists, since
 * every lookup is required.
 */
package org.galmera.risale_inur.ui.activity.game;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.SubtitleCollapsingToolbarLayout;

import org.galmera.risale_inur.R;

public class GrupDetayiActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards marks the bindings as cleared.
   */
  private GrupDetayiActivity target;

  /**
   * Kept apart from target.btnKatil so unbind can still detach the listener after nulling the
   * activity's field.
   */
  private View katilView;

  public GrupDetayiActivity_ViewBinding(final GrupDetayiActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is missing from source or
    // the view has another type; the quoted field name goes into that message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // btnKatil is looked up once as a plain View, so the same reference serves as the typed field
    // after castView and as the listener host.
    view = Utils.findRequiredView(source, R.id.btnKatil, "field 'btnKatil' and method 'katil'");
    target.btnKatil = Utils.castView(view, R.id.btnKatil, "field 'btnKatil'", Button.class);
    katilView = view;
    // DebouncingOnClickListener ignores further clicks until its debounce resets, so a quick
    // double tap calls katil() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.katil();
      }
    });
    target.llkatkim = Utils.findRequiredViewAsType(source, R.id.llkatkim, "field 'llkatkim'", LinearLayout.class);
    target.tvkatkim = Utils.findRequiredViewAsType(source, R.id.tvkatkim, "field 'tvkatkim'", TextView.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.CoordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.llKoruyucu = Utils.findRequiredViewAsType(source, R.id.llKoruyucu, "field 'llKoruyucu'", LinearLayout.class);
    target.app_bar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'app_bar'", AppBarLayout.class);
    target.ivResim = Utils.findRequiredViewAsType(source, R.id.ivResim, "field 'ivResim'", ImageView.class);
    target.tvdakika = Utils.findRequiredViewAsType(source, R.id.tvdakika, "field 'tvdakika'", TextView.class);
    target.tvsuanokuyor = Utils.findRequiredViewAsType(source, R.id.tvsuanokuyor, "field 'tvsuanokuyor'", TextView.class);
    target.llonline = Utils.findRequiredViewAsType(source, R.id.llonline, "field 'llonline'", LinearLayout.class);
    target.tvkatilimci = Utils.findRequiredViewAsType(source, R.id.tvkatilimci, "field 'tvkatilimci'", TextView.class);
    target.tvortalama = Utils.findRequiredViewAsType(source, R.id.tvortalama, "field 'tvortalama'", TextView.class);
    target.toolbar_layout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbar_layout'", SubtitleCollapsingToolbarLayout.class);
  }

  @Override
  public void unbind() {
    GrupDetayiActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.btnKatil = null;
    target.llkatkim = null;
    target.tvkatkim = null;
    target.coordinatorLayout = null;
    target.llKoruyucu = null;
    target.app_bar = null;
    target.ivResim = null;
    target.tvdakika = null;
    target.tvsuanokuyor = null;
    target.llonline = null;
    target.tvkatilimci = null;
    target.tvortalama = null;
    target.toolbar_layout = null;

    // Removing the listener drops the anonymous class's reference to target, so the button no
    // longer holds the activity.
    katilView.setOnClickListener(null);
    katilView = null;
  }
}
