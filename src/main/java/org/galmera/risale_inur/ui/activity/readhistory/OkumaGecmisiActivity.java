/*
 * Shows the current month's reading history. It loads this month's records and shows their total
 * and average minutes above a list with one row per record. The screen closes on the up arrow.
 */
package org.galmera.risale_inur.ui.activity.readhistory;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import util.DateUtils;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.OyunGecmisiRecord;
import org.galmera.risale_inur.ui.activity.BaseActivity;

public class OkumaGecmisiActivity extends BaseActivity {


    @BindView(R.id.tvtoplamdk)
    TextView tvtoplamdk;
    @BindView(R.id.tvgunlukortalama)
    TextView tvtoplatvgunlukortalamamdk;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_okuma_gecmisi);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // The title adds the current month name and year, in parentheses, to the base text.
        getSupportActionBar().setTitle(getText(R.string.okumagecmisi) + " (" + DateUtils.getCurrentMonthName() + ", " + DateUtils.getDateValue(DateUtils.DateField.BULUNDUGUMUZ_YIL_NO) + ")");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        // Records are fetched by the current year and month number from DateUtils, the same values
        // used in the title.
        List<OyunGecmisiRecord> kayitlar = OyunGecmisiRecord.suAyaGoreKayitlariVer(DateUtils.getDateValue(DateUtils.DateField.BULUNDUGUMUZ_YIL_NO), DateUtils.getDateValue(DateUtils.DateField.BULUNDUGUMUZ_AY_NO));

        int toplamdk = 0;
        for (OyunGecmisiRecord x : kayitlar) {
            toplamdk += x.getDk();
        }
        int ortalamadk = 0;
        // An empty month leaves the average at 0 and avoids dividing by zero. Otherwise integer
        // division truncates, so 10, 20 and 25 minutes total 55 and average 18.
        if (!kayitlar.isEmpty()) {
            ortalamadk = toplamdk / kayitlar.size();
        }
        tvtoplamdk.setText("" + toplamdk);
        tvtoplatvgunlukortalamamdk.setText("" + ortalamadk);

        // The adapter gets the same list the totals were computed from, so the rows and the totals
        // match.
        OkumaGecmisiAdapter adapter = new OkumaGecmisiAdapter(kayitlar);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
