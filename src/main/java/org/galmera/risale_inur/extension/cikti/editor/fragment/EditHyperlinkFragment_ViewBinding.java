/*
 * Binds a hyperlink editor fragment to its layout. The constructor assigns the address and display
 * text fields into the fragment and wires the back and OK views to its handlers. unbind clears
 * those references again and may run only once, since a second call throws.
 */
package org.galmera.risale_inur.extension.cikti.editor.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.galmera.risale_inur.R;

public class EditHyperlinkFragment_ViewBinding implements Unbinder {
  private EditHyperlinkFragment target;

  private View viewBack;

  private View viewOk;

  public EditHyperlinkFragment_ViewBinding(final EditHyperlinkFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing or holds another view type; the message names
    // the field or method.
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    target.etDisplayText = Utils.findRequiredViewAsType(source, R.id.et_display_text, "field 'etDisplayText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickBack'");
    viewBack = view;
    // The debouncing listener ignores a click that follows another too closely, so a double tap
    // runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onClickOK'");
    viewOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickOK();
      }
    });
  }

  @Override
  public void unbind() {
    EditHyperlinkFragment target = this.target;
    // Nulling target before the cleanup lets a second unbind fail here instead of clearing fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAddress = null;
    target.etDisplayText = null;

    // Removing the listeners drops the anonymous classes' hold on the fragment.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewOk.setOnClickListener(null);
    viewOk = null;
  }
}
