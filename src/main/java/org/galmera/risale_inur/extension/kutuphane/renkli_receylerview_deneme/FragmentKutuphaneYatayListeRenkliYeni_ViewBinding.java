/*
 * Binds the fragment's recycler view field and the shelf-edit button when constructed, and clears
 * both in unbind.
 */
package org.galmera.risale_inur.extension.kutuphane.renkli_receylerview_deneme;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.galmera.risale_inur.R;

/**
 * Binds the shelf list and the shelf-edit click, as the annotations of the fragment name them.
 */
public class FragmentKutuphaneYatayListeRenkliYeni_ViewBinding implements Unbinder {
  private FragmentKutuphaneYatayListeRenkliYeni target;

  private View viewRafDuzenle;

  public FragmentKutuphaneYatayListeRenkliYeni_ViewBinding(final FragmentKutuphaneYatayListeRenkliYeni target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the view is missing from the layout.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.raf_duzenle_btn, "method 'rafDuzenleBtn'");
    viewRafDuzenle = view;
    // The debouncing listener drops further clicks that come right after a handled one, so a quick
    // double tap does not call rafDuzenleBtn twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rafDuzenleBtn();
      }
    });
  }

  @Override
  public void unbind() {
    FragmentKutuphaneYatayListeRenkliYeni target = this.target;
    // A second unbind throws, since the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    // The listener is removed so that the button no longer holds the fragment.
    viewRafDuzenle.setOnClickListener(null);
    viewRafDuzenle = null;
  }
}
