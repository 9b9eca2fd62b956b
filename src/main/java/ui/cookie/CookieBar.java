/*
 * Collects a banner's settings through chained setters into one CookieData and, in show(), puts a
 * CookieView for it on the activity's decor view. show() first removes any banner or guard already
 * there, then adds a guard view when needed, then the banner, laid out by gravity, width, height
 * percent and spacing. The static isShowing flag is set by show() and cleared by init() and
 * dismiss(). CookieView receives this object and is configured from data.
 */
package ui.cookie;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

/**
 * In-app banner ("cookie") shown over the activity's decor view, top or bottom, with an optional
 * custom layout, icon, title, message and up to three buttons. One banner is shown at a time.
 * A banner that dismisses on an outside touch, or asks for a background, puts a guard view tagged
 * "koruma" behind itself; CookieView removes it with the banner.
 */
public final class CookieBar {

    /** True while a banner is on screen. */
    public static boolean isShowing = false;

    public interface ViewInflatedCallback {
        void onViewInflated(View view);
    }

    /** What CookieView shows. */
    static final class CookieData {
        int customViewResId;
        ViewInflatedCallback viewInflatedCallback;
        /**
         * show() puts the banner at the bottom for any value but Gravity.TOP.
         */
        int cookiePosition = Gravity.BOTTOM;
        long duration = 2000;
        /**
         * Both positions fade by default; setEnterAnimation and setExitAnimation set top and
         * bottom separately.
         */
        int animationInTop = android.R.anim.fade_in;
        int animationInBottom = android.R.anim.fade_in;
        int animationOutTop = android.R.anim.fade_out;
        int animationOutBottom = android.R.anim.fade_out;
        boolean enableSwipeToDismiss = true;
        /**
         * Off by default; setDuration and setAutoDismiss turn it on.
         */
        boolean enableAutoDismiss = false;
        int iconResId;
        /**
         * The colour fields hold colour resource ids, not colour values, just as the setters take
         * them.
         */
        int iconColor;
        int titleColor;
        int messageColor;
        CharSequence title;
        CharSequence message;
        boolean customIconBackground;
        Animator iconAnimator;
        int actionColor;
        CharSequence actionText;
        DialogCallback onActionClickListener;
        CharSequence negativeText;
        DialogCallback onNegativeClickListener;
        CharSequence neutralText;
        DialogCallback onNeutralClickListener;
        String dontShowAgainKey;
        int backgroundColor;
        // applied by show()
        boolean dismissOnTouchOutside;
        boolean withBackground;
        int spacing;
        /**
         * Full width by default; otherwise show() sizes the banner to its content.
         */
        boolean fullWidth = true;
        /**
         * A value of 0 or less means wrap content in show().
         */
        int heightPercent;
    }

    private final Activity activity;
    /**
     * Package-visible; CookieView, in this package, receives this object in its constructor.
     */
    final CookieData data = new CookieData();

    private CookieBar(Activity activity) {
        this.activity = activity;
    }

    public static CookieBar build(Activity activity) {
        return new CookieBar(activity);
    }

    /** Called once at app start: no banner is on screen yet. */
    public static void init() {
        isShowing = false;
    }

    public static boolean isShowing() {
        return isShowing;
    }

    /** Dismisses the banner(s) shown in this activity. */
    public static void dismiss(Activity activity) {
        if (activity == null) return;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Walks backward so that a banner which takes itself off the decor view at once does not
        // shift the children still to visit.
        for (int i = decor.getChildCount() - 1; i >= 0; i--) {
            View child = decor.getChildAt(i);
            if (child instanceof CookieView) {
                ((CookieView) child).dismiss();
            }
        }
        // Cleared right away, whether or not any banner was found.
        isShowing = false;
    }

    // ---- layout

    public CookieBar setLayout(int layoutResId) {
        data.customViewResId = layoutResId;
        return this;
    }

    public CookieBar setViewInflatedCallback(ViewInflatedCallback callback) {
        data.viewInflatedCallback = callback;
        return this;
    }

    // ---- texts

    public CookieBar setTitle(CharSequence title) {
        data.title = title;
        return this;
    }

    public CookieBar setTitle(int titleResId) {
        // Gives a plain string; the message overload below uses getText, which keeps styled text.
        return setTitle(activity.getString(titleResId));
    }

    public CookieBar setMessage(CharSequence message) {
        data.message = message;
        return this;
    }

    public CookieBar setMessage(int messageResId) {
        return setMessage(activity.getText(messageResId));
    }

    public CookieBar setIcon(int iconResId) {
        data.iconResId = iconResId;
        return this;
    }

    public CookieBar setIconAnimation(int animatorResId) {
        // The animator is loaded now, so an unknown id fails at this call rather than in show().
        data.iconAnimator = AnimatorInflater.loadAnimator(activity, animatorResId);
        return this;
    }

    public CookieBar setCustomIconBackground(boolean custom) {
        data.customIconBackground = custom;
        return this;
    }

    /** Shows a "don't show again" box that writes the pref "cookie_" + key. */
    public CookieBar setDontShowAgainKey(String key) {
        data.dontShowAgainKey = key;
        return this;
    }

    // ---- colours (colour resource ids)

    public CookieBar setBackgroundColor(int colorResId) {
        data.backgroundColor = colorResId;
        return this;
    }

    public CookieBar setTitleColor(int colorResId) {
        data.titleColor = colorResId;
        return this;
    }

    public CookieBar setMessageColor(int colorResId) {
        data.messageColor = colorResId;
        return this;
    }

    /** Title and message colour. */
    public CookieBar setTextColor(int colorResId) {
        data.titleColor = colorResId;
        data.messageColor = colorResId;
        return this;
    }

    public CookieBar setIconColor(int colorResId) {
        data.iconColor = colorResId;
        return this;
    }

    /** Button text colour. */
    public CookieBar setActionColor(int colorResId) {
        data.actionColor = colorResId;
        return this;
    }

    // ---- position, behaviour, animations

    /** Gravity.TOP or Gravity.BOTTOM. */
    public CookieBar setGravity(int gravity) {
        data.cookiePosition = gravity;
        return this;
    }

    /** Closes by itself after the duration. */
    public CookieBar setAutoDismiss(boolean autoDismiss) {
        data.enableAutoDismiss = autoDismiss;
        return this;
    }

    public CookieBar setDuration(long duration) {
        data.duration = duration;
        // Setting a duration also turns auto-dismiss on; setAutoDismiss(true) alone keeps the
        // default value of 2000.
        data.enableAutoDismiss = true;
        return this;
    }

    /** Can be swiped away. */
    public CookieBar setSwipeToDismiss(boolean swipe) {
        data.enableSwipeToDismiss = swipe;
        return this;
    }

    /** A touch outside the banner closes it. */
    public CookieBar setDismissOnTouchOutside(boolean dismiss) {
        data.dismissOnTouchOutside = dismiss;
        return this;
    }

    /** Dims and blocks the screen behind the banner. */
    public CookieBar enableBackground(boolean background) {
        data.withBackground = background;
        return this;
    }

    /** Space in px around the banner. */
    public CookieBar setSpacing(int spacing) {
        data.spacing = spacing;
        return this;
    }

    public CookieBar setFullWidth(boolean fullWidth) {
        data.fullWidth = fullWidth;
        return this;
    }

    /** Height in percent of the screen. */
    public CookieBar setHeight(int percent) {
        data.heightPercent = percent;
        return this;
    }

    /** Enter animations for top and bottom banners. */
    public CookieBar setEnterAnimation(int topAnim, int bottomAnim) {
        data.animationInTop = topAnim;
        data.animationInBottom = bottomAnim;
        return this;
    }

    /** Exit animations for top and bottom banners. */
    public CookieBar setExitAnimation(int topAnim, int bottomAnim) {
        data.animationOutTop = topAnim;
        data.animationOutBottom = bottomAnim;
        return this;
    }

    public CookieBar setAnimations(int enterAnim, int exitAnim) {
        // Uses one animation for both top and bottom banners.
        setEnterAnimation(enterAnim, enterAnim);
        return setExitAnimation(exitAnim, exitAnim);
    }

    // ---- buttons

    public CookieBar setAction(int textResId, DialogCallback callback) {
        // The text is read from resources now, so the built banner keeps that string.
        return setAction(activity.getString(textResId), callback);
    }

    public CookieBar setAction(CharSequence text, DialogCallback callback) {
        data.actionText = text;
        data.onActionClickListener = callback;
        return this;
    }

    public CookieBar setNegativeAction(int textResId, DialogCallback callback) {
        // The negative and neutral buttons take only a string resource id.
        data.negativeText = activity.getString(textResId);
        data.onNegativeClickListener = callback;
        return this;
    }

    public CookieBar setNeutralAction(int textResId, DialogCallback callback) {
        data.neutralText = activity.getString(textResId);
        data.onNeutralClickListener = callback;
        return this;
    }

    // ---- show

    public void show() {
        // A finishing activity gets no banner.
        if (activity == null || activity.isFinishing()) return;
        // Banners and guards are added as direct children of the decor view, which is where both
        // show() and dismiss() look for them.
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // one banner at a time: an older one (and its guard) goes at once
        for (int i = decor.getChildCount() - 1; i >= 0; i--) {
            View child = decor.getChildAt(i);
            // Older banners and guards are removed at once, with no exit animation; clearAnimation
            // stops any animation still running on them.
            if (child instanceof CookieView || "koruma".equals(child.getTag())) {
                child.clearAnimation();
                decor.removeView(child);
            }
        }
        // Built before the guard, so the guard's click listener can refer to it.
        final CookieView cookieView = new CookieView(activity, this);
        // With background only, the guard dims and blocks touches but a tap on it does nothing;
        // with touch-outside only, it is transparent and a tap on it dismisses the banner.
        if (data.dismissOnTouchOutside || data.withBackground) {
            View guard = new View(activity);
            guard.setTag("koruma");
            // Black at alpha 120 of 255 dims the screen; a transparent guard only catches touches.
            guard.setBackgroundColor(data.withBackground ? Color.argb(120, 0, 0, 0) : Color.TRANSPARENT);
            guard.setClickable(true);
            if (data.dismissOnTouchOutside) {
                guard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cookieView.dismiss();
                    }
                });
            }
            // Added before the banner, so the banner lies above it and only touches outside the
            // banner reach the guard.
            decor.addView(guard, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            guard.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_in));
        }
        // The view is configured before it is attached.
        cookieView.configure(data);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The decor view's height is 0 before layout, and then the banner falls back to wrap
        // content; with 1920 px and 30 percent, the height is 1920 × 30 / 100 = 576 px.
        if (data.heightPercent > 0 && decor.getHeight() > 0) {
            height = decor.getHeight() * data.heightPercent / 100;
        }
        // Full width fills the decor view; otherwise the banner wraps its content, centred
        // horizontally at the top or bottom.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                data.fullWidth ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT, height,
                (data.cookiePosition == Gravity.TOP ? Gravity.TOP : Gravity.BOTTOM) | Gravity.CENTER_HORIZONTAL);
        // The same spacing goes on all four sides, so a bottom banner also stands off the left and
        // right edges.
        params.setMargins(data.spacing, data.spacing, data.spacing, data.spacing);
        decor.addView(cookieView, params);
        // Set only after the banner is attached; the early return above leaves the flag untouched.
        isShowing = true;
    }

}
