/*
 * Shows a list of rows, each a string map read by the keys "baslik", "dvarmi" and "length". Every
 * row gets a title and an icon, and the row at selectedPosition gets a highlighted background.
 * getView reuses convertView when one is given and otherwise inflates dinle_node_list_row.
 */
package app.audio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.galmera.risale_inur.R;

import app.core.AppUtils;

public class AudioListAdapter extends BaseAdapter {

   private ArrayList<HashMap<String, String>> items;
    /**
     * Each instance holds its own inflater, taken from the activity that created it.
     */
    private LayoutInflater inflater = null;
    /**
     * -1 highlights no row; callers set it directly, and it takes effect on the next getView.
     */
    public int selectedPosition = -1;

    public AudioListAdapter(FragmentActivity activity, ArrayList<HashMap<String, String>> items) {
        this.items = items;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the row's map.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (convertView == null)
            vi = inflater.inflate(R.layout.dinle_node_list_row, null);


        TextView title = (TextView) vi.findViewById(R.id.title);
        ImageView ibIndir = (ImageView) vi.findViewById(R.id.ibIndir);


        // Setting all values in listview
        if (items.size() <= position) return vi;
        HashMap<String, String> s = items.get(position);
        String baslik = s.get("baslik");
        // "dvarmi" must be present, or this throws NullPointerException; "true" shows the speaker
        // icon, and any other value shows the download icon plus a size suffix.
        if (s.get("dvarmi").equals("true")) {
            ibIndir.setImageResource(R.drawable.ic_hoparlor);
        } else {
            ibIndir.setImageResource(R.drawable.ic_indir);
            // A "length" of "0" leaves the title bare; otherwise it is parsed as a long and
            // appended in parentheses after formatBytes.
            if (!s.get("length").equals("0")) {
                AppUtils appUtils = AppUtils.getInstance();
                baslik = baslik + " (" + appUtils.formatBytes(Long.parseLong(Objects.requireNonNull(s.get("length")))) + ")";
            }
        }
        title.setText(baslik);

        // Set on every call because recycled views would otherwise keep another row's highlight.
        vi.setBackgroundResource(position == selectedPosition ? R.drawable.dr_notlar_gradient_bg_hover : R.color.white);

        return vi;
    }

}
