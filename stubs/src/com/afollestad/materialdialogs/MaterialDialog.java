// Stand-in for material-dialogs 0.9.x (com.afollestad.materialdialogs.MaterialDialog and its Builder),
// written from the app's callers. It is an AppCompat AlertDialog: title, icon, content, up to three
// buttons with callbacks, and optionally an input field (with length range and live validation),
// a plain or single-choice list, a RecyclerView adapter, a custom view and a check box prompt.
package com.afollestad.materialdialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MaterialDialog extends AlertDialog implements DialogInterface {

    protected final Builder builder;
    private LinearLayout container;
    private EditText input;
    private TextView inputMinMax;
    private ListView listView;
    private RecyclerView recyclerView;
    private View customView;
    private CheckBox checkBoxPrompt;
    private int selectedIndex;
    private boolean cancelled;

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        this.selectedIndex = builder.selectedIndex;
        if (builder.title != null) setTitle(builder.title);
        if (builder.iconRes != 0) setIcon(builder.iconRes);
        if (builder.content != null) setMessage(builder.content);
        if (builder.positiveText != null) setButton(BUTTON_POSITIVE, builder.positiveText, (OnClickListener) null);
        if (builder.negativeText != null) setButton(BUTTON_NEGATIVE, builder.negativeText, (OnClickListener) null);
        if (builder.neutralText != null) setButton(BUTTON_NEUTRAL, builder.neutralText, (OnClickListener) null);
        buildBody();
        super.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (input != null) invalidateInput(input.getText());
                if (MaterialDialog.this.builder.showListener != null) {
                    MaterialDialog.this.builder.showListener.onShow(dialog);
                }
            }
        });
        super.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelled = true;
                if (MaterialDialog.this.builder.cancelListener != null) {
                    MaterialDialog.this.builder.cancelListener.onCancel(dialog);
                }
            }
        });
        // Creates the window content now, so buttons and views can be reached before show().
        create();
        hookButton(BUTTON_POSITIVE, DialogAction.POSITIVE);
        hookButton(BUTTON_NEGATIVE, DialogAction.NEGATIVE);
        hookButton(BUTTON_NEUTRAL, DialogAction.NEUTRAL);
    }

    private void buildBody() {
        Context context = builder.context;
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        boolean any = false;

        if (builder.inputCallback != null) {
            any = true;
            input = new EditText(context);
            input.setInputType(builder.inputType != -1 ? builder.inputType : InputType.TYPE_CLASS_TEXT);
            if (builder.inputHint != null) input.setHint(builder.inputHint);
            if (builder.inputPrefill != null) {
                input.setText(builder.inputPrefill);
                input.setSelection(input.getText().length());
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(pad, pad / 2, pad, 0);
            container.addView(input, lp);
            if (builder.inputMaxLength > 0) {
                inputMinMax = new TextView(context);
                LinearLayout.LayoutParams mlp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mlp.setMargins(pad, 0, pad, 0);
                mlp.gravity = android.view.Gravity.END;
                container.addView(inputMinMax, mlp);
            }
            input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    invalidateInput(s);
                    if (builder.alwaysCallInputCallback) {
                        builder.inputCallback.onInput(MaterialDialog.this, s);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }

        if (builder.items != null && !builder.items.isEmpty()) {
            any = true;
            listView = new ListView(context);
            final boolean single = builder.listCallbackSingleChoice != null;
            ArrayAdapter<CharSequence> adapter = new ArrayAdapter<>(context,
                    single ? android.R.layout.simple_list_item_single_choice : android.R.layout.simple_list_item_1,
                    builder.items);
            listView.setAdapter(adapter);
            if (single) {
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                if (selectedIndex >= 0 && selectedIndex < builder.items.size()) {
                    listView.setItemChecked(selectedIndex, true);
                }
            }
            listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                    onListItemClick(view, position);
                }
            });
            container.addView(listView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        if (builder.adapter != null) {
            any = true;
            recyclerView = new RecyclerView(context);
            recyclerView.setLayoutManager(builder.layoutManager != null ? builder.layoutManager
                    : new LinearLayoutManager(context));
            recyclerView.setAdapter(builder.adapter);
            container.addView(recyclerView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        if (builder.customViewRes != 0) {
            any = true;
            customView = LayoutInflater.from(context).inflate(builder.customViewRes, container, false);
            if (builder.wrapCustomViewInScroll) {
                ScrollView scroll = new ScrollView(context);
                scroll.addView(customView);
                container.addView(scroll, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                container.addView(customView);
            }
        }

        if (builder.checkBoxPrompt != null) {
            any = true;
            checkBoxPrompt = new CheckBox(context);
            checkBoxPrompt.setText(builder.checkBoxPrompt);
            checkBoxPrompt.setChecked(builder.checkBoxPromptInitiallyChecked);
            checkBoxPrompt.setOnCheckedChangeListener(builder.checkBoxPromptListener);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(pad, pad / 2, pad, 0);
            container.addView(checkBoxPrompt, lp);
        }

        if (any) setView(container);
    }

    private void onListItemClick(View view, int position) {
        CharSequence text = builder.items.get(position);
        if (builder.listCallbackSingleChoice != null) {
            selectedIndex = position;
            if (builder.positiveText == null) {
                boolean allow = builder.listCallbackSingleChoice.onSelection(this, view, position, text);
                if (allow) dismiss();
            }
        } else if (builder.listCallback != null) {
            builder.listCallback.onSelection(this, view, position, text);
            dismiss();
        } else {
            dismiss();
        }
    }

    private void hookButton(int which, final DialogAction action) {
        Button button = getButton(which);
        if (button == null) return;
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onActionClick(action);
            }
        });
    }

    private void onActionClick(DialogAction action) {
        switch (action) {
            case POSITIVE:
                if (builder.onPositiveCallback != null) builder.onPositiveCallback.onClick(this, action);
                if (builder.listCallbackSingleChoice != null
                        && selectedIndex >= 0 && selectedIndex < builder.items.size()) {
                    builder.listCallbackSingleChoice.onSelection(this, null, selectedIndex,
                            builder.items.get(selectedIndex));
                }
                if (builder.inputCallback != null && input != null && !builder.alwaysCallInputCallback) {
                    builder.inputCallback.onInput(this, input.getText());
                }
                break;
            case NEGATIVE:
                if (builder.onNegativeCallback != null) builder.onNegativeCallback.onClick(this, action);
                break;
            case NEUTRAL:
                if (builder.onNeutralCallback != null) builder.onNeutralCallback.onClick(this, action);
                break;
        }
        if (builder.onAnyCallback != null) builder.onAnyCallback.onClick(this, action);
        dismiss();
    }

    private void invalidateInput(CharSequence s) {
        int length = s == null ? 0 : s.toString().length();
        boolean valid = builder.inputAllowEmpty || length > 0;
        if (builder.inputMaxLength > 0) {
            boolean inRange = length >= builder.inputMinLength && length <= builder.inputMaxLength;
            valid = valid && inRange;
            if (inputMinMax != null) {
                inputMinMax.setText(length + "/" + builder.inputMaxLength);
                if (builder.inputRangeErrorColor != 0) {
                    inputMinMax.setTextColor(inRange ? 0xFF757575 : builder.inputRangeErrorColor);
                }
            }
        }
        Button positive = getButton(BUTTON_POSITIVE);
        if (positive != null) positive.setEnabled(valid);
    }

    // ---- accessors used by callers ----

    public final Button getActionButton(DialogAction which) {
        switch (which) {
            case NEUTRAL:
                return getButton(BUTTON_NEUTRAL);
            case NEGATIVE:
                return getButton(BUTTON_NEGATIVE);
            case POSITIVE:
            default:
                return getButton(BUTTON_POSITIVE);
        }
    }

    public final View getView() {
        return getWindow() != null ? getWindow().getDecorView() : null;
    }

    public final EditText getInputEditText() {
        return input;
    }

    public final View getCustomView() {
        return customView;
    }

    public int getSelectedIndex() {
        return builder.listCallbackSingleChoice != null ? selectedIndex : -1;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setOnShowListener(OnShowListener listener) {
        builder.showListener = listener;
    }

    // ---- callback types ----

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public interface InputCallback {
        void onInput(MaterialDialog dialog, CharSequence input);
    }

    public interface ListCallback {
        void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text);
    }

    public interface ListCallbackSingleChoice {
        boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    // ---- builder ----

    public static class Builder {
        protected final Context context;
        protected CharSequence title;
        protected CharSequence content;
        protected CharSequence positiveText;
        protected CharSequence negativeText;
        protected CharSequence neutralText;
        protected int iconRes;
        protected boolean limitIconToDefaultSize;

        protected SingleButtonCallback onPositiveCallback;
        protected SingleButtonCallback onNegativeCallback;
        protected SingleButtonCallback onNeutralCallback;
        protected SingleButtonCallback onAnyCallback;

        protected List<CharSequence> items;
        protected ListCallback listCallback;
        protected ListCallbackSingleChoice listCallbackSingleChoice;
        protected int selectedIndex = -1;

        protected InputCallback inputCallback;
        protected CharSequence inputHint;
        protected CharSequence inputPrefill;
        protected boolean inputAllowEmpty = true;
        protected int inputType = -1;
        protected int inputMinLength = -1;
        protected int inputMaxLength = -1;
        protected int inputRangeErrorColor;
        protected boolean alwaysCallInputCallback;

        protected RecyclerView.Adapter<?> adapter;
        protected RecyclerView.LayoutManager layoutManager;
        protected int customViewRes;
        protected boolean wrapCustomViewInScroll;

        protected CharSequence checkBoxPrompt;
        protected boolean checkBoxPromptInitiallyChecked;
        protected CompoundButton.OnCheckedChangeListener checkBoxPromptListener;

        protected OnShowListener showListener;
        protected OnCancelListener cancelListener;

        public Builder(Context context) {
            this.context = context;
        }

        public final Context getContext() {
            return context;
        }

        public Builder title(int titleRes) {
            return title(context.getText(titleRes));
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(int contentRes) {
            return content(contentRes, false);
        }

        public Builder content(int contentRes, boolean html) {
            CharSequence text = context.getText(contentRes);
            if (html) text = Html.fromHtml(text.toString().replace("\n", "<br/>"));
            return content(text);
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder positiveText(int res) {
            return res == 0 ? this : positiveText(context.getText(res));
        }

        public Builder positiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder negativeText(int res) {
            return res == 0 ? this : negativeText(context.getText(res));
        }

        public Builder negativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder neutralText(int res) {
            return res == 0 ? this : neutralText(context.getText(res));
        }

        public Builder neutralText(CharSequence text) {
            this.neutralText = text;
            return this;
        }

        public Builder iconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder limitIconToDefaultSize() {
            this.limitIconToDefaultSize = true;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositiveCallback = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            this.onNegativeCallback = callback;
            return this;
        }

        public Builder onNeutral(SingleButtonCallback callback) {
            this.onNeutralCallback = callback;
            return this;
        }

        public Builder onAny(SingleButtonCallback callback) {
            this.onAnyCallback = callback;
            return this;
        }

        public Builder items(int itemsRes) {
            return items(context.getResources().getTextArray(itemsRes));
        }

        public Builder items(CharSequence... items) {
            this.items = new ArrayList<>();
            for (CharSequence item : items) this.items.add(item == null ? "" : item);
            return this;
        }

        public Builder itemsCallback(ListCallback callback) {
            this.listCallback = callback;
            this.listCallbackSingleChoice = null;
            return this;
        }

        public Builder itemsCallbackSingleChoice(int selectedIndex, ListCallbackSingleChoice callback) {
            this.selectedIndex = selectedIndex;
            this.listCallback = null;
            this.listCallbackSingleChoice = callback;
            return this;
        }

        public Builder inputType(int type) {
            this.inputType = type;
            return this;
        }

        public Builder inputRange(int minLength, int maxLength) {
            return inputRange(minLength, maxLength, 0);
        }

        public Builder inputRange(int minLength, int maxLength, int errorColor) {
            this.inputMinLength = minLength;
            this.inputMaxLength = maxLength;
            this.inputRangeErrorColor = errorColor;
            if (minLength > 0) this.inputAllowEmpty = false;
            return this;
        }

        public Builder input(CharSequence hint, CharSequence prefill, boolean allowEmptyInput, InputCallback callback) {
            this.inputCallback = callback;
            this.inputHint = hint;
            this.inputPrefill = prefill;
            this.inputAllowEmpty = allowEmptyInput;
            return this;
        }

        public Builder input(int hint, int prefill, boolean allowEmptyInput, InputCallback callback) {
            return input(hint == 0 ? null : context.getText(hint), prefill == 0 ? null : context.getText(prefill),
                    allowEmptyInput, callback);
        }

        public Builder alwaysCallInputCallback() {
            this.alwaysCallInputCallback = true;
            return this;
        }

        public Builder adapter(RecyclerView.Adapter<?> adapter, RecyclerView.LayoutManager layoutManager) {
            this.adapter = adapter;
            this.layoutManager = layoutManager;
            return this;
        }

        public Builder customView(int layoutRes, boolean wrapInScrollView) {
            this.customViewRes = layoutRes;
            this.wrapCustomViewInScroll = wrapInScrollView;
            return this;
        }

        private Builder checkBoxPrompt(CharSequence prompt, boolean initiallyChecked,
                                      CompoundButton.OnCheckedChangeListener checkListener) {
            this.checkBoxPrompt = prompt;
            this.checkBoxPromptInitiallyChecked = initiallyChecked;
            this.checkBoxPromptListener = checkListener;
            return this;
        }

        public Builder checkBoxPromptRes(int prompt, boolean initiallyChecked,
                                         CompoundButton.OnCheckedChangeListener checkListener) {
            return checkBoxPrompt(context.getText(prompt), initiallyChecked, checkListener);
        }

        public Builder showListener(OnShowListener listener) {
            this.showListener = listener;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public Builder cancelListener(OnCancelListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
