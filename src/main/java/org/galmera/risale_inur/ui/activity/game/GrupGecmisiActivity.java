/*
 * Lists the past months of a group's history. The group arrives as a JSON string extra parsed with
 * Gson, and its creation stamp decides the list. If the group was created in the current month and
 * year, an empty-state layout is shown. Otherwise there is one MonthEntry per month, from the
 * previous month back to the creation month, newest first. Tapping an entry starts
 * GrupGecmisiistatistikActivity with the same JSON plus the entry's year and month.
 * GrupGecmisiAyAdapter draws the entries by label.
 */
package org.galmera.risale_inur.ui.activity.game;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import util.DateUtils;

import app.analytics.DebugLog;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.jsonModel.oyun.GrupDetayJson;
import org.galmera.risale_inur.ui.activity.BaseActivity;

public class GrupGecmisiActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Kept as the raw string so it can be forwarded unchanged to the statistics screen.
     */
    String json = "";
    GrupDetayJson.GrupDetay groupDetay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grup_gecmisi_activity);
        // Binding runs after setContentView so that toolbar and recyclerView can be found in the
        // layout.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getText(R.string.menu_gecmis));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        json = getIntent().getStringExtra("json");
        groupDetay = new Gson().fromJson(json, GrupDetayJson.GrupDetay.class);

        // The adapter starts empty and is later either filled by setNewData or left showing the
        // empty view.
        BaseQuickAdapter baseQuickAdapter = new GrupGecmisiAyAdapter(new ArrayList<>());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(baseQuickAdapter);

        Calendar createDate = Calendar.getInstance();
        // olusturulma is taken as seconds since the epoch and multiplied by 1000 into the
        // milliseconds Calendar expects; 1000 seconds becomes 1,000,000 ms.
        createDate.setTimeInMillis(Long.valueOf(groupDetay.olusturulma) * 1000);
        // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12, matching the DateUtils month
        // values and getMonthName's input.
        int grubunKurulduguAy = (createDate.get(Calendar.MONTH) + 1);
        int grubunKurulduguYil = (createDate.get(Calendar.YEAR));
        // This Calendar for now is stepped back one month for each entry below.
        Calendar bulunduguAy = DateUtils.now();
        int bulunduguAyDegeri = (bulunduguAy.get(Calendar.MONTH) + 1);
        DebugLog.logError("grubunKurulduguAy", groupDetay.olusturulma + " - " + grubunKurulduguAy + " - " + bulunduguAyDegeri);
        if (DateUtils.getDateValue(DateUtils.DateField.BULUNDUGUMUZ_AY_NO) == grubunKurulduguAy
                && DateUtils.getDateValue(DateUtils.DateField.BULUNDUGUMUZ_YIL_NO) == grubunKurulduguYil) {
            // The layout is inflated against the recycler's parent without attaching it, and the
            // adapter shows it while its data is empty.
            baseQuickAdapter.setEmptyView(getLayoutInflater().inflate(
                    R.layout.empty_grup_hic_kayityok,
                    (ViewGroup) recyclerView.getParent(), false));
        } else {
            List<MonthEntry> monthEntries = new ArrayList<>();
            // Each year of difference counts as 12 months. For example, created in November (11) of
            // the previous year and viewed in February (2): 1 * 12 + 2 - 11 = 3.
            int ayFarki = (DateUtils.getDateValue(DateUtils.DateField.BULUNDUGUMUZ_YIL_NO) - grubunKurulduguYil) * 12
                    + DateUtils.getDateValue(DateUtils.DateField.BULUNDUGUMUZ_AY_NO) - grubunKurulduguAy;
            // The difference is negative only when the current year and month come before the
            // creation one; adding 12 then turns, for example, -3 into 9.
            if (ayFarki < 0) {
                ayFarki += 12;
            }
            // Each pass steps back before reading, so the current month is never listed. With a
            // difference of 3 in February, the entries are January, December and November, in that
            // order.
            for (int i = 0; i < ayFarki; i++) {
                bulunduguAy.add(Calendar.MONTH, -1);
                int ay = bulunduguAy.get(Calendar.MONTH) + 1;
                int yil = bulunduguAy.get(Calendar.YEAR);
                monthEntries.add(new MonthEntry(DateUtils.getMonthName(ay) + ", " + yil, yil, ay));
            }
            baseQuickAdapter.setNewData(monthEntries);
            baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // position indexes the adapter's current data list, which is monthEntries.
                    MonthEntry monthEntry = (MonthEntry) adapter.getData().get(position);
                    Intent intent = new Intent(GrupGecmisiActivity.this, GrupGecmisiistatistikActivity.class);
                    intent.putExtra("json", json);
                    intent.putExtra("yil", monthEntry.year);
                    intent.putExtra("ay", monthEntry.month);
                    startActivity(intent);
                }
            });
        }

    }

    /**
     * One history row. month is 1 to 12, and label is the only field the adapter displays.
     */
    public class MonthEntry {
        public int year;
        public int month;
        public String label;

        public MonthEntry(String label, int year, int month) {
            this.label = label;
            this.year = year;
            this.month = month;
        }
    }
}
