/*
 * Pages two fragments, GorevFragment and HedefFragment, titled from the tabTitles string ids.
 */
package app.zalvavo;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.ui.fragment.task.GorevFragment;
import org.galmera.risale_inur.ui.fragment.task.HedefFragment;

public class ZalvaVoAdapter extends FragmentPagerAdapter {

    private final Context context;
    private static final int[] tabTitles = new int[]{R.string.gorev, R.string.hedef};

    public ZalvaVoAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {

        // Builds a new fragment on each call; positions other than 0 and 1 return null.
        switch (position) {
            case 0:
                return GorevFragment.newInstance();
            case 1:
                return HedefFragment.newInstance();
        }
        return null;
    }

    @Override
    public int getCount() {
        // The count comes from tabTitles, so adding a page needs a title id and a getItem case.
        return tabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position outside 0 to 1 throws ArrayIndexOutOfBoundsException.
        return context.getResources().getString(tabTitles[position]);
    }

}
