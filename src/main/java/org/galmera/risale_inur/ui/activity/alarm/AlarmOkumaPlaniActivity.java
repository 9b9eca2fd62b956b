/*
 * Shows a full-screen reading-plan alarm that can appear over the lock screen. It names the plan
 * given in the "adi" extra and plays the bulbul sound shortly after opening. onCreate sets the
 * window flags before the layout, binds the two buttons, fills in the name and schedules playback.
 * The MediaPlayer field is filled only by that delayed task, so every use of it checks for null
 * first. Either button stops the sound and closes the screen, and one of them also opens Splash;
 * onStop silences the sound and onDestroy frees the player and the wake lock.
 */
package org.galmera.risale_inur.ui.activity.alarm;

import android.content.Context;
import android.content.Intent;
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
import org.galmera.risale_inur.ui.activity.splash.Splash;

public class AlarmOkumaPlaniActivity extends BaseActivity {

    Button btnDurdur, btnAc;
    MediaPlayer mediaPlayer;
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView because the requestWindowFeature call inside it is only
        // accepted before content is set.
        acquireWakeLock();
        setContentView(R.layout.activity_alarm);
        bindButtons();

        TextView prgAdi = (TextView) findViewById(R.id.prgadi);
        String prgadi = getIntent().getStringExtra("adi");
        // The plan name from the intent is inserted into the prgadi format string.
        prgAdi.setText(getString(R.string.prgadi, prgadi));
        playAlarmSoundDelayed();
    }

    private void acquireWakeLock() {
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU on. It is held until onDestroy releases it, or for
        // ten minutes if the screen is left without being finished.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this.getClass().getSimpleName());
        // 10 * 60 * 1000L is 600000 ms; the L suffix makes the product a long, which acquire
        // expects.
        wakeLock.acquire(10 * 60 * 1000L);

        // This is a full screen activity...
        // Show when screen is off, lock screen, and below keyguard...
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                LayoutParams.FLAG_FULLSCREEN | LayoutParams.FLAG_SHOW_WHEN_LOCKED | LayoutParams.FLAG_TURN_SCREEN_ON | LayoutParams.FLAG_DISMISS_KEYGUARD,
                LayoutParams.FLAG_FULLSCREEN | LayoutParams.FLAG_SHOW_WHEN_LOCKED | LayoutParams.FLAG_TURN_SCREEN_ON | LayoutParams.FLAG_DISMISS_KEYGUARD);

    }

    private void bindButtons() {
        btnDurdur = (Button) findViewById(R.id.btnDurdur);
        btnAc = (Button) findViewById(R.id.btnAc);

        btnDurdur.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player is still null if this is tapped within the first 100 ms, before the
                // delayed task has created it.
                if (mediaPlayer != null) mediaPlayer.stop();
                finish();
            }
        });

        btnAc.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null) mediaPlayer.stop();
                // Opens the app at Splash, then finishes so the alarm screen does not stay behind
                // it.
                Intent intent = new Intent(getBaseContext(), Splash.class);
                startActivity(intent);
                finish();
            }
        });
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

    private void playAlarmSoundDelayed() {
        // The Handler binds to the main thread's looper, so the task runs there about 100 ms
        // later, after onCreate has returned.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The player goes into the shared field that the buttons, onStop and onDestroy
                // read.
                mediaPlayer = MediaPlayer.create(getBaseContext(), R.raw.bulbul);
                mediaPlayer.start();
                // The completion listener does nothing, so the player stays allocated until
                // onDestroy releases it.
                mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                    }
                });
            }
        }, 100);
    }
}
