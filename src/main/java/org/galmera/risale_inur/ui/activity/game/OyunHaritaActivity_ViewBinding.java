/*
 * Connects an OyunHaritaActivity to views under a source view: it stores eleven views into the
 * activity's fields and sends taps on three panels to the activity's onStatClick. The constructor
 * must run before the activity reads those fields. unbind reverses every link exactly once,
 * clearing the fields and the click listeners so the activity and its views are no longer tied
 * together.
 */
package org.galmera.risale_inur.ui.activity.game;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.extension.oyun.harita.views.KapsayiciView;
import com.robinhood.ticker.TickerView;

public class OyunHaritaActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private OyunHaritaActivity target;

  /**
   * The three panel views are kept only so unbind can remove the click listeners set on them.
   */
  private View toplulukView;

  private View basarilarView;

  private View siralamalarView;

  public OyunHaritaActivity_ViewBinding(final OyunHaritaActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the id is absent from source or the view
    // has another type, so a layout mismatch shows up here rather than as a null later.
    target.tickerKatilimci = Utils.findRequiredViewAsType(source, R.id.tickerKatilimci, "field 'tickerKatilimci'", TickerView.class);
    target.tickerDakika = Utils.findRequiredViewAsType(source, R.id.tickerDakika, "field 'tickerDakika'", TickerView.class);
    target.tickerSira = Utils.findRequiredViewAsType(source, R.id.tickerSira, "field 'tickerSira'", TickerView.class);
    // The toolbar comes from the view with id include, and viewHarita below comes from id item.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.include, "field 'toolbar'", androidx.appcompat.widget.Toolbar.class);
    target.llcerceve = Utils.findRequiredViewAsType(source, R.id.llcerceve, "field 'llcerceve'", LinearLayout.class);
    target.llpaylas = Utils.findRequiredViewAsType(source, R.id.llpaylas, "field 'llpaylas'", LinearLayout.class);
    target.tvpaylasisim = Utils.findRequiredViewAsType(source, R.id.tvpaylasisim, "field 'tvpaylasisim'", TextView.class);
    target.tvbasarielmassayisi = Utils.findRequiredViewAsType(source, R.id.tvbasarielmassayisi, "field 'tvbasarielmassayisi'", TextView.class);
    target.ivkazanilanelmas = Utils.findRequiredViewAsType(source, R.id.ivkazanilanelmas, "field 'ivkazanilanelmas'", ImageView.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", ScrollView.class);
    target.viewHarita = Utils.findRequiredViewAsType(source, R.id.item, "field 'viewHarita'", KapsayiciView.class);
    view = Utils.findRequiredView(source, R.id.llbasarilar, "method 'lller'");
    basarilarView = view;
    // All three panels share one handler, and onStatClick gets the tapped view so it can tell them
    // apart by id. The debouncing listener drops clicks that arrive before an earlier one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onStatClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.llsiralamalar, "method 'lller'");
    siralamalarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onStatClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ltopluluk, "method 'lller'");
    toplulukView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onStatClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    OyunHaritaActivity target = this.target;
    // Only the first unbind gets past this check, because target is cleared before the fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tickerKatilimci = null;
    target.tickerDakika = null;
    target.tickerSira = null;
    target.toolbar = null;
    target.llcerceve = null;
    target.llpaylas = null;
    target.tvpaylasisim = null;
    target.tvbasarielmassayisi = null;
    target.ivkazanilanelmas = null;
    target.scrollview = null;
    target.viewHarita = null;

    // Listeners are removed because each anonymous listener holds a reference to target.
    basarilarView.setOnClickListener(null);
    basarilarView = null;
    siralamalarView.setOnClickListener(null);
    siralamalarView = null;
    toplulukView.setOnClickListener(null);
    toplulukView = null;
  }
}
