/*
 * Binds OkuyucuDetayiActivity's toolbar field to R.id.toolbar, and clears it only once in unbind.
 */
package org.galmera.risale_inur.ui.activity.game;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.galmera.risale_inur.R;

public class OkuyucuDetayiActivity_ViewBinding implements Unbinder {
  private OkuyucuDetayiActivity target;

  public OkuyucuDetayiActivity_ViewBinding(OkuyucuDetayiActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    OkuyucuDetayiActivity target = this.target;
    // A second unbind throws because the target reference was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
