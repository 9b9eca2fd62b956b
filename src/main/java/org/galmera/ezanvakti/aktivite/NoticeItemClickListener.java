/*
 * Handles taps on the notice option list. Each tap builds a preview dialog for the chosen
 * NoticeOption from MenuData.createCityList and creates one MediaPlayer for its sound. It hands
 * that player and the dialog to PlayNoticePreviewListener, ConfirmNoticeListener and
 * CancelNoticePreviewListener. Unlike the alarm dialog, this one stays cancelable by the back key,
 * so a cancel listener frees the player on that path.
 */
package org.galmera.ezanvakti.aktivite;

import model.NoticeOption;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import app.data2.MenuData;

import app.res.IdResources;
import app.res.LayoutResources;
import app.res.StyleIds;

class NoticeItemClickListener implements AdapterView.OnItemClickListener {

    final NamazBildirimSecimi activity;

    NoticeItemClickListener(NamazBildirimSecimi aktivite1) {
        super();
        activity = aktivite1;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {

        // Indexed by position, so this list must keep the same order as the one behind
        // noticeAdapter.
        NoticeOption noticeoption = (NoticeOption) MenuData.createCityList(activity.context).get(position);
        View view1 = activity.getLayoutInflater().inflate(LayoutResources.soundPreviewDialog, null);
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(new ContextThemeWrapper(activity.context, StyleIds.styleDialog));
        builder.setView(view1);
        AlertDialog alertdialog = builder.create();
        // Outside taps do nothing. Only the back key, confirm or cancel close the dialog.
        alertdialog.setCanceledOnTouchOutside(false);
        alertdialog.show();
        ((TextView) view1.findViewById(IdResources.dialogTitle)).setText(noticeoption.title);
        Button button = (Button) view1.findViewById(IdResources.playButton);
        Button button1 = (Button) view1.findViewById(IdResources.confirmButton);
        Button button2 = (Button) view1.findViewById(IdResources.cancelButton);
        // Declared final so the anonymous cancel listener below can capture it.
        final MediaPlayer mediaplayer = MediaPlayer.create(activity.context, noticeoption.soundResId);
        // onCancel runs for a back-key cancel, not for the dismiss calls in the confirm and cancel
        // buttons. Those buttons release the player themselves, so each path releases it once.
        alertdialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // MediaPlayer.create returns null when it cannot build the player.
                if (mediaplayer != null) {
                    mediaplayer.release();
                }
            }
        });
        button.setOnClickListener(new PlayNoticePreviewListener(this, mediaplayer, button));
        button1.setOnClickListener(new ConfirmNoticeListener(this, mediaplayer, position, alertdialog));
        button2.setOnClickListener(new CancelNoticePreviewListener(this, mediaplayer, alertdialog));
    }
}
