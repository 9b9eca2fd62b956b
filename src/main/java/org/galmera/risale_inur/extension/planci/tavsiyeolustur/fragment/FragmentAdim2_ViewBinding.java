/*
 * ButterKnife binding for FragmentAdim2. The constructor finds the page wheel and two image
 * buttons in the inflated view and stores them in the fragment's fields. It also routes clicks on
 * both buttons to sayfaButonlari, passing the clicked button. unbind clears those fields, detaches
 * the click listeners, and may run only once.
 */
package org.galmera.risale_inur.extension.planci.tavsiyeolustur.fragment;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.galmera.risale_inur.R;
import org.galmera.sayfagecisview.PageWheelView;

public class FragmentAdim2_ViewBinding implements Unbinder {
  private FragmentAdim2 target;

  /**
   * The button views are kept here so unbind can remove their listeners after the fragment's
   * fields are cleared.
   */
  private View ibshbirgeriView;

  private View ibshbirileriView;

  public FragmentAdim2_ViewBinding(final FragmentAdim2 target, View source) {
    this.target = target;

    View view;
    target.sayfaWheel = Utils.findRequiredViewAsType(source, R.id.hour_horizontal, "field 'sayfaWheel'", PageWheelView.class);
    // findRequiredView throws when the id is not in the view, and the description string goes into
    // that error message.
    view = Utils.findRequiredView(source, R.id.ibshbirgeri, "field 'ibshbirgeri' and method 'sayfaButonlari'");
    target.ibshbirgeri = Utils.castView(view, R.id.ibshbirgeri, "field 'ibshbirgeri'", ImageButton.class);
    ibshbirgeriView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before they reach doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam checks that the clicked view is an ImageButton before passing it. Both buttons
        // share this handler, so sayfaButonlari must tell them apart by its argument.
        target.sayfaButonlari(Utils.castParam(p0, "doClick", 0, "sayfaButonlari", 0, ImageButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.ibshbirileri, "field 'ibshbirileri' and method 'sayfaButonlari'");
    target.ibshbirileri = Utils.castView(view, R.id.ibshbirileri, "field 'ibshbirileri'", ImageButton.class);
    ibshbirileriView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sayfaButonlari(Utils.castParam(p0, "doClick", 0, "sayfaButonlari", 0, ImageButton.class));
      }
    });
  }

  @Override
  public void unbind() {
    FragmentAdim2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sayfaWheel = null;
    target.ibshbirgeri = null;
    target.ibshbirileri = null;

    // Removing the listeners drops their references to the fragment.
    ibshbirgeriView.setOnClickListener(null);
    ibshbirgeriView = null;
    ibshbirileriView.setOnClickListener(null);
    ibshbirileriView = null;
  }
}
