/*
 * Draws a yearly map of twelve month tiles from OyunYarisRecord entries, lighting the months whose
 * record has state KATILDI and adding the count from OyunElmasRecord as a row of images. onCreate
 * fills the per-month label and group id lists, sets year to the current year and calls
 * refreshMap, which reloads that year's records and redraws every tile. Picking another year from
 * the popup changes year and calls refreshMap again. Tapping a lit tile opens either the past
 * report or the live map with the year and month as extras. The share menu swaps the toolbar for a
 * titled share strip before handing the frame to the share helper, and the frame's background
 * animation runs only between onResume and onPause.
 */
package org.galmera.risale_inur.ui.activity.game;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;

import membership.AccountManager;

import popup.DroppyClickCallbackInterface;
import popup.DroppyMenuItem;
import popup.DroppyMenuPopup;

import app.animation.FadeAnimator;

import util.DateUtils;

import java.util.ArrayList;
import java.util.List;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.OyunElmasRecord;
import org.galmera.risale_inur.data.local.dao.OyunYarisRecord;
import org.galmera.risale_inur.extension.oyun.OyunGecmisRaporActivity;
import org.galmera.risale_inur.ui.activity.BaseActivity;

import app.analytics.DebugLog;

import app.core.AppUtils;

public class OyunKureselHaritaActivity extends BaseActivity {
    /**
     * Records for the year held in year; each refreshMap call replaces them.
     */
    List<OyunYarisRecord> records;

    AppUtils helper = AppUtils.getInstance();

    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.tvyil)
    TextView tvyil;
    @BindView(R.id.llcerceve)
    LinearLayout llcerceve;
    @BindView(R.id.include)
    Toolbar toolbar;
    @BindView(R.id.llyil)
    LinearLayout llyil;
    @BindView(R.id.llpaylas)
    LinearLayout llpaylas;
    @BindView(R.id.tvpaylasisim)
    TextView tvpaylasisim;

    /**
     * Year currently shown; it starts at the current year and afterwards changes only through the
     * year popup.
     */
    int year;

    @BindView(R.id.iv1)
    ImageView iv1;
    @BindView(R.id.iv2)
    ImageView iv2;
    @BindView(R.id.iv3)
    ImageView iv3;
    @BindView(R.id.iv4)
    ImageView iv4;
    @BindView(R.id.iv5)
    ImageView iv5;
    @BindView(R.id.iv6)
    ImageView iv6;
    @BindView(R.id.iv7)
    ImageView iv7;
    @BindView(R.id.iv8)
    ImageView iv8;
    @BindView(R.id.iv9)
    ImageView iv9;
    @BindView(R.id.iv10)
    ImageView iv10;
    @BindView(R.id.iv11)
    ImageView iv11;
    @BindView(R.id.iv12)
    ImageView iv12;

    /**
     * Ids of the per-month Lottie labels and diamond groups, where index i-1 belongs to month i,
     * so both lists need all twelve entries before refreshMap runs.
     */
    List<Integer> labelIds = new ArrayList<>();
    List<Integer> groupIds = new ArrayList<>();

    ImageView highlightedView = null;
    /**
     * Stays null when the first record is from the current year, because the popup is then never
     * built.
     */
    DroppyMenuPopup yearPopup;

    private void setupYearPopup()
    {
        // Items run from the first record's year up to the current year inclusive, so position p
        // stands for year ilkyil + p. Example: if the first record is two years back, three items
        // are added and position 2 is the current year.
        int ilkyil = OyunYarisRecord.ilkYarisKaydiniVer().getYil();
        int buyil = DateUtils.getDateValue(DateUtils.DateField.BULUNDUGUMUZ_YIL_NO);

        DebugLog.logError("ilkkayityili", ilkyil+"");

        if (ilkyil < buyil)
        {
            DroppyMenuPopup.Builder yearPopupBuilder = new DroppyMenuPopup.Builder(this, llyil);
            for (int i = 0; i <= buyil-ilkyil; i++) {
                yearPopupBuilder.addMenuItem(new DroppyMenuItem((ilkyil + i) + ""));
            }


            yearPopupBuilder.setOnClick(new DroppyClickCallbackInterface() {
                @Override
                public void call(View anchor, int position) {
                    // Picking the year already shown does nothing, so there is no needless redraw.
                    if (ilkyil+position != year) {
                        year = ilkyil+position;
                        refreshMap();
                    }
                }
            }).setAnimator(new FadeAnimator()).setCancelable(false);
            this.yearPopup = yearPopupBuilder.build();
        }
        else {
            // With no earlier year to choose from, the year selector is hidden instead.
            llyil.setVisibility(View.GONE);
        }
    }

    /**
     * Shows month ay's diamond group and fills its row with adet images. ay must be 1 to 12, since
     * only those months have a matching group and row.
     */
    private void fillDiamonds(int ay, int adet)
    {
        {
            ConstraintLayout group = null;
            LinearLayout layout = null;
            switch (ay) {
                case 1:
                    group = findViewById(R.id.kure1);
                    layout = findViewById(R.id.llkure1);
                    break;
                case 2:
                    group = findViewById(R.id.kure2);
                    layout = findViewById(R.id.llkure2);
                    break;
                case 3:
                    group = findViewById(R.id.kure3);
                    layout = findViewById(R.id.llkure3);
                    break;
                case 4:
                    group = findViewById(R.id.kure4);
                    layout = findViewById(R.id.llkure4);
                    break;
                case 5:
                    group = findViewById(R.id.kure5);
                    layout = findViewById(R.id.llkure5);
                    break;
                case 6:
                    group = findViewById(R.id.kure6);
                    layout = findViewById(R.id.llkure6);
                    break;
                case 7:
                    group = findViewById(R.id.kure7);
                    layout = findViewById(R.id.llkure7);
                    break;
                case 8:
                    group = findViewById(R.id.kure8);
                    layout = findViewById(R.id.llkure8);
                    break;
                case 9:
                    group = findViewById(R.id.kure9);
                    layout = findViewById(R.id.llkure9);
                    break;
                case 10:
                    group = findViewById(R.id.kure10);
                    layout = findViewById(R.id.llkure10);
                    break;
                case 11:
                    group = findViewById(R.id.kure11);
                    layout = findViewById(R.id.llkure11);
                    break;
                case 12:
                    group = findViewById(R.id.kure12);
                    layout = findViewById(R.id.llkure12);
                    break;
            }

            // The group is made visible here because refreshMap hides every group first, so only
            // months that reach this call show one.
            group.setVisibility(View.VISIBLE);

            // One LayoutParams instance is shared by all images, with margins of 1.4 dp left and
            // right and 2 dp top and bottom, converted to pixels.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(AppUtils.getInstance().dpToPx(1.4f), AppUtils.getInstance().dpToPx(2), AppUtils.getInstance().dpToPx(1.4f), AppUtils.getInstance().dpToPx(2));

            // Clearing the row first means a repeated refresh shows exactly adet images instead of
            // adding to the old ones.
            layout.removeAllViews();
            for (int i = 0; i < adet; i++) {
                ImageView iv = new ImageView(getBaseContext());

                iv.setLayoutParams(params);
                iv.setImageResource(R.drawable.oyun_camkure_elmas);

                layout.addView(iv);
            }
        }
    }

    /**
     * Maps month 1 to 12 to its bound tile view; any other number gives null.
     */
    private ImageView getMonthImage(int ay)
    {
        ImageView imageView = null;
        switch (ay) {
            case 1:
                imageView = iv1;
                break;
            case 2:
                imageView = iv2;
                break;
            case 3:
                imageView = iv3;
                break;
            case 4:
                imageView = iv4;
                break;
            case 5:
                imageView = iv5;
                break;
            case 6:
                imageView = iv6;
                break;
            case 7:
                imageView = iv7;
                break;
            case 8:
                imageView = iv8;
                break;
            case 9:
                imageView = iv9;
                break;
            case 10:
                imageView = iv10;
                break;
            case 11:
                imageView = iv11;
                break;
            case 12:
                imageView = iv12;
                break;
        }
        return imageView;
    }

    /**
     * Calls the share helper on the frame first, then brings the toolbar back and hides the share
     * strip, so the helper runs while showShareView's layout is still in place.
     */
    private void restoreToolbar() {
        helper.shareView(this, llcerceve);
        toolbar.setVisibility(View.VISIBLE);
        llpaylas.setVisibility(View.GONE);
    }

    /**
     * Only months whose record exists and has state KATILDI react. The lookup never creates a
     * record. Note that && binds tighter than ||. Any month that is neither the current month of
     * this year nor the next month in its own year opens the past report. Otherwise the
     * live map opens. Example: in month 5 of the current year, tiles 5 and 6 open the live map and
     * tile 4 opens the report.
     */
    private void onMonthClicked(int ay)
    {
        // The lookup uses the shown year rather than the current one, so tiles of an earlier year
        // follow the same rule.
        OyunYarisRecord yaris = OyunYarisRecord.verYilveAylaKayitYoksaOlusturmadan(year, ay);
        if (yaris != null) {
            if (yaris.getDurum().equals(OyunYarisRecord.YARIS_DURUMU.KATILDI)) {
                int buay = DateUtils.getDateValue(DateUtils.DateField.BULUNDUGUMUZ_AY_NO);
                int buyil = DateUtils.getDateValue(DateUtils.DateField.BULUNDUGUMUZ_YIL_NO);
                int gelecekay = DateUtils.getDateValue(DateUtils.DateField.GELECEKAY_AY_NO);
                // The next month falls in the following year only when its number is smaller than
                // the current month's. Example: in month 12 the next month is 1, so gelecekyil is
                // buyil + 1.
                int gelecekyil = (gelecekay < buay) ? buyil + 1 : buyil;

                if (!((ay == buay && year == buyil) || (ay == gelecekay && year == gelecekyil))) {
                    Intent rapor = new Intent(OyunKureselHaritaActivity.this, OyunGecmisRaporActivity.class);
                    rapor.putExtra("yil", year);
                    rapor.putExtra("ay", ay);
                    startActivity(rapor);
                }
                else {
                    Intent gechar = new Intent(OyunKureselHaritaActivity.this, OyunHaritaActivity.class);
                    gechar.putExtra("yil", year);
                    gechar.putExtra("ay", ay);
                    startActivity(gechar);
                }


            }
        }
    }

    /**
     * All twelve tiles share this handler, and the tapped view's id picks the month number passed
     * on.
     */
    @OnClick({R.id.iv1, R.id.iv2, R.id.iv3, R.id.iv4, R.id.iv5, R.id.iv6, R.id.iv7, R.id.iv8, R.id.iv9, R.id.iv10, R.id.iv11, R.id.iv12})
    void haritayaTiklandi(View view)
    {
        switch (view.getId()) {
            case R.id.iv1:
                onMonthClicked(1);
                break;
            case R.id.iv2:
                onMonthClicked(2);
                break;
            case R.id.iv3:
                onMonthClicked(3);
                break;
            case R.id.iv4:
                onMonthClicked(4);
                break;
            case R.id.iv5:
                onMonthClicked(5);
                break;
            case R.id.iv6:
                onMonthClicked(6);
                break;
            case R.id.iv7:
                onMonthClicked(7);
                break;
            case R.id.iv8:
                onMonthClicked(8);
                break;
            case R.id.iv9:
                onMonthClicked(9);
                break;
            case R.id.iv10:
                onMonthClicked(10);
                break;
            case R.id.iv11:
                onMonthClicked(11);
                break;
            case R.id.iv12:
                onMonthClicked(12);
                break;
        }
    }

    /**
     * Rebuilds the whole map for year in two passes. First every tile goes back to its passive
     * image with no background, and every label and diamond group is hidden. Then each KATILDI
     * record's tile gets its active image and ripple background. Resetting first keeps marks from
     * a previously shown year from staying visible.
     */
    private void refreshMap()
    {
        records = OyunYarisRecord.verSuYilinKayitlarini(year);

        tvyil.setText(year+"");

        for (int i = 1; i <= 12; i++) {
            ImageView imageView = getMonthImage(i);
            imageView.setImageResource(getMonthDrawable(i,false));
            imageView.setBackground(null);

            findViewById(labelIds.get(i - 1)).setVisibility(View.GONE);
            findViewById(groupIds.get(i - 1)).setVisibility(View.GONE);
        }

        int buyil = DateUtils.getDateValue(DateUtils.DateField.BULUNDUGUMUZ_YIL_NO);
        int buay = DateUtils.getDateValue(DateUtils.DateField.BULUNDUGUMUZ_AY_NO);

        for (OyunYarisRecord record : records) {
            if (record.getDurum().equals(OyunYarisRecord.YARIS_DURUMU.KATILDI)) {
                ImageView imageView = getMonthImage(record.getAy());
                imageView.setImageResource(getMonthDrawable(record.getAy(),true));
                imageView.setBackgroundResource(R.drawable.dr_fon_normal_ripple);

                // The animated label appears only on the current month's tile, and only when the
                // shown year is the current year.
                if (year == buyil && record.getAy() == buay)
                {
                    LottieAnimationView animationView = findViewById(labelIds.get(record.getAy() - 1));
                    animationView.setAnimation(R.raw.fuze);
                    animationView.setVisibility(View.VISIBLE);
                }

                {
                    // The count uses the record's own year and month, and a month with a count of
                    // zero keeps its group hidden.
                    int adet = OyunElmasRecord.getBuAyKazandigimElmasSayisi(record.getYil(), record.getAy());

                    if (adet > 0) {
                        fillDiamonds(record.getAy(), adet);
                    }
                }
            }
        }

        // Only the current year scrolls. The animation is posted to the scroll view so it runs
        // later on the main thread, after this pass returns. It scrolls down by (12 - buay) × 80
        // dp over one second. Example: in month 5 the target is 7 × 80 = 560 dp.
        if (year == DateUtils.getDateValue(DateUtils.DateField.BULUNDUGUMUZ_YIL_NO)) {
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    ObjectAnimator.ofInt(scrollView, "scrollY", (12 - buay) * AppUtils.getInstance().dpToPx(80))
                            .setDuration(1000).start();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oyun_kureselharita);

        // Binding must come before anything below, because the toolbar, tile and frame fields stay
        // empty until then.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle(R.string.kureselyarisharitasi);

        // Ids are added in month order because refreshMap reads them by position.
        labelIds.add(R.id.lt1);
        labelIds.add(R.id.lt2);
        labelIds.add(R.id.lt3);
        labelIds.add(R.id.lt4);
        labelIds.add(R.id.lt5);
        labelIds.add(R.id.lt6);
        labelIds.add(R.id.lt7);
        labelIds.add(R.id.lt8);
        labelIds.add(R.id.lt9);
        labelIds.add(R.id.lt10);
        labelIds.add(R.id.lt11);
        labelIds.add(R.id.lt12);

        groupIds.add(R.id.kure1);
        groupIds.add(R.id.kure2);
        groupIds.add(R.id.kure3);
        groupIds.add(R.id.kure4);
        groupIds.add(R.id.kure5);
        groupIds.add(R.id.kure6);
        groupIds.add(R.id.kure7);
        groupIds.add(R.id.kure8);
        groupIds.add(R.id.kure9);
        groupIds.add(R.id.kure10);
        groupIds.add(R.id.kure11);
        groupIds.add(R.id.kure12);

        // year has to be set before refreshMap, which loads the records for it.
        year = DateUtils.getDateValue(DateUtils.DateField.BULUNDUGUMUZ_YIL_NO);

        refreshMap();
        // The popup is built after the first draw; it reads year only when an item is picked.
        setupYearPopup();

        // The frame's background must be an AnimationDrawable for this cast to work. onResume,
        // which runs after onCreate, starts it and onPause stops it. Frames appear with no fade-in
        // and fade out over 3000 ms.
        cerceveAnimation = (AnimationDrawable) llcerceve.getBackground();
        cerceveAnimation.setEnterFadeDuration(0);
        cerceveAnimation.setExitFadeDuration(3000);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_oyunkureselyaris, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow closes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        if (id == R.id.menu_gecmis) {
            // The history screen gets the temporary user id and the menu title as extras.
            Intent intent = new Intent(OyunKureselHaritaActivity.this, OyunOkuyucuGecmisiActivity.class);
            intent.putExtra("ouid", AccountManager.getInstance().getTempUserId());
            intent.putExtra("title", getString(R.string.menu_gecmis));
            startActivity(intent);
        } else if (id == R.id.menu_paylas) {
            showShareView();
        }

        // After their action, the history and share items still fall through to here, so the
        // superclass result is what the menu receives.
        return super.onOptionsItemSelected(item);
    }

    private AnimationDrawable cerceveAnimation;

    @Override
    protected void onPause() {
        super.onPause();

        if (cerceveAnimation != null) {
            // The isRunning checks keep the animation from being stopped or started twice.
            if (cerceveAnimation.isRunning()) {
                cerceveAnimation.stop();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (cerceveAnimation != null) {
            if (!cerceveAnimation.isRunning()) {
                cerceveAnimation.start();
            }
        }
    }

    /**
     * Hides the toolbar and shows the share strip titled with the shown year and the map name. It
     * then posts restoreToolbar to the main thread's queue, so that step runs after this call
     * returns rather than inside it.
     */
    public void showShareView()
    {
        toolbar.setVisibility(View.GONE);
        llpaylas.setVisibility(View.VISIBLE);

        tvpaylasisim.setText(year+", "+getString(R.string.kureselyarisharitasi));

        new Handler().post(() -> restoreToolbar());
    }

    @OnClick(R.id.tvyil)
    void yilPopupuAc()
    {
        DebugLog.logError("yil", year+"");
        // Tapping the year label does nothing when the popup was never built because only one year
        // exists.
        if (yearPopup != null) {
            yearPopup.show();
        }
    }

    /**
     * Returns the active image for a month when tamamlandi is true and the passive one otherwise;
     * months outside 1 to 12 give 0.
     */
    private int getMonthDrawable(int ay, boolean tamamlandi)
    {
        int res = 0;

        if (tamamlandi) {
            switch (ay) {
                case 1:
                    res = R.drawable.g1;
                    break;
                case 2:
                    res = R.drawable.g2;
                    break;
                case 3:
                    res = R.drawable.g3;
                    break;
                case 4:
                    res = R.drawable.g4;
                    break;
                case 5:
                    res = R.drawable.g5;
                    break;
                case 6:
                    res = R.drawable.g6;
                    break;
                case 7:
                    res = R.drawable.g7;
                    break;
                case 8:
                    res = R.drawable.g8;
                    break;
                case 9:
                    res = R.drawable.g9;
                    break;
                case 10:
                    res = R.drawable.g10;
                    break;
                case 11:
                    res = R.drawable.g11;
                    break;
                case 12:
                    res = R.drawable.g12;
                    break;
            }
        }
        else {
            switch (ay) {
                case 1:
                    res = R.drawable.g1_pasif;
                    break;
                case 2:
                    res = R.drawable.g2_pasif;
                    break;
                case 3:
                    res = R.drawable.g3_pasif;
                    break;
                case 4:
                    res = R.drawable.g4_pasif;
                    break;
                case 5:
                    res = R.drawable.g5_pasif;
                    break;
                case 6:
                    res = R.drawable.g6_pasif;
                    break;
                case 7:
                    res = R.drawable.g7_pasif;
                    break;
                case 8:
                    res = R.drawable.g8_pasif;
                    break;
                case 9:
                    res = R.drawable.g9_pasif;
                    break;
                case 10:
                    res = R.drawable.g10_pasif;
                    break;
                case 11:
                    res = R.drawable.g11_pasif;
                    break;
                case 12:
                    res = R.drawable.g12_pasif;
                    break;
            }
        }

        return res;
    }
}
