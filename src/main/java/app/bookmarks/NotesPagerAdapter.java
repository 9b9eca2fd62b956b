package app.bookmarks;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * Serves the given fragments as pages in list order. The list is kept by reference, so the count
 * follows its size.
 */
public class NotesPagerAdapter extends FragmentStatePagerAdapter {
    ArrayList<Fragment> fragments;
    public NotesPagerAdapter(@NonNull FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // Return the number of pages available
        return fragments.size();
    }

    // Returns the fragment to display for that page
    @Override
    public Fragment getItem( int position) {
        return fragments.get(position);
    }
}
