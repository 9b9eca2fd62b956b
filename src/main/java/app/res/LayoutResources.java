/*
 * Gives the prayer-time screens short names for their layout resource ids, each holding the same
 * int as its R.layout entry. The names cover the activity screens, a fragment, the monthly row,
 * page, spinner and dialog items, and the home-screen widget layout, so code can inflate them
 * wherever a layout id is expected.
 */
package app.res;

import org.galmera.risale_inur.R;

/**
 * Resource ids of the prayer screens (aliases of R).
 */
public final class LayoutResources {
    public static final int ALARM = R.layout.activity_namaz_alarm;
    public static final int MAIN = R.layout.activity_namaz_main;
    public static final int MONTHLY_ROW = R.layout.item_namaz_aylik;
    public static final int MONTHLY_TIMES = R.layout.activity_namaz_aylik;
    public static final int activityLocationPicker = R.layout.activity_namaz_konum;
    public static final int activityNotificationChoice = R.layout.activity_namaz_bildirim;
    public static final int activityPrayerTimes = R.layout.activity_namaz_vakitleri;
    public static final int activityThemeSettings = R.layout.activity_namaz_tema;
    public static final int prayerFragment = R.layout.fragment_namaz_vakitleri;
    public static final int prayerPage = R.layout.item_namaz_sayfa;
    public static final int soundPreviewDialog = R.layout.dialog_namaz_ses;
    public static final int spinnerDropdownItem = R.layout.item_namaz_spinner;
    public static final int widgetLayout = R.layout.widget_namazvakti;
}
