/*
 * Connects a BahceView to the views of its layout through Butterknife's helpers. The constructor
 * looks up each view by resource id and assigns it to the matching BahceView field. It also
 * attaches debounced click listeners that forward to BahceView's handler methods. Every lookup is
 * required, so the layout must contain all of these ids with compatible types. The ten views that
 * carry listeners are also kept in private fields here, so unbind() can later detach them and null
 * out everything it set on the target. unbind() succeeds only once per binding.
 */
package org.galmera.risale_inur.extension.oyun.gorev.views;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sevenheaven.segmentcontrol.SegmentControl;

import org.galmera.risale_inur.R;

/**
 * Implements Unbinder so the owner can release every view reference with a single unbind() call.
 */
public class BahceView_ViewBinding implements Unbinder {
  private BahceView target;

  /**
   * Each of these ten fields keeps a view that received a click listener. The seven from
   * ibyardimView on exist only here, because their views are bound to methods but not to any
   * BahceView field.
   */
  private View btnPaylasView;

  private View viewKatilTavsiyeView;

  private View btnAdminYenileView;

  private View ibyardimView;

  private View llalisverisyapView;

  private View ivTarihDegisSolView;

  private View ivTarihDegisSagView;

  private View llTarihBilgiView;

  private View btnNettamamView;

  private View btnKatilView;

  /**
   * Binding runs eagerly in the order shown. If an id is absent, Utils throws an
   * IllegalStateException whose message includes the quoted description, such as field
   * 'recyclerView', and the fields assigned before that point stay set on target. The target is
   * stored first so unbind() can find it later.
   */
  public BahceView_ViewBinding(BahceView target, View source) {
    this.target = target;

    // findRequiredViewAsType does the lookup and the cast in one step, so a view of the wrong
    // class also fails with the description in the message.
    target.viewGorevlerCerceve = Utils.findRequiredViewAsType(source, R.id.viewGorevlerCerceve, "field 'viewGorevlerCerceve'", LinearLayout.class);
    target.cerceveView = Utils.findRequiredViewAsType(source, R.id.cerceveView, "field 'cerceveView'", ConstraintLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // A view that needs both a field and a click handler is found once and then cast with
    // castView. That way the same instance gets the field, the listener and the saved reference,
    // and the description names both uses so an error points at either.
    View view = Utils.findRequiredView(source, R.id.btnPaylas, "field 'btnPaylas' and method 'btnPaylas'");
    target.btnPaylas = Utils.castView(view, R.id.btnPaylas, "field 'btnPaylas'", ImageButton.class);
    btnPaylasView = view;
    // The anonymous listener captures the constructor parameter target, not the field, so clicks
    // keep reaching BahceView until unbind() removes the listener. DebouncingOnClickListener runs
    // doClick only while its shared enabled flag is set, and drops clicks that arrive before the
    // main thread re-enables it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnPaylas();
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ZoomLinearLayout.class);
    target.parentView = Utils.findRequiredViewAsType(source, R.id.parentView, "field 'parentView'", ConstraintLayout.class);
    target.lblCevher = Utils.findRequiredViewAsType(source, R.id.lblCevher, "field 'lblCevher'", TextView.class);
    target.lblPaylasAltbilgi = Utils.findRequiredViewAsType(source, R.id.lblPaylasAltbilgi, "field 'lblPaylasAltbilgi'", TextView.class);
    target.lblTarih = Utils.findRequiredViewAsType(source, R.id.lblTarih, "field 'lblTarih'", TextView.class);
    target.lblPaylasAd = Utils.findRequiredViewAsType(source, R.id.lblPaylasAd, "field 'lblPaylasAd'", TextView.class);
    target.lblPaylasRutbeadi = Utils.findRequiredViewAsType(source, R.id.lblPaylasRutbeadi, "field 'lblPaylasRutbeadi'", TextView.class);
    target.lblGunlukGorevler = Utils.findRequiredViewAsType(source, R.id.lblGunlukGorevler, "field 'lblGunlukGorevler'", TextView.class);
    target.ivTarihGeri = Utils.findRequiredViewAsType(source, R.id.ivTarihGeri, "field 'ivTarihGeri'", ImageView.class);
    target.ivPaylasAvatar = Utils.findRequiredViewAsType(source, R.id.ivPaylasAvatar, "field 'ivPaylasAvatar'", ImageView.class);
    target.ivPaylasRutbe = Utils.findRequiredViewAsType(source, R.id.ivPaylasRutbe, "field 'ivPaylasRutbe'", ImageView.class);
    target.ivPaylasAppIcon = Utils.findRequiredViewAsType(source, R.id.ivPaylasAppIcon, "field 'ivPaylasAppIcon'", ImageView.class);
    target.progressGorevCekiliyor = Utils.findRequiredViewAsType(source, R.id.progressGorevCekiliyor, "field 'progressGorevCekiliyor'", ProgressBar.class);
    target.segmentGorevKontrol = Utils.findRequiredViewAsType(source, R.id.segmentGorevKontrol, "field 'segmentGorevKontrol'", SegmentControl.class);
    target.viewAltMenu = Utils.findRequiredViewAsType(source, R.id.viewAltMenu, "field 'viewAltMenu'", LinearLayout.class);
    target.viewNetYok = Utils.findRequiredViewAsType(source, R.id.viewNetYok, "field 'viewNetYok'", LinearLayout.class);
    target.viewPaylasBilgisi = Utils.findRequiredViewAsType(source, R.id.viewPaylasBilgisi, "field 'viewPaylasBilgisi'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.viewKatilTavsiyeCerceve, "field 'viewKatilTavsiyeCerceve' and method 'viewKatilTavsiyeCerceveClick'");
    target.viewKatilTavsiyeCerceve = Utils.castView(view, R.id.viewKatilTavsiyeCerceve, "field 'viewKatilTavsiyeCerceve'", LinearLayout.class);
    viewKatilTavsiyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewKatilTavsiyeCerceveClick();
      }
    });
    target.viewKarsiProfilCekiliyor = Utils.findRequiredViewAsType(source, R.id.viewKarsiProfilCekiliyor, "field 'viewKarsiProfilCekiliyor'", LinearLayout.class);
    target.viewMarketCerceve = Utils.findRequiredViewAsType(source, R.id.viewMarketCerceve, "field 'viewMarketCerceve'", ConstraintLayout.class);
    target.viewPaylasCerceve = Utils.findRequiredViewAsType(source, R.id.viewPaylasCerceve, "field 'viewPaylasCerceve'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.btnAdminYenile, "field 'btnAdminYenile' and method 'actionGoreviSunucudanTekrarCek'");
    target.btnAdminYenile = Utils.castView(view, R.id.btnAdminYenile, "field 'btnAdminYenile'", Button.class);
    btnAdminYenileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionGoreviSunucudanTekrarCek();
      }
    });
    // A method-only binding assigns no field on the target; the view is kept only in ibyardimView
    // so its listener can be removed.
    view = Utils.findRequiredView(source, R.id.ibyardim, "method 'ibyardim'");
    ibyardimView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ibyardim();
      }
    });
    view = Utils.findRequiredView(source, R.id.llalisverisyap, "method 'llalisverisyap'");
    llalisverisyapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.llalisverisyap();
      }
    });
    // This view, ivTarihDegisSag and llTarihBilgi all route to the same actionTarihDegistir and
    // pass the clicked view p0, so the handler must tell them apart by the view it receives.
    view = Utils.findRequiredView(source, R.id.ivTarihDegisSol, "method 'actionTarihDegistir'");
    ivTarihDegisSolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionTarihDegistir(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivTarihDegisSag, "method 'actionTarihDegistir'");
    ivTarihDegisSagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionTarihDegistir(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llTarihBilgi, "method 'actionTarihDegistir'");
    llTarihBilgiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionTarihDegistir(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNettamam, "method 'actionNeteBaglandi'");
    btnNettamamView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionNeteBaglandi();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnKatil, "method 'actionKatil'");
    btnKatilView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionKatil();
      }
    });
  }

  /**
   * Reads target into a local and throws IllegalStateException if it is already null, then clears
   * the field, so a second call fails instead of doing nothing.
   */
  @Override
  public void unbind() {
    BahceView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is reset to null, so the BahceView holds no view
    // references; BahceView code that reads these fields after unbind sees null.
    target.viewGorevlerCerceve = null;
    target.cerceveView = null;
    target.recyclerView = null;
    target.btnPaylas = null;
    target.scrollView = null;
    target.parentView = null;
    target.lblCevher = null;
    target.lblPaylasAltbilgi = null;
    target.lblTarih = null;
    target.lblPaylasAd = null;
    target.lblPaylasRutbeadi = null;
    target.lblGunlukGorevler = null;
    target.ivTarihGeri = null;
    target.ivPaylasAvatar = null;
    target.ivPaylasRutbe = null;
    target.ivPaylasAppIcon = null;
    target.progressGorevCekiliyor = null;
    target.segmentGorevKontrol = null;
    target.viewAltMenu = null;
    target.viewNetYok = null;
    target.viewPaylasBilgisi = null;
    target.viewKatilTavsiyeCerceve = null;
    target.viewKarsiProfilCekiliyor = null;
    target.viewMarketCerceve = null;
    target.viewPaylasCerceve = null;
    target.btnAdminYenile = null;

    // Listeners are removed from all ten saved views, including the method-only ones, because each
    // anonymous listener still holds the BahceView. Each saved view is then nulled so this binding
    // drops it too.
    btnPaylasView.setOnClickListener(null);
    btnPaylasView = null;
    viewKatilTavsiyeView.setOnClickListener(null);
    viewKatilTavsiyeView = null;
    btnAdminYenileView.setOnClickListener(null);
    btnAdminYenileView = null;
    ibyardimView.setOnClickListener(null);
    ibyardimView = null;
    llalisverisyapView.setOnClickListener(null);
    llalisverisyapView = null;
    ivTarihDegisSolView.setOnClickListener(null);
    ivTarihDegisSolView = null;
    ivTarihDegisSagView.setOnClickListener(null);
    ivTarihDegisSagView = null;
    llTarihBilgiView.setOnClickListener(null);
    llTarihBilgiView = null;
    btnNettamamView.setOnClickListener(null);
    btnNettamamView = null;
    btnKatilView.setOnClickListener(null);
    btnKatilView = null;
  }
}
