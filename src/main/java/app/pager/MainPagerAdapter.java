/*
 * Serves a list of fragments to a pager: the page at each position is the fragment at that index,
 * and the page count is the list size.
 */
package app.pager;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

import org.galmera.risale_inur.R;

public class MainPagerAdapter extends FragmentPagerAdapter {

    private final Context context;
    private ArrayList<Fragment> fragments;

    public MainPagerAdapter(Context context, FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        // Kept as given, so the adapter reads this same list object.
        this.fragments =  fragments;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle (int position) {
        // Titles depend only on position: 0 to 2 get string resources and any later position gets
        // "--", so a fourth fragment would be titled "--".
        switch (position) {
            case 0:
                return context.getString(R.string.kitapindir2);
            case 1:
                return context.getString(R.string.raflarisirala);
            case 2:
                return context.getString(R.string.rafgorunumtarz);
            default:
                return "--";
        }
    }

}
