/*
 * Hosts a SearchFragment in a floating-themed activity and offers the back key to that fragment
 * before the default handling. When the activity finishes and the fragment is not opening the
 * reader, it plays a push-right closing animation.
 */
package org.galmera.risale_inur.ui.activity.search;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentTransaction;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.ui.activity.BaseActivity;

import app.reader.ui.SearchFragment;

public class SearchActivity extends BaseActivity {

    SearchFragment searchFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme is set before super.onCreate so it applies when the window and content view
        // are created.
        setTheme(R.style.FloatingSearchTemasi);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ara_activity);
        searchFragment = new SearchFragment().newInstance(this, "");
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.ara_fragmentcontainer, searchFragment);
        fragmentTransaction.commit();

    }

    // Let the fragment handle the back key first
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key goes to the fragment; if it reports the key handled the activity stays
        // open, otherwise default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (searchFragment != null) {
                boolean backKeyHandled = searchFragment.handleBackKey(keyCode, event);
                if (backKeyHandled) {
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // When openingReader is set, the animation override is skipped.
        if (isFinishing() && !searchFragment.openingReader) {
            overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
        }
    }
}
