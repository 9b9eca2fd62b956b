/*
 * Connects GrupGecmisiistatistikActivity's view fields to its layout. The constructor looks up
 * each of the nine views by id in source and assigns it, cast to the field's type. unbind then
 * clears every field and the target reference, and it can run only once per binding.
 */
package org.galmera.risale_inur.ui.activity.game;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.SubtitleCollapsingToolbarLayout;

import org.galmera.risale_inur.R;

public class GrupGecmisiistatistikActivity_ViewBinding implements Unbinder {
  private GrupGecmisiistatistikActivity target;

  /**
   * Utils.findRequiredViewAsType throws if an id is missing from source or the view has a
   * different type, so a layout change that drops one of these ids fails here rather than later.
   */
  public GrupGecmisiistatistikActivity_ViewBinding(GrupGecmisiistatistikActivity target,
      View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.app_bar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'app_bar'", AppBarLayout.class);
    target.ivResim = Utils.findRequiredViewAsType(source, R.id.ivResim, "field 'ivResim'", ImageView.class);
    target.tvdakika = Utils.findRequiredViewAsType(source, R.id.tvdakika, "field 'tvdakika'", TextView.class);
    target.tvkatilimci = Utils.findRequiredViewAsType(source, R.id.tvkatilimci, "field 'tvkatilimci'", TextView.class);
    target.llistatistik = Utils.findRequiredViewAsType(source, R.id.llistatistik, "field 'llistatistik'", LinearLayout.class);
    target.tvortalama = Utils.findRequiredViewAsType(source, R.id.tvortalama, "field 'tvortalama'", TextView.class);
    target.toolbar_layout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbar_layout'", SubtitleCollapsingToolbarLayout.class);
  }

  @Override
  public void unbind() {
    GrupGecmisiistatistikActivity target = this.target;
    // Clearing the target before the fields makes a second unbind call throw instead of clearing
    // an already-released activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.app_bar = null;
    target.ivResim = null;
    target.tvdakika = null;
    target.tvkatilimci = null;
    target.llistatistik = null;
    target.tvortalama = null;
    target.toolbar_layout = null;
  }
}
