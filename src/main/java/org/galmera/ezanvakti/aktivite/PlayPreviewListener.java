/*
 * Play button of the alarm preview dialog. It toggles the shared MediaPlayer between playing and
 * stopped and relabels the button to play or stop accordingly.
 */
package org.galmera.ezanvakti.aktivite;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;

import java.io.IOException;

import app.res.StringRes;

class PlayPreviewListener implements View.OnClickListener {

    final AlarmItemClickListener owner;
    final MediaPlayer player;
    final Button button;

    PlayPreviewListener(AlarmItemClickListener itemClickListener, MediaPlayer mediaplayer, Button button1) {
        owner = itemClickListener;
        player = mediaplayer;
        button = button1;

    }

    @Override
    public void onClick(View view) {
        if (player.isPlaying()) {
            // Stopping leaves the player unusable until prepared again, so prepare runs right away
            // to let the next tap call start. An IOException is only printed.
            player.stop();
            try {
                player.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
            button.setText(owner.activity.getText(StringRes.playLabel));
        } else {
            button.setText(owner.activity.getText(StringRes.stopLabel));
            player.start();
            // Registered after each start. It puts the play label back when the sound finishes
            // without a tap.
            player.setOnCompletionListener(new PreviewCompletionListener(this));
        }
    }
}
