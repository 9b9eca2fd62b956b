/*
 * Binds OyunGecmisRaporActivity's five view fields to views found by id in a source view, and sets
 * them back to null on unbind; no listeners are installed.
 */
package org.galmera.risale_inur.extension.oyun;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.galmera.risale_inur.R;
import com.robinhood.ticker.TickerView;

public class OyunGecmisRaporActivity_ViewBinding implements Unbinder {
  private OyunGecmisRaporActivity target;

  /**
   * Each lookup throws if the id is missing from source or the view has another type, so the
   * layout must contain all five ids.
   */
  public OyunGecmisRaporActivity_ViewBinding(OyunGecmisRaporActivity target, View source) {
    this.target = target;

    target.tickerKatilimci = Utils.findRequiredViewAsType(source, R.id.tickerKatilimci, "field 'tickerKatilimci'", TickerView.class);
    target.tickerSiraniz = Utils.findRequiredViewAsType(source, R.id.tickerSiraniz, "field 'tickerSiraniz'", TickerView.class);
    target.tickerDakika = Utils.findRequiredViewAsType(source, R.id.tickerDakika, "field 'tickerDakika'", TickerView.class);
    target.ivkupa = Utils.findRequiredViewAsType(source, R.id.ivkupa, "field 'ivkupa'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.include, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    OyunGecmisRaporActivity target = this.target;
    // unbind works only once, because the first call nulls target and any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tickerKatilimci = null;
    target.tickerSiraniz = null;
    target.tickerDakika = null;
    target.ivkupa = null;
    target.toolbar = null;
  }
}
