/*
 * Shows each string of items as a centered TextView page, made fresh whenever the pager asks for
 * that position and removed when the pager drops it.
 */
package app.game;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.galmera.risale_inur.R;

/** Guest slider of the together tab: one page of text per entry of R.array.birliktetanitim. */
public class SliderAdapter extends PagerAdapter {

    /**
     * A modifiable copy of the resource array, so its owner can change it; the page count follows
     * its size.
     */
    public List<String> items;
    private final Context context;

    public SliderAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.birliktetanitim)));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself, so identity is the match.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        TextView page = new TextView(context);
        page.setGravity(Gravity.CENTER);
        // 16dp in pixels, e.g. 48px at density 3.0.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        page.setPadding(pad, pad, pad, pad);
        page.setText(items.get(position));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
