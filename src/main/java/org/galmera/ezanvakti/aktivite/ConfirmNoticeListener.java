/*
 * Confirm button of the notice preview dialog. It frees the preview player, stores the option's
 * value under "vaktinobcesi" plus vakitId and redraws the notice list. When the advance-minutes
 * setting for this vakitId is still 0, it opens the minutes spinner. It then broadcasts the
 * reschedule action to NamazAlarmReceiver and dismisses the dialog.
 */
package org.galmera.ezanvakti.aktivite;

import model.NoticeOption;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;

import app.data2.MenuData;

import org.galmera.ezanvakti.servisler.NamazAlarmReceiver;

class ConfirmNoticeListener implements View.OnClickListener {

    final NoticeItemClickListener owner;
    final MediaPlayer player;
    final int position;
    final AlertDialog dialog;

    ConfirmNoticeListener(NoticeItemClickListener noticeclicklistener, MediaPlayer mediaplayer, int i, AlertDialog alertdialog) {
        owner = noticeclicklistener;
        player = mediaplayer;
        position = i;
        dialog = alertdialog;
    }

    @Override
    public void onClick(View view) {
        player.stop();
        player.release();
        // Options come from MenuData.createCityList, the same list NoticeAdapter was built with,
        // so position selects the row the user tapped.
        owner.activity.prefs.editor.putInt("vaktinobcesi" + owner.activity.vakitId, ((NoticeOption) MenuData.createCityList(owner.activity.context).get(position)).value).commit();
        owner.activity.noticeAdapter.notifyDataSetChanged();
        // no advance minutes chosen yet: open the spinner so the user picks one
        if(owner.activity.prefs.preferences.getInt("PREF_ALARM_VAKTINDEN_KAC_DAKIKA_ONCE" + owner.activity.vakitId, 0) == 0 ){
            // performClick opens the spinner drop-down. Picking an entry there stores the minutes
            // and broadcasts again through the activity's spinner listener.
            owner.activity.minutesSpinner.performClick();
        }
        owner.activity.context.sendBroadcast((new Intent(owner.activity.context, NamazAlarmReceiver.class)).setAction("said.intent.alarmitekrarkur"));
        dialog.dismiss();
    }
}
