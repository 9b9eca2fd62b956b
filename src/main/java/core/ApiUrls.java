/*
 * Gathers the app's constants: server addresses, preference keys, switchable static flags, theme
 * ids and Quran page tables. Every address is built by joining a path onto BASE_URL. getTabs
 * builds the main screen's tab list in display order. getFragment maps each tab's tag to the
 * fragment that shows it, so a new section needs a matching tag in both methods.
 */
package core;

import android.content.Context;

import java.util.ArrayList;

import app.atif.ui.AtifFragment;
import app.bookmarks.BookmarksFragment;
import app.bookmarks.CollectionFragment;
import app.bookmarks.NotesFragment;
import app.listen.ListenFragment;
import base.BaseFragment;
import dictionary.LugatFragment;
import model.ListItem;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.extension.kutuphane.FragmentKutuphaneDikListe;
import org.galmera.risale_inur.extension.kutuphane.FragmentKutuphaneYatayListeRenkli;
import org.galmera.risale_inur.extension.kutuphane.FragmentKutuphaneYatayListeSade;
import org.galmera.risale_inur.ui.activity.webviewer.RisaleOkuIcerikListesi;
import org.galmera.risale_inur.ui.fragment.mypage.FragmentSayfam;
import org.galmera.risale_inur.ui.fragment.together.FragmentBirlikte;

/**
 * The app's server addresses, preference keys, flags, theme and section factory.
 * Every address is built on one base, read from the system property "api.base"
 * (e.g. -Dapi.base=http://127.0.0.1:8080/), which points at the server stand-in on this machine.
 */
public class ApiUrls {

    /**
     * Static fields are set in textual order. BASE_URL comes first so the constants below that
     * join onto it see it already set.
     */
    public static final String BASE_URL = base();

    private static String base() {
        // The property is read once, when the class loads. If it is unset, the local default is
        // used.
        String b = System.getProperty("api.base", "http://127.0.0.1:8080/");
        return b.endsWith("/") ? b : b + "/";
    }

    // content service
    public static final String baseUrl = BASE_URL;
    /**
     * These bases are aliases of BASE_URL, so file and image paths join straight onto the root.
     */
    public static final String filesBaseUrl = BASE_URL;
    public static final String imageUrl = BASE_URL;
    public static final String imagesBaseUrl = BASE_URL;
    public static final String SHELF_SERVICE_URL = BASE_URL + "servis/raflar";
    public static final String BOOK_UPDATE_URL = BASE_URL + "servis/kitapguncelle";
    public static final String DICTIONARY_URL = BASE_URL + "servis/lugatlar";
    public static final String SUGGESTIONS_URL = BASE_URL + "servis/oneriler";
    public static final String REMOTE_LOG_URL = BASE_URL + "servis/kayit";
    public static final String SEARCH_REPORT_URL = BASE_URL + "servis/aramarapor";
    public static final String aboutLink = BASE_URL + "hakkimizda";
    /**
     * Ends in a slash so audio file names can be appended directly.
     */
    public static final String AUDIO_BASE_URL = BASE_URL + "ses/";

    // membership
    public static final String LOGIN = BASE_URL + "uye/giris";
    public static final String REGISTER = BASE_URL + "uye/kayit";
    public static final String LOGOUT = BASE_URL + "uye/cikis";
    public static final String PASSWORD_RESET = BASE_URL + "uye/sifre";
    public static final String PROFILE_UPDATE = BASE_URL + "uye/profil";
    public static final String AVATAR_BASE_URL = BASE_URL + "avatar/";
    /**
     * Alias of AVATAR_BASE_URL; both spellings give the same address.
     */
    public static final String avatarBaseUrl = AVATAR_BASE_URL;

    // game, groups, league, tasks
    public static final String GAME_FILES = BASE_URL + "oyun/dosyalar/";
    public static final String GAME_MONTH_JOIN = BASE_URL + "oyun/aykatil";
    public static final String GAME_READING_UPDATE = BASE_URL + "oyun/okuma";
    public static final String LOCATIONS_URL = BASE_URL + "oyun/konumlar";
    // prayer-time SOAP service (SOAP 1.1, namespace http://tempuri.org/)
    public static final String PRAYER_SOAP_URL = BASE_URL + "wsNamazVakti.svc";
    public static final String TOGETHER_URL = BASE_URL + "oyun/birlikte";
    public static final String BY_REGION_URL = BASE_URL + "oyun/bolge";
    public static final String READER_HISTORY = BASE_URL + "oyun/okuyucugecmisi";
    public static final String LEAGUE_RANKING = BASE_URL + "oyun/lig";
    public static final String MONTH_RANKING = BASE_URL + "oyun/siralama";
    public static final String GROUP_LIST_URL = BASE_URL + "grup/liste";
    public static final String GROUP_SEARCH_URL = BASE_URL + "grup/ara";
    public static final String GROUP_RANKING = BASE_URL + "grup/siralama";
    public static final String GROUP_ACTION = BASE_URL + "grup/islem";
    /**
     * Alias: joining a group uses the same address as the other group actions.
     */
    public static final String GROUP_JOIN_URL = GROUP_ACTION;
    public static final String GROUP_STATISTICS_URL = BASE_URL + "grup/istatistik";
    public static final String SAVE_GROUP = BASE_URL + "grup/kaydet";
    public static final String dailyTasksUrl = BASE_URL + "gorev/gunluk";
    public static final String taskStatusUrl = BASE_URL + "gorev/durum";
    /**
     * The image, icon and task-image bases end in slashes so file names can be appended directly.
     */
    public static final String imageBaseUrl = BASE_URL + "resim/";
    public static final String iconBaseUrl = BASE_URL + "resim/simge/";
    public static final String taskImageBaseUrl = BASE_URL + "gorev/resim/";

    // preference keys
    public static final String USER_NAME_KEY = "uyeadsoyad";
    /**
     * These strings are the keys under which values are already stored. Renaming one makes values
     * saved under the old key unreadable.
     */
    public static final String PASSWORD_KEY = "uyesifre";
    public static final String AVATAR_ID_KEY = "uyeavatarid";
    public static final String FIREBASE_TOKEN_KEY = "fbtoken";
    public static final String levelUpKey = "seviyeatla";
    public static final String SEARCH_TERMS = "aramagecmisi";
    /**
     * Alias: search history and search terms share one stored key.
     */
    public static final String SEARCH_HISTORY_KEY = SEARCH_TERMS;

    // flags
    public static boolean DEBUG = false;
    /**
     * Copied from DEBUG once, when the class loads. Setting DEBUG later does not change debug.
     */
    public static boolean debug = DEBUG;
    public static boolean devMode = false;
    public static boolean adminMode = false;
    public static boolean skipImageCache = false;

    /**
     * Version number of the app's local database.
     */
    public static final int databaseVersion = 1;

    // theme
    public static int appTheme = R.style.AppTheme;
    /**
     * These three start as copies of appTheme. Assigning appTheme later does not update them.
     */
    public static int activeTheme = appTheme;
    public static int themeResId = appTheme;
    public static int defaultTheme = appTheme;

    // Quran (Medina mushaf, 604 pages)
    public static final int[] ayahsPerSurah = {7, 286, 200, 176, 120, 165, 206, 75, 129, 109, 123, 111,
            43, 52, 99, 128, 111, 110, 98, 135, 112, 78, 118, 64, 77, 227, 93, 88, 69, 60, 34, 30, 73, 54,
            45, 83, 182, 88, 75, 85, 54, 53, 89, 59, 37, 35, 38, 29, 18, 45, 60, 49, 62, 55, 78, 96, 29, 22,
            24, 13, 14, 11, 11, 18, 12, 12, 30, 52, 52, 44, 28, 28, 20, 56, 40, 31, 50, 40, 46, 42, 29, 19,
            36, 25, 22, 17, 19, 26, 30, 20, 15, 21, 11, 8, 8, 19, 5, 8, 8, 11, 11, 8, 3, 9, 5, 4, 7, 3, 6, 3,
            5, 4, 5, 6};
    /**
     * Index i holds the first page of surah i+1. For example, index 2 is 50, so the third surah
     * starts on page 50. Values never decrease, and neighbouring surahs can share a page, such as
     * the two entries of 587.
     */
    public static final int[] surahStartPages = {1, 2, 50, 77, 106, 128, 151, 177, 187, 208, 221, 235,
            249, 255, 262, 267, 282, 293, 305, 312, 322, 332, 342, 350, 359, 367, 377, 385, 396, 404, 411,
            415, 418, 428, 434, 440, 446, 453, 458, 467, 477, 483, 489, 496, 499, 502, 507, 511, 515, 518,
            520, 523, 526, 528, 531, 534, 537, 542, 545, 549, 551, 553, 554, 556, 558, 560, 562, 564, 566,
            568, 570, 572, 574, 575, 577, 578, 580, 582, 583, 585, 586, 587, 587, 589, 590, 591, 591, 592,
            593, 594, 595, 595, 596, 596, 597, 597, 598, 598, 599, 599, 600, 600, 601, 601, 601, 602, 602,
            602, 603, 603, 603, 604, 604, 604};
    /**
     * Index i holds the first page of juz i+1. For example, index 1 is 22, so the second juz
     * starts on page 22.
     */
    public static final int[] juzStartPages = {1, 22, 42, 62, 82, 102, 121, 142, 162, 182, 201, 222, 242,
            262, 282, 302, 322, 342, 362, 382, 402, 422, 442, 462, 482, 502, 522, 542, 562, 582};

    /**
     * The main screen's tabs: the library first, then the bottom bar's my page, together and plans
     * (the four on by default; at most four may be on, see TabArrangeFragment), then the sections
     * of the drawer in its order.
     */
    public static ArrayList<ListItem> getTabs(Context context) {
        // The order of insertion is the tab order shown to the user.
        ArrayList<ListItem> list = new ArrayList<>();
        // Each entry holds a tag, a localized title and an icon. The last argument is 1 for the
        // four tabs on by default and 0 for the rest.
        list.add(new ListItem("kutuphane", context.getString(R.string.kutuphane), R.drawable.ic_kutuphane, 1));
        list.add(new ListItem("sayfam", context.getString(R.string.sayfam), R.drawable.ic_uye, 1));
        list.add(new ListItem("birlikte", context.getString(R.string.birlikte), R.drawable.ic_uyeler, 1));
        list.add(new ListItem("planlar", context.getString(R.string.planlar), R.drawable.ic_aliskanlik, 1));
        list.add(new ListItem("lgt", context.getString(R.string.menu_lugat), R.drawable.ic_lugat, 0));
        list.add(new ListItem("vecizeler", context.getString(R.string.menu_vecizeler), R.drawable.ic_vecizeler, 0));
        list.add(new ListItem("dinle", context.getString(R.string.menu_dinle), R.drawable.ic_hoparlor, 0));
        list.add(new ListItem("isaretler", context.getString(R.string.menu_isaretler), R.drawable.ic_isaretler, 0));
        list.add(new ListItem("notlar", context.getString(R.string.menu_notlar), R.drawable.ic_notlar, 0));
        list.add(new ListItem("toplamalar", context.getString(R.string.menu_toplama), R.drawable.ic_toplama, 0));
        list.add(new ListItem("atiflar", context.getString(R.string.menu_atiflar), R.drawable.ic_atif, 0));
        list.add(new ListItem("dilkural", context.getString(R.string.menu_onemlidokumanlar), R.drawable.ic_fihrist, 0));
        return list;
    }

    /** The fragment of a section; the library's form follows the "kturu1" setting. */
    public static BaseFragment getFragment(String tag, String kturu) {
        // A null tag would throw a NullPointerException here, since a switch on a String rejects
        // null.
        switch (tag) {
            case "kutuphane":
                // equals is called on the literal, so a null kturu is allowed. Null or any other
                // value falls through to the coloured horizontal list.
                if ("dik".equals(kturu)) {
                    return new FragmentKutuphaneDikListe();
                } else if ("yatay".equals(kturu)) {
                    return new FragmentKutuphaneYatayListeSade();
                }
                return new FragmentKutuphaneYatayListeRenkli();
            case "sayfam":
                return new FragmentSayfam();
            case "birlikte":
                return new FragmentBirlikte();
            case "lgt":
                return new LugatFragment();
            case "vecizeler":
                // Fully qualified because it is a different class from the imported
                // app.bookmarks.NotesFragment used for "notlar".
                return new app.notes.NotesFragment();
            case "dinle":
                return new ListenFragment();
            case "isaretler":
                return BookmarksFragment.newInstance("");
            case "notlar":
                return NotesFragment.newInstance("");
            case "toplamalar":
                return CollectionFragment.newInstance();
            case "atiflar":
                return new AtifFragment();
            case "dilkural":
                return RisaleOkuIcerikListesi.newInstance(7);
        }
        // Tags with no case, including "planlar" from getTabs, get null, so callers must check the
        // result.
        return null;
    }

}
