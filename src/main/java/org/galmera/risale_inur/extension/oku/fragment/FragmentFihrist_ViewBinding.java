/*
 * Binds FragmentFihrist's annotated view fields from its inflated layout and routes clicks on the
 * clear-filter button to filtreyiTemizle; unbind reverses both and may run only once.
 */
package org.galmera.risale_inur.extension.oku.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.galmera.risale_inur.R;

import pl.polidea.treeview.TreeViewList;

public class FragmentFihrist_ViewBinding implements Unbinder {
  private FragmentFihrist target;

  private View viewIbfiltretemizle;

  /**
   * Each required lookup throws if the id is missing from the layout or the view has the wrong
   * type. The button view is kept so that unbind can detach its listener.
   */
  @UiThread
  public FragmentFihrist_ViewBinding(final FragmentFihrist target, View source) {
    this.target = target;

    View view;
    target.treeView = Utils.findRequiredViewAsType(source, R.id.treeview, "field 'treeView'", TreeViewList.class);
    target.etSuz = Utils.findRequiredViewAsType(source, R.id.etSuz, "field 'etSuz'", EditText.class);
    target.recyclerViewSuz = Utils.findRequiredViewAsType(source, R.id.recyclerViewSuz, "field 'recyclerViewSuz'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ibfiltretemizle, "field 'ibfiltretemizle' and method 'filtreyiTemizle'");
    target.ibfiltretemizle = Utils.castView(view, R.id.ibfiltretemizle, "field 'ibfiltretemizle'", ImageButton.class);
    viewIbfiltretemizle = view;
    // The debouncing listener drops rapid repeat clicks before calling filtreyiTemizle.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filtreyiTemizle();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentFihrist target = this.target;
    // A cleared target means unbind already ran, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.treeView = null;
    target.etSuz = null;
    target.recyclerViewSuz = null;
    target.ibfiltretemizle = null;

    // Removing the listener drops its reference to the fragment through the anonymous class.
    viewIbfiltretemizle.setOnClickListener(null);
    viewIbfiltretemizle = null;
  }
}
