/*
 * ButterKnife binding for FragmentAdim1 that looks up tvOrtalamaboszaman in the inflated view when
 * it is built and sets that field back to null on unbind.
 */
package org.galmera.risale_inur.extension.planci.tavsiyeolustur.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.galmera.risale_inur.R;

public class FragmentAdim1_ViewBinding implements Unbinder {
  private FragmentAdim1 target;

  public FragmentAdim1_ViewBinding(FragmentAdim1 target, View source) {
    this.target = target;

    target.tvOrtalamaboszaman = Utils.findRequiredViewAsType(source, R.id.tvOrtalamaboszaman, "field 'tvOrtalamaboszaman'", TextView.class);
  }

  @Override
  public void unbind() {
    FragmentAdim1 target = this.target;
    // Clearing target makes unbind single-use, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOrtalamaboszaman = null;
  }
}
