/*
 * Shows a reading-plan breakdown as a pie chart and a matching list of rows, and lets buttons
 * switch the chart's look. onCreate inflates the layout and binds the chart and the list
 * container. loadChartData then builds two parallel RankedItem lists from four hard-coded PieItem
 * entries and adds one inflated row per entry. Both lists are kept in fields, so the color
 * handlers can swap between them without rebuilding; the partition handlers act on the chart
 * directly. The options menu opens PlanTavsiyeOlusturActivity.
 */
package org.galmera.risale_inur.ui.activity.plan;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.intrusoft.scatter.PieChart;

import java.util.ArrayList;
import java.util.List;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.ui.activity.BaseActivity;

import ranking.RankedItem;

/**
 * Okuma plan özetini pasta grafiğiyle gösteren Activity.
 * <p>
 * Her kategori için {@link PieItem} içinde tutulan veriler
 * (isim, ikon, yüzde, renk) {@link PieChart} kütüphanesine
 * {@link RankedItem} listesi olarak aktarılır.
 * <p>
 * Pasta grafiği ekranındaki butonlar (tek/çok renk,
 * bölümlü/bölümsüz) grafiğin görünümünü değiştirir.
 */
public class PlanOzetActivity extends BaseActivity {

    PieChart pieChart;
    /**
     * Both lists hold one item per PieItem, in the same order, and differ only in color.
     */
    List<RankedItem> singleColorData;
    List<RankedItem> multiColorData;
    LinearLayout planListLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_planozeti);
        // bindViews must run before loadChartData, which adds rows to planListLayout and hands
        // data to pieChart.
        bindViews();
        loadChartData();
    }

    private void bindViews(){
        planListLayout = findViewById(R.id.llplanlar);
        pieChart = findViewById(R.id.pie_chart);
    }

    private void loadChartData(){
        ArrayList<PieItem> pieList = new ArrayList<>();
        // The four percents sum to 100 (35+25+30+10). The fourth argument is -1 for every entry
        // and is passed through unchanged as the RankedItem partition value.
        pieList.add(new PieItem("Hizb-ul Hakaik", R.drawable.dr_circle_hizbulhakaik, 35, -1, ContextCompat.getColor(getBaseContext(), R.color.cicle_hizbulhakaik)));
        pieList.add(new PieItem("Hizb-ul Kur'an", R.drawable.dr_circle_hizbulkuran, 25, -1, ContextCompat.getColor(getBaseContext(), R.color.cicle_hizbulkuran)));
        pieList.add(new PieItem("Kur'an-ı Kerim", R.drawable.dr_circle_kuran, 30, -1, ContextCompat.getColor(getBaseContext(), R.color.cicle_kuran)));
        pieList.add(new PieItem("Risale-i Nur", R.drawable.dr_circle_risale, 10, -1, ContextCompat.getColor(getBaseContext(), R.color.cicle_risale)));
        multiColorData = new ArrayList<>();
        singleColorData = new ArrayList<>();
        LayoutInflater layoutInflater = LayoutInflater.from(getBaseContext());
        for (PieItem item : pieList) {
            multiColorData.add(new RankedItem(item.percent + "%", item.percent, item.partition, item.color));
            // The single-color list gives every slice the first entry's color. Labels and values
            // match the multicolor list, so the first slice is labeled "35%" in both.
            singleColorData.add(new RankedItem(item.percent + "%", item.percent, item.partition, pieList.get(0).color));

            // item listesi
            View rowView = layoutInflater.inflate(R.layout.item_plankat, null);
            // Each row is inflated with a null parent, so it gets layout params only when addView
            // places it in planListLayout. Its text reads, for example, "Hizb-ul Hakaik (35)",
            // with no percent sign.
            TextView tv = rowView.findViewById(R.id.tv);
            ImageView iv = rowView.findViewById(R.id.iv);
            tv.setText(item.name +" ("+item.percent+")");
            iv.setImageResource(item.iconRes);

            planListLayout.addView(rowView);
        }


        // The chart starts in multicolor mode; singleColor and multiColor swap the stored list in
        // later.
        pieChart.setChartData(multiColorData);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.planla_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every item, this one included after it starts the activity, still returns the superclass
        // result.
        if(item.getItemId() == R.id.menu_planlarduzenle){
            Intent intent = new Intent(PlanOzetActivity.this, PlanTavsiyeOlusturActivity.class);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    public void multiColor(View view) {
        pieChart.setChartData(multiColorData);
    }

    public void singleColor(View view) {
        pieChart.setChartData(singleColorData);
    }

    /**
     * The partition toggles change only the chart's display mode, not the stored data lists.
     */
    public void withPartition(View view) {
        pieChart.partitionWithPercent(true);
    }

    public void withOutPartition(View view) {
        pieChart.partitionWithPercent(false);
    }

    /**
     * Pasta grafiği dilimini temsil eden veri taşıyıcı.
     */
    class PieItem {
        /**
         * iconRes is a drawable resource ID, while color is an already resolved color int, not a
         * resource ID.
         */
        String name;
        int iconRes;
        int percent;
        int partition;
        int color;

        public PieItem(String name, int iconRes, int percent, int partition, int color) {
            this.name = name;
            this.iconRes = iconRes;
            this.percent = percent;
            this.partition = partition;
            this.color = color;
        }
    }
}
