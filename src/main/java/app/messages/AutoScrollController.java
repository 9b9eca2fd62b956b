package app.messages;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.galmera.risale_inur.extension.oku.aktivite.ReadBookActivity;

/**
 * Scrolls the current page by itself. The speed comes from the control panel's seek bar (touch mode,
 * seekBarEnabled) or from the tilt of the phone (adjustSpeed). Also runs the timed scroll the listening
 * player asks for (startScroll).
 */
public class AutoScrollController {
    private static final int TICK_MS = 40;

    private final ReadBookActivity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    public boolean scrolling = false;
    /** touch mode: the speed is set on the seek bar; else the tilt sets it */
    public boolean seekBarEnabled = true;
    /** set while the user drags the page: tilt is ignored and scrolling goes on once the page stops */
    public boolean resumeAllowed = false;
    public View controlPanel;
    public boolean panelShown = false;
    private boolean paused = false;
    /** speed in percent, 1-100 */
    private int speed = 20;
    private float pixelsPerTick = 0f;
    private float carry = 0f;
    private TextView messageView;
    private SeekBar speedBar;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!scrolling || paused) return;
            RecyclerView list = pageList();
            if (list != null) {
                carry += pixelsPerTick != 0 ? pixelsPerTick : speed / 10f;
                int dy = (int) carry;
                carry -= dy;
                if (dy != 0) list.scrollBy(0, dy);
            }
            handler.postDelayed(this, TICK_MS);
        }
    };

    public AutoScrollController(ReadBookActivity activity) {
        this.activity = activity;
    }

    private RecyclerView pageList() {
        try {
            return activity.getCurrentPage() != null ? activity.getCurrentPage().pageList : null;
        } catch (Exception e) {
            return null;
        }
    }

    public void beginScrolling() {
        ensurePanel();
        speedBar.setVisibility(seekBarEnabled ? View.VISIBLE : View.GONE);
        scrolling = true;
        paused = false;
        resumeAllowed = false;
        pixelsPerTick = 0f;
        controlPanel.setVisibility(View.VISIBLE);
        panelShown = true;
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public void endScrolling() {
        scrolling = false;
        paused = false;
        handler.removeCallbacks(tick);
        hideControlPanel();
    }

    public void pauseScrolling() {
        paused = true;
        handler.removeCallbacks(tick);
    }

    /** Goes on after a pause or a drag of the page. */
    public void resumeScrolling() {
        if (!scrolling) return;
        resumeAllowed = false;
        paused = false;
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    /** Stops whatever scrolling runs, auto-scroll or the timed scroll. */
    public void stopScroll() {
        if (scrolling) endScrolling();
        handler.removeCallbacks(tick);
        RecyclerView list = pageList();
        if (list != null) list.stopScroll();
    }

    /** Scrolls the page by distance pixels within ms milliseconds. */
    public void startScroll(float ms, int distance, Context context) {
        RecyclerView list = pageList();
        if (list == null || ms <= 0) return;
        list.smoothScrollBy(0, distance, new android.view.animation.LinearInterpolator(), (int) Math.min(Integer.MAX_VALUE, ms));
    }

    public void hideControlPanel() {
        if (controlPanel != null) controlPanel.setVisibility(View.GONE);
        panelShown = false;
    }

    /** Tilt mode: leaning the top of the phone back speeds up, forward slows down and reverses. */
    public void adjustSpeed(float x, float y) {
        if (!scrolling || seekBarEnabled || paused) return;
        // y is about 9.8 upright and 0 lying flat; reading at about 45 degrees keeps a slow pace
        pixelsPerTick = Math.max(-8f, Math.min(8f, (6.9f - y) * 1.2f));
    }

    public void showMessage(String message, int ms) {
        ensurePanel();
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
        handler.postDelayed(() -> messageView.setVisibility(View.GONE), ms + 900);
    }

    private void ensurePanel() {
        if (controlPanel != null) return;
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.argb(200, 40, 40, 40));
        messageView = new TextView(activity);
        messageView.setTextColor(Color.WHITE);
        messageView.setGravity(Gravity.CENTER);
        messageView.setVisibility(View.GONE);
        panel.addView(messageView);
        speedBar = new SeekBar(activity);
        speedBar.setMax(100);
        speedBar.setProgress(speed);
        speedBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                speed = Math.max(1, progress);
                if (fromUser) showMessage("Hız: " + speed + "%", 100);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        panel.addView(speedBar);
        TextView stop = new TextView(activity);
        stop.setText("■");
        stop.setTextColor(Color.WHITE);
        stop.setGravity(Gravity.CENTER);
        stop.setOnClickListener(v -> endScrolling());
        panel.addView(stop);
        panel.setVisibility(View.GONE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(panel, lp);
        controlPanel = panel;
    }
}
