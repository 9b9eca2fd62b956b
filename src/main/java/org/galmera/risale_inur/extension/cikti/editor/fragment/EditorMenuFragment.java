/*
 * Formatting panel of the print editor. Each control becomes a rich-text command or script sent to
 * the hosting RichEditorActivity, which must be the fragment's activity because every handler
 * casts to it. Font, size and line height cycle through fixed choices kept in this fragment's
 * fields and are not read back from the document, so the labels show the last choice made here.
 * The two palettes send their colour as a hex string when the user taps a swatch, and the other
 * buttons are mapped by view id in onClickAction.
 */
package org.galmera.risale_inur.extension.cikti.editor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.Locale;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.extension.cikti.editor.widget.ColorPaletteView;
import org.galmera.risale_inur.ui.activity.richeditor.RichEditorActivity;

/**
 * The formatting panel of the print editor: font, size, line height, text and highlight colours,
 * and the text/paragraph commands, applied to the editor's document.
 */
public class EditorMenuFragment extends Fragment {
    private static final String[] FONTS = {"serif", "sans-serif", "monospace"};
    private static final float[] LINE_HEIGHTS = {1.0f, 1.5f, 2.0f};

    TextView tvFontSize;
    TextView tvFontName;
    TextView tvFontSpacing;
    ColorPaletteView cpvFontTextColor;
    ColorPaletteView cpvHighlightColor;

    private Unbinder unbinder;
    private int fontIndex = 0;
    /**
     * Starts at 3 on execCommand's 1 to 7 scale. Like fontIndex and lineHeightIndex, it outlives
     * the view, so a recreated view shows the same labels.
     */
    private int fontSize = 3;
    private int lineHeightIndex = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_editor_menu, container, false);
        unbinder = ButterKnife.bind(this, view);
        tvFontName.setText(FONTS[fontIndex]);
        tvFontSize.setText(String.valueOf(fontSize));
        tvFontSpacing.setText(String.valueOf(LINE_HEIGHTS[lineHeightIndex]));
        // ColorPaletteView calls these only for taps, not for colours set in code.
        cpvFontTextColor.setOnColorChangeListener(color -> editor().execCommand("foreColor", hex(color)));
        cpvHighlightColor.setOnColorChangeListener(color -> editor().execCommand("hiliteColor", hex(color)));
        return view;
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) unbinder.unbind();
        super.onDestroyView();
    }

    private RichEditorActivity editor() {
        return (RichEditorActivity) requireActivity();
    }

    private static String hex(int color) {
        // Drops the alpha byte and pads to six hex digits: 0xFFD32F2F gives #D32F2F. Locale.ROOT
        // keeps the formatting independent of the device locale.
        return String.format(Locale.ROOT, "#%06X", color & 0xFFFFFF);
    }

    void onClickFontFamily() {
        // Wraps after the last font: serif, sans-serif, monospace, then serif again.
        fontIndex = (fontIndex + 1) % FONTS.length;
        tvFontName.setText(FONTS[fontIndex]);
        editor().execCommand("fontName", FONTS[fontIndex]);
    }

    // execCommand font sizes run from 1 to 7.
    void onClickFontSize() {
        // For example, 3 becomes 4 and 7 wraps to 1.
        fontSize = fontSize % 7 + 1;
        tvFontSize.setText(String.valueOf(fontSize));
        editor().execCommand("fontSize", String.valueOf(fontSize));
    }

    void onClickLineHeight() {
        lineHeightIndex = (lineHeightIndex + 1) % LINE_HEIGHTS.length;
        tvFontSpacing.setText(String.valueOf(LINE_HEIGHTS[lineHeightIndex]));
        // Sets the line height on the whole body, not on the selection; the float prints as 1.0,
        // 1.5 or 2.0.
        editor().runScript("document.body.style.lineHeight='" + LINE_HEIGHTS[lineHeightIndex] + "';");
    }

    void onClickAction(View v) {
        RichEditorActivity e = editor();
        // Each id maps to one action. formatBlock takes a tag name, the image button goes to the
        // activity's own handler, link and table open their forms in the panel, and ids not listed
        // do nothing.
        int id = v.getId();
        if (id == R.id.iv_action_bold) e.execCommand("bold", null);
        else if (id == R.id.iv_action_italic) e.execCommand("italic", null);
        else if (id == R.id.iv_action_underline) e.execCommand("underline", null);
        else if (id == R.id.iv_action_strikethrough) e.execCommand("strikeThrough", null);
        else if (id == R.id.iv_action_justify_left) e.execCommand("justifyLeft", null);
        else if (id == R.id.iv_action_justify_center) e.execCommand("justifyCenter", null);
        else if (id == R.id.iv_action_justify_right) e.execCommand("justifyRight", null);
        else if (id == R.id.iv_action_justify_full) e.execCommand("justifyFull", null);
        else if (id == R.id.iv_action_subscript) e.execCommand("subscript", null);
        else if (id == R.id.iv_action_superscript) e.execCommand("superscript", null);
        else if (id == R.id.iv_action_insert_numbers) e.execCommand("insertOrderedList", null);
        else if (id == R.id.iv_action_insert_bullets) e.execCommand("insertUnorderedList", null);
        else if (id == R.id.iv_action_indent) e.execCommand("indent", null);
        else if (id == R.id.iv_action_outdent) e.execCommand("outdent", null);
        else if (id == R.id.iv_action_code_view) e.execCommand("formatBlock", "pre");
        else if (id == R.id.iv_action_blockquote) e.execCommand("formatBlock", "blockquote");
        else if (id == R.id.iv_action_code_block) e.insertHtml("<code>&nbsp;</code>");
        else if (id == R.id.ll_normal) e.execCommand("formatBlock", "p");
        else if (id == R.id.ll_h1) e.execCommand("formatBlock", "h1");
        else if (id == R.id.ll_h2) e.execCommand("formatBlock", "h2");
        else if (id == R.id.ll_h3) e.execCommand("formatBlock", "h3");
        else if (id == R.id.ll_h4) e.execCommand("formatBlock", "h4");
        else if (id == R.id.ll_h5) e.execCommand("formatBlock", "h5");
        else if (id == R.id.ll_h6) e.execCommand("formatBlock", "h6");
        else if (id == R.id.iv_action_insert_image) e.onClickInsertImage();
        else if (id == R.id.iv_action_insert_link) e.showPanel(new EditHyperlinkFragment());
        else if (id == R.id.iv_action_table) e.showPanel(new EditTableFragment());
        else if (id == R.id.iv_action_line) e.execCommand("insertHorizontalRule", null);
    }
}
