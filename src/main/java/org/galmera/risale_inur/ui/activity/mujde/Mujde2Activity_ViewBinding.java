/*
 * Binds Mujde2Activity's views. The constructor assigns the pager and dot indicator from the
 * source view and routes btnSec clicks to sec(). unbind undoes this.
 */
package org.galmera.risale_inur.ui.activity.mujde;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import org.galmera.risale_inur.R;

public class Mujde2Activity_ViewBinding implements Unbinder {
  private Mujde2Activity target;

  /**
   * Kept so that unbind can detach the click listener from the button.
   */
  private View btnSecView;

  public Mujde2Activity_ViewBinding(final Mujde2Activity target, View source) {
    this.target = target;

    View view;
    target.viewpagerTop = Utils.findRequiredViewAsType(source, R.id.viewpagerTop, "field 'viewpagerTop'", ViewPager.class);
    target.dots = Utils.findRequiredViewAsType(source, R.id.dots, "field 'dots'", WormDotsIndicator.class);
    view = Utils.findRequiredView(source, R.id.btnSec, "method 'sec'");
    btnSecView = view;
    // The debouncing listener ignores a rapid repeat click, so sec() is not started twice by one
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sec();
      }
    });
  }

  @Override
  public void unbind() {
    Mujde2Activity target = this.target;
    // Calling unbind a second time throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpagerTop = null;
    target.dots = null;

    btnSecView.setOnClickListener(null);
    btnSecView = null;
  }
}
