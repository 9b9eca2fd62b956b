/*
 * Cancel button of the alarm preview dialog. It stops and releases the MediaPlayer shared with the
 * play and confirm buttons, then dismisses the dialog, leaving the stored alarm choice unchanged.
 * Because that dialog is not cancelable, this listener and the confirm listener are where its
 * player is freed.
 */
package org.galmera.ezanvakti.aktivite;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.view.View;

class CancelPreviewListener implements View.OnClickListener {
    final AlarmItemClickListener owner;
    final MediaPlayer player;
    final AlertDialog dialog;

    CancelPreviewListener(AlarmItemClickListener itemClickListener, MediaPlayer mediaplayer, AlertDialog alertdialog) {
        owner = itemClickListener;
        player = mediaplayer;
        dialog = alertdialog;
    }

    @Override
    public void onClick(View view) {
        player.stop();
        player.release();
        dialog.dismiss();
    }
}
