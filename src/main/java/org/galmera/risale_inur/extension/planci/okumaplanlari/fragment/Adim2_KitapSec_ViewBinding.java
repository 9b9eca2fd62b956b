/*
 * Binds Adim2_KitapSec's views and click handlers in ButterKnife's style. The constructor looks up
 * the drag list and the two buttons by id. It wires the buttons to the fragment's bulk select and
 * bulk deselect methods through debounced listeners. unbind() clears the field and both listeners,
 * and it may be called only once.
 */
package org.galmera.risale_inur.extension.planci.okumaplanlari.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.extension.planci.okumaplanlari.library.DragSortListView;

public class Adim2_KitapSec_ViewBinding implements Unbinder {
  private Adim2_KitapSec target;

  private View viewBtnTumunuSec;

  private View viewTumSecimleriKaldir;

  @UiThread
  public Adim2_KitapSec_ViewBinding(final Adim2_KitapSec target, View source) {
    this.target = target;

    View view;
    // ButterKnife's required lookup throws if the id is absent or the view has the wrong type. The
    // message names the field.
    target.dragListe = Utils.findRequiredViewAsType(source, R.id.lvdrag, "field 'dragListe'", DragSortListView.class);
    view = Utils.findRequiredView(source, R.id.btnTumunuSec, "method 'btnTumunuSec'");
    viewBtnTumunuSec = view;
    // The debouncing listener stops a rapid second click from running the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnTumunuSec(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tumSecimleriKaldir, "method 'tumSecimleriKaldir'");
    viewTumSecimleriKaldir = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.tumSecimleriKaldir(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    Adim2_KitapSec target = this.target;
    // A second unbind() throws here. The target reference is cleared before the views are
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dragListe = null;

    viewBtnTumunuSec.setOnClickListener(null);
    viewBtnTumunuSec = null;
    viewTumSecimleriKaldir.setOnClickListener(null);
    viewTumSecimleriKaldir = null;
  }
}
