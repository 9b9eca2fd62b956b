/*
 * Supplies three fixed pages to a pager: the fragment passed in, then FragmentSayfam, then
 * FragmentBirlikte, all held in a list built in the constructor. It also records whichever page
 * the pager last made primary, so getCurrentFragment can return it.
 */
package org.galmera.risale_inur.ui.activity.main;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import base.BaseFragment;

import org.galmera.risale_inur.ui.fragment.mypage.FragmentSayfam;
import org.galmera.risale_inur.ui.fragment.together.FragmentBirlikte;

public class MainPagerAdapter extends FragmentPagerAdapter {

    public BaseFragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * Stays null until the pager first calls setPrimaryItem.
     */
    private BaseFragment currentFragment;

    public MainPagerAdapter(FragmentManager fm, BaseFragment firstItem) {
        super(fm);
        fragments.add(firstItem);
        fragments.add(new FragmentSayfam());
        fragments.add(new FragmentBirlikte());
    }

    /**
     * This initializer runs before the constructor body even though it is declared below it, so
     * the constructor's add calls find the list ready.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public Fragment getItem(int position) {
        // Positions past the list, 3 or more, return null instead of throwing.
        if (position >= fragments.size()) {
            return null;
        }
        return fragments.get(position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The stored page changes only when a different object becomes primary. The object is cast
        // to BaseFragment.
        if (getCurrentFragment() != object) {
            currentFragment = ((BaseFragment) object);
        }
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
