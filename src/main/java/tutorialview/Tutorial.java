/*
 * Builds a coach-mark overlay in code and adds it straight to the activity's decor view. show()
 * lays a dimming layer over the whole window, a lighter frame over the target's window rectangle,
 * and a white text box above or below the target; dismiss() takes the layer off again. The
 * position setting decides which tap dismisses: the frame does unless the position is outside, and
 * the rest of the layer does unless it is targetView. The builder collects the settings, with
 * alignment auto and position targetView as its defaults.
 */
package tutorialview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.anchor.TutorialAlignment;
import app.anchor.TutorialPosition;

/**
 * A coach mark: dims the screen, frames a target view and shows a title and a text beside it.
 * Tapping where the position setting allows dismisses it and tells the listener which view was tapped.
 */
public class Tutorial {

    public interface TutorialListener {
        void onDismiss(View view);
    }

    private final Activity activity;
    private final String title;
    private final String contentText;
    private final TutorialAlignment alignment;
    private final TutorialPosition position;
    private final View target;
    private final TutorialListener listener;
    /**
     * The overlay while it is shown, else null; show() does nothing while this is set.
     */
    private FrameLayout layer;

    private Tutorial(TutorialBuilder b) {
        activity = b.activity;
        title = b.title;
        contentText = b.contentText;
        alignment = b.alignment;
        position = b.position;
        target = b.target;
        listener = b.listener;
    }

    public void show() {
        // When the builder found no activity, nothing is shown.
        if (activity == null || layer != null) return;
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        layer = new FrameLayout(activity);
        layer.setBackgroundColor(Color.argb(170, 0, 0, 0));
        // Being clickable, the layer takes every touch, so the screen below cannot be used while
        // it shows.
        layer.setClickable(true);

        Rect r = new Rect();
        if (target != null) {
            int[] loc = new int[2];
            target.getLocationInWindow(loc);
            // These are window coordinates; the layer fills the decor view, so they serve directly
            // as margins.
            r.set(loc[0], loc[1], loc[0] + target.getWidth(), loc[1] + target.getHeight());
            View frame = new View(activity);
            frame.setBackgroundColor(Color.argb(60, 255, 255, 255));
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(r.width(), r.height());
            lp.leftMargin = r.left;
            lp.topMargin = r.top;
            layer.addView(frame, lp);
            frame.setOnClickListener(v -> {
                // The frame's own listener takes its taps, so the layer's listener does not run
                // for them; with position outside, a tap on the frame does nothing.
                if (position != TutorialPosition.outside) finish(target);
            });
        }

        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        int pad = dp(12);
        box.setPadding(pad, pad, pad, pad);
        if (title != null) {
            TextView t = new TextView(activity);
            t.setText(title);
            t.setTextColor(Color.BLACK);
            t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            box.addView(t);
        }
        if (contentText != null) {
            TextView c = new TextView(activity);
            c.setText(contentText);
            c.setTextColor(Color.DKGRAY);
            c.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            box.addView(c);
        }
        FrameLayout.LayoutParams blp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int screenH = decor.getHeight();
        // The box is centred when there is no target, when centre alignment is asked for, or when
        // the decor view has no height yet.
        if (target == null || alignment == TutorialAlignment.center || screenH == 0) {
            blp.gravity = Gravity.CENTER;
        } else {
            blp.gravity = Gravity.CENTER_HORIZONTAL | (r.centerY() > screenH / 2 ? Gravity.BOTTOM : Gravity.TOP);
            // Example: screen 2000 px, target from 1500 to 1600; its centre 1550 is below 1000, so
            // the box is pinned to the bottom with margin 500 px plus 8dp and ends 8dp above the
            // target.
            if (r.centerY() > screenH / 2) blp.bottomMargin = screenH - r.top + dp(8);
            else blp.topMargin = r.bottom + dp(8);
        }
        layer.addView(box, blp);

        layer.setOnClickListener(v -> {
            // Reports the target when there is one, else the layer itself.
            if (position != TutorialPosition.targetView) finish(target != null ? target : v);
        });
        decor.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        if (layer != null && layer.getParent() instanceof ViewGroup) ((ViewGroup) layer.getParent()).removeView(layer);
        // Clearing the field lets show() run again.
        layer = null;
    }

    private void finish(View view) {
        // The overlay is gone before the listener runs.
        dismiss();
        if (listener != null) listener.onDismiss(view);
    }

    private int dp(int v) {
        // Scales dp to pixels by the screen density, cut to a whole number.
        return (int) (v * activity.getResources().getDisplayMetrics().density);
    }

    public static class TutorialBuilder {
        private final Activity activity;
        private String title;
        private String contentText;
        private TutorialAlignment alignment = TutorialAlignment.auto;
        private TutorialPosition position = TutorialPosition.targetView;
        private View target;
        private TutorialListener listener;

        public TutorialBuilder(Context context) {
            Context c = context;
            while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
            activity = c instanceof Activity ? (Activity) c : null;
        }

        public TutorialBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public TutorialBuilder setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        public TutorialBuilder setAlignment(TutorialAlignment alignment) {
            this.alignment = alignment;
            return this;
        }

        public TutorialBuilder setPosition(TutorialPosition position) {
            this.position = position;
            return this;
        }

        public TutorialBuilder setTarget(View target) {
            this.target = target;
            return this;
        }

        public TutorialBuilder setListener(TutorialListener listener) {
            this.listener = listener;
            return this;
        }

        public Tutorial build() {
            return new Tutorial(this);
        }
    }
}
