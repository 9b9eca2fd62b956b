/*
 * Shows a full-screen alarm that plays a raw sound chosen by the "rawid" extra. A partial wake
 * lock is taken in onCreate and released in onDestroy. Playback starts 100 ms after the layout is
 * set, on a Handler. The activity finishes when the sound completes, when the stop button is
 * pressed, or after the show-times button opens NamazVakitleri. Leaving the screen stops playback
 * in onStop.
 */
package org.galmera.ezanvakti.aktivite;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;

import app.res.IdResources;
import app.res.LayoutResources;
import app.res.RawResources;
import org.galmera.risale_inur.ui.activity.BaseActivity;

public class NamazAlarmActivity extends BaseActivity {

	/**
	 * This stays null until the delayed runnable creates it, so the buttons and onStop check it
	 * before calling stop.
	 */
	MediaPlayer player; 
	Button stopButton;
    ImageButton showTimesButton;
	private PowerManager powerManager;
	private PowerManager.WakeLock wakeLock;

	private void setupButtons() {
		stopButton = (Button) findViewById(IdResources.STOP_BUTTON);
		stopButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (player != null) {
					player.stop();
				}
				finish();
			}
		});

		showTimesButton = (ImageButton) findViewById(IdResources.SHOW_TIMES_BUTTON);
        showTimesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(getBaseContext(), NamazVakitleri.class);
                startActivity(i);
                finish();
            }
        });
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		int rawIdExtra = getIntent().getIntExtra("rawid", 0);
		int rawId = rawIdExtra == 0 ? RawResources.DEFAULT_ALARM : rawIdExtra;

		// keep the CPU running while the alarm plays
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
				getClass().getSimpleName());
		// The lock is held until onDestroy releases it, or for ten minutes if the screen is left
		// without being finished.
		wakeLock.acquire(10 * 60 * 1000L);

		// Android requires window features to be requested before setContentView adds content, so
		// this line must stay above it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutResources.ALARM);
		
		setupButtons();
		
		(new Handler()).postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// Any failure here is printed and swallowed, including the null that
				// MediaPlayer.create returns when it cannot create a player. In that case the
				// screen stays open with no sound.
				try {
					player = MediaPlayer.create(getBaseContext(), rawId);
					player.start();

                    // Completion finishes the activity, which leads to onStop and onDestroy, where
                    // the wake lock is released.
                    player.setOnCompletionListener(
                            new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    finish();
                                }
                            }
                    );
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 100);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Release runs only when a lock exists.
		if (wakeLock != null)
			wakeLock.release();
	}

	@Override
	protected void onStop() {
		// onStop only stops the player and does not finish the activity.
		super.onStop();
		if (player != null) {
			player.stop();
		}
	}
}
