/*
 * Completion callback for the alarm preview. It sets the play button's label back to play through
 * the owning activity's text resources once the sound ends, matching the stopped state
 * PlayPreviewListener will see on its next tap.
 */
package org.galmera.ezanvakti.aktivite;

import android.media.MediaPlayer;

import app.res.StringRes;

class PreviewCompletionListener implements MediaPlayer.OnCompletionListener {

    final PlayPreviewListener listener;

    PreviewCompletionListener(PlayPreviewListener playpreviewlistener) {
        super();
        listener = playpreviewlistener;
    }

    @Override
    public void onCompletion(MediaPlayer mediaplayer) {
        listener.button.setText(listener.owner.activity.getText(StringRes.playLabel));
    }
}
