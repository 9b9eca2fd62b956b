/*
 * Connects GrupListesi2Activity's five view fields to its layout. The toolbar field comes from
 * R.id.include, and each view is cast to its field's type. unbind clears the fields and the
 * target, and it throws if called a second time.
 */
package org.galmera.risale_inur.ui.activity.game;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import org.galmera.risale_inur.R;

public class GrupListesi2Activity_ViewBinding implements Unbinder {
  private GrupListesi2Activity target;

  public GrupListesi2Activity_ViewBinding(GrupListesi2Activity target, View source) {
    this.target = target;

    // The toolbar is looked up under the id include, not toolbar, matching the @BindView on the
    // activity's field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.include, "field 'toolbar'", Toolbar.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.recyclerViewAra = Utils.findRequiredViewAsType(source, R.id.recyclerViewAra, "field 'recyclerViewAra'", RecyclerView.class);
    target.llliste = Utils.findRequiredViewAsType(source, R.id.llliste, "field 'llliste'", NestedScrollView.class);
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    GrupListesi2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.viewpager = null;
    target.recyclerViewAra = null;
    target.llliste = null;
    target.tablayout = null;
  }
}
