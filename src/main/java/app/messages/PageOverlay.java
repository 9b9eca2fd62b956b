/*
 * Runs enter and exit animations on views and keeps a reference to one dimming view in overlay,
 * through a single shared helper. animateView, slideIn and slideOut change visibility around an
 * animation: a shown view becomes VISIBLE before its animation plays, and a hidden view becomes
 * GONE only when its animation ends. setOverlay and fadeOverlay share the overlay field, so a dim
 * view added by one can be removed by the other. addOverlay places that view as the sibling right
 * after the content view.
 */
package app.messages;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import org.galmera.risale_inur.R;

/**
 * Shows and hides views with an animation, and lays a dimming overlay over the page content.
 */
public class PageOverlay {
    private static PageOverlay instance;

    /** the dimming view laid over the page, or null when none is shown */
    public View overlay;

    /**
     * Created on the first call; the check is not synchronized, so callers are expected to use it
     * from one thread such as the main thread.
     */
    public static PageOverlay getInstance() {
        if (instance == null) instance = new PageOverlay();
        return instance;
    }

    /** Plays animRes on view for ms milliseconds and leaves it VISIBLE (show) or GONE. */
    public void animateView(final boolean show, final View view, int animRes, int ms) {
        if (view == null) return;
        // Drops any animation still running on the view, so the new one starts from a clean state.
        view.clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), animRes);
        animation.setDuration(ms);
        // A view being shown must be VISIBLE before its animation starts, or nothing would be
        // drawn while the animation plays.
        if (show) {
            view.setVisibility(View.VISIBLE);
        } else {
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation a) {
                }

                @Override
                public void onAnimationEnd(Animation a) {
                    // Skips the GONE when another animation has since replaced this one on the
                    // view, for example a show started during a hide.
                    if (view.getAnimation() == null || view.getAnimation() == a) view.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation a) {
                }
            });
        }
        view.startAnimation(animation);
    }

    public void hideView(View view) {
        if (view == null) return;
        // Hides the view at once and drops any animation still running on it.
        view.clearAnimation();
        view.setVisibility(View.GONE);
    }

    public void slideIn(View view, Activity activity) {
        // Only a hidden view slides in, so repeated calls do not restart the animation; slideOut
        // mirrors this for visible views.
        if (view == null || view.getVisibility() == View.VISIBLE) return;
        view.clearAnimation();
        view.setVisibility(View.VISIBLE);
        view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_in_from_bottom));
    }

    public void slideOut(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) return;
        // A 300 ms exit that ends with the view GONE through animateView's end listener.
        animateView(false, view, R.anim.slide_out_to_bottom, 300);
    }

    /** Lays (show) or removes the dimming overlay over content at once. */
    public void setOverlay(View content, boolean show, Activity activity) {
        if (show) {
            // Adds a dim view only when none is held, so repeated show calls do not stack extra
            // layers.
            if (overlay == null) overlay = addOverlay(content);
        } else {
            removeOverlay();
        }
    }

    /** Fades the dimming overlay in over content (fadeIn) or out, in ms milliseconds. */
    public void fadeOverlay(View content, int ms, boolean fadeIn) {
        if (fadeIn) {
            if (overlay == null) overlay = addOverlay(content);
            // addOverlay returns null when content has no ViewGroup parent; in that case nothing
            // is faded.
            if (overlay == null) return;
            AlphaAnimation animation = new AlphaAnimation(0f, 1f);
            animation.setDuration(ms);
            overlay.startAnimation(animation);
        } else if (overlay != null) {
            final View old = overlay;
            // The field is cleared at once so that a new overlay can be added while the old one is
            // still fading; the old view is removed from its parent only when the fade ends.
            overlay = null;
            AlphaAnimation animation = new AlphaAnimation(1f, 0f);
            animation.setDuration(ms);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation a) {
                }

                @Override
                public void onAnimationEnd(Animation a) {
                    if (old.getParent() instanceof ViewGroup) ((ViewGroup) old.getParent()).removeView(old);
                }

                @Override
                public void onAnimationRepeat(Animation a) {
                }
            });
            old.startAnimation(animation);
        }
    }

    private View addOverlay(View content) {
        // The overlay must sit beside content in the same parent, so a null or detached content
        // gives no overlay.
        if (content == null || !(content.getParent() instanceof ViewGroup)) return null;
        ViewGroup parent = (ViewGroup) content.getParent();
        View v = new View(content.getContext());
        // Black at alpha 90 of 255, which dims the content by about 35%.
        v.setBackgroundColor(Color.argb(90, 0, 0, 0));
        // A non-clickable plain view does not consume touches, so they reach the views below it.
        v.setClickable(false);
        // Inserted at the index right after content so it is drawn over it. It takes content's
        // measured size, or MATCH_PARENT for any dimension that is still 0 because content has not
        // been laid out.
        parent.addView(v, parent.indexOfChild(content) + 1,
                new ViewGroup.LayoutParams(content.getWidth() > 0 ? content.getWidth() : ViewGroup.LayoutParams.MATCH_PARENT,
                        content.getHeight() > 0 ? content.getHeight() : ViewGroup.LayoutParams.MATCH_PARENT));
        return v;
    }

    private void removeOverlay() {
        if (overlay != null && overlay.getParent() instanceof ViewGroup) ((ViewGroup) overlay.getParent()).removeView(overlay);
        // The field is cleared even when the view had no parent, so the next show adds a fresh
        // overlay.
        overlay = null;
    }
}
