/*
 * Cancel button of the notice preview dialog. It stops and releases the shared MediaPlayer, then
 * closes the dialog without saving anything. The release is needed here because dismiss does not
 * run the dialog's cancel listener, which frees the player only on a back-key cancel.
 */
package org.galmera.ezanvakti.aktivite;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.view.View;

class CancelNoticePreviewListener implements View.OnClickListener {
    final NoticeItemClickListener owner;
    final MediaPlayer player;
    final AlertDialog dialog;

    CancelNoticePreviewListener(NoticeItemClickListener itemClickListener, MediaPlayer mediaplayer, AlertDialog alertdialog) {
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
