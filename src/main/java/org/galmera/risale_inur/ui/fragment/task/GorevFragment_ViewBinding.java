/*
 * Connects GorevFragment's two bound fields to views in the inflated layout and disconnects them
 * on unbind. The constructor looks up each id and throws if a view is missing or has the wrong
 * type. After one unbind the target reference is null, so a second call fails.
 */
package org.galmera.risale_inur.ui.fragment.task;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.extension.oyun.gorev.views.BahceView;

public class GorevFragment_ViewBinding implements Unbinder {
  private GorevFragment target;

  @UiThread
  public GorevFragment_ViewBinding(GorevFragment target, View source) {
    this.target = target;

    target.viewBahce = Utils.findRequiredViewAsType(source, R.id.viewBahcecik, "field 'viewBahce'", BahceView.class);
    target.llgenel = Utils.findRequiredViewAsType(source, R.id.llgenel, "field 'llgenel'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GorevFragment target = this.target;
    // This null check enforces single use: unbind nulls the target, so any repeat call throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewBahce = null;
    target.llgenel = null;
  }
}
