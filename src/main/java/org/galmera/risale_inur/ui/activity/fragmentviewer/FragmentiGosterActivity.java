/*
 * Hosts one fragment chosen by the "acilacakfrag" string extra. onCreate matches the extra against
 * the keys of the tab list from ApiUrls.getTabs, sets the bar title from the matching tab and
 * shows the fragment that ApiUrls.getFragment builds from the key and the saved "kturu1"
 * preference. "planlar" opens ListHabitsActivity instead and closes this screen, and
 * "yardimlistesifrag" shows a content list fragment. Home closes the screen.
 */
package org.galmera.risale_inur.ui.activity.fragmentviewer;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.extension.planci.aliskanliklar.activities.habits.list.ListHabitsActivity;
import org.galmera.risale_inur.ui.activity.BaseActivity;
import org.galmera.risale_inur.ui.activity.webviewer.RisaleOkuIcerikListesi;

import app.data2.PreferenceHelper;

import model.ListItem;

import core.ApiUrls;

public class FragmentiGosterActivity extends BaseActivity {


    /**
     * replace swaps out whatever fragment the frame held, so a later call wins over an earlier
     * one. commit schedules the change rather than running it at once.
     */
    private void showFragment(Fragment fragment) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(R.id.fragment_cercevesigenel, fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.commit();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(ApiUrls.appTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragmenti_goster);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(ContextCompat.getDrawable(FragmentiGosterActivity.this, R.drawable.ic_arrow_back));

        String acilacak = getIntent().getStringExtra("acilacakfrag");
        ArrayList<ListItem> listitems=ApiUrls.getTabs(getBaseContext());
        PreferenceHelper preferenceHelper=new PreferenceHelper(getBaseContext());
        // kturu falls back to the given default when the preference has never been saved, and is
        // passed on to getFragment.
        String kturu = preferenceHelper.preferences.getString("kturu1","yatayrenkli");
        // The plans tab has a screen of its own, which the main screen's bar opens too.
        if (acilacak.equals("planlar")) {
            startActivity(new Intent(this, ListHabitsActivity.class));
            // finish and return keep the code below from running and keep this screen off the back
            // stack.
            finish();
            return;
        }
        // The first tab whose key matches wins because of the break. If no key matches, no
        // fragment is shown from this loop and the title stays unchanged.
        for (int i = 0; i < listitems.size() ; i++) {
            if(listitems.get(i).key.equals(acilacak)){
                actionBar.setTitle(listitems.get(i).title);
                showFragment(ApiUrls.getFragment(listitems.get(i).key,kturu));
                break;
            }
        }
        // This key gets its own branch after the loop, with its title from resources and 8 passed
        // to newInstance.
        if(acilacak.equals("yardimlistesifrag")){
            actionBar.setTitle(getString(R.string.yardimlistesi));
            showFragment(RisaleOkuIcerikListesi.newInstance(8));
        }

    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


            // Home finishes the screen, and every item is still handed to super.
            if (item.getItemId() == android.R.id.home) {
                finish();
            }
            return super.onOptionsItemSelected(item);

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the menu display; no items are inflated here.
        super.onCreateOptionsMenu(menu);
        return true;
    }

}
