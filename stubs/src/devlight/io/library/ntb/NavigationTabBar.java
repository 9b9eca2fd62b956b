// Stand-in for NavigationTabBar 1.2.x (devlight.io.library.ntb.NavigationTabBar), written from the app's
// callers: a horizontal tab bar drawn from a list of models (icon, colour, title); the selected tab gets a
// rounded pointer in its model's colour. Tapping a tab (or paging the attached ViewPager) selects it and
// tells the OnTabBarSelectedIndexListener.
package devlight.io.library.ntb;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class NavigationTabBar extends View implements ViewPager.OnPageChangeListener {

    public interface OnTabBarSelectedIndexListener {
        void onStartTabSelected(Model model, int index);

        void onEndTabSelected(Model model, int index);
    }

    public static class Model {
        private final Drawable icon;
        private final int color;
        private String title = "";

        Model(Builder builder) {
            this.icon = builder.icon;
            this.color = builder.color;
            this.title = builder.title;
        }

        public String getTitle() {
            return title;
        }

        public static class Builder {
            private final Drawable icon;
            private final int color;
            private String title = "";

            public Builder(Drawable icon, int color) {
                this.icon = icon;
                this.color = color;
            }

            public Builder title(String title) {
                this.title = title == null ? "" : title;
                return this;
            }

            public Model build() {
                return new Model(this);
            }
        }
    }

    private final List<Model> models = new ArrayList<>();
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF pointerBounds = new RectF();
    private int index = -1;
    private float titleSize;
    /**
     * Stored but never read in this stub. In the library, enabling behavior attaches a
     * CoordinatorLayout behavior that hides the bar on scroll, and nothing here does that.
     */
    private boolean behaviorEnabled;
    /**
     * Both tints are fixed to white here, so the active and inactive tabs differ only in alpha
     * (255 against 160). The library lets callers set the active and inactive colours.
     */
    private final int inactiveColor = Color.WHITE;
    private final int activeColor = Color.WHITE;
    private ViewPager viewPager;
    private OnTabBarSelectedIndexListener listener;
    private int downIndex = -1;

    public NavigationTabBar(Context context) {
        this(context, null);
    }

    public NavigationTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleSize = 12 * getResources().getDisplayMetrics().scaledDensity;
        titlePaint.setTextAlign(Paint.Align.CENTER);
        if (getBackground() == null) setBackgroundColor(0xFF605271);
    }

    public void setModels(List<Model> models) {
        this.models.clear();
        if (models != null) this.models.addAll(models);
        if (index >= this.models.size()) index = this.models.size() - 1;
        requestLayout();
        invalidate();
    }

    /** Selects the tab and reports it to the listener; with a ViewPager attached the pager follows. */
    public void setModelIndex(int index, boolean force) {
        if (models.isEmpty()) return;
        if (index < 0) index = 0;
        if (index >= models.size()) index = models.size() - 1;
        this.index = index;
        Model model = models.get(index);
        // In this stub both listener calls fire at once, and the pointer jumps straight to the new
        // tab. The library animates the pointer, calling onStartTabSelected when the animation
        // begins and onEndTabSelected when it ends.
        if (listener != null) listener.onStartTabSelected(model, index);
        if (viewPager != null && viewPager.getCurrentItem() != index) {
            viewPager.setCurrentItem(index, !force);
        }
        invalidate();
        if (listener != null) listener.onEndTabSelected(model, index);
    }

    public void setViewPager(ViewPager viewPager, int index) {
        if (this.viewPager == viewPager) return;
        if (this.viewPager != null) this.viewPager.removeOnPageChangeListener(this);
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
            viewPager.addOnPageChangeListener(this);
        }
        this.index = -1;
        setModelIndex(index, true);
    }

    public void setBehaviorEnabled(boolean enabled) {
        behaviorEnabled = enabled;
    }

    public void setTitleSize(float titleSize) {
        this.titleSize = titleSize;
        requestLayout();
        invalidate();
    }

    public void setOnTabBarSelectedIndexListener(OnTabBarSelectedIndexListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        float density = getResources().getDisplayMetrics().density;
        int wanted = (int) (48 * density + (hasTitles() ? titleSize + 6 * density : 0));
        int height = resolveSize(wanted, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private boolean hasTitles() {
        for (Model m : models) {
            if (!TextUtils.isEmpty(m.title)) return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (models.isEmpty()) return;
        float density = getResources().getDisplayMetrics().density;
        float tabWidth = (float) getWidth() / models.size();
        float height = getHeight();
        boolean titles = hasTitles();
        float iconArea = titles ? height - titleSize - 6 * density : height;
        float iconSize = Math.min(iconArea, tabWidth) * 0.5f;
        titlePaint.setTextSize(titleSize);
        for (int i = 0; i < models.size(); i++) {
            Model model = models.get(i);
            float left = i * tabWidth;
            if (i == index) {
                pointerPaint.setColor(model.color);
                pointerBounds.set(left + 2 * density, 2 * density, left + tabWidth - 2 * density, height - 2 * density);
                canvas.drawRoundRect(pointerBounds, 8 * density, 8 * density, pointerPaint);
            }
            int tint = i == index ? activeColor : inactiveColor;
            if (model.icon != null) {
                Drawable icon = model.icon.mutate();
                int cx = (int) (left + tabWidth / 2);
                int cy = (int) (iconArea / 2);
                int half = (int) (iconSize / 2);
                icon.setBounds(cx - half, cy - half, cx + half, cy + half);
                icon.setColorFilter(new PorterDuffColorFilter(tint, PorterDuff.Mode.SRC_IN));
                icon.setAlpha(i == index ? 255 : 160);
                icon.draw(canvas);
            }
            if (titles && !TextUtils.isEmpty(model.title)) {
                titlePaint.setColor(tint);
                titlePaint.setAlpha(i == index ? 255 : 160);
                String title = TextUtils.ellipsize(model.title, new android.text.TextPaint(titlePaint),
                        tabWidth - 4 * density, TextUtils.TruncateAt.END).toString();
                canvas.drawText(title, left + tabWidth / 2, height - 4 * density - titlePaint.descent(), titlePaint);
            }
        }
    }

    private int tabAt(float x) {
        if (models.isEmpty() || getWidth() == 0) return -1;
        int i = (int) (x / ((float) getWidth() / models.size()));
        return Math.max(0, Math.min(models.size() - 1, i));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downIndex = tabAt(event.getX());
                return downIndex >= 0;
            case MotionEvent.ACTION_UP:
                int upIndex = tabAt(event.getX());
                if (upIndex >= 0 && upIndex == downIndex) {
                    performClick();
                    setModelIndex(upIndex, false);
                }
                downIndex = -1;
                return true;
            case MotionEvent.ACTION_CANCEL:
                downIndex = -1;
                return true;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Empty in this stub, so the pointer only moves once a page is selected. The library moves the
     * pointer along with the pager's scroll offset.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (position != index && position < models.size()) {
            setModelIndex(position, true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
