/*
 * Saves today's reading state and shows a once-per-day popup that lists recent day records as a
 * row of day views. checkAndShow first adds or updates today's record. It returns early when the
 * user has turned the popup off or it already ran today; otherwise showDelayed schedules
 * showDialog. showDialog builds the CookieBar, fills it through bindDayViews and stores today's
 * date under "dailyscreen". The preferences "cbDailyGosterme2" and "dailyscreen" are the shared
 * state that gates each later call.
 */
package app.core;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import ui.cookie.CookieBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.DailyChainRecord;

/**
 * Günlük zincir popup'ını yöneten merkezi sınıf.
 */
public class DailyChainDialog {

    // --- Lazy Holder Singleton ---

    private static class DailyChainHolder {
        /**
         * Created when the holder class is first initialised, which the JVM does on the first
         * getInstance call, so class loading gives one instance without locks.
         */
        private static final DailyChainDialog INSTANCE = new DailyChainDialog();
    }

    /**
     * Tembel başlatma (lazy init) ile thread-safe Singleton instance döndürür.
     */
    public static DailyChainDialog getInstance() {
        return DailyChainHolder.INSTANCE;
    }

    /**
     * Bugünün kaydını ekler/günceller ve gerekiyorsa popup gösterir.
     *
     * @param activity  Aktif Activity
     * @param isReaded  bugünün kaydına yazılacak okundu durumu
     */
    public void checkAndShow(Activity activity, boolean isReaded) {
        // 1. Bugünün kaydını ekle/güncelle
        DailyChainRecord.addOrUpdateTodayRecord(isReaded);

        // 2. Popup gösterilsin mi kontrolü
        if (!PrefsManager.getInstance().preferences.getBoolean("cbDailyGosterme2", true)) return;
        if (isShownToday()) return; // bugün zaten gösterildi

        // Passes false, so on this path the popup appears only after the 1200 ms delay, never at
        // once.
        showDelayed(activity, false);
    }

    /**
     * Verilen gün sayısı kadar önceki tarihi döndürür (dd-MM-yyyy).
     *
     * @param daysAgo  Kaç gün öncesi? 0=bugün, 1=dün, 2=evvelsi gün
     * @return "dd-MM-yyyy" formatında tarih
     */
    public String formatDate(int daysAgo) {
        // Calendar.add rolls over month and year boundaries, so daysAgo 1 on the first of a month
        // gives the last day of the previous month; the pattern zero-pads day and month.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -daysAgo);
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        return sdf.format(cal.getTime());
    }

    /**
     * Popup bugün zaten gösterildi mi?
     */
    public boolean isShownToday() {
        String today = formatDate(0);
        // Both sides use the same dd-MM-yyyy pattern, so they are equal only when the stored day
        // is the current calendar day.
        return PrefsManager.getInstance().preferences.getString("dailyscreen", "").equals(today);
    }

    /**
     * Popup'ı gösterir.
     *
     * @param activity  Activity
     * @param isReaded  true ise hemen, değilse 1200 ms sonra gösterir
     */
    public void showDelayed(Activity activity, boolean isReaded) {
        if (isReaded) {
            showDialog(activity);
        } else {
            // The no-argument Handler binds to the calling thread's Looper, so this must run on a
            // thread that has one, normally the main thread; the activity may close during the
            // wait, hence the finishing check.
            new Handler().postDelayed(() -> showIfNotFinishing(activity), 1200);
        }
    }

    /**
     * Activity hala çalışıyorsa popup göster.
     */
    private void showIfNotFinishing(Activity activity) {
        if (!activity.isFinishing()) {
            showDialog(activity);
        }
    }

    private void showDialog(Activity activity) {
        // Loaded before the bar is built and captured by the inflation callback, so the day views
        // show the records as they were at this moment.
        ArrayList<DailyChainRecord> records = DailyChainRecord.getLastSevenDayRecords();

        CookieBar.build(activity)
                .setLayout(R.layout.mesaj_daily_chain)
                .setBackgroundColor(R.color.md_blue_grey_200)
                .setSwipeToDismiss(true)
                .setTitle(activity.getString(R.string.araliksizokuyorsun, DailyChainRecord.getTotalDay()))

                .setViewInflatedCallback(view -> bindDayViews(activity, records, view))
                .setDismissOnTouchOutside(false)
                .setBackgroundColor(R.color.white)
                .setTextColor(R.color.black)
                .setSpacing(80)
                .setActionColor(R.color.white)
                .setAction(R.string.okumayadevam, () -> dismissDialog(activity))
                .show();

        // Written right after show, so isShownToday returns true for the rest of the day and
        // checkAndShow does not open the popup again.
        PrefsManager.getInstance().editor.putString("dailyscreen", formatDate(0)).apply();
    }

    private static void dismissDialog(Activity activity) {
        CookieBar.dismiss(activity);
    }

    private void bindDayViews(Activity activity,
                              ArrayList<DailyChainRecord> records,
                              View view) {
        LinearLayout llDays = view.findViewById(R.id.llDays);
        CheckBox cbDailyShow = view.findViewById(R.id.cbDailyShow);
        // The checkbox mirrors the same preference checkAndShow reads; unchecking it writes false
        // at once, so later calls return before any popup.
        cbDailyShow.setChecked(PrefsManager.getInstance().preferences.getBoolean("cbDailyGosterme2", true));
        cbDailyShow.setOnCheckedChangeListener((buttonView, isChecked) -> saveCheckState(buttonView, isChecked));

        LayoutInflater inflater = LayoutInflater.from(activity);

        for (int i = 0; i < records.size(); i++) {
            DailyChainRecord rec = records.get(i);
            // Inflating with the parent but attachToRoot false gives the item LinearLayout params;
            // the item is attached by addView at the end of the loop.
            View dayView = inflater.inflate(R.layout.daily_chain_item, llDays, false);

            TextView tvDayName = dayView.findViewById(R.id.tvDayName);
            ImageView ivCircle = dayView.findViewById(R.id.ivCircle);
            ImageView ivRead   = dayView.findViewById(R.id.ivRead);

            try {
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                // Records are parsed with the same pattern formatDate writes; if parsing fails the
                // day name keeps its layout text, but the colours below are still applied.
                Date date = sdf.parse(rec.getDate());
                // The weekday abbreviation uses the app's chosen language from "dilpref", with
                // "tr" as the default, not the device locale.
                Locale tr = new Locale(PrefsManager.getInstance().preferences.getString("dilpref", "tr"));
                SimpleDateFormat sdf2 = new SimpleDateFormat("EEE", tr);
                tvDayName.setText(sdf2.format(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Three states: a read day colours both circle and mark green; an unread today gets a
            // green circle with a grey mark; any other unread day is all grey.
            if (rec.isReaded()) {
                ivCircle.setColorFilter(ContextCompat.getColor(activity, R.color.green_500));
                ivRead.setColorFilter(ContextCompat.getColor(activity, R.color.green_500),
                        android.graphics.PorterDuff.Mode.SRC_IN);
            } else if (rec.getDate().equals(formatDate(0))) {
                ivCircle.setColorFilter(ContextCompat.getColor(activity, R.color.green_500));
                ivRead.setColorFilter(ContextCompat.getColor(activity, R.color.grey_200),
                        android.graphics.PorterDuff.Mode.SRC_IN);
            } else {
                ivCircle.setColorFilter(ContextCompat.getColor(activity, R.color.grey_200));
                ivRead.setColorFilter(ContextCompat.getColor(activity, R.color.grey_200),
                        android.graphics.PorterDuff.Mode.SRC_IN);
            }

            llDays.addView(dayView);
        }
    }

    private static void saveCheckState(CompoundButton compoundButton, boolean isChecked) {
        PrefsManager.getInstance().editor.putBoolean("cbDailyGosterme2", isChecked).apply();
    }
}
