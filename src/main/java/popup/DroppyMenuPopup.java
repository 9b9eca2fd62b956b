/*
 * Builds a popup menu in one pass from the Builder's entries. Null entries become thin grey lines,
 * DroppyMenuCustomItem entries are inflated from their layout, and DroppyMenuItem entries become
 * padded text rows wired to the click listener. All rows go into a ReadNavigation view that
 * becomes the content of a PopupWindow. show() drops the window below the anchor or centres it,
 * and dismiss() closes it directly or through the ViewAnimator. The dismiss callback is called
 * from the window's own dismiss listener.
 */
package popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.animation.ViewAnimator;
import app.navigation.ReadNavigation;

/**
 * A small popup menu dropped below an anchor view: text rows, layout rows and separators.
 * A text row, when chosen, is passed to the listener and closes the menu; a layout row stays.
 * Named after the Droppy library's DroppyMenuPopup (com.shehabic.droppy), whose builder API it follows.
 */
public class DroppyMenuPopup {

    public interface OnDismissCallback {
        void call();
    }

    private final Context context;
    private final View anchor;
    private final ReadNavigation contentView;
    private final PopupWindow window;
    private final OnDismissCallback dismissCallback;
    private final ViewAnimator animator;

    private DroppyMenuPopup(Builder b) {
        context = b.context;
        anchor = b.anchor;
        dismissCallback = b.dismissCallback;
        animator = b.animator;
        contentView = new ReadNavigation(context);
        int pad = dp(12);
        int position = 0;
        // position counts only entries that are not separators, so for the sequence item,
        // separator, item, the second item gets position 1.
        for (Object entry : b.entries) {
            if (entry == null) {
                View line = new View(context);
                line.setBackgroundColor(Color.LTGRAY);
                // Half a dp rounded down, but at least 1 px. At density 1, dp(1) / 2 is 0, so the
                // max keeps the line visible.
                contentView.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, dp(1) / 2)));
                continue;
            }
            // Copied into a final local so each row's lambda keeps its own index.
            final int pos = position++;
            View row;
            if (entry instanceof DroppyMenuCustomItem) {
                // Inflated with the menu as parent but not attached, so the layout's own params
                // apply. A custom row uses up a position number but gets no click listener here.
                row = LayoutInflater.from(context).inflate(((DroppyMenuCustomItem) entry).layoutRes, contentView, false);
                contentView.addView(row);
            } else {
                TextView tv = new TextView(context);
                tv.setText(((DroppyMenuItem) entry).title);
                tv.setTextColor(Color.BLACK);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                tv.setPadding(pad * 2, pad, pad * 2, pad);
                row = tv;
                contentView.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                final DroppyClickCallbackInterface listener = b.listener;
                // The listener runs first, then the menu closes with animation when an animator is
                // set.
                row.setOnClickListener(v -> {
                    if (listener != null) listener.call(v, pos);
                    dismiss(true);
                });
            }
        }
        // The last argument makes the window focusable, but the lines below then set focus and
        // outside touch from cancelable.
        window = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(b.cancelable);
        window.setFocusable(b.cancelable);
        // Called whenever the PopupWindow itself closes, whatever caused it.
        window.setOnDismissListener(() -> {
            if (dismissCallback != null) dismissCallback.call();
        });
    }

    public View getMenuView() {
        return contentView;
    }

    public void show() {
        // A window token means the anchor is attached, so the menu drops below it. Otherwise it is
        // centred over the anchor's root view. With a null anchor the window is not shown.
        if (anchor != null && anchor.getWindowToken() != null) window.showAsDropDown(anchor);
        else if (anchor != null) window.showAtLocation(anchor.getRootView(), android.view.Gravity.CENTER, 0, 0);
        if (animator != null) animator.show(contentView, anchor);
    }

    /** Closes the menu; animated through the animator when one is set and animate is true. */
    public void dismiss(boolean animate) {
        // Returns early when the window is not showing, so repeated calls do nothing.
        if (!window.isShowing()) return;
        if (animate && animator != null) {
            // The window is not dismissed on this path; closing it is left to the animator's hide,
            // which receives this popup.
            animator.hide(this, contentView, anchor, false);
        } else {
            window.dismiss();
        }
    }

    /**
     * Truncates the result, so dp(12) at density 2.75 is 33.
     */
    private int dp(int v) {
        return (int) (v * context.getResources().getDisplayMetrics().density);
    }

    public static class Builder {
        private final Context context;
        private final View anchor;
        private final List<Object> entries = new ArrayList<>();
        private DroppyClickCallbackInterface listener;
        private OnDismissCallback dismissCallback;
        /**
         * True by default, so an outside touch closes the menu and the window takes focus.
         */
        private boolean cancelable = true;
        private ViewAnimator animator;

        public Builder(Context context, View anchor) {
            this.context = context;
            this.anchor = anchor;
        }

        public Builder addMenuItem(DroppyMenuItem item) {
            entries.add(item);
            return this;
        }

        public Builder addMenuItem(DroppyMenuCustomItem item) {
            entries.add(item);
            return this;
        }

        public Builder addSeparator() {
            // null marks a separator in entries.
            entries.add(null);
            return this;
        }

        public Builder setOnClick(DroppyClickCallbackInterface listener) {
            this.listener = listener;
            return this;
        }

        public Builder setOnDismissCallback(OnDismissCallback callback) {
            this.dismissCallback = callback;
            return this;
        }

        /** whether a touch outside the menu closes it */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setAnimator(ViewAnimator animator) {
            this.animator = animator;
            return this;
        }

        /**
         * The views are built at once, so entries added to the builder afterwards do not reach
         * this popup.
         */
        public DroppyMenuPopup build() {
            return new DroppyMenuPopup(this);
        }
    }
}
