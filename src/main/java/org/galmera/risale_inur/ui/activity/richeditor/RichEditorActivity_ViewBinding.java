/*
 * Wires a RichEditorActivity's views and toolbar click handlers through ButterKnife. The
 * constructor looks up each required view in the source hierarchy and stores five of them in the
 * activity's fields. It also attaches debounced click listeners that forward to the activity's
 * handler methods. The clicked views are also kept here so unbind can detach their listeners
 * later. unbind may run once after construction: it nulls the activity's fields and this object's
 * view references, and a second call throws IllegalStateException.
 */
package org.galmera.risale_inur.ui.activity.richeditor;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.galmera.risale_inur.R;

public class RichEditorActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value is how a repeated unbind is detected.
   */
  private RichEditorActivity target;

  /**
   * Each click-bound view is held only so unbind can remove its listener; of these, only the save
   * view also reaches an activity field, as tvKaydet.
   */
  private View saveButton;
  private View actionButton;

  private View undoButton;
  private View redoButton;
  private View textColorButton;
  private View highlightButton;
  private View lineHeightButton;
  private View insertImageButton;
  private View insertLinkButton;
  private View tableButton;

  public RichEditorActivity_ViewBinding(RichEditorActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class; the quoted string names the binding in that error.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.wv_container, "field 'mWebView'", WebView.class);
    target.flAction = Utils.findRequiredViewAsType(source, R.id.fl_action, "field 'flAction'", FrameLayout.class);
    target.llActionBarContainer = Utils.findRequiredViewAsType(source, R.id.ll_action_bar_container, "field 'llActionBarContainer'", LinearLayout.class);
    // This view is both a field and a click target, so it is looked up once and then cast, and the
    // description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.iv_get_html, "field 'tvKaydet' and method 'onClickGetHtml'");
    target.tvKaydet = Utils.castView(view, R.id.iv_get_html, "field 'tvKaydet'", TextView.class);
    saveButton = view;
    // DebouncingOnClickListener ignores repeat clicks until its reset runs on the main thread, so
    // a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGetHtml();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // From here on, views are bound only for their clicks; no activity field receives them.
    view = Utils.findRequiredView(source, R.id.iv_action, "method 'onClickAction'");
    actionButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_action_undo, "method 'onClickUndo'");
    undoButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUndo();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_action_redo, "method 'onClickRedo'");
    redoButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRedo();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_action_txt_color, "method 'onClickTextColor'");
    textColorButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTextColor();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_action_txt_bg_color, "method 'onClickHighlight'");
    highlightButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHighlight();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_action_line_height, "method 'onClickLineHeight'");
    lineHeightButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLineHeight();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_action_insert_image, "method 'onClickInsertImage'");
    insertImageButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickInsertImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_action_insert_link, "method 'onClickInsertLink'");
    insertLinkButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickInsertLink();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_action_table, "method 'onClickInsertTable'");
    tableButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickInsertTable();
      }
    });
  }

  @Override
  public void unbind() {
    RichEditorActivity target = this.target;
    // target is nulled on the first unbind, so a null here means the bindings were already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity no longer holds references to these views.
    target.mWebView = null;
    target.flAction = null;
    target.llActionBarContainer = null;
    target.tvKaydet = null;
    target.progressBar = null;

    // Each anonymous listener captured the constructor's target, so removing it drops the view's
    // path back to the activity.
    saveButton.setOnClickListener(null);
    saveButton = null;
    actionButton.setOnClickListener(null);
    actionButton = null;
    undoButton.setOnClickListener(null);
    undoButton = null;
    redoButton.setOnClickListener(null);
    redoButton = null;
    textColorButton.setOnClickListener(null);
    textColorButton = null;
    highlightButton.setOnClickListener(null);
    highlightButton = null;
    lineHeightButton.setOnClickListener(null);
    lineHeightButton = null;
    insertImageButton.setOnClickListener(null);
    insertImageButton = null;
    insertLinkButton.setOnClickListener(null);
    insertLinkButton = null;
    tableButton.setOnClickListener(null);
    tableButton = null;
  }
}
