/*
 * Gives a ViewPager one page per drawable id: each page is an inflated cover layout whose image
 * Glide loads from that id. The page view itself serves as the page key, attached in
 * instantiateItem and detached in destroyItem.
 */
package app.cover.pager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import org.galmera.risale_inur.R;

public class CoverPagerAdapter extends PagerAdapter {

    private Context context;
    private int imageIds[];
    private int pageLimit;

    public CoverPagerAdapter(Context context, int[] imageIds, int pageLimit) {
        this.context = context;
        this.imageIds = imageIds;
        this.pageLimit = pageLimit;
    }

    @Override
    public int getCount() {
        return imageIds.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so it is not attached yet; it is added to the container
        // below.
        View layout = inflater.inflate(R.layout.item_cover, null);

         try {
            ImageView imageView = (ImageView) layout.findViewById(R.id.imageCover);

            Glide.with(context)
                    .load(imageIds[position])
                    .into(imageView);

            container.addView(layout);
        } catch (Exception e) {
             e.printStackTrace();
        }
        // Returned even when loading failed, so the pager still gets a key; in that case the view
        // was never added to the container.
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
