package app.navigation;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

/**
 * The list view of a popup menu (popup.DroppyMenuPopup): its rows stacked vertically on a plain background.
 */
public class ReadNavigation extends LinearLayout {
    public ReadNavigation(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        setElevation(8 * context.getResources().getDisplayMetrics().density);
    }
}
