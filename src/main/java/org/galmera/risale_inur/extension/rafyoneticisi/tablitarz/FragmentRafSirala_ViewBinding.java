/*
 * Binds FragmentRafSirala's list view: the constructor finds the RecyclerView with id
 * rvaktifraflar in source and stores it in the target's field, and unbind clears that field.
 */
package org.galmera.risale_inur.extension.rafyoneticisi.tablitarz;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.galmera.risale_inur.R;

public class FragmentRafSirala_ViewBinding implements Unbinder {
  private FragmentRafSirala target;

  public FragmentRafSirala_ViewBinding(FragmentRafSirala target, View source) {
    this.target = target;

    target.rvTelefondakiler = Utils.findRequiredViewAsType(source, R.id.rvaktifraflar, "field 'rvTelefondakiler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FragmentRafSirala target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvTelefondakiler = null;
  }
}
