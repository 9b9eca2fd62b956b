/*
 * Wires a MenuLayer's widgets and click handlers to views found in a given source view, and undoes
 * that wiring on unbind. The constructor looks up each required view by id and stores it in a
 * field of the target. For clickable views it also keeps a private reference and installs a
 * DebouncingOnClickListener that forwards the click to a method on the target. unbind must be
 * called at most once, after construction. It clears the target's view fields and removes the
 * eight listeners installed here, so the views no longer hold handlers that reference the target.
 */
package org.galmera.risale_inur.extension.oku.yardimci;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.extension.oku.views.BenimDrawer;
import org.galmera.risale_inur.extension.oku.views.RadialMenu.RadialMenu;
import org.galmera.risale_inur.view.FluidSlider;

public class MenuLayer_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null here is what marks the bindings as already
   * cleared.
   */
  private MenuLayer target;

  /**
   * Each of these eight fields keeps a clicked view only so that unbind can remove its listener;
   * four of these views are never assigned to the target.
   */
  private View btngecmistegeriyeView;

  private View btngesmisteileriView;

  private View ustmenuView;

  private View altmenuView;

  private View fihristButton;

  private View sayfayagitButton;

  private View isaretButton;

  private View aramaButton;

  /**
   * Every lookup is a required find, which throws if the id is absent from source or the view has
   * the wrong type, naming the field or method from the description string. So source must contain
   * all sixteen ids used here: twelve bound to fields and four bound only to click methods.
   */
  public MenuLayer_ViewBinding(MenuLayer target, View source) {
    this.target = target;

    View view;
    target.radialMenu = Utils.findRequiredViewAsType(source, R.id.radial_menu, "field 'radialMenu'", RadialMenu.class);
    target.viewPagerSol = Utils.findRequiredViewAsType(source, R.id.viewPagerSol, "field 'viewPagerSol'", ViewPager.class);
    // The view is found once and then cast separately, so the same instance serves as the target
    // field, the listener owner and the unbind reference.
    view = Utils.findRequiredView(source, R.id.btngecmistegeriye, "field 'btngecmistegeriye' and method 'gecmisteGeriButonlari'");
    target.btngecmistegeriye = Utils.castView(view, R.id.btngecmistegeriye, "field 'btngecmistegeriye'", TextView.class);
    btngecmistegeriyeView = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself on a later
    // posted frame, so a rapid double tap reaches the target method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both history buttons call the same target method, and castParam passes the clicked view
        // as a TextView, so the target can tell the two apart only by that argument.
        target.gecmisteGeriButonlari(Utils.castParam(p0, "doClick", 0, "gecmisteGeriButonlari", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btngesmisteileri, "field 'btngesmisteileri' and method 'gecmisteGeriButonlari'");
    target.btngesmisteileri = Utils.castView(view, R.id.btngesmisteileri, "field 'btngesmisteileri'", TextView.class);
    btngesmisteileriView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gecmisteGeriButonlari(Utils.castParam(p0, "doClick", 0, "gecmisteGeriButonlari", 0, TextView.class));
      }
    });
    // The top and bottom menu frames are stored as plain View fields with no cast, and both share
    // one handler that receives the raw clicked view.
    view = Utils.findRequiredView(source, R.id.ustmenu, "field 'llUstmenu' and method 'menuCercevesineTiklandi'");
    target.llUstmenu = view;
    ustmenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuCercevesineTiklandi(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.altmenu, "field 'llAltmenu' and method 'menuCercevesineTiklandi'");
    target.llAltmenu = view;
    altmenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuCercevesineTiklandi(p0);
      }
    });
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", BenimDrawer.class);
    target.solmenuNavigasyon = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'solmenuNavigasyon'", AHBottomNavigation.class);
    target.tvUstbaslik = Utils.findRequiredViewAsType(source, R.id.tvUstbaslik, "field 'tvUstbaslik'", TextView.class);
    target.llgecici = Utils.findRequiredViewAsType(source, R.id.llgecici, "field 'llgecici'", LinearLayout.class);
    target.araTavsiyeView = Utils.findRequiredViewAsType(source, R.id.floating_search_view, "field 'araTavsiyeView'", FloatingSearchView.class);
    target.fluidSlider = Utils.findRequiredViewAsType(source, R.id.fluidSlider, "field 'fluidSlider'", FluidSlider.class);
    // The four buttons from here on have no target field; only their click handlers are bound,
    // each calling a no-argument method on the target.
    view = Utils.findRequiredView(source, R.id.ibfihrist, "method 'fihristiAc'");
    fihristButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fihristiAc();
      }
    });
    view = Utils.findRequiredView(source, R.id.icshhit, "method 'sayfayagitdialog'");
    sayfayagitButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sayfayagitdialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibisaret, "method 'isaretKoy'");
    isaretButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.isaretKoy();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibara, "method 'aramaKisminiAc'");
    aramaButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.aramaKisminiAc();
      }
    });
  }

  @Override
  public void unbind() {
    MenuLayer target = this.target;
    // A second call finds target already null and fails here, because the first call nulls it
    // before clearing anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's fields drops its references to the views, even if the target object
    // outlives the layout.
    target.radialMenu = null;
    target.viewPagerSol = null;
    target.btngecmistegeriye = null;
    target.btngesmisteileri = null;
    target.llUstmenu = null;
    target.llAltmenu = null;
    target.drawer = null;
    target.solmenuNavigasyon = null;
    target.tvUstbaslik = null;
    target.llgecici = null;
    target.araTavsiyeView = null;
    target.fluidSlider = null;

    // Listeners are detached before each reference is dropped, because the anonymous listeners
    // capture target and would otherwise keep it reachable through the views.
    btngecmistegeriyeView.setOnClickListener(null);
    btngecmistegeriyeView = null;
    btngesmisteileriView.setOnClickListener(null);
    btngesmisteileriView = null;
    ustmenuView.setOnClickListener(null);
    ustmenuView = null;
    altmenuView.setOnClickListener(null);
    altmenuView = null;
    fihristButton.setOnClickListener(null);
    fihristButton = null;
    sayfayagitButton.setOnClickListener(null);
    sayfayagitButton = null;
    isaretButton.setOnClickListener(null);
    isaretButton = null;
    aramaButton.setOnClickListener(null);
    aramaButton = null;
  }
}
