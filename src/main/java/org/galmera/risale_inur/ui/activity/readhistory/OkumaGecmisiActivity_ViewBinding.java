/*
 * Connects an OkumaGecmisiActivity's four view fields to its layout views and clears them on
 * unbind.
 */
package org.galmera.risale_inur.ui.activity.readhistory;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.galmera.risale_inur.R;

public class OkumaGecmisiActivity_ViewBinding implements Unbinder {
  private OkumaGecmisiActivity target;

  public OkumaGecmisiActivity_ViewBinding(OkumaGecmisiActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvtoplamdk = Utils.findRequiredViewAsType(source, R.id.tvtoplamdk, "field 'tvtoplamdk'", TextView.class);
    // The tvgunlukortalama view goes to the field tvtoplatvgunlukortalamamdk; each lookup throws
    // if its view is missing or of another type.
    target.tvtoplatvgunlukortalamamdk = Utils.findRequiredViewAsType(source, R.id.tvgunlukortalama, "field 'tvtoplatvgunlukortalamamdk'", TextView.class);
  }

  @Override
  public void unbind() {
    OkumaGecmisiActivity target = this.target;
    // Unbinding twice throws, because the first call drops the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views.
    target.toolbar = null;
    target.recyclerView = null;
    target.tvtoplamdk = null;
    target.tvtoplatvgunlukortalamamdk = null;
  }
}
