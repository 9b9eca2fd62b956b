/*
 * A widget card that shows a caller-supplied data view together with a visible title. The base
 * constructor inflates the graph layout and applies the card background. This class's own init()
 * then stretches the data view to fill the inner frame and adds it there. It also shows and sizes
 * the title text. setTitle() updates that title later.
 */
package org.galmera.risale_inur.extension.planci.aliskanliklar.widgets.views;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.galmera.risale_inur.R;

public class GraphWidgetView extends BaseWidgetView {

    private final View dataView;
    private TextView titleView;

    public GraphWidgetView(Context context, View dataView) {
        super(context);
        this.dataView = dataView;
        // This init() is separate from the base class's private init(), which already ran inside
        // super(context). By now the layout is inflated and the data view can be attached.
        init();
    }

    private void init() {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        dataView.setLayoutParams(lp);
        ViewGroup innerFrame = findViewById(R.id.innerFrame);
        // This adds the view to innerFrame. A dataView that already has a parent cannot be added
        // here.
        innerFrame.addView(dataView);
        titleView = findViewById(R.id.title);
        titleView.setVisibility(VISIBLE);
        // getDimension returns pixels, so the size is applied in COMPLEX_UNIT_PX to avoid scaling
        // it a second time.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.smallerTextSize));
    }

    public View getDataView() {
        return dataView;
    }

    @Override
    protected Integer getInnerLayoutId() {
        return R.layout.aliskanlik_widget_graph;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
