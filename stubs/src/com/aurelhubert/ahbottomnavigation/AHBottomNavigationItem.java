// Stand-in for AHBottomNavigation 2.x (com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem): one tab of the
// bottom navigation, made of a title (a resource id or a string), an icon and a colour (resource ids).
package com.aurelhubert.ahbottomnavigation;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class AHBottomNavigationItem {

    private final int titleRes;
    private String title;
    private final int drawableRes;
    private final int colorRes;

    public AHBottomNavigationItem(int titleRes, int drawableRes, int colorRes) {
        this.titleRes = titleRes;
        this.drawableRes = drawableRes;
        this.colorRes = colorRes;
    }

    public AHBottomNavigationItem(String title, int drawableRes, int colorRes) {
        this(0, drawableRes, colorRes);
        this.title = title;
    }

    public String getTitle(Context context) {
        return title != null ? title : titleRes != 0 ? context.getString(titleRes) : "";
    }

    public Drawable getDrawable(Context context) {
        return drawableRes != 0 ? ContextCompat.getDrawable(context, drawableRes) : null;
    }

}
