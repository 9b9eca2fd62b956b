package aboutpage;

import android.view.View;

/**
 * One row of the about page (a copy of android-about-page's Element): title, icon and click.
 */
public class AboutPageItem {

    String title;
    int iconDrawable;
    View.OnClickListener onClickListener;

    public AboutPageItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public AboutPageItem setIconDrawable(int iconDrawable) {
        this.iconDrawable = iconDrawable;
        return this;
    }

    public AboutPageItem setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }
}
