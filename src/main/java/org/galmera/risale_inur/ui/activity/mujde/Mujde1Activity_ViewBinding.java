/*
 * Binds Mujde1Activity's views. The constructor finds the two panels and the progress bar in the
 * source view, assigns them to the activity's fields, and routes btnTamam clicks to tamam().
 * unbind clears all of these.
 */
package org.galmera.risale_inur.ui.activity.mujde;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.galmera.risale_inur.R;

public class Mujde1Activity_ViewBinding implements Unbinder {
  private Mujde1Activity target;

  /**
   * The button is kept so that unbind can remove its listener.
   */
  private View btnTamamView;

  public Mujde1Activity_ViewBinding(final Mujde1Activity target, View source) {
    this.target = target;

    View view;
    target.llsoru = Utils.findRequiredViewAsType(source, R.id.llsoru, "field 'llsoru'", LinearLayout.class);
    target.llbekle = Utils.findRequiredViewAsType(source, R.id.llbekle, "field 'llbekle'", LinearLayout.class);
    target.progressBarRafindir = Utils.findRequiredViewAsType(source, R.id.pbRafIndir, "field 'progressBarRafindir'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btnTamam, "method 'tamam'");
    btnTamamView = view;
    // ButterKnife's DebouncingOnClickListener drops a second click arriving in quick succession,
    // so tamam() does not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tamam();
      }
    });
  }

  @Override
  public void unbind() {
    Mujde1Activity target = this.target;
    // A second unbind throws. target is cleared before the fields, so any later call also fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llsoru = null;
    target.llbekle = null;
    target.progressBarRafindir = null;

    btnTamamView.setOnClickListener(null);
    btnTamamView = null;
  }
}
