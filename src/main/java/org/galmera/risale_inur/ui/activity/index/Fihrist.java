/*
 * Shows a book's index in a window smaller than the screen. The book record is looked up from the
 * "booknid" extra, FragmentFihrist is placed in the container, and the index is loaded by a
 * background task that posts a sticky ReaderRequest carrying the record and the loaded sections.
 * While started, the activity listens on EventBus for BookEntry events. The one titled
 * "sayfayagit_sh_ve_metinile" opens the reader activity at that entry's position and text, then
 * closes this one.
 */
package org.galmera.risale_inur.ui.activity.index;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

import app.core.AppUtils;
import app.core.BookSection;
import app.events.ReaderRequest;
import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.BookRecord;
import org.galmera.risale_inur.extension.oku.fragment.FragmentFihrist;
import org.galmera.risale_inur.ui.activity.BaseActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import reader.BookEntry;

public class Fihrist extends BaseActivity {

    Context context;
    BookRecord bookRecord;

    public Fihrist() {
        context = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        // The window is sized to 93% of the display width and 85% of its height, with the casts
        // truncating. For example, 1080x1920 gives 1004x1632.
        int width = (int)(dm.widthPixels * 0.93);
        int height = (int)(dm.heightPixels * 0.85);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fihrist);
        getWindow().setLayout(width, height);
        // A missing extra yields 0. When no record matches, the activity finishes without showing
        // the fragment or loading anything.
        int booknid = getIntent().getIntExtra("booknid", 0);
        bookRecord = BookRecord.nidleSatiriVer(booknid);
        if (bookRecord != null) {
            FragmentFihrist fragmentFihrist = FragmentFihrist.newInstance();

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container, fragmentFihrist);
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            fragmentTransaction.commit();

            // Started after the fragment commit, so reading the index happens off the main thread.
            new IndexLoadTask().execute();
        } else {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMenuGorevEvent(BookEntry bookSection) {
        // Only this title is acted on; every other BookEntry is ignored.
        switch (bookSection.title) {
            case "sayfayagit_sh_ve_metinile":
                Intent intent = new Intent(context, AppUtils.getInstance().getReadBookActivityClass());
                intent.putExtra("extra_fihristziplash", bookSection.position);
                intent.putExtra("extra_fihristziplametin", bookSection.subtitle);
                intent.putExtra("booknid", bookRecord.getNid());
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with unregister in onStop, so events arrive only while the
        // activity is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * items is written in doInBackground and read in onPostExecute, which AsyncTask runs in that
     * order. The String result is always null and is unused.
     */
    class IndexLoadTask extends AsyncTask<String, Void, String> {
        ArrayList<BookSection> items;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(final String... args) {
            items = bookRecord.getFihrist();
            return null;
        }

        @Override
        protected void onPostExecute(final String result) {
            // postSticky keeps this request on the bus, so subscribers that register afterwards
            // still receive it.
            EventBus.getDefault().postSticky(new ReaderRequest(ReaderRequest.Tool.Fihrist, bookRecord, items, null));
            // The progress bar is hidden half a second after the request is posted, not
            // immediately.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.progressBar).setVisibility(View.GONE);
                }
            }, 500);
        }
    }
}
