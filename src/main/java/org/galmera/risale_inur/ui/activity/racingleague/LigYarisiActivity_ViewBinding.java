/*
 * Connects a LigYarisiActivity's view fields to the views in its layout and lets them be released
 * later; the constructor fills the five fields and unbind clears them.
 */
package org.galmera.risale_inur.ui.activity.racingleague;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.galmera.risale_inur.R;

public class LigYarisiActivity_ViewBinding implements Unbinder {
  private LigYarisiActivity target;

  public LigYarisiActivity_ViewBinding(LigYarisiActivity target, View source) {
    this.target = target;

    // Each lookup searches source by id and throws if the view is missing or not of the given
    // type, naming the field in the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.include, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ivRutbe = Utils.findRequiredViewAsType(source, R.id.ivRutbe, "field 'ivRutbe'", ImageView.class);
    target.lblRutbe = Utils.findRequiredViewAsType(source, R.id.lblRutbe, "field 'lblRutbe'", TextView.class);
    target.stackViewRutbeler = Utils.findRequiredViewAsType(source, R.id.stackViewRutbeler, "field 'stackViewRutbeler'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LigYarisiActivity target = this.target;
    // A second unbind throws, since the first call drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.ivRutbe = null;
    target.lblRutbe = null;
    target.stackViewRutbeler = null;
  }
}
