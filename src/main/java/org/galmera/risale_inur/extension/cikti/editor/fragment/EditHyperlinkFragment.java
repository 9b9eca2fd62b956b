/*
 * Form fragment in the print editor's panel that turns an address and optional text into a link,
 * inserts it into the editor's document and closes the panel; Back closes the panel without
 * inserting anything.
 */
package org.galmera.risale_inur.extension.cikti.editor.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.ui.activity.richeditor.RichEditorActivity;

/**
 * The print editor's form for a link: its address and the text shown for it.
 */
public class EditHyperlinkFragment extends Fragment {
    EditText etAddress;
    EditText etDisplayText;
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_hyperlink, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unbinding drops the view references once the view is gone.
        if (unbinder != null) unbinder.unbind();
        super.onDestroyView();
    }

    void onClickBack() {
        ((RichEditorActivity) requireActivity()).closePanel();
    }

    // An empty text shows the address itself.
    void onClickOK() {
        String address = etAddress.getText().toString().trim();
        String text = etDisplayText.getText().toString().trim();
        // Without an address nothing is inserted and the panel stays open.
        if (address.isEmpty()) return;
        RichEditorActivity editor = (RichEditorActivity) requireActivity();
        // htmlEncode turns quotes, ampersands and angle brackets into entities, so the input stays
        // inside the href value and the link text; for example a"b becomes a&quot;b.
        editor.insertHtml("<a href=\"" + TextUtils.htmlEncode(address) + "\">" + TextUtils.htmlEncode(text.isEmpty() ? address : text) + "</a>");
        editor.closePanel();
    }
}
