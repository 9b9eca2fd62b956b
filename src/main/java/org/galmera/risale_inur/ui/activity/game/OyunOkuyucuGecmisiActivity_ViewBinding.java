package org.galmera.risale_inur.ui.activity.game;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.galmera.risale_inur.R;

/**
 * Binds the history screen's toolbar and list. Both lookups are required and throw if the layout
 * lacks the id or the type differs.
 */
public class OyunOkuyucuGecmisiActivity_ViewBinding implements Unbinder {
  private OyunOkuyucuGecmisiActivity target;

  public OyunOkuyucuGecmisiActivity_ViewBinding(OyunOkuyucuGecmisiActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    OyunOkuyucuGecmisiActivity target = this.target;
    // A second unbind() throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
  }
}
