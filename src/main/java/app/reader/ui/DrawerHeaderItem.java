/*
 * A disabled material-drawer row that shows a header and a subtitle in upper case, using the
 * custom_section_drawer_item layout. The text is set through the chaining setter and applied when
 * the drawer binds the row through DrawerHeaderHolder.
 */
package app.reader.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.galmera.risale_inur.R;

import com.mikepenz.materialdrawer.model.AbstractDrawerItem;

public class DrawerHeaderItem extends AbstractDrawerItem<DrawerHeaderItem, DrawerHeaderItem.DrawerHeaderHolder> {

    private String header;
    private String subtitle;

    /**
     * Returns this for chaining; both values must be non-null before binding, because bindView
     * upper-cases them.
     */
    public DrawerHeaderItem setHeaderAndSubtitle(String header, String subtitle) {
        this.header = header;
        this.subtitle = subtitle;

        return this;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.custom_section_drawer_item;
    }

    @Override
    public void bindView(DrawerHeaderHolder viewHolder, List<Object> payloads) {
        super.bindView(viewHolder, payloads);
        viewHolder.headerView.setText(header.toUpperCase());
        viewHolder.subtitleView.setText(subtitle.toUpperCase());

        // The row view is disabled, so the header does not act as an enabled item.
        viewHolder.itemView.setEnabled(false);
    }

    @Override
    public DrawerHeaderHolder getViewHolder(View v) {
        return new DrawerHeaderHolder(v);
    }

    @Override
    public int getType() {
        return 0;
    }

    /**
     * Looks up the two text views once per inflated row.
     */
    static class DrawerHeaderHolder extends RecyclerView.ViewHolder {
        TextView headerView, subtitleView;

        DrawerHeaderHolder(View view) {
            super(view);
            headerView = (TextView) view.findViewById(R.id.header);
            subtitleView = (TextView) view.findViewById(R.id.subtitle);
        }
    }
}
