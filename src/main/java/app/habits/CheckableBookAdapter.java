/*
 * Supplies list rows for BookRecord items, each showing the book name in a checkable text view
 * that is inflated from a row layout, or reused when a recycled view is passed in.
 */
package app.habits;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import java.util.List;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.BookRecord;

public class CheckableBookAdapter extends ArrayAdapter<BookRecord> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BookRecord item = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.pdrag_item_checkable, parent, false);
        }
        CheckedTextView textView = (CheckedTextView) convertView.findViewById(R.id.text);
        textView.setText(item.getName());
        // Every row is marked selected, whatever its position.
        textView.setSelected(true);
        return convertView;
    }

    public CheckableBookAdapter(Context context, List<BookRecord> objects) {
        // Resource id 0 is passed because getView inflates its own layout.
        super(context, 0, objects);
    }
}
