/*
 * Play button of the notice preview dialog. It toggles the shared MediaPlayer between playing and
 * stopped and switches the button label to match.
 */
package org.galmera.ezanvakti.aktivite;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;

import java.io.IOException;

import app.res.StringRes;

class PlayNoticePreviewListener implements View.OnClickListener {

    final NoticeItemClickListener owner;
    final MediaPlayer player;
    final Button button;

    PlayNoticePreviewListener(NoticeItemClickListener itemClickListener, MediaPlayer mediaplayer, Button button1) {
        owner = itemClickListener;
        player = mediaplayer;
        button = button1;

    }

    @Override
    public void onClick(View view) {
        // A stopped MediaPlayer must be prepared again before start can work, so prepare follows
        // stop. A failed prepare is only printed.
        if (player.isPlaying()) {
            player.stop();
            try {
                player.prepare();
            } catch (IOException ioexception) {
                ioexception.printStackTrace();
            }
            button.setText(owner.activity.getText(StringRes.playLabel));
        } else {
            button.setText(owner.activity.getText(StringRes.stopLabel));
            player.start();
            // Set on every start. It restores the play label when the sound ends on its own,
            // keeping the label in step with isPlaying.
            player.setOnCompletionListener(new NoticePreviewCompletionListener(this));

        }
    }
}
