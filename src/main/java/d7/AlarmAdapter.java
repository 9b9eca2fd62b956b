/*
 * Renders the alarm-sound choices of one prayer time as single-choice rows. A row is checked when
 * its value equals the choice saved for this prayer time. The preference is read on each getView
 * call, so a new choice shows as soon as the rows are drawn again.
 */
package d7;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;

import app.data2.PreferenceHelper;
import app.data2.PrayerTimesManager;
import model.AlarmOption;

/**
 * The alarm sound choices of one prayer time; the saved one (PREF_VAKTIN_ALARM_DURUMU<n>) is checked.
 */
public class AlarmAdapter extends ArrayAdapter<AlarmOption> {
    private final int vakitId;
    private final PreferenceHelper prefs;

    public AlarmAdapter(Context context, ArrayList<AlarmOption> items, int vakitId, PreferenceHelper prefs) {
        super(context, android.R.layout.simple_list_item_single_choice, items);
        this.vakitId = vakitId;
        this.prefs = prefs;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast needs the row layout's root to be a CheckedTextView, which
        // simple_list_item_single_choice provides.
        CheckedTextView view = (CheckedTextView) super.getView(position, convertView, parent);
        AlarmOption option = getItem(position);
        // For vakitId 3 the key is "PREF_VAKTIN_ALARM_DURUMU3". When nothing is saved,
        // PrayerTimesManager.mapCategory(vakitId) stands as the chosen value.
        int chosen = prefs.preferences.getInt("PREF_VAKTIN_ALARM_DURUMU" + vakitId, PrayerTimesManager.mapCategory(vakitId));
        view.setText(option.title);
        // Puts the icon on the left; the zeros leave the other sides empty.
        view.setCompoundDrawablesWithIntrinsicBounds(option.iconRes, 0, 0, 0);
        view.setChecked(option.value == chosen);
        return view;
    }
}
