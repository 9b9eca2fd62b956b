/*
 * Shows a game result report for one month. It reads a year and a month from the launching intent,
 * loads the matching OyunYarisRecord, and titles the screen with that month's name. Three
 * TickerViews then show the participant count, the rank and the minutes read. A rank of 3 or less
 * is shown as a remote image instead of a number, and the screen falls back to the number if the
 * image cannot be loaded. The ticker values are written by a Runnable posted half a second after
 * onCreate.
 */
package org.galmera.risale_inur.extension.oyun;

import com.bumptech.glide.request.RequestListener;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import core.ApiUrls;
import app.game.DailyGoalManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.GlideException;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.OyunGecmisiRecord;
import org.galmera.risale_inur.data.local.dao.OyunYarisRecord;
import com.robinhood.ticker.TickerView;
import org.galmera.risale_inur.ui.activity.BaseActivity;

public class OyunGecmisRaporActivity extends BaseActivity {
    /**
     * Used only to turn the month number into the screen title.
     */
    DailyGoalManager monthNames;
    @BindView(R.id.tickerKatilimci)
    TickerView tickerKatilimci;
    @BindView(R.id.tickerSiraniz)
    TickerView tickerSiraniz;
    @BindView(R.id.tickerDakika)
    TickerView tickerDakika;
    @BindView(R.id.ivkupa)
    ImageView ivkupa;
    @BindView(R.id.include)
    Toolbar toolbar;
    private OyunYarisRecord yarisRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_oyun_gecmis_rapor);
        ButterKnife.bind(this);
        monthNames = new DailyGoalManager();
        // Both extras default to 0 when absent, and the record lookup and the month title then use
        // 0.
        final int month = getIntent().getIntExtra("ay", 0);
        final int year = getIntent().getIntExtra("yil", 0);
        yarisRecord = OyunYarisRecord.verYilveAylaKayit(year, month);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(monthNames.getMonthName(month));

        int sira = yarisRecord.getSira();

        // Any rank up to 3 takes the image path; for example, a rank of 2 loads imageBaseUrl +
        // "basari_resmi_2.png" into ivkupa while the rank ticker stays hidden.
        if (sira <= 3) {
            tickerSiraniz.setVisibility(View.GONE);
            ivkupa.setVisibility(View.VISIBLE);
            String resimUrl = ApiUrls.imageBaseUrl + "basari_resmi_" + sira + ".png";
            // Use Glide to load the image
            Glide.with(getBaseContext())
                    .load(resimUrl)
                    .dontAnimate()
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                            // On failure the trophy is hidden and the numeric rank is shown
                            // instead; returning false lets Glide carry on with its own failure
                            // handling for the target.
                            ivkupa.setVisibility(View.GONE);
                            tickerSiraniz.setVisibility(View.VISIBLE);
                            tickerSiraniz.setText("" + yarisRecord.getSira());
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                            // Returning false leaves Glide to put the loaded drawable into ivkupa
                            // itself.
                            return false;
                        }
                    })
                    .into(ivkupa);
        } else {
            tickerSiraniz.setVisibility(View.VISIBLE);
        }

        // The Handler is created on the thread running onCreate, so run executes on that thread
        // about 500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tickerDakika.setText("" + OyunGecmisiRecord.getBuAyOkunmusDk(year, month));

                // The rank is written only if its ticker is visible, that is, when the rank is
                // above 3 or the image load has already failed; a failure that arrives later
                // writes the rank itself.
                if (tickerSiraniz.getVisibility() == View.VISIBLE) {
                    tickerSiraniz.setText("" + yarisRecord.getSira());
                }
                tickerKatilimci.setText("" + yarisRecord.getKatilimci());
            }
        }, 500);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // This is the up arrow enabled on the action bar in onCreate; it closes the screen,
            // and the event is reported as handled.
            case android.R.id.home:
                finish(); // close this activity
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

}
