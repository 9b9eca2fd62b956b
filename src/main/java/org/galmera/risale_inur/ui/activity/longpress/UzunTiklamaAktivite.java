/*
 * Opens a window smaller than the screen that holds either the bookmarks or the notes fragment for
 * one book. The choice comes from the "acilacak" extra, and each fragment is built from the
 * record's getFile1 value. The record is found from the "booknid" extra; if there is none, the
 * activity finishes.
 */
package org.galmera.risale_inur.ui.activity.longpress;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.fragment.app.FragmentTransaction;

import base.BaseFragment;
import app.bookmarks.BookmarksFragment;
import app.bookmarks.NotesFragment;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.BookRecord;
import org.galmera.risale_inur.ui.activity.BaseActivity;

public class UzunTiklamaAktivite extends BaseActivity {

    Context context;
    BookRecord bookRecord;

    public UzunTiklamaAktivite() {
        context = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        // Same 93% by 85% window sizing as the index activity.
        int width = (int)(dm.widthPixels * 0.93);
        int height = (int)(dm.heightPixels * 0.85);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uzuntiklama);
        getWindow().setLayout(width, height);
        // Callers must supply extras containing "acilacak". getExtras returns null when there are
        // none, and a switch on a null string throws.
        String acilacak = getIntent().getExtras().getString("acilacak");
        int booknid = getIntent().getIntExtra("booknid", 0);
        bookRecord = BookRecord.nidleSatiriVer(booknid);
        if (bookRecord != null) {

            BaseFragment fragment = null;

            // Only "isaret" and "not" choose a fragment and title, so callers must pass one of
            // these two values.
            switch (acilacak) {
                case "isaret":
                    fragment = BookmarksFragment.newInstance(bookRecord.getFile1());
                    setTitle(R.string.menu_isaretler);
                    break;
                case "not":
                    fragment = NotesFragment.newInstance(bookRecord.getFile1());
                    setTitle(R.string.menu_notlar);
                    break;
            }

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container, fragment);
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            fragmentTransaction.commit();
        } else {
            finish();
        }
    }
}
