/*
 * Binds the hint view's hintContent field to the required TextView with that id inside the given
 * source view, and clears the field again on unbind.
 */
package org.galmera.risale_inur.extension.planci.aliskanliklar.activities.habits.list.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.galmera.risale_inur.R;

public class HintView_ViewBinding implements Unbinder {
  private HintView target;

  public HintView_ViewBinding(HintView target, View source) {
    this.target = target;

    target.hintContent = Utils.findRequiredViewAsType(source, R.id.hintContent, "field 'hintContent'", TextView.class);
  }

  @Override
  public void unbind() {
    HintView target = this.target;
    // A second unbind throws, because the first one nulls the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hintContent = null;
  }
}
