/*
 * Connects an EditorMenuFragment to the views of its inflated layout with the ButterKnife library.
 * The constructor looks up each view by resource id inside the given root view, stores five of
 * them in the fragment's fields, and attaches a debouncing click listener to 31 views that
 * forwards clicks to the fragment. Three of those listeners call their own no-argument handlers,
 * while the other 28 all call onClickAction with the clicked view. The binding keeps its own
 * reference to every clickable view, so that unbind, which may succeed only once, can detach the
 * listeners and clear the fragment's fields.
 */
package org.galmera.risale_inur.extension.cikti.editor.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.extension.cikti.editor.widget.ColorPaletteView;

/**
 * Acts as the ButterKnife Unbinder for the fragment; the object is single-use, since unbind nulls
 * target and any later call throws.
 */
public class EditorMenuFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; it doubles as the already-unbound flag checked at the
   * start of unbind.
   */
  private EditorMenuFragment target;

  /**
   * Each of these fields holds a view that received a click listener and is kept only so unbind
   * can remove that listener; nothing else reads them.
   */
  private View viewFontName;
  private View viewFontSize;
  private View viewLineHeight;
  private View viewActionBold;
  private View viewActionItalic;
  private View viewActionUnderline;
  private View viewActionStrikethrough;
  private View viewActionJustifyLeft;
  private View viewActionJustifyCenter;
  private View viewActionJustifyRight;
  private View viewActionJustifyFull;
  private View viewActionSubscript;
  private View viewActionSuperscript;
  private View viewActionInsertNumbers;
  private View viewActionInsertBullets;
  private View viewActionIndent;
  private View viewActionOutdent;
  private View viewActionCodeView;
  private View viewActionBlockquote;
  private View viewActionCodeBlock;
  private View viewNormal;
  private View viewH1;
  private View viewH2;
  private View viewH3;
  private View viewH4;
  private View viewH5;
  private View viewH6;
  private View viewActionInsertImage;
  private View viewActionInsertLink;
  private View viewActionTable;
  private View viewActionLine;

  /**
   * Every lookup is required: if source lacks one of the ids, or a typed view has another class,
   * ButterKnife throws and no binding is produced. The quoted description then names the field or
   * method in the error message.
   */
  public EditorMenuFragment_ViewBinding(EditorMenuFragment target, View source) {
    this.target = target;

    View view;
    // Found and cast in one step because this view only fills a field and gets no listener.
    target.tvFontSize = Utils.findRequiredViewAsType(source, R.id.tv_font_size, "field 'tvFontSize'", TextView.class);
    // tv_font_name is both a field and a click target, so it is looked up once without a type and
    // then cast separately, letting the same View object serve both purposes.
    view = Utils.findRequiredView(source, R.id.tv_font_name, "field 'tvFontName' and method 'onClickFontFamily'");
    target.tvFontName = Utils.castView(view, R.id.tv_font_name, "field 'tvFontName'", TextView.class);
    // Stored as a plain View because unbind only needs setOnClickListener, not the TextView type.
    viewFontName = view;
    // The anonymous listener captures the constructor's target parameter, not this.target, so it
    // keeps a reference to the fragment until the listener itself is removed in unbind.
    // DebouncingOnClickListener drops further clicks, on this or any other debounced view, until
    // the main thread has run the re-enable step queued by the accepted click, so two quick taps
    // reach the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFontFamily();
      }
    });
    // These three views are only given to the fragment as fields; none of them is made clickable
    // by this binding.
    target.tvFontSpacing = Utils.findRequiredViewAsType(source, R.id.tv_font_spacing, "field 'tvFontSpacing'", TextView.class);
    target.cpvFontTextColor = Utils.findRequiredViewAsType(source, R.id.cpv_font_text_color, "field 'cpvFontTextColor'", ColorPaletteView.class);
    target.cpvHighlightColor = Utils.findRequiredViewAsType(source, R.id.cpv_highlight_color, "field 'cpvHighlightColor'", ColorPaletteView.class);
    // The font size and line height rows are bound by container ids with no matching fragment
    // field, so the fragment reaches these rows only through their click handlers.
    view = Utils.findRequiredView(source, R.id.ll_font_size, "method 'onClickFontSize'");
    viewFontSize = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFontSize();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_line_height, "method 'onClickLineHeight'");
    viewLineHeight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLineHeight();
      }
    });
    // From here on, every listener calls the same onClickAction and passes along the clicked view,
    // so that view is the only thing telling the actions apart. Adding a new toolbar button means
    // adding a field, a lookup with its own id and a matching clear in unbind.
    view = Utils.findRequiredView(source, R.id.iv_action_bold, "method 'onClickAction'");
    viewActionBold = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // v is the view the user tapped, which is the same object as viewActionBold here.
        target.onClickAction(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_action_italic, "method 'onClickAction'");
    viewActionItalic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAction(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_action_underline, "method 'onClickAction'");
    viewActionUnderline = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAction(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_action_strikethrough, "method 'onClickAction'");
    viewActionStrikethrough = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAction(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_action_justify_left, "method 'onClickAction'");
    viewActionJustifyLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAction(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_action_justify_center, "method 'onClickAction'");
    viewActionJustifyCenter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAction(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_action_justify_right, "method 'onClickAction'");
    viewActionJustifyRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAction(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_action_justify_full, "method 'onClickAction'");
    viewActionJustifyFull = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAction(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_action_subscript, "method 'onClickAction'");
    viewActionSubscript = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAction(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_action_superscript, "method 'onClickAction'");
    viewActionSuperscript = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAction(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_action_insert_numbers, "method 'onClickAction'");
    viewActionInsertNumbers = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAction(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_action_insert_bullets, "method 'onClickAction'");
    viewActionInsertBullets = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAction(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_action_indent, "method 'onClickAction'");
    viewActionIndent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAction(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_action_outdent, "method 'onClickAction'");
    viewActionOutdent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAction(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_action_code_view, "method 'onClickAction'");
    viewActionCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAction(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_action_blockquote, "method 'onClickAction'");
    viewActionBlockquote = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAction(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_action_code_block, "method 'onClickAction'");
    viewActionCodeBlock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAction(v);
      }
    });
    // The normal row and the H1 to H6 rows use the same shared handler as the icon buttons, so
    // rows and icons all arrive at onClickAction as plain View arguments.
    view = Utils.findRequiredView(source, R.id.ll_normal, "method 'onClickAction'");
    viewNormal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAction(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_h1, "method 'onClickAction'");
    viewH1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAction(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_h2, "method 'onClickAction'");
    viewH2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAction(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_h3, "method 'onClickAction'");
    viewH3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAction(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_h4, "method 'onClickAction'");
    viewH4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAction(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_h5, "method 'onClickAction'");
    viewH5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAction(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_h6, "method 'onClickAction'");
    viewH6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAction(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_action_insert_image, "method 'onClickAction'");
    viewActionInsertImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAction(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_action_insert_link, "method 'onClickAction'");
    viewActionInsertLink = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAction(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_action_table, "method 'onClickAction'");
    viewActionTable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAction(v);
      }
    });
    // Last of the 28 views sharing onClickAction. Every listener attached here needs a matching
    // removal in unbind, or a listener left attached would keep the fragment reachable through its
    // captured reference.
    view = Utils.findRequiredView(source, R.id.iv_action_line, "method 'onClickAction'");
    viewActionLine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAction(v);
      }
    });
  }

  /**
   * Releases the binding in three steps: it marks itself unbound, clears the five fragment fields,
   * then detaches all 31 click listeners and drops its own view references.
   */
  @Override
  public void unbind() {
    // The local copy lets the rest of the method keep using the fragment after the field below is
    // cleared.
    EditorMenuFragment target = this.target;
    // A second call finds null here and throws, so unbind can succeed only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so the binding no longer refers to the fragment even if a
    // later step throws.
    this.target = null;

    // From this point on, fragment code that touches these five fields sees null and must not use
    // them once the binding is released.
    target.tvFontSize = null;
    target.tvFontName = null;
    target.tvFontSpacing = null;
    target.cpvFontTextColor = null;
    target.cpvHighlightColor = null;

    // Removing each listener matters because every listener still holds the fragment captured in
    // the constructor. Clearing only the binding's own view field would leave that reference in
    // place for as long as the view lives.
    viewFontName.setOnClickListener(null);
    viewFontName = null;
    viewFontSize.setOnClickListener(null);
    viewFontSize = null;
    viewLineHeight.setOnClickListener(null);
    viewLineHeight = null;
    viewActionBold.setOnClickListener(null);
    viewActionBold = null;
    viewActionItalic.setOnClickListener(null);
    viewActionItalic = null;
    viewActionUnderline.setOnClickListener(null);
    viewActionUnderline = null;
    viewActionStrikethrough.setOnClickListener(null);
    viewActionStrikethrough = null;
    viewActionJustifyLeft.setOnClickListener(null);
    viewActionJustifyLeft = null;
    viewActionJustifyCenter.setOnClickListener(null);
    viewActionJustifyCenter = null;
    viewActionJustifyRight.setOnClickListener(null);
    viewActionJustifyRight = null;
    viewActionJustifyFull.setOnClickListener(null);
    viewActionJustifyFull = null;
    viewActionSubscript.setOnClickListener(null);
    viewActionSubscript = null;
    viewActionSuperscript.setOnClickListener(null);
    viewActionSuperscript = null;
    viewActionInsertNumbers.setOnClickListener(null);
    viewActionInsertNumbers = null;
    viewActionInsertBullets.setOnClickListener(null);
    viewActionInsertBullets = null;
    viewActionIndent.setOnClickListener(null);
    viewActionIndent = null;
    viewActionOutdent.setOnClickListener(null);
    viewActionOutdent = null;
    viewActionCodeView.setOnClickListener(null);
    viewActionCodeView = null;
    viewActionBlockquote.setOnClickListener(null);
    viewActionBlockquote = null;
    viewActionCodeBlock.setOnClickListener(null);
    viewActionCodeBlock = null;
    viewNormal.setOnClickListener(null);
    viewNormal = null;
    viewH1.setOnClickListener(null);
    viewH1 = null;
    viewH2.setOnClickListener(null);
    viewH2 = null;
    viewH3.setOnClickListener(null);
    viewH3 = null;
    viewH4.setOnClickListener(null);
    viewH4 = null;
    viewH5.setOnClickListener(null);
    viewH5 = null;
    viewH6.setOnClickListener(null);
    viewH6 = null;
    viewActionInsertImage.setOnClickListener(null);
    viewActionInsertImage = null;
    viewActionInsertLink.setOnClickListener(null);
    viewActionInsertLink = null;
    viewActionTable.setOnClickListener(null);
    viewActionTable = null;
    // Each pair of statements relies on the field having been set in the constructor. A view
    // missing from the layout would have failed construction, so none of these fields is null on
    // the first call.
    viewActionLine.setOnClickListener(null);
    viewActionLine = null;
  }
}
