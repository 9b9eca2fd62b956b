/*
 * Connects an OyunBirlikteOzetItem to the views inside its layout. The constructor looks up each
 * view by id in source, stores it in the matching target field, and gives four views debounced
 * click listeners that call methods on target. unbind releases all of this and may run only once
 * per binding; afterwards the target's view fields are null and the listeners are gone. A missing
 * id or a view of the wrong class makes the constructor throw, and the quoted field text names
 * that field in the message.
 */
package org.galmera.risale_inur.extension.oyun.harita.views;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.galmera.risale_inur.R;

public class OyunBirlikteOzetItem_ViewBinding implements Unbinder {
  /**
   * Held only until unbind runs; a null value marks the binding as already cleared.
   */
  private OyunBirlikteOzetItem target;

  /**
   * The clickable views are kept here, apart from the target fields, so unbind can still detach
   * their listeners after it has nulled those fields.
   */
  private View viewIvcarpi;

  private View viewIvsiralama;

  private View viewBtnyarisakatil;

  private View viewOyunitemcerceve;

  public OyunBirlikteOzetItem_ViewBinding(final OyunBirlikteOzetItem target, View source) {
    this.target = target;

    View view;
    target.ivharitatanitim = Utils.findRequiredViewAsType(source, R.id.ivharitatanitim, "field 'ivharitatanitim'", ImageView.class);
    target.llelmas = Utils.findRequiredViewAsType(source, R.id.llelmas, "field 'llelmas'", ConstraintLayout.class);
    target.tvelmas = Utils.findRequiredViewAsType(source, R.id.tvelmas, "field 'tvelmas'", TextView.class);
    target.tvbindk = Utils.findRequiredViewAsType(source, R.id.tvbindk, "field 'tvbindk'", TextView.class);
    // Looked up as a plain View first so that one reference serves both the typed field and the
    // click listener; castView then checks that it is an ImageView.
    view = Utils.findRequiredView(source, R.id.ivcarpi, "field 'ivcarpi' and method 'ivcarpi'");
    target.ivcarpi = Utils.castView(view, R.id.ivcarpi, "field 'ivcarpi'", ImageView.class);
    viewIvcarpi = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives right after another, so a
    // fast double tap calls ivcarpi only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.ivcarpi();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivsiralama, "field 'ivsiralama' and method 'ivsiralama'");
    // Cast to Button, so the view with this id in the layout must be a Button or a subclass of it.
    target.ivsiralama = Utils.castView(view, R.id.ivsiralama, "field 'ivsiralama'", Button.class);
    viewIvsiralama = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.ivsiralama();
      }
    });
    target.tvkureselyaris = Utils.findRequiredViewAsType(source, R.id.tvkureselyaris, "field 'tvkureselyaris'", TextView.class);
    target.tvYarisAdi = Utils.findRequiredViewAsType(source, R.id.tvYarisAdi, "field 'tvYarisAdi'", TextView.class);
    target.tvkatilbilgi = Utils.findRequiredViewAsType(source, R.id.tvkatilbilgi, "field 'tvkatilbilgi'", TextView.class);
    target.tvtopdakikabilgi = Utils.findRequiredViewAsType(source, R.id.tvtopdakikabilgi, "field 'tvtopdakikabilgi'", TextView.class);
    target.tvsira = Utils.findRequiredViewAsType(source, R.id.tvsira, "field 'tvsira'", TextView.class);
    target.tvtoplamdakika = Utils.findRequiredViewAsType(source, R.id.tvtoplamdakika, "field 'tvtoplamdakika'", TextView.class);
    // The view with this id must be an OyunBirlikteOzetItemYolView in the layout, or the type
    // check throws.
    target.sbdurum = Utils.findRequiredViewAsType(source, R.id.sbdurum, "field 'sbdurum'", OyunBirlikteOzetItemYolView.class);
    target.userPinCerceve = Utils.findRequiredViewAsType(source, R.id.userPinCerceve, "field 'userPinCerceve'", ConstraintLayout.class);
    target.constraintLayoutozet = Utils.findRequiredViewAsType(source, R.id.constraintLayoutozet, "field 'constraintLayoutozet'", ConstraintLayout.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
    target.llyarisakatil = Utils.findRequiredViewAsType(source, R.id.llyarisakatil, "field 'llyarisakatil'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnyarisakatil, "field 'btnyarisakatil' and method 'yarisaKatil'");
    target.btnyarisakatil = Utils.castView(view, R.id.btnyarisakatil, "field 'btnyarisakatil'", Button.class);
    viewBtnyarisakatil = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.yarisaKatil();
      }
    });
    // The target has no field for this view. It is looked up only to attach the click handler, so
    // this binding holds the only reference to it.
    view = Utils.findRequiredView(source, R.id.oyunitemcerceve, "method 'oyunitemcerceveTiklandi'");
    viewOyunitemcerceve = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.oyunitemcerceveTiklandi();
      }
    });
  }

  @Override
  public void unbind() {
    OyunBirlikteOzetItem target = this.target;
    // Calling unbind a second time fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivharitatanitim = null;
    target.llelmas = null;
    target.tvelmas = null;
    target.tvbindk = null;
    target.ivcarpi = null;
    target.ivsiralama = null;
    target.tvkureselyaris = null;
    target.tvYarisAdi = null;
    target.tvkatilbilgi = null;
    target.tvtopdakikabilgi = null;
    target.tvsira = null;
    target.tvtoplamdakika = null;
    target.sbdurum = null;
    target.userPinCerceve = null;
    target.constraintLayoutozet = null;
    target.ivAvatar = null;
    target.llyarisakatil = null;
    target.btnyarisakatil = null;

    // Clearing the listeners stops later clicks from calling methods on a target whose view fields
    // are now null.
    viewIvcarpi.setOnClickListener(null);
    viewIvcarpi = null;
    viewIvsiralama.setOnClickListener(null);
    viewIvsiralama = null;
    viewBtnyarisakatil.setOnClickListener(null);
    viewBtnyarisakatil = null;
    viewOyunitemcerceve.setOnClickListener(null);
    viewOyunitemcerceve = null;
  }
}
