/*
 * Binds a table editor fragment to its layout. The rows and columns fields are assigned into the
 * fragment, and back and OK taps call its onClickBack and onClickOK. The constructor does all
 * binding, and unbind undoes it and throws if called again.
 */
package org.galmera.risale_inur.extension.cikti.editor.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.galmera.risale_inur.R;

public class EditTableFragment_ViewBinding implements Unbinder {
  private EditTableFragment target;

  private View viewBack;

  private View viewOk;

  public EditTableFragment_ViewBinding(final EditTableFragment target, View source) {
    this.target = target;

    View view;
    // Fails at once with an exception naming the field if the layout lacks the id or holds another
    // view type.
    target.etRows = Utils.findRequiredViewAsType(source, R.id.et_rows, "field 'etRows'", EditText.class);
    target.etCols = Utils.findRequiredViewAsType(source, R.id.et_cols, "field 'etCols'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onClickOK'");
    viewOk = view;
    // Wrapped in a debouncing handler so that closely repeated taps run OK once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickOK();
      }
    });
  }

  @Override
  public void unbind() {
    EditTableFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the cleanup, which is what lets a repeated unbind be detected.
    this.target = null;

    target.etRows = null;
    target.etCols = null;

    // After detaching, the views no longer reach the fragment through the anonymous listeners.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewOk.setOnClickListener(null);
    viewOk = null;
  }
}
