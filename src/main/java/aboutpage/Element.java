package aboutpage;

import android.view.View;

/**
 * One row of the about page (a copy of android-about-page's Element): title, icon and click.
 */
public class Element {

    String title;
    int iconDrawable;
    View.OnClickListener onClickListener;

    public Element setTitle(String title) {
        this.title = title;
        return this;
    }

    public Element setIconDrawable(int iconDrawable) {
        this.iconDrawable = iconDrawable;
        return this;
    }

    public Element setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }
}
