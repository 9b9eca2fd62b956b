// Stand-in for MaterialChipsInput 1.0.x as forked by the app (com.pchmn.materialchips.ChipsInput), written from
// the app's callers: chosen chips laid out in wrapping rows, a text field to type the next one, and below it the
// entries of the filterable list that match the typed text (a tap on one adds it as a chip, a tap on a chip
// removes it). oncekitext is the typed text not yet made a chip; addChipListeDisi makes a chip of a text that is
// not in the list (id -1).
package com.pchmn.materialchips;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pchmn.materialchips.model.Chip;
import com.pchmn.materialchips.model.ChipInterface;
import com.pchmn.materialchips.views.ChipsInputEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChipsInput extends LinearLayout {

    public interface ChipsListener {
        void onChipAdded(ChipInterface chip, int newSize);

        void onChipRemoved(ChipInterface chip, int newSize);

        void onFocusChange(ChipsInputEditText editText, Boolean hasFocus);

        void onTextChanged(String text);
    }

    /** The text typed in the field that is not a chip yet. */
    public String oncekitext = "";

    private final FlowLayout chipsLayout;
    private final ChipsInputEditText editText;
    private final LinearLayout suggestions;
    private final List<ChipInterface> selected = new ArrayList<>();
    private final List<ChipInterface> filterableList = new ArrayList<>();
    private final List<ChipsListener> listeners = new ArrayList<>();

    public ChipsInput(Context context) {
        this(context, null);
    }

    public ChipsInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        chipsLayout = new FlowLayout(context);
        editText = new ChipsInputEditText(context);
        editText.setSingleLine(true);
        editText.setBackground(null);
        chipsLayout.addView(editText, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        editText.setMinWidth((int) (120 * getResources().getDisplayMetrics().density));
        addView(chipsLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        suggestions = new LinearLayout(context);
        suggestions.setOrientation(VERTICAL);
        suggestions.setVisibility(GONE);
        addView(suggestions, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                oncekitext = s.toString();
                for (ChipsListener l : new ArrayList<>(listeners)) l.onTextChanged(oncekitext);
                refreshSuggestions();
            }
        });
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                for (ChipsListener l : new ArrayList<>(listeners)) l.onFocusChange(editText, hasFocus);
            }
        });
    }

    public void addChipsListener(ChipsListener listener) {
        listeners.add(listener);
    }

    @Override
    public void setOnKeyListener(OnKeyListener l) {
        super.setOnKeyListener(l);
        editText.setOnKeyListener(l);
    }

    public void setFilterableList(List<? extends ChipInterface> list) {
        filterableList.clear();
        if (list != null) filterableList.addAll(list);
        refreshSuggestions();
    }

    public List<? extends ChipInterface> getSelectedChipList() {
        return selected;
    }

    public void addChip(Object id, String label) {
        addChip(new Chip(id, label));
    }

    /** Makes a chip (id -1) of a text that is not in the filterable list, and empties the field. */
    public void addChipListeDisi(String label) {
        if (label == null || label.trim().isEmpty()) return;
        addChip(new Chip(-1, label.trim()));
        editText.setText("");
    }

    public void addChip(final ChipInterface chip) {
        for (ChipInterface c : selected) {
            if (c.getLabel().equalsIgnoreCase(chip.getLabel())) return;
        }
        selected.add(chip);
        float density = getResources().getDisplayMetrics().density;
        TextView chipView = new TextView(getContext());
        chipView.setText(chip.getLabel() + "  \u2715");
        chipView.setTextColor(Color.WHITE);
        chipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        chipView.setGravity(Gravity.CENTER_VERTICAL);
        chipView.setPadding((int) (12 * density), (int) (6 * density), (int) (12 * density), (int) (6 * density));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFF757575);
        bg.setCornerRadius(16 * density);
        chipView.setBackground(bg);
        chipView.setTag(chip);
        chipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeChip(chip, v);
            }
        });
        chipsLayout.addView(chipView, chipsLayout.getChildCount() - 1);
        for (ChipsListener l : new ArrayList<>(listeners)) l.onChipAdded(chip, selected.size());
        refreshSuggestions();
    }

    private void removeChip(ChipInterface chip, View chipView) {
        selected.remove(chip);
        chipsLayout.removeView(chipView);
        for (ChipsListener l : new ArrayList<>(listeners)) l.onChipRemoved(chip, selected.size());
        refreshSuggestions();
    }

    private boolean isSelected(ChipInterface chip) {
        for (ChipInterface c : selected) {
            if (c.getLabel().equalsIgnoreCase(chip.getLabel())) return true;
        }
        return false;
    }

    private void refreshSuggestions() {
        suggestions.removeAllViews();
        String query = oncekitext.trim().toLowerCase(Locale.getDefault());
        if (query.isEmpty()) {
            suggestions.setVisibility(GONE);
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        for (final ChipInterface chip : filterableList) {
            if (isSelected(chip) || !chip.getLabel().toLowerCase(Locale.getDefault()).contains(query)) continue;
            TextView row = new TextView(getContext());
            row.setText(chip.getLabel());
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setPadding((int) (16 * density), (int) (10 * density), (int) (16 * density), (int) (10 * density));
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    addChip(chip);
                    editText.setText("");
                }
            });
            suggestions.addView(row);
        }
        suggestions.setVisibility(suggestions.getChildCount() > 0 ? VISIBLE : GONE);
    }

    /** Lays its children out left to right, wrapping to a new row when one does not fit. */
    private static class FlowLayout extends ViewGroup {
        private final int gap;

        FlowLayout(Context context) {
            super(context);
            gap = (int) (4 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) maxWidth = Integer.MAX_VALUE;
            int x = 0, y = 0, rowHeight = 0, widest = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) continue;
                measureChild(child, MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST), heightMeasureSpec);
                int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
                if (x > 0 && x + w > maxWidth) {
                    x = 0;
                    y += rowHeight + gap;
                    rowHeight = 0;
                }
                x += w + gap;
                widest = Math.max(widest, x);
                rowHeight = Math.max(rowHeight, h);
            }
            int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
            setMeasuredDimension(resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                    resolveSize(height, heightMeasureSpec));
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
            int x = 0, y = 0, rowHeight = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) continue;
                int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
                if (x > 0 && x + w > maxWidth) {
                    x = 0;
                    y += rowHeight + gap;
                    rowHeight = 0;
                }
                child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
                x += w + gap;
                rowHeight = Math.max(rowHeight, h);
            }
        }
    }
}
