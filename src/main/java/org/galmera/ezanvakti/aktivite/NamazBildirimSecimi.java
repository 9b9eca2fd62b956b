/*
 * Settings screen for one prayer time, chosen by the "vktid" intent extra. It shows an alarm sound
 * list, a notice sound list and a spinner for how many minutes before the time the notice fires.
 * Each choice is written through PreferenceHelper under a key suffixed with vakitId and followed
 * by the reschedule broadcast to NamazAlarmReceiver, which is sent once more in onDestroy. The
 * spinner gets its adapter only in populateLists, after the listeners are attached, so the saved
 * selection is restored in a posted Runnable. Five taps on the title turn on a stored manager mode
 * that, for vakitId 0 and 1, widens the spinner from 60 to 600 minutes.
 */
package org.galmera.ezanvakti.aktivite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import d7.AlarmAdapter;
import d7.NoticeAdapter;

import org.galmera.risale_inur.ui.activity.BaseActivity;

import app.data2.Logger;
import app.data2.MenuData;
import app.data2.PreferenceHelper;

import app.res.ColorIds;
import app.res.DrawableResources;
import app.res.IdResources;
import app.res.LayoutResources;
import app.res.StringRes;

import model.AlarmSlot;

import java.util.ArrayList;
import java.util.List;

import org.galmera.ezanvakti.servisler.NamazAlarmReceiver;

public class NamazBildirimSecimi extends BaseActivity {
    ListView alarmList;
    ListView noticeList;
    PreferenceHelper prefs;
    Spinner minutesSpinner;
    AlarmAdapter alarmAdapter;
    NoticeAdapter noticeAdapter;
    TextView statusText;
    /**
     * The activity itself, used by the listener classes for adapters, dialogs, intents and
     * broadcasts.
     */
    Context context = this;
    /**
     * Overwritten in onCreate. It picks the title and suffixes every preference key this screen
     * reads or writes.
     */
    int vakitId = 0;
    /**
     * Loaded from "yoneticimiyimt2" in loadPreferences, so the widened range survives restarts.
     */
    boolean managerMode = false;
    /**
     * Counts title taps. Only the fifth tap acts, and later taps change nothing.
     */
    int clickCount = 0;

    private void setupToolbar() {
        Toolbar toolbar = findViewById(IdResources.toolbar);
        toolbar.setTitle(getText(StringRes.notificationSettingsTitle));
        toolbar.setNavigationIcon(DrawableResources.navigationBack);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing leads to onDestroy, which sends the reschedule broadcast again.
                finish();
            }
        });
    }

    private void setupListeners() {
        // five taps on the title unlock manager mode with the extended minute range
        statusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickCount++;
                if (clickCount == 5) {
                    managerMode = true;
                    Toast.makeText(getBaseContext(), "Artık yöneticisiniz, dakikalar genişletildi", Toast.LENGTH_LONG).show();
                    prefs.editor.putBoolean("yoneticimiyimt2", managerMode).apply();
                    // Read before populateLists swaps in a new adapter, which starts its selection
                    // at the first entry.
                    int savedMinutes = prefs.preferences.getInt("PREF_ALARM_VAKTINDEN_KAC_DAKIKA_ONCE" + vakitId, 0);
                    populateLists();
                    // The guard keeps setSelection inside the adapter. After widening there are
                    // 601 entries, so any stored value up to 600 fits.
                    if (minutesSpinner.getAdapter().getCount() > savedMinutes) {
                        minutesSpinner.setSelection(savedMinutes);
                    }
                }
            }
        });

        // Posted because minutesSpinner has no adapter until populateLists runs later in onCreate.
        // The Runnable runs only after onCreate returns. For example, a stored 120 with manager
        // mode off meets only 61 entries, so the selection stays at its default.
        minutesSpinner.post(new Runnable() {
            @Override
            public void run() {
                int savedMinutes = prefs.preferences.getInt("PREF_ALARM_VAKTINDEN_KAC_DAKIKA_ONCE" + vakitId, 0);
                if (minutesSpinner.getAdapter().getCount() > savedMinutes) {
                    minutesSpinner.setSelection(savedMinutes);
                }
            }
        });

        minutesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // getChildAt(0) can be null when the spinner has no laid-out child yet. The
                // exception is swallowed so storing still happens.
                try {
                    ((TextView) adapterView.getChildAt(0)).setTextColor(androidx.core.content.ContextCompat.getColor(getBaseContext(), ColorIds.colorPrimary));
                } catch (NullPointerException e) {
                }
                // The spinner index equals the minutes: entry 0 is the no-advance label and entry
                // i reads "i dk önce", so position 15 is stored as 15.
                String s = adapterView.getItemAtPosition(position).toString();
                Logger.logError("secilen", vakitId + " - " + s + " - pos:" + position);
                // Runs on every selection, including the programmatic restore. Each run stores the
                // value and sends a reschedule broadcast.
                prefs.editor.putInt("PREF_ALARM_VAKTINDEN_KAC_DAKIKA_ONCE" + vakitId, position).commit();
                context.sendBroadcast(new Intent(context, NamazAlarmReceiver.class).setAction("said.intent.alarmitekrarkur"));
                // The notice list accepts taps only while some advance minutes are set.
                noticeList.setEnabled(position > 0);
                // The manager preview applies only to vakitId 0 and 1, the ids that get the
                // 600-minute range.
                if (managerMode && vakitId <= 1) {
                    if (position > 0) {
                        AlarmSlot vakit = new AlarmSlot(vakitId, getBaseContext());
                        // minute of day at which the alarm rings
                        int kalan = vakit.minuteOfDay - position;
                        String ret = "Yönetici! Vaktinden önce, ";
                        // Worked example: minuteOfDay 300 and position 30 give kalan 270, shown as
                        // "Yarın 4:30". Position 400 gives -100, wrapped to 1340 and shown as
                        // "Bugün 22:20". Minutes are not zero-padded, so 245 prints "4:5".
                        if (kalan < 0) {
                            kalan = (24 * 60) + kalan;
                            ret += "Bugün ";
                        } else {
                            ret += "Yarın ";
                        }
                        int dakika = kalan % 60;
                        kalan = kalan / 60;
                        ret += kalan + ":" + dakika;
                        Toast.makeText(getBaseContext(), ret, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getBaseContext(), "Yönetici! Vaktinden önce çalmayacak", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        alarmList.setOnItemClickListener(new AlarmItemClickListener(this));
        noticeList.setOnItemClickListener(new NoticeItemClickListener(this));
    }

    private void bindViews() {
        alarmList = findViewById(IdResources.alarmList);
        noticeList = findViewById(IdResources.noticeList);
        minutesSpinner = findViewById(IdResources.minutesSpinner);
        statusText = findViewById(IdResources.vakitTitle);

        // A vakitId outside 0 to 5 leaves the title text from the layout.
        switch (vakitId) {
            case 0:
                statusText.setText(getText(StringRes.vakitTitle0));
                break;
            case 1:
                statusText.setText(getText(StringRes.vakitTitle1));
                break;
            case 2:
                statusText.setText(getText(StringRes.vakitTitle2));
                break;
            case 3:
                statusText.setText(getText(StringRes.vakitTitle3));
                break;
            case 4:
                statusText.setText(getText(StringRes.vakitTitle4));
                break;
            case 5:
                statusText.setText(getText(StringRes.vakitTitle5));
        }
    }

    private void loadPreferences() {
        prefs = new PreferenceHelper(getBaseContext());
        managerMode = prefs.preferences.getBoolean("yoneticimiyimt2", false);
    }

    private void setupAdapters() {
        // Backed by createMenuItems, the same list that AlarmItemClickListener and
        // ConfirmAlarmListener index by position.
        alarmAdapter = new AlarmAdapter(context, MenuData.createMenuItems(context), vakitId, prefs);
        alarmList.setAdapter(alarmAdapter);
    }

    private void populateLists() {
        // Builds 61 entries for 0 to 60 minutes, or 601 entries for 0 to 600 minutes when vakitId
        // is 0 or 1 and manager mode is on.
        List<String> minuteOptions = new ArrayList();
        minuteOptions.add(getText(StringRes.noAdvanceAlarm).toString());
        for (int i = 1; i < 61; i++) {
            minuteOptions.add(i + " dk önce");
        }
        if (vakitId <= 1 && managerMode) {
            for (int i = 61; i < 601; i++) {
                minuteOptions.add(i + " dk önce");
            }
        }

        ArrayAdapter<String> minuteAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, minuteOptions);
        minuteAdapter.setDropDownViewResource(LayoutResources.spinnerDropdownItem);
        minutesSpinner.setAdapter(minuteAdapter);

        // Recreated here rather than in setupAdapters, so the manager-mode rebuild also refreshes
        // the notice list.
        noticeAdapter = new NoticeAdapter(context, MenuData.createCityList(context), vakitId, prefs);
        noticeList.setAdapter(noticeAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.activityNotificationChoice);

        // The starting intent must carry extras. A missing "vktid" key yields 0.
        vakitId = getIntent().getExtras().getInt("vktid");
        // prefs must exist before the listener callbacks and the adapters built below use it.
        loadPreferences();
        bindViews();
        setupListeners();
        setupToolbar();
        setupAdapters();
        // Runs after setupListeners, so the posted restore finds this adapter in place.
        populateLists();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Final reschedule broadcast as the screen closes.
        sendBroadcast(new Intent(this, NamazAlarmReceiver.class).setAction("said.intent.alarmitekrarkur"));
    }
}
