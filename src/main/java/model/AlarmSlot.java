package model;

import android.content.Context;

import java.util.ArrayList;

import app.data2.MenuData;
import app.data2.PreferenceHelper;
import app.data2.PrayerTimesManager;
import app.model.PrayerTimes;

/**
 * The alarms of one prayer time (slot 0..5 = today's imsak..yatsi, 6 = tomorrow's imsak): the main
 * alarm at the time itself and the advance notice some minutes before, as minutes of the day and
 * raw sound ids, from table vakitler and the slot's preferences. The notice minute may be negative
 * when it falls on the previous day.
 */
public class AlarmSlot {
    public boolean enabled;
    public int minutes;
    public int soundId;
    public boolean secondEnabled;
    public int secondMinutes;
    public int secondSoundId;
    public int minuteOfDay = -1;

    public AlarmSlot(int slot, Context context) {
        PrayerTimes times = PrayerTimesManager.getPrayerTimes(context);
        String[] texts = {times.imsak, times.gunes, times.ogle, times.ikindi, times.aksam, times.yatsi, times.tomorrowImsak};
        String text = texts[slot];
        if (text == null || !text.contains(":")) {
            return;
        }
        String[] parts = text.trim().split(":");
        minuteOfDay = Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);

        PreferenceHelper prefs = new PreferenceHelper(context);
        ArrayList<AlarmOption> alarms = MenuData.createMenuItems(context);
        int alarmIndex = prefs.preferences.getInt("PREF_VAKTIN_ALARM_DURUMU" + slot, PrayerTimesManager.mapCategory(slot));
        if (alarmIndex >= 0 && alarmIndex < alarms.size()) {
            soundId = alarms.get(alarmIndex).soundResId;
        }
        minutes = minuteOfDay;
        enabled = soundId > 0;

        int before = prefs.preferences.getInt("PREF_ALARM_VAKTINDEN_KAC_DAKIKA_ONCE" + slot, 0);
        ArrayList<NoticeOption> notices = MenuData.createCityList(context);
        int noticeIndex = prefs.preferences.getInt("vaktinobcesi" + slot, 0);
        if (noticeIndex >= 0 && noticeIndex < notices.size()) {
            secondSoundId = notices.get(noticeIndex).soundResId;
        }
        secondMinutes = minuteOfDay - before;
        secondEnabled = before > 0 && secondSoundId > 0;
    }
}
