/*
 * Connects a map screen's layout to its activity: it looks up each view by id, stores it in the
 * activity's fields, and attaches click handlers. Twelve image views all call haritayaTiklandi
 * with the clicked view, so that method must tell them apart by the view it receives. The year row
 * calls yilPopupuAc. The constructor must run before the activity reads any bound field, and
 * unbind undoes both the fields and the listeners. The object keeps the target and the clickable
 * views until unbind, which may run only once.
 */
package org.galmera.risale_inur.ui.activity.game;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.galmera.risale_inur.R;

/**
 * One instance serves one activity and one inflated layout, and is released through unbind.
 */
public class OyunKureselHaritaActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind. Unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private OyunKureselHaritaActivity target;

  /**
   * Each of the fields ending in View keeps the raw clickable view so that unbind can detach its
   * listener, even after the activity's own field has been cleared.
   */
  private View iv1View;

  private View iv2View;

  private View iv3View;

  private View iv4View;

  private View iv5View;

  private View iv6View;

  private View iv7View;

  private View iv8View;

  private View iv9View;

  private View iv10View;

  private View iv11View;

  private View iv12View;

  /**
   * Keeps the year row so that unbind can remove its click handler.
   */
  private View llyilView;

  /**
   * Views are looked up under source, so source must be the inflated root that holds every id used
   * here. A required lookup that finds nothing fails here at once, rather than later at first use.
   */
  public OyunKureselHaritaActivity_ViewBinding(OyunKureselHaritaActivity target, View source) {
    this.target = target;

    // The toolbar is found under the id include, not under a toolbar id, so the layout's included
    // toolbar must carry that id.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.include, "field 'toolbar'", Toolbar.class);
    View view;
    // The text names the field and the handler, so a missing or wrongly typed iv1 produces a
    // readable error. The same pattern repeats for iv2 through iv12.
    view = Utils.findRequiredView(source, R.id.iv1, "field 'iv1' and method 'haritayaTiklandi'");
    target.iv1 = Utils.castView(view, R.id.iv1, "field 'iv1'", ImageView.class);
    iv1View = view;
    // The debouncing listener drops a second click that arrives before the first has been handled.
    // This keeps a double tap from opening the map handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed on unchanged, and the activity tells iv1 to iv12 apart by this
        // argument.
        target.haritayaTiklandi(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv2, "field 'iv2' and method 'haritayaTiklandi'");
    target.iv2 = Utils.castView(view, R.id.iv2, "field 'iv2'", ImageView.class);
    iv2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.haritayaTiklandi(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv3, "field 'iv3' and method 'haritayaTiklandi'");
    target.iv3 = Utils.castView(view, R.id.iv3, "field 'iv3'", ImageView.class);
    iv3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.haritayaTiklandi(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv4, "field 'iv4' and method 'haritayaTiklandi'");
    target.iv4 = Utils.castView(view, R.id.iv4, "field 'iv4'", ImageView.class);
    iv4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.haritayaTiklandi(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv5, "field 'iv5' and method 'haritayaTiklandi'");
    target.iv5 = Utils.castView(view, R.id.iv5, "field 'iv5'", ImageView.class);
    iv5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.haritayaTiklandi(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv6, "field 'iv6' and method 'haritayaTiklandi'");
    target.iv6 = Utils.castView(view, R.id.iv6, "field 'iv6'", ImageView.class);
    iv6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.haritayaTiklandi(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv7, "field 'iv7' and method 'haritayaTiklandi'");
    target.iv7 = Utils.castView(view, R.id.iv7, "field 'iv7'", ImageView.class);
    iv7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.haritayaTiklandi(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv8, "field 'iv8' and method 'haritayaTiklandi'");
    target.iv8 = Utils.castView(view, R.id.iv8, "field 'iv8'", ImageView.class);
    iv8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.haritayaTiklandi(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv9, "field 'iv9' and method 'haritayaTiklandi'");
    target.iv9 = Utils.castView(view, R.id.iv9, "field 'iv9'", ImageView.class);
    iv9View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.haritayaTiklandi(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv10, "field 'iv10' and method 'haritayaTiklandi'");
    target.iv10 = Utils.castView(view, R.id.iv10, "field 'iv10'", ImageView.class);
    iv10View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.haritayaTiklandi(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv11, "field 'iv11' and method 'haritayaTiklandi'");
    target.iv11 = Utils.castView(view, R.id.iv11, "field 'iv11'", ImageView.class);
    iv11View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.haritayaTiklandi(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv12, "field 'iv12' and method 'haritayaTiklandi'");
    target.iv12 = Utils.castView(view, R.id.iv12, "field 'iv12'", ImageView.class);
    iv12View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.haritayaTiklandi(p0);
      }
    });
    // The scroll view is bound as a field only and gets no click handler, so it needs no saved
    // view for unbind.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    // The year row is both a field and a click source, which is why it is stored in llyilView as
    // well as in the target.
    view = Utils.findRequiredView(source, R.id.llyil, "field 'llyil' and method 'yilPopupuAc'");
    target.llyil = Utils.castView(view, R.id.llyil, "field 'llyil'", LinearLayout.class);
    llyilView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the map images, the year handler takes no view argument.
        target.yilPopupuAc();
      }
    });
    // The remaining views, the year text and the share layouts, are plain fields with no
    // listeners.
    target.tvyil = Utils.findRequiredViewAsType(source, R.id.tvyil, "field 'tvyil'", TextView.class);
    target.llpaylas = Utils.findRequiredViewAsType(source, R.id.llpaylas, "field 'llpaylas'", LinearLayout.class);
    target.llcerceve = Utils.findRequiredViewAsType(source, R.id.llcerceve, "field 'llcerceve'", LinearLayout.class);
    target.tvpaylasisim = Utils.findRequiredViewAsType(source, R.id.tvpaylasisim, "field 'tvpaylasisim'", TextView.class);
  }

  /**
   * Clears every reference so the activity's views can be released once its layout goes away.
   */
  @Override
  public void unbind() {
    OyunKureselHaritaActivity target = this.target;
    // A second call finds the target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so a call made while this method is
    // running also sees it as cleared.
    this.target = null;

    target.toolbar = null;
    target.iv1 = null;
    target.iv2 = null;
    target.iv3 = null;
    target.iv4 = null;
    target.iv5 = null;
    target.iv6 = null;
    target.iv7 = null;
    target.iv8 = null;
    target.iv9 = null;
    target.iv10 = null;
    target.iv11 = null;
    target.iv12 = null;
    target.scrollView = null;
    target.llyil = null;
    target.tvyil = null;
    target.llpaylas = null;
    target.llcerceve = null;
    target.tvpaylasisim = null;

    // The listeners hold the activity, so they are removed from the views as well. Otherwise a
    // view that outlives the activity would still keep it alive.
    iv1View.setOnClickListener(null);
    iv1View = null;
    iv2View.setOnClickListener(null);
    iv2View = null;
    iv3View.setOnClickListener(null);
    iv3View = null;
    iv4View.setOnClickListener(null);
    iv4View = null;
    iv5View.setOnClickListener(null);
    iv5View = null;
    iv6View.setOnClickListener(null);
    iv6View = null;
    iv7View.setOnClickListener(null);
    iv7View = null;
    iv8View.setOnClickListener(null);
    iv8View = null;
    iv9View.setOnClickListener(null);
    iv9View = null;
    iv10View.setOnClickListener(null);
    iv10View = null;
    iv11View.setOnClickListener(null);
    iv11View = null;
    iv12View.setOnClickListener(null);
    iv12View = null;
    llyilView.setOnClickListener(null);
    llyilView = null;
  }
}
