/*
 * Fills FragmentGorunumTarzi's button, pager and dots fields from a source view and clears them
 * again. Each lookup uses Utils.findRequiredViewAsType, which fails if the id is missing or the
 * view has another type.
 */
package org.galmera.risale_inur.extension.rafyoneticisi.tablitarz;

import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import org.galmera.risale_inur.R;

public class FragmentGorunumTarzi_ViewBinding implements Unbinder {
  private FragmentGorunumTarzi target;

  public FragmentGorunumTarzi_ViewBinding(FragmentGorunumTarzi target, View source) {
    this.target = target;

    target.btnSifirla = Utils.findRequiredViewAsType(source, R.id.btnsifirla, "field 'btnSifirla'", Button.class);
    target.viewpagerTop = Utils.findRequiredViewAsType(source, R.id.viewpagerTop, "field 'viewpagerTop'", ViewPager.class);
    target.dots = Utils.findRequiredViewAsType(source, R.id.dots, "field 'dots'", WormDotsIndicator.class);
  }

  @Override
  public void unbind() {
    FragmentGorunumTarzi target = this.target;
    // Clearing target first makes a second unbind throw instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSifirla = null;
    target.viewpagerTop = null;
    target.dots = null;
  }
}
