/*
 * Connects FragmentSayfam's fields and click handlers to its inflated layout. The constructor
 * finds each required view by id, casts it to the field's type and stores it on the fragment. It
 * then attaches debounced click listeners that call avatarSec or btnGirisYap. unbind does the
 * reverse: it nulls every field, detaches the three listeners and marks the binding as cleared, so
 * it can run only once.
 */
package org.galmera.risale_inur.ui.fragment.mypage;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import org.galmera.risale_inur.R;

public class FragmentSayfam_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the null check there catches a second call.
   */
  private FragmentSayfam target;

  /**
   * These three views are kept only so that unbind can remove their click listeners.
   */
  private View avatarView;

  private View loginView;

  private View registerView;

  public FragmentSayfam_ViewBinding(final FragmentSayfam target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error raised when the id is missing from the layout or
    // the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar' and method 'avatarSec'");
    // The avatar is both a field and a click target, so it is found once and then cast.
    target.ivAvatar = Utils.castView(view, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
    avatarView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // opens the profile editor only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.avatarSec();
      }
    });
    target.ivrutbe = Utils.findRequiredViewAsType(source, R.id.ivrutbe, "field 'ivrutbe'", ImageView.class);
    target.tvuyeid = Utils.findRequiredViewAsType(source, R.id.tvuyeid, "field 'tvuyeid'", TextView.class);
    target.llgiris = Utils.findRequiredViewAsType(source, R.id.llgiris, "field 'llgiris'", LinearLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pagerhesap, "field 'viewPager'", ViewPager.class);
    target.lblRutbe = Utils.findRequiredViewAsType(source, R.id.lblRutbe, "field 'lblRutbe'", TextView.class);
    target.lblGecmisBasariRozetleri = Utils.findRequiredViewAsType(source, R.id.lblGecmisBasariRozetleri, "field 'lblGecmisBasariRozetleri'", TextView.class);
    target.progresSeviye = Utils.findRequiredViewAsType(source, R.id.progresSeviye, "field 'progresSeviye'", ProgressBar.class);
    target.lblistatikBugun = Utils.findRequiredViewAsType(source, R.id.lblistatikBugun, "field 'lblistatikBugun'", TextView.class);
    target.lblistatistikBuay = Utils.findRequiredViewAsType(source, R.id.lblistatistikBuay, "field 'lblistatistikBuay'", TextView.class);
    target.lblistatistikGunlukort = Utils.findRequiredViewAsType(source, R.id.lblistatistikGunlukort, "field 'lblistatistikGunlukort'", TextView.class);
    target.lblistatistikBitengorev = Utils.findRequiredViewAsType(source, R.id.lblistatistikBitengorev, "field 'lblistatistikBitengorev'", TextView.class);
    target.lblistatistikPuan = Utils.findRequiredViewAsType(source, R.id.lblistatistikPuan, "field 'lblistatistikPuan'", TextView.class);
    // The login button is not a field; it is looked up only to attach its listener.
    view = Utils.findRequiredView(source, R.id.btnGiris, "method 'btnGirisYap'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on, because btnGirisYap picks the login or the register
        // dialog from its id.
        target.btnGirisYap(p0);
      }
    });
    // The register button is routed to the same method as login; only its id tells them apart.
    view = Utils.findRequiredView(source, R.id.btnKayitol, "method 'btnGirisYap'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnGirisYap(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FragmentSayfam target = this.target;
    // A second unbind fails loudly instead of touching views that are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected while the fragment itself stays alive.
    target.ivAvatar = null;
    target.ivrutbe = null;
    target.tvuyeid = null;
    target.llgiris = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.lblRutbe = null;
    target.lblGecmisBasariRozetleri = null;
    target.progresSeviye = null;
    target.lblistatikBugun = null;
    target.lblistatistikBuay = null;
    target.lblistatistikGunlukort = null;
    target.lblistatistikBitengorev = null;
    target.lblistatistikPuan = null;

    // Removing the listeners breaks the views' references back to the fragment through target.
    avatarView.setOnClickListener(null);
    avatarView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    registerView.setOnClickListener(null);
    registerView = null;
  }
}
