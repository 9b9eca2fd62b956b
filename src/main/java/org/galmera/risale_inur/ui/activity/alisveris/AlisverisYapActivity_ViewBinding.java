/*
 * Connects the activity's annotated fields to views found under the given root, and routes clicks
 * on viewAl, viewKoruyucu and btnkapat to the activity's handler methods. It keeps the clickable
 * views so unbind can remove their listeners and clear the activity's fields. unbind may run only
 * once.
 */
package org.galmera.risale_inur.ui.activity.alisveris;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.galmera.risale_inur.R;

public class AlisverisYapActivity_ViewBinding implements Unbinder {
  private AlisverisYapActivity target;

  /**
   * These views are held only so unbind can detach their listeners.
   */
  private View viewAlView;

  private View viewKoruyucuView;

  private View btnkapatView;

  public AlisverisYapActivity_ViewBinding(final AlisverisYapActivity target, View source) {
    this.target = target;

    View view;
    // The Utils lookups throw if a required view is missing or has a different type, naming the
    // field in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.lblCevher = Utils.findRequiredViewAsType(source, R.id.lblCevher, "field 'lblCevher'", TextView.class);
    // viewAl is both a field and a click target, so it is found once, then cast and stored.
    view = Utils.findRequiredView(source, R.id.viewAl, "field 'viewAl' and method 'viewAlClick'");
    target.viewAl = Utils.castView(view, R.id.viewAl, "field 'viewAl'", ConstraintLayout.class);
    viewAlView = view;
    // The debouncing listener ignores any further click until the main thread re-enables it, so a
    // fast double tap on buy does not call viewAlClick twice in one go.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewAlClick();
      }
    });
    target.lblGunlukAlinan = Utils.findRequiredViewAsType(source, R.id.lblGunlukAlinan, "field 'lblGunlukAlinan'", TextView.class);
    view = Utils.findRequiredView(source, R.id.viewKoruyucu, "field 'viewKoruyucu' and method 'viewKoruyucuClick'");
    target.viewKoruyucu = Utils.castView(view, R.id.viewKoruyucu, "field 'viewKoruyucu'", LinearLayout.class);
    viewKoruyucuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewKoruyucuClick();
      }
    });
    // btnkapat is bound only for its click; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.btnkapat, "method 'btnkapat'");
    btnkapatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnkapat();
      }
    });
  }

  @Override
  public void unbind() {
    AlisverisYapActivity target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressBar = null;
    target.lblCevher = null;
    target.viewAl = null;
    target.lblGunlukAlinan = null;
    target.viewKoruyucu = null;

    viewAlView.setOnClickListener(null);
    viewAlView = null;
    viewKoruyucuView.setOnClickListener(null);
    viewKoruyucuView = null;
    btnkapatView.setOnClickListener(null);
    btnkapatView = null;
  }
}
