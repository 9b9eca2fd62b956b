/*
 * Binds the fields and click handlers of a FragmentBirlikte to views found in an inflated layout,
 * and undoes this on unbind. The constructor looks up each view by id and assigns it to the
 * target's fields. It also attaches debouncing click listeners that call the target's handler
 * methods and keeps the clicked views in its own fields. unbind() nulls the target's fields and
 * detaches those listeners, and it may run only once.
 */
package org.galmera.risale_inur.ui.fragment.together;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import org.galmera.risale_inur.R;

/**
 * Binds FragmentBirlikte's views and click handlers to the inflated layout, as its @BindView and
 * @OnClick annotations name them.
 */
public class FragmentBirlikte_ViewBinding implements Unbinder {
  /**
   * Null after unbind(), so a second call to unbind() sees null and throws.
   */
  private FragmentBirlikte target;

  /**
   * This field and the five below hold the clickable views only so that unbind() can remove their
   * listeners; most of these views are not fields of the target.
   */
  private View activateView;

  private View groupsView;

  private View achievementsView;

  private View leaguesView;

  private View retryView;

  private View privacyView;

  public FragmentBirlikte_ViewBinding(final FragmentBirlikte target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is not in source or the view has another type. The
    // quoted text names the field in that error.
    target.group = Utils.findRequiredViewAsType(source, R.id.group, "field 'group'", Group.class);
    target.layoutnetyok = Utils.findRequiredViewAsType(source, R.id.layoutnetyok, "field 'layoutnetyok'", LinearLayout.class);
    target.tvortalamabilgisi = Utils.findRequiredViewAsType(source, R.id.tvortalamabilgisi, "field 'tvortalamabilgisi'", TextView.class);
    target.swipe_container = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipe_container'", SwipeRefreshLayout.class);
    // llGruplarim is both a field and a click target. It is found once as a plain View, then cast
    // for the field and also kept in groupsView for unbinding.
    view = Utils.findRequiredView(source, R.id.llGruplarim, "field 'llGruplarim' and method 'grupListesiniAc2'");
    target.llGruplarim = Utils.castView(view, R.id.llGruplarim, "field 'llGruplarim'", LinearLayout.class);
    groupsView = view;
    // The debouncing listener ignores a click that follows one it has just handled, so a quick
    // double tap runs grupListesiniAc2 once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.grupListesiniAc2();
      }
    });
    target.llcerceve = Utils.findRequiredViewAsType(source, R.id.llcerceve, "field 'llcerceve'", LinearLayout.class);
    target.lluyegirisli = Utils.findRequiredViewAsType(source, R.id.lluyegirisli, "field 'lluyegirisli'", LinearLayout.class);
    target.lluyegirissiz = Utils.findRequiredViewAsType(source, R.id.lluyegirissiz, "field 'lluyegirissiz'", LinearLayout.class);
    // The field names differ from the ids: dots fills springDotsIndicator and chart_card2 fills
    // cardTumSkorTahtasi. Renaming either side means changing this line.
    target.springDotsIndicator = Utils.findRequiredViewAsType(source, R.id.dots, "field 'springDotsIndicator'", WormDotsIndicator.class);
    target.vpreklam = Utils.findRequiredViewAsType(source, R.id.vpreklam, "field 'vpreklam'", ViewPager.class);
    target.cardTumSkorTahtasi = Utils.findRequiredViewAsType(source, R.id.chart_card2, "field 'cardTumSkorTahtasi'", ConstraintLayout.class);
    // A view bound only for a click is not stored in the target; only activateView keeps a
    // reference to it.
    view = Utils.findRequiredView(source, R.id.btnbirlikteaktif, "method 'birlikteyiAktiflstir'");
    activateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.birlikteyiAktiflstir();
      }
    });
    view = Utils.findRequiredView(source, R.id.llbasarilarim, "method 'kureselHaritayiAc'");
    achievementsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.kureselHaritayiAc();
      }
    });
    view = Utils.findRequiredView(source, R.id.llligyarislari, "method 'llligyarislariAc'");
    leaguesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.llligyarislariAc();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnYeniden, "method 'neteBaglandiVerileriGuncelle'");
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.neteBaglandiVerileriGuncelle();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvgizlilik, "method 'tvgizlilik'");
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvgizlilik();
      }
    });
  }

  @Override
  public void unbind() {
    // The field is read into a local so it can be cleared first. The null check makes a second
    // call fail at once instead of touching fields that are already null.
    FragmentBirlikte target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.group = null;
    target.layoutnetyok = null;
    target.tvortalamabilgisi = null;
    target.swipe_container = null;
    target.llGruplarim = null;
    target.llcerceve = null;
    target.lluyegirisli = null;
    target.lluyegirissiz = null;
    target.springDotsIndicator = null;
    target.vpreklam = null;
    target.cardTumSkorTahtasi = null;

    // The anonymous listeners capture target. Clearing them keeps the views from holding the
    // fragment after unbind.
    activateView.setOnClickListener(null);
    activateView = null;
    groupsView.setOnClickListener(null);
    groupsView = null;
    achievementsView.setOnClickListener(null);
    achievementsView = null;
    leaguesView.setOnClickListener(null);
    leaguesView = null;
    retryView.setOnClickListener(null);
    retryView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
  }
}
