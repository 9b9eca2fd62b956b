/*
 * Connects a library fragment to the views it needs: the filter text field, two recycler views and
 * the shelf-edit row, found by id in an inflated layout. A click on the shelf-edit row calls the
 * fragment's rafDuzenleBtn through a debouncing listener. The constructor must run on an already
 * inflated view. unbind clears the fragment's fields and the listener, and works only once.
 */
package org.galmera.risale_inur.extension.kutuphane;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.galmera.risale_inur.R;

public class FragmentKutuphaneDikListe_ViewBinding implements Unbinder {
  private FragmentKutuphaneDikListe target;

  /**
   * Kept only so unbind can detach the click listener it set.
   */
  private View viewRafDuzenle;

  public FragmentKutuphaneDikListe_ViewBinding(final FragmentKutuphaneDikListe target, View source) {
    this.target = target;

    View view;
    target.etSuz = Utils.findRequiredViewAsType(source, R.id.etSuz, "field 'etSuz'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.recyclerViewSuz = Utils.findRequiredViewAsType(source, R.id.recyclerViewSuz, "field 'recyclerViewSuz'", RecyclerView.class);
    // Unlike the fields above, this view is kept only for its click handler and is not stored on
    // the fragment.
    view = Utils.findRequiredView(source, R.id.llrafduzenle, "method 'rafDuzenleBtn'");
    viewRafDuzenle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rafDuzenleBtn();
      }
    });
  }

  @Override
  public void unbind() {
    FragmentKutuphaneDikListe target = this.target;
    // A second call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSuz = null;
    target.recyclerView = null;
    target.recyclerViewSuz = null;

    // Removing the listener drops the anonymous class's reference to the fragment.
    viewRafDuzenle.setOnClickListener(null);
    viewRafDuzenle = null;
  }
}
