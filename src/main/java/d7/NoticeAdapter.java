/*
 * Renders the advance-notice sounds of one prayer time as single-choice rows, without icons. A row
 * is checked when its value matches the choice saved for this prayer time. The preference is read
 * on each getView call.
 */
package d7;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;

import app.data2.PreferenceHelper;
import model.NoticeOption;

/**
 * The advance-notice sound choices of one prayer time; the saved one (vaktinobcesi<n>) is checked.
 */
public class NoticeAdapter extends ArrayAdapter<NoticeOption> {
    private final int vakitId;
    private final PreferenceHelper prefs;

    public NoticeAdapter(Context context, ArrayList<NoticeOption> items, int vakitId, PreferenceHelper prefs) {
        super(context, android.R.layout.simple_list_item_single_choice, items);
        this.vakitId = vakitId;
        this.prefs = prefs;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast needs the single-choice layout's root to be a CheckedTextView.
        CheckedTextView view = (CheckedTextView) super.getView(position, convertView, parent);
        NoticeOption option = getItem(position);
        view.setText(option.title);
        // For vakitId 2 the key is "vaktinobcesi2". When nothing is saved, the value is 0, so an
        // option whose value is 0 is shown checked.
        view.setChecked(option.value == prefs.preferences.getInt("vaktinobcesi" + vakitId, 0));
        return view;
    }
}
