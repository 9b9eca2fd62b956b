/*
 * Builds the listening bar in code and forwards its button taps to one AudioBarListener, which
 * does the actual playback and downloading. The owner drives the bar through setMode, setProgress
 * and setZaman. The bar itself keeps only the repeat count, the auto-scroll flag and the speed,
 * which the owner reads. attach rebuilds all controls and, when given a player, adds a speed
 * button that changes the speed and tells that player to apply it.
 */
package org.galmera.risale_inur.extension.kuran;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * The listening bar of the reader: play/pause/stop, previous/next verse, repeat, auto-scroll and hide buttons,
 * a seek bar with the time, and a download progress row.
 * Modes: 1 stopped, 2 downloading, 3 playing, 4 paused, 5 download failed (retry).
 */
public class AudioStatusBar extends LinearLayout {

    public interface AudioBarListener {
        void onPlayClicked();

        void onDownloadRetry();

        void onPreviousClicked();

        void onPauseClicked();

        void onStopClicked();

        void onNextClicked();

        /**
         * Gets -1 for no repeat, otherwise 1, 2 or 3, where 3 means endless.
         */
        void onRepeatChanged(int repeatCount);

        void onDownloadCancelled(boolean isCompleted);

        void onAutoScrollToggled(boolean isStarted);

        void onHidePanelClicked();
    }

    /**
     * Created in build, so after attach it is a new SeekBar and any reference taken earlier points
     * to the removed one.
     */
    public SeekBar seekBar;
    /** the page follows the verse being read */
    public boolean autoScroll = false;
    /** playback speed factor */
    public float speed = 1f;
    private AudioBarListener listener;
    /** the verse player the bar is attached to (the reader's Quran pages); none on the listening screen */
    private QuranAudioPlayer player;
    private static final float[] SPEEDS = {1f, 1.25f, 1.5f, 0.75f};
    /**
     * Starts at 1 and changes only through setMode; the play button reads it to choose between
     * play and retry.
     */
    private int mode = 1;
    /** 0 no repeat, 1 and 2 repeat so often, 3 repeat without end */
    private int repeatStatus = 0;
    private TextView timeView;
    private ProgressBar progressBar;
    private Button playButton, pauseButton, stopButton, prevButton, nextButton, repeatButton, scrollButton, hideButton, cancelButton, speedButton;

    public AudioStatusBar(Context context) {
        this(context, null);
    }

    public AudioStatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        build(context);
    }

    /** Rebuilds the bar's controls for the given context and player (with a speed button) and shows the stopped mode. */
    public void attach(Context context, QuranAudioPlayer player) {
        // The player is set before build because build adds the speed button only when a player is
        // present, and the constructors pass none.
        this.player = player;
        // Drops the old rows so build does not add a second set; the repeat count, auto-scroll and
        // speed fields keep their values.
        removeAllViews();
        build(context);
    }

    public void setAudioBarListener(AudioBarListener listener) {
        this.listener = listener;
    }

    public int getCurrentMode() {
        return mode;
    }

    public int getRepeatStatus() {
        return repeatStatus;
    }

    public void setMode(int mode) {
        this.mode = mode;
        boolean downloading = mode == 2;
        // Visibility per mode: 1 shows play; 2 shows only progress and cancel; 3 pause and stop; 4
        // play and stop; 5 play as retry. Previous, next, repeat, scroll and hide stay visible in
        // every mode.
        playButton.setVisibility(mode == 1 || mode == 4 ? VISIBLE : GONE);
        pauseButton.setVisibility(mode == 3 ? VISIBLE : GONE);
        stopButton.setVisibility(mode == 3 || mode == 4 ? VISIBLE : GONE);
        progressBar.setVisibility(downloading ? VISIBLE : GONE);
        cancelButton.setVisibility(downloading ? VISIBLE : GONE);
        if (mode == 5) {
            playButton.setVisibility(VISIBLE);
            playButton.setText("↻");
        } else {
            // Every mode other than 5 puts the play glyph back after a retry.
            playButton.setText("▶");
        }
    }

    public void setProgress(int progress) {
        // The bar's maximum is 100, so the value is a percentage.
        progressBar.setProgress(progress);
    }

    public void setZaman(String time) {
        timeView.setText(time);
    }

    private void build(Context context) {
        setOrientation(VERTICAL);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        prevButton = button(context, row, "⏮", v -> {
            if (listener != null) listener.onPreviousClicked();
        });
        playButton = button(context, row, "▶", v -> {
            if (listener == null) return;
            // In mode 5 the same button retries the download instead of playing.
            if (mode == 5) listener.onDownloadRetry();
            else listener.onPlayClicked();
        });
        pauseButton = button(context, row, "⏸", v -> {
            if (listener != null) listener.onPauseClicked();
        });
        stopButton = button(context, row, "⏹", v -> {
            if (listener != null) listener.onStopClicked();
        });
        nextButton = button(context, row, "⏭", v -> {
            if (listener != null) listener.onNextClicked();
        });
        repeatButton = button(context, row, "↻0", v -> {
            // Cycles 0, 1, 2, 3 and back to 0, with the label showing ∞ for 3. Example: from 2 a
            // tap gives 3, the label ↻∞, and the listener gets 3.
            repeatStatus = (repeatStatus + 1) % 4;
            repeatButton.setText("↻" + (repeatStatus == 3 ? "∞" : String.valueOf(repeatStatus)));
            if (listener != null) listener.onRepeatChanged(repeatStatus == 0 ? -1 : repeatStatus);
        });
        scrollButton = button(context, row, "⇣", v -> {
            autoScroll = !autoScroll;
            if (listener != null) listener.onAutoScrollToggled(autoScroll);
        });
        hideButton = button(context, row, "✕", v -> {
            if (listener != null) listener.onHidePanelClicked();
        });
        if (player != null) {
            // the next playback speed, applied to the verse playing
            speedButton = button(context, row, "1x", v -> {
                // Finds the current speed in SPEEDS and takes the next one, wrapping: 1, 1.25,
                // 1.5, 0.75, then 1 again.
                int next = 0;
                while (SPEEDS[next] != speed) next++;
                speed = SPEEDS[(next + 1) % SPEEDS.length];
                speedButton.setText(speed + "x");
                player.applyPlaybackSpeed();
            });
        }
        timeView = new TextView(context);
        timeView.setTextColor(Color.WHITE);
        row.addView(timeView);
        addView(row);

        seekBar = new SeekBar(context);
        addView(seekBar);

        LinearLayout downloadRow = new LinearLayout(context);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        downloadRow.addView(progressBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        cancelButton = button(context, downloadRow, "✕", v -> {
            // true: the user cancelled, so the player does not start when the download ends
            if (listener != null) listener.onDownloadCancelled(true);
        });
        addView(downloadRow);
        // Called last, because setMode needs every button and the progress bar to exist.
        setMode(1);
    }

    private Button button(Context context, LinearLayout parent, String text, View.OnClickListener click) {
        Button b = new Button(context);
        b.setText(text);
        b.setOnClickListener(click);
        // Zero width with weight 1 shares the row width equally among the buttons.
        parent.addView(b, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return b;
    }
}
