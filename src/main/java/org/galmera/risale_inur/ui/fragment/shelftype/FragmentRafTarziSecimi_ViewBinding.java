/*
 * Finds FragmentRafTarziSecimi's pager and dots indicator in the inflated view by id, casts them
 * to their field types and assigns them to the fragment. unbind nulls both fields, and calling it
 * again after that throws.
 */
package org.galmera.risale_inur.ui.fragment.shelftype;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import org.galmera.risale_inur.R;

public class FragmentRafTarziSecimi_ViewBinding implements Unbinder {
  private FragmentRafTarziSecimi target;

  public FragmentRafTarziSecimi_ViewBinding(FragmentRafTarziSecimi target, View source) {
    this.target = target;

    target.viewpagerTop = Utils.findRequiredViewAsType(source, R.id.viewpagerTop, "field 'viewpagerTop'", ViewPager.class);
    target.dots = Utils.findRequiredViewAsType(source, R.id.dots, "field 'dots'", WormDotsIndicator.class);
  }

  @Override
  public void unbind() {
    FragmentRafTarziSecimi target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpagerTop = null;
    target.dots = null;
  }
}
