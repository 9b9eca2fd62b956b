/*
 * Pager adapter that serves a fixed list of prebuilt fragments with matching tab titles.
 */
package app.game;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentPagerAdapter {

    /**
     * Parallel to titles: position n in each list is the same tab.
     */
    private ArrayList<Fragment> fragments;
    public ArrayList<String> titles;
    private Context context;


    public TabPagerAdapter(Context context, FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<String> titles) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The page count comes from the fragment list, so titles must have at least as many
        // entries or getPageTitle throws.
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
