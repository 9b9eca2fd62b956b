/*
 * Connects a coloured shelf fragment to its shelf container, found by id in an inflated layout. A
 * click on the shelf-edit row calls the fragment's rafDuzenle through a debouncing listener.
 * unbind clears the container field and the listener, and may be called only once.
 */
package org.galmera.risale_inur.extension.kutuphane;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.galmera.risale_inur.R;

public class FragmentKutuphaneYatayListeRenkli_ViewBinding implements Unbinder {
  private FragmentKutuphaneYatayListeRenkli target;

  /**
   * Kept only so unbind can remove the listener set in the constructor.
   */
  private View viewRafDuzenle;

  public FragmentKutuphaneYatayListeRenkli_ViewBinding(final FragmentKutuphaneYatayListeRenkli target,
      View source) {
    this.target = target;

    View view;
    target.llRaf = Utils.findRequiredViewAsType(source, R.id.rafll, "field 'llRaf'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.llrafduzenle, "method 'rafDuzenle'");
    viewRafDuzenle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rafDuzenle();
      }
    });
  }

  @Override
  public void unbind() {
    FragmentKutuphaneYatayListeRenkli target = this.target;
    // Repeat calls fail, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llRaf = null;

    // Removing the listener drops the anonymous class's reference to the fragment.
    viewRafDuzenle.setOnClickListener(null);
    viewRafDuzenle = null;
  }
}
