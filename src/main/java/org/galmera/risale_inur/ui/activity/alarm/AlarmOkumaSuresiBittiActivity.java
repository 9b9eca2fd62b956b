/*
 * Shows a full-screen "reading time is over" alarm that can appear over the lock screen. It
 * displays the text from the "zaman" extra and plays the bulbul sound shortly after opening. The
 * window flags and wake lock are set first, then the layout, views and listener. The player is
 * created later by a delayed task, stopped in onStop and released in onDestroy. The single button
 * only finishes the screen, and the sound then stops through onStop.
 */
package org.galmera.risale_inur.ui.activity.alarm;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.ui.activity.BaseActivity;

public class AlarmOkumaSuresiBittiActivity extends BaseActivity {

    Button btnKapatAlarmi;
    TextView tvAyarlananZaman;
    MediaPlayer mediaPlayer;
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since it requests a window feature.
        acquireWakeLock();
        setContentView(R.layout.okuma_sureniz_bitti);

        bindViews();
        setupListeners();

        // Stays empty only when there is no launching intent; otherwise the "zaman" extra is shown
        // as it is.
        String ayarlananZaman = "";
        if (getIntent() != null) {
            ayarlananZaman = getIntent().getStringExtra("zaman");
        }

        tvAyarlananZaman.setText(ayarlananZaman);
        playAlarmSoundDelayed();
    }

    private void acquireWakeLock() {
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The wake lock is released in onDestroy, or after ten minutes if the screen is left
        // without being finished.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this.getClass().getSimpleName());
        wakeLock.acquire(10 * 60 * 1000L);

        // This is a full screen activity...
        // Show when screen is off, lock screen, and below keyguard...
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                LayoutParams.FLAG_FULLSCREEN | LayoutParams.FLAG_SHOW_WHEN_LOCKED | LayoutParams.FLAG_TURN_SCREEN_ON | LayoutParams.FLAG_DISMISS_KEYGUARD,
                LayoutParams.FLAG_FULLSCREEN | LayoutParams.FLAG_SHOW_WHEN_LOCKED | LayoutParams.FLAG_TURN_SCREEN_ON | LayoutParams.FLAG_DISMISS_KEYGUARD);

    }

    private void bindViews() {
        btnKapatAlarmi = (Button) findViewById(R.id.btnKapatAlarmi);
        tvAyarlananZaman = (TextView) findViewById(R.id.tvAyarlananZaman);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wakeLock != null) wakeLock.release();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Cleared so that any later null check skips the released player.
            mediaPlayer = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mediaPlayer != null) mediaPlayer.stop();
    }


    private void setupListeners() {
        btnKapatAlarmi.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // No explicit stop is needed, because finishing leads to onStop, which stops the
                // player.
                finish();
            }
        });
    }

    private void playAlarmSoundDelayed() {
        // Posts playback 100 ms later on the main thread's looper, after onCreate has returned.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mediaPlayer = MediaPlayer.create(getBaseContext(), R.raw.bulbul);
                // Playback is started from the stored field, so onStop and onDestroy can reach
                // this player.
                mediaPlayer.start();
                mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                    }
                });
            }
        }, 100);
    }

}
