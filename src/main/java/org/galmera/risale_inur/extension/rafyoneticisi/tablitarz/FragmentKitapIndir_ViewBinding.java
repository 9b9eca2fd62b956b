/*
 * Fills FragmentKitapIndir's RecyclerView field from R.id.rvkitaplar in the source view, failing
 * if that view is missing or has another type. unbind clears the field and throws
 * IllegalStateException when called a second time.
 */
package org.galmera.risale_inur.extension.rafyoneticisi.tablitarz;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.galmera.risale_inur.R;

public class FragmentKitapIndir_ViewBinding implements Unbinder {
  private FragmentKitapIndir target;

  public FragmentKitapIndir_ViewBinding(FragmentKitapIndir target, View source) {
    this.target = target;

    target.rvIndirilecekler = Utils.findRequiredViewAsType(source, R.id.rvkitaplar, "field 'rvIndirilecekler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FragmentKitapIndir target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvIndirilecekler = null;
  }
}
