/*
 * Form fragment in the print editor's panel that builds an empty bordered table of the entered
 * size, inserts it into the editor's document and closes the panel.
 */
package org.galmera.risale_inur.extension.cikti.editor.fragment;

import android.os.Bundle;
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
 * The print editor's form for a table: the numbers of rows and columns.
 */
public class EditTableFragment extends Fragment {
    EditText etRows;
    EditText etCols;
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_table, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) unbinder.unbind();
        super.onDestroyView();
    }

    void onClickBack() {
        ((RichEditorActivity) requireActivity()).closePanel();
    }

    void onClickOK() {
        int rows, cols;
        try {
            rows = Integer.parseInt(etRows.getText().toString().trim());
            cols = Integer.parseInt(etCols.getText().toString().trim());
        } catch (NumberFormatException e) {
            // Empty or non-numeric input, or a number too large for int, ends here with nothing
            // inserted and the panel left open.
            return;
        }
        // Sizes below 1 are ignored in the same way; no upper limit is applied.
        if (rows < 1 || cols < 1) return;
        StringBuilder html = new StringBuilder("<table border=\"1\" style=\"border-collapse:collapse;width:100%\">");
        // Example: 2 rows and 3 columns give two tr elements of three td each, six cells in all.
        // Each cell holds a non-breaking space so that it is not empty.
        for (int r = 0; r < rows; r++) {
            html.append("<tr>");
            for (int c = 0; c < cols; c++) html.append("<td>&nbsp;</td>");
            html.append("</tr>");
        }
        // An empty paragraph follows the table, giving a place to keep typing after it.
        html.append("</table><p></p>");
        RichEditorActivity editor = (RichEditorActivity) requireActivity();
        editor.insertHtml(html.toString());
        editor.closePanel();
    }
}
