// Stand-in for AHBottomNavigation 2.x (com.aurelhubert.ahbottomnavigation.AHBottomNavigation), written from the
// app's callers: a bottom bar of tabs (icon, title, notification badge). A tap asks the OnTabSelectedListener
// first; the tab is selected only if it returns true. setCurrentItem(-1) leaves no tab selected.
package com.aurelhubert.ahbottomnavigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AHBottomNavigation extends FrameLayout {

    public enum TitleState {
        SHOW_WHEN_ACTIVE,
        ALWAYS_SHOW,
        ALWAYS_HIDE
    }

    public interface OnTabSelectedListener {
        boolean onTabSelected(int position, boolean wasSelected);
    }

    public interface OnNavigationPositionListener {
        void onPositionChange(int y);
    }

    private final List<AHBottomNavigationItem> items = new ArrayList<>();
    private final List<View> itemViews = new ArrayList<>();
    private final List<String> notifications = new ArrayList<>();
    private final LinearLayout container;
    private int currentItem = 0;
    private TitleState titleState = TitleState.SHOW_WHEN_ACTIVE;
    private float titleActiveTextSize;
    private float titleInactiveTextSize;
    private int accentColor;
    private int inactiveColor = 0xFF747474;
    private boolean translucentNavigationEnabled;
    private OnTabSelectedListener tabSelectedListener;
    private OnNavigationPositionListener navigationPositionListener;

    public AHBottomNavigation(Context context) {
        this(context, null);
    }

    public AHBottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        float sp = getResources().getDisplayMetrics().scaledDensity;
        titleActiveTextSize = 14 * sp;
        titleInactiveTextSize = 12 * sp;
        TypedValue value = new TypedValue();
        accentColor = context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT
                ? value.data : 0xFF3F51B5;
        if (getBackground() == null) setBackgroundColor(Color.WHITE);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (56 * getResources().getDisplayMetrics().density), Gravity.BOTTOM));
    }

    public void addItem(AHBottomNavigationItem item) {
        items.add(item);
        notifications.add("");
        createItems();
    }


    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int position) {
        if (position >= items.size()) return;
        selectItem(position, true);
    }

    private void selectItem(int position, boolean useCallback) {
        if (currentItem == position) {
            if (tabSelectedListener != null && useCallback) tabSelectedListener.onTabSelected(position, true);
            return;
        }
        if (tabSelectedListener != null && useCallback) {
            boolean allowed = tabSelectedListener.onTabSelected(position, false);
            if (!allowed) return;
        }
        currentItem = position;
        refreshItems();
    }

    public void setTitleState(TitleState titleState) {
        this.titleState = titleState;
        refreshItems();
    }

    public void setTitleTextSize(float activeSize, float inactiveSize) {
        float sp = getResources().getDisplayMetrics().scaledDensity;
        this.titleActiveTextSize = activeSize * sp;
        this.titleInactiveTextSize = inactiveSize * sp;
        refreshItems();
    }

    public void setUseElevation(boolean useElevation, float elevation) {
        setElevation(useElevation ? elevation : 0);
    }

    public void setTranslucentNavigationEnabled(boolean translucentNavigationEnabled) {
        this.translucentNavigationEnabled = translucentNavigationEnabled;
    }

    public void setNotification(String title, int itemPosition) {
        if (itemPosition < 0 || itemPosition >= items.size()) return;
        notifications.set(itemPosition, title == null ? "" : title);
        refreshItems();
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.tabSelectedListener = listener;
    }

    public void setOnNavigationPositionListener(OnNavigationPositionListener listener) {
        this.navigationPositionListener = listener;
    }

    @Override
    public void setTranslationY(float translationY) {
        super.setTranslationY(translationY);
        if (navigationPositionListener != null) {
            navigationPositionListener.onPositionChange((int) (getHeight() - translationY));
        }
    }

    private void createItems() {
        container.removeAllViews();
        itemViews.clear();
        Context context = getContext();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            LinearLayout itemView = new LinearLayout(context);
            itemView.setOrientation(LinearLayout.VERTICAL);
            itemView.setGravity(Gravity.CENTER);
            FrameLayout iconFrame = new FrameLayout(context);
            ImageView icon = new ImageView(context);
            icon.setTag("icon");
            icon.setImageDrawable(items.get(i).getDrawable(context));
            iconFrame.addView(icon, new FrameLayout.LayoutParams((int) (24 * density), (int) (24 * density), Gravity.CENTER));
            TextView badge = new TextView(context);
            badge.setTag("badge");
            badge.setTextColor(Color.WHITE);
            badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
            badge.setGravity(Gravity.CENTER);
            GradientDrawable badgeBg = new GradientDrawable();
            badgeBg.setShape(GradientDrawable.OVAL);
            badgeBg.setColor(0xFFF63D2B);
            badge.setBackground(badgeBg);
            FrameLayout.LayoutParams badgeLp = new FrameLayout.LayoutParams((int) (16 * density), (int) (16 * density),
                    Gravity.TOP | Gravity.END);
            iconFrame.addView(badge, badgeLp);
            itemView.addView(iconFrame, new LinearLayout.LayoutParams((int) (40 * density), (int) (28 * density)));
            TextView title = new TextView(context);
            title.setTag("title");
            title.setText(items.get(i).getTitle(context));
            title.setSingleLine(true);
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setGravity(Gravity.CENTER);
            itemView.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectItem(position, true);
                }
            });
            container.addView(itemView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            itemViews.add(itemView);
        }
        refreshItems();
    }

    private void refreshItems() {
        for (int i = 0; i < itemViews.size(); i++) {
            View itemView = itemViews.get(i);
            boolean selected = i == currentItem;
            int color = selected ? accentColor : inactiveColor;
            ImageView icon = itemView.findViewWithTag("icon");
            Drawable drawable = icon.getDrawable();
            if (drawable != null) {
                drawable = drawable.mutate();
                drawable.setTintList(ColorStateList.valueOf(color));
                icon.setImageDrawable(drawable);
            }
            TextView title = itemView.findViewWithTag("title");
            title.setTextColor(color);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, selected ? titleActiveTextSize : titleInactiveTextSize);
            boolean showTitle = titleState == TitleState.ALWAYS_SHOW
                    || (titleState == TitleState.SHOW_WHEN_ACTIVE && selected);
            title.setVisibility(showTitle ? VISIBLE : GONE);
            TextView badge = itemView.findViewWithTag("badge");
            String notification = notifications.get(i);
            badge.setText(notification);
            badge.setVisibility(TextUtils.isEmpty(notification) ? GONE : VISIBLE);
        }
    }
}
