package wheel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Adapter of a wheel whose items are texts: each item view is inflated from the item resource and
 * its text put into the TextView with the item text resource id (or the view itself when it is a
 * TextView).
 */
public abstract class TextWheelAdapter {
    protected final Context context;
    protected int itemResourceId;
    protected int itemTextResourceId;

    protected TextWheelAdapter(Context context) {
        this.context = context;
    }

    public void setItemResource(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) return null;
        View view = convertView;
        if (view == null) {
            view = itemResourceId != 0
                    ? LayoutInflater.from(context).inflate(itemResourceId, parent, false)
                    : new TextView(context);
        }
        TextView text = itemTextResourceId != 0 ? (TextView) view.findViewById(itemTextResourceId) : null;
        if (text == null && view instanceof TextView) text = (TextView) view;
        if (text != null) text.setText(getItemText(index));
        return view;
    }
}
