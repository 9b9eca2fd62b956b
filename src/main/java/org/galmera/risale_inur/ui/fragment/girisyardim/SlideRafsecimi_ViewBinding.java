/*
 * Links SlideRafsecimi's annotated fields and click methods to the views of its inflated layout,
 * and undoes that link. The constructor looks up each view by id and casts it to the field's type.
 * For views with a click method, it attaches a DebouncingOnClickListener that calls the matching
 * fragment method. Those views are also kept in fields here so unbind can detach their listeners.
 * unbind can run once only; a second call throws.
 */
package org.galmera.risale_inur.ui.fragment.girisyardim;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.galmera.risale_inur.R;

public class SlideRafsecimi_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. A null value means the bindings have already been released.
   */
  private SlideRafsecimi target;

  /**
   * Views holding click listeners, kept only so unbind can detach them later.
   */
  private View rbVarsayilanClick;
  private View rbKendimClick;
  private View btnindirClick;
  private View btnTamamClick;
  private View viewKoruyucuClick;
  private View tavsiyeClick;

  public SlideRafsecimi_ViewBinding(final SlideRafsecimi target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, naming the field and method
    // in its message.
    view = Utils.findRequiredView(source, R.id.rbVarsayilan, "field 'rbVarsayilan' and method 'rbVarsayilan'");
    target.rbVarsayilan = Utils.castView(view, R.id.rbVarsayilan, "field 'rbVarsayilan'", RadioButton.class);
    rbVarsayilanClick = view;
    // The debouncing listener ignores further clicks until a re-enable step posted on the main
    // thread has run. A quick double tap therefore calls the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rbVarsayilan();
      }
    });
    view = Utils.findRequiredView(source, R.id.rbKendim, "field 'rbKendim' and method 'rbKendim'");
    target.rbKendim = Utils.castView(view, R.id.rbKendim, "field 'rbKendim'", RadioButton.class);
    rbKendimClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rbKendim();
      }
    });
    // Views without click methods are found and cast in a single call.
    target.llsecenekler = Utils.findRequiredViewAsType(source, R.id.llsecenekler, "field 'llsecenekler'", ConstraintLayout.class);
    target.llbekle = Utils.findRequiredViewAsType(source, R.id.llbekle, "field 'llbekle'", LinearLayout.class);
    target.progressBarRafindir = Utils.findRequiredViewAsType(source, R.id.pbRafIndir, "field 'progressBarRafindir'", ProgressBar.class);
    target.rvIndirilecekler = Utils.findRequiredViewAsType(source, R.id.rvkitaplar, "field 'rvIndirilecekler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnindir, "field 'btnindir' and method 'btnindir'");
    target.btnindir = Utils.castView(view, R.id.btnindir, "field 'btnindir'", Button.class);
    btnindirClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnindir();
      }
    });
    target.tvindirmetamam = Utils.findRequiredViewAsType(source, R.id.tvindirmetamam, "field 'tvindirmetamam'", LinearLayout.class);
    target.tvuyari = Utils.findRequiredViewAsType(source, R.id.tvuyari, "field 'tvuyari'", TextView.class);
    target.llindirtmm = Utils.findRequiredViewAsType(source, R.id.llindirtmm, "field 'llindirtmm'", LinearLayout.class);
    target.layoutnetyok = Utils.findRequiredViewAsType(source, R.id.layoutnetyok, "field 'layoutnetyok'", LinearLayout.class);
    target.llhazirlaniyor = Utils.findRequiredViewAsType(source, R.id.llhazirlaniyor, "field 'llhazirlaniyor'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnTamam, "field 'btntamam' and method 'internetBaglandi'");
    target.btntamam = Utils.castView(view, R.id.btnTamam, "field 'btntamam'", Button.class);
    btnTamamClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.internetBaglandi();
      }
    });
    // The overlay field is a plain View, so no cast is needed.
    view = Utils.findRequiredView(source, R.id.viewKoruyucu, "field 'viewKoruyucu' and method 'cookieyiKapat'");
    target.viewKoruyucu = view;
    viewKoruyucuClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cookieyiKapat();
      }
    });
    // This icon has a click method but no field, so only its view is kept for unbinding.
    view = Utils.findRequiredView(source, R.id.ivtavsiyebilgi, "method 'tavsiyeEdilenPopup'");
    tavsiyeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tavsiyeEdilenPopup();
      }
    });
  }

  @Override
  public void unbind() {
    SlideRafsecimi target = this.target;
    // A second call to unbind fails here, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbVarsayilan = null;
    target.rbKendim = null;
    target.llsecenekler = null;
    target.llbekle = null;
    target.progressBarRafindir = null;
    target.rvIndirilecekler = null;
    target.btnindir = null;
    target.tvindirmetamam = null;
    target.tvuyari = null;
    target.llindirtmm = null;
    target.layoutnetyok = null;
    target.llhazirlaniyor = null;
    target.btntamam = null;
    target.viewKoruyucu = null;

    rbVarsayilanClick.setOnClickListener(null);
    rbVarsayilanClick = null;
    rbKendimClick.setOnClickListener(null);
    rbKendimClick = null;
    btnindirClick.setOnClickListener(null);
    btnindirClick = null;
    btnTamamClick.setOnClickListener(null);
    btnTamamClick = null;
    viewKoruyucuClick.setOnClickListener(null);
    viewKoruyucuClick = null;
    tavsiyeClick.setOnClickListener(null);
    tavsiyeClick = null;
  }
}
