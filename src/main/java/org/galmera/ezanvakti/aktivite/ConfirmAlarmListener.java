/*
 * Confirm button of the alarm preview dialog. It stops and frees the preview player, saves the
 * chosen option's value under the per-vakitId alarm key, broadcasts the reschedule action to
 * NamazAlarmReceiver, redraws the alarm list and closes the dialog.
 */
package org.galmera.ezanvakti.aktivite;

import model.AlarmOption;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;

import app.data2.MenuData;

import org.galmera.ezanvakti.servisler.NamazAlarmReceiver;

class ConfirmAlarmListener implements View.OnClickListener {

    final AlarmItemClickListener owner;
    final MediaPlayer player;
    /**
     * Row index tapped in the alarm list. It is reused to pick the same entry from a freshly built
     * createMenuItems list.
     */
    final int position;
    final AlertDialog dialog;

    ConfirmAlarmListener(AlarmItemClickListener itemClickListener, MediaPlayer mediaplayer, int i, AlertDialog alertdialog) {
        owner = itemClickListener;
        player = mediaplayer;
        position = i;
        dialog = alertdialog;
    }

    @Override
    public void onClick(View view) {
        // The player is released before the dialog goes away. No other button of this dialog may
        // use it afterwards.
        player.stop();
        player.release();
        owner.activity.prefs.editor.putInt("PREF_VAKTIN_ALARM_DURUMU"
                + owner.activity.vakitId, ((AlarmOption) MenuData.createMenuItems(owner.activity.context).get(position)).value).commit();
        owner.activity.context.sendBroadcast((new Intent(owner.activity.context, NamazAlarmReceiver.class)).setAction("said.intent.alarmitekrarkur"));
        owner.activity.alarmAdapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}
