/*
 * Handles taps on the alarm option list of NamazBildirimSecimi. Row 0 is stored at once as the
 * alarm choice for the current vakitId. Every other row opens a non-cancelable preview dialog
 * whose play, confirm and cancel buttons get PlayPreviewListener, ConfirmAlarmListener and
 * CancelPreviewListener, all sharing one MediaPlayer built for that option's sound. The option
 * list is rebuilt from MenuData.createMenuItems on each tap and indexed by row position, so it
 * must keep the same order as the list behind the activity's alarmAdapter.
 */
package org.galmera.ezanvakti.aktivite;

import model.AlarmOption;

import android.app.AlertDialog;
import android.content.Intent;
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

import org.galmera.ezanvakti.servisler.NamazAlarmReceiver;

class AlarmItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Activity whose prefs, vakitId, context, adapter and inflater are used here and, through
     * owner.activity, by the dialog button listeners.
     */
    final NamazBildirimSecimi activity;

    AlarmItemClickListener(NamazBildirimSecimi aktivite1) {
        super();
        activity = aktivite1;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {

        if (position == 0) {
            // The key is the prefix plus vakitId, so vakitId 2 gives "PREF_VAKTIN_ALARM_DURUMU2".
            // commit writes synchronously, so the value is stored before the redraw and broadcast
            // that follow.
            activity.prefs.editor.putInt("PREF_VAKTIN_ALARM_DURUMU"
                    + activity.vakitId, ((AlarmOption) MenuData.createMenuItems(activity.context).get(position)).value).commit();
            activity.alarmAdapter.notifyDataSetChanged();
            activity.context.sendBroadcast((new Intent(activity.context, NamazAlarmReceiver.class)).setAction("said.intent.alarmitekrarkur"));
        } else {
            AlarmOption alaroption = (AlarmOption) MenuData.createMenuItems(activity.context).get(position);
            View view1 = activity.getLayoutInflater().inflate(LayoutResources.soundPreviewDialog, null);
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(new ContextThemeWrapper(activity.context, StyleIds.styleDialog));
            // With this and no outside-touch cancel, the dialog closes only through confirm or
            // cancel, the two listeners that stop and release the player.
            builder.setCancelable(false);
            builder.setView(view1);
            AlertDialog alertdialog = builder.create();
            alertdialog.setCanceledOnTouchOutside(false);
            alertdialog.show();
            ((TextView) view1.findViewById(IdResources.dialogTitle)).setText(alaroption.title);
            Button button = (Button) view1.findViewById(IdResources.playButton);
            Button button1 = (Button) view1.findViewById(IdResources.confirmButton);
            Button button2 = (Button) view1.findViewById(IdResources.cancelButton);
            // One player per opened dialog. Each new tap creates a fresh one for the three buttons
            // of that dialog only.
            MediaPlayer mediaplayer = MediaPlayer.create(activity.context, alaroption.soundResId);
            button.setOnClickListener(new PlayPreviewListener(this, mediaplayer, button));
            button1.setOnClickListener(new ConfirmAlarmListener(this, mediaplayer, position,alertdialog));
            button2.setOnClickListener(new CancelPreviewListener(this, mediaplayer, alertdialog));

        }
    }
}
