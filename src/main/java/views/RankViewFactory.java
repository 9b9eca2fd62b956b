/*
 * Creates a vertical, horizontally centred LinearLayout: a square league icon loaded by Glide,
 * above a white centred title, both taken from a BadgeInfo built for the level.
 */
package views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import badge.BadgeInfo;

/** Builds one entry of the league strip: the league image with its title under it. */
public class RankViewFactory {

    public View createRankView(Context context, int level) {
        // The level is multiplied by ten before it reaches BadgeInfo, so level 3 passes 30.
        BadgeInfo badge = new BadgeInfo(level * 10, 0);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        // 48dp converted to pixels with the display density: at density 2.0 the icon is 96 px
        // square, and the cast drops any fraction.
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        ImageView icon = new ImageView(context);
        layout.addView(icon, new LinearLayout.LayoutParams(size, size));
        Glide.with(context).load(badge.getLeagueIcon()).into(icon);
        TextView title = new TextView(context);
        title.setText(badge.getName());
        title.setGravity(Gravity.CENTER);
        title.setTextColor(android.graphics.Color.WHITE); // on the league screen's dark ground
        layout.addView(title);
        return layout;
    }
}
