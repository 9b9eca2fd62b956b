/*
 * Looks up the toolbar and recyclerView by id in source and stores them in the
 * GrupGecmisiActivity's fields. Both are required, so a missing or mistyped view throws. unbind
 * nulls both fields and throws IllegalStateException if called a second time.
 */
package org.galmera.risale_inur.ui.activity.game;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.galmera.risale_inur.R;

public class GrupGecmisiActivity_ViewBinding implements Unbinder {
  private GrupGecmisiActivity target;

  public GrupGecmisiActivity_ViewBinding(GrupGecmisiActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GrupGecmisiActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
  }
}
