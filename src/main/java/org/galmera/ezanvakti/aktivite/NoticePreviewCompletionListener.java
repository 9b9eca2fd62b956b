/*
 * Resets the notice preview's play button label when playback reaches its end. The next tap then
 * finds the player not playing and starts the sound again from the beginning.
 */
package org.galmera.ezanvakti.aktivite;

import android.media.MediaPlayer;

import app.res.StringRes;

class NoticePreviewCompletionListener implements MediaPlayer.OnCompletionListener {

    final PlayNoticePreviewListener listener;

    NoticePreviewCompletionListener(PlayNoticePreviewListener previewListener) {
        super();
        listener = previewListener;
    }

    @Override
    public void onCompletion(MediaPlayer mediaplayer) {
        listener.button.setText(listener.owner.activity.getText(StringRes.playLabel));

    }
}
