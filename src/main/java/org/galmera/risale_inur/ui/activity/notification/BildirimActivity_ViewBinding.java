/*
 * Binds the notification screen's views to fields of the given activity and sends clicks on btnSag
 * to sagButtonAction. The constructor finds each view by id and fails if one is missing or has the
 * wrong type. It keeps the button view so that unbind can later clear the fields and remove the
 * listener.
 */
package org.galmera.risale_inur.ui.activity.notification;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.galmera.risale_inur.R;

public class BildirimActivity_ViewBinding implements Unbinder {
  private BildirimActivity activity;

  private View sagButtonView;

  public BildirimActivity_ViewBinding(BildirimActivity activity, View view) {
    this.activity = activity;

    activity.ivResim = Utils.findRequiredViewAsType(view, R.id.ivResim, "field 'ivResim'", ImageView.class);
    activity.tvBaslik = Utils.findRequiredViewAsType(view, R.id.tvBaslik, "field 'tvBaslik'", TextView.class);
    activity.tvAciklama = Utils.findRequiredViewAsType(view, R.id.tvAciklama, "field 'tvAciklama'", TextView.class);
    View view1 = Utils.findRequiredView(view, R.id.btnSag, "field 'btnSag' and method 'sagButtonAction'");
    activity.btnSag = Utils.castView(view1, R.id.btnSag, "field 'btnSag'", Button.class);
    sagButtonView = view1;
    // The debouncing wrapper filters rapid repeat clicks before it calls the activity's action.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.sagButtonAction();
      }
    });
    activity.constraintLayout = Utils.findRequiredViewAsType(view, R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
    activity.progressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    BildirimActivity target = this.activity;
    // The activity field works as the bound flag, so a second unbind call finds null and throws
    // instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.ivResim = null;
    target.tvBaslik = null;
    target.tvAciklama = null;
    target.btnSag = null;
    target.constraintLayout = null;
    target.progressBar = null;

    // Removing the listener drops the anonymous class's captured reference to the activity, so the
    // button no longer keeps it alive.
    sagButtonView.setOnClickListener(null);
    sagButtonView = null;
  }
}
