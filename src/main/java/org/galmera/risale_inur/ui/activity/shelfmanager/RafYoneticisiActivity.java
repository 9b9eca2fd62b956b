/*
 * Shows the shelf manager as three swipeable tabs over one ViewPager, with the tab strip bound to
 * the pager. The `redirected` flag is read once from the launching intent. The Up button and Back
 * both go through `onBackPressed`, so when the flag is set, leaving by either way first brings up
 * `MainActivity`.
 */
package org.galmera.risale_inur.ui.activity.shelfmanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import app.pager.MainPagerAdapter;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.extension.rafyoneticisi.tablitarz.FragmentGorunumTarzi;
import org.galmera.risale_inur.extension.rafyoneticisi.tablitarz.FragmentKitapIndir;
import org.galmera.risale_inur.extension.rafyoneticisi.tablitarz.FragmentRafSirala;
import org.galmera.risale_inur.ui.activity.BaseActivity;
import org.galmera.risale_inur.ui.activity.main.MainActivity;

/**
 * The shelf manager: three tabs in MainPagerAdapter's order (download shelves and books, order and
 * enable shelves, library style). Opened with "s2yeyonlenddir" = true by the splash screen and the
 * intro when no shelf is saved yet; those callers finish themselves, so leaving goes on to the main
 * screen.
 */
public class RafYoneticisiActivity extends BaseActivity {

    /**
     * Comes from the "s2yeyonlenddir" extra and defaults to false, so an ordinary launch just
     * finishes on Back.
     */
    private boolean redirected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_raf_yoneticisi);
        redirected = getIntent().getBooleanExtra("s2yeyonlenddir", false);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.rafyoneticisi);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new FragmentKitapIndir());
        fragments.add(new FragmentRafSirala());
        fragments.add(new FragmentGorunumTarzi());
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new MainPagerAdapter(this, getSupportFragmentManager(), fragments));
        // With three pages, a limit of 2 keeps every tab's fragment alive, so switching tabs never
        // rebuilds a page.
        viewPager.setOffscreenPageLimit(2);
        TabLayout tabLayout = findViewById(R.id.tablayout);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up is routed through `onBackPressed` so that the `redirected` check applies to it as
            // well as to the Back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (redirected) {
            // The main screen is started before `super.onBackPressed()` finishes this activity.
            // `FLAG_ACTIVITY_CLEAR_TOP` removes the activities above an existing `MainActivity` in
            // the task instead of stacking a new copy on top.
            startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        super.onBackPressed();
    }
}
