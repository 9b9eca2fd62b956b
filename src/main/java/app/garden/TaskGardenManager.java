/*
 * Keeps the state of a daily-task garden game and connects it to one task screen and its garden
 * view. Counters such as gems, level, pending progress, slot limit, completed tasks and total
 * earnings live in shared preferences through PrefsManager, and the setters also refresh the bound
 * view or fragment. attachFragment binds the fragment and its garden view and then calls
 * loadDailyTasks. loadDailyTasks shows today's tasks from the local ActiveAndroid store, or
 * fetches them from the server, stores them and shows them. A shop catalogue parsed lazily from
 * embedded JSON, a league derived from the level, and loading another user's garden complete the
 * class.
 */
package app.garden;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.analytics.DebugLog;
import core.ApiUrls;
import app.core.AppUtils;
import app.core.PrefsManager;
import app.core.RemoteLogger;
import app.core.RewardPopup;
import app.core.RewardType;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import membership.AccountManager;

import shop.ShopItem;

import java.util.ArrayList;
import java.util.List;

import util.DateUtils;

import org.galmera.risale_inur.MyApplication;
import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.jsonModel.oyun.GorevCekJSON;
import org.galmera.risale_inur.data.jsonModel.oyun.GorevJSON;
import org.galmera.risale_inur.data.local.activeandroid.ActiveAndroid;
import org.galmera.risale_inur.data.local.dao.GorevBahcemRecord;
import org.galmera.risale_inur.data.local.dao.GunlukGorevRecord;
import org.galmera.risale_inur.extension.oyun.gorev.views.BahceView;
import org.galmera.risale_inur.ui.activity.profile.KarsiProfilActivity;
import org.galmera.risale_inur.ui.fragment.task.GorevFragment;
import org.json.JSONException;
import org.json.JSONObject;

import callbacks.ApiCallback;

import network.HttpRequestBuilder;

import network.priority.RequestPriority;

import errors.RequestError;

public class TaskGardenManager {
    /**
     * Created lazily by getInstance, and the one object is shared by every caller, so the bound
     * fragment and view below are shared state too.
     */
    private static volatile TaskGardenManager instance;
    /**
     * Null until attachFragment finds it in the fragment's layout; the view-touching methods check
     * it before use.
     */
    private BahceView gardenView;
    /**
     * Set only by attachFragment; reload, loadDailyTasks and showTasks do nothing to the screen
     * while it is null.
     */
    private GorevFragment taskFragment;
    /**
     * Holds today's task records; loadDailyTasks replaces it from the local store, and again after
     * a successful fetch.
     */
    private List<GunlukGorevRecord> dailyTasks;
    /**
     * Cache filled on the first call to getItems and then reused.
     */
    ArrayList<ShopItem> shopItems;
    /**
     * Application context, used by getLeagueName to resolve string resources without needing an
     * activity.
     */
    private Context context = MyApplication.context;
    /**
     * Every counter below is read through prefs.preferences and written through prefs.editor with
     * commit, so a write is finished before the setter goes on to refresh the UI.
     */
    private PrefsManager prefs = PrefsManager.getInstance();

    private AccountManager user = AccountManager.getInstance();

    /**
     * Callback for loadOpponentGarden; it receives the raw server response only when its "durum"
     * field is 1.
     */
    public interface ResponseListener {
        void onResponse(JSONObject response);
    }

    /**
     * Private so that instances come only from getInstance.
     */
    private TaskGardenManager() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static TaskGardenManager getInstance() {
        if (instance == null) instance = new TaskGardenManager();
        return instance;
    }

    // Shop items as JSON: id, league, image file name and price.
    private String itemsJson = "[" +
            "{\"id\":1,\"lig\":1,\"dosyaadi\":\"lig1_01_4.png\",\"fiyat\":4}, " +
            "{\"id\":2,\"lig\":1,\"dosyaadi\":\"lig1_02_6.png\",\"fiyat\":6}, " +
            "{\"id\":3,\"lig\":1,\"dosyaadi\":\"lig1_03_4.png\",\"fiyat\":4}, " +
            "{\"id\":4,\"lig\":1,\"dosyaadi\":\"lig1_04_4.png\",\"fiyat\":4}, " +
            "{\"id\":5,\"lig\":1,\"dosyaadi\":\"lig1_05_4.png\",\"fiyat\":4}, " +
            "{\"id\":6,\"lig\":1,\"dosyaadi\":\"lig1_06_4.png\",\"fiyat\":4}, " +
            "{\"id\":7,\"lig\":1,\"dosyaadi\":\"lig1_07_4.png\",\"fiyat\":4}, " +
            "{\"id\":8,\"lig\":1,\"dosyaadi\":\"lig1_08_8.png\",\"fiyat\":8}, " +
            "{\"id\":9,\"lig\":1,\"dosyaadi\":\"lig1_09_12.png\",\"fiyat\":12}, " +
            "{\"id\":10,\"lig\":1,\"dosyaadi\":\"lig1_10_4.png\",\"fiyat\":4}, " +
            "{\"id\":11,\"lig\":1,\"dosyaadi\":\"lig1_11_6.png\",\"fiyat\":6}, " +
            "{\"id\":12,\"lig\":1,\"dosyaadi\":\"lig1_12_10.png\",\"fiyat\":10}, " +
            "{\"id\":13,\"lig\":1,\"dosyaadi\":\"lig1_13_8.png\",\"fiyat\":8}, " +
            "{\"id\":14,\"lig\":1,\"dosyaadi\":\"lig1_14_10.png\",\"fiyat\":10}, " +
            "{\"id\":15,\"lig\":1,\"dosyaadi\":\"lig1_15_12.png\",\"fiyat\":12}, " +
            "{\"id\":16,\"lig\":2,\"dosyaadi\":\"lig2_01_16.png\",\"fiyat\":16}, " +
            "{\"id\":17,\"lig\":2,\"dosyaadi\":\"lig2_02_7.png\",\"fiyat\":7}, " +
            "{\"id\":18,\"lig\":2,\"dosyaadi\":\"lig2_03_19.png\",\"fiyat\":19}, " +
            "{\"id\":19,\"lig\":2,\"dosyaadi\":\"lig2_04_7.png\",\"fiyat\":7}, " +
            "{\"id\":20,\"lig\":2,\"dosyaadi\":\"lig2_05_7.png\",\"fiyat\":7}, " +
            "{\"id\":21,\"lig\":2,\"dosyaadi\":\"lig2_06_7.png\",\"fiyat\":7}, " +
            "{\"id\":22,\"lig\":2,\"dosyaadi\":\"lig2_07_7.png\",\"fiyat\":7}, " +
            "{\"id\":23,\"lig\":2,\"dosyaadi\":\"lig2_08_13.png\",\"fiyat\":13}, " +
            "{\"id\":24,\"lig\":2,\"dosyaadi\":\"lig2_09_7.png\",\"fiyat\":7}, " +
            "{\"id\":25,\"lig\":2,\"dosyaadi\":\"lig2_10_10.png\",\"fiyat\":10}, " +
            "{\"id\":26,\"lig\":2,\"dosyaadi\":\"lig2_11_7.png\",\"fiyat\":7}, " +
            "{\"id\":27,\"lig\":2,\"dosyaadi\":\"lig2_12_10.png\",\"fiyat\":10}, " +
            "{\"id\":28,\"lig\":2,\"dosyaadi\":\"lig2_13_13.png\",\"fiyat\":13}, " +
            "{\"id\":29,\"lig\":2,\"dosyaadi\":\"lig2_14_16.png\",\"fiyat\":16}, " +
            "{\"id\":30,\"lig\":2,\"dosyaadi\":\"lig2_15_19.png\",\"fiyat\":19}, " +
            "{\"id\":31,\"lig\":3,\"dosyaadi\":\"lig3_01_10.png\",\"fiyat\":10}, " +
            "{\"id\":32,\"lig\":3,\"dosyaadi\":\"lig3_02_25.png\",\"fiyat\":25}, " +
            "{\"id\":33,\"lig\":3,\"dosyaadi\":\"lig3_03_10.png\",\"fiyat\":10}, " +
            "{\"id\":34,\"lig\":3,\"dosyaadi\":\"lig3_04_14.png\",\"fiyat\":14}, " +
            "{\"id\":35,\"lig\":3,\"dosyaadi\":\"lig3_05_22.png\",\"fiyat\":22}, " +
            "{\"id\":36,\"lig\":3,\"dosyaadi\":\"lig3_06_10.png\",\"fiyat\":10}, " +
            "{\"id\":37,\"lig\":3,\"dosyaadi\":\"lig3_07_10.png\",\"fiyat\":10}, " +
            "{\"id\":38,\"lig\":3,\"dosyaadi\":\"lig3_08_10.png\",\"fiyat\":10}, " +
            "{\"id\":39,\"lig\":3,\"dosyaadi\":\"lig3_09_10.png\",\"fiyat\":10}, " +
            "{\"id\":40,\"lig\":3,\"dosyaadi\":\"lig3_10_25.png\",\"fiyat\":25}, " +
            "{\"id\":41,\"lig\":3,\"dosyaadi\":\"lig3_11_22.png\",\"fiyat\":22}, " +
            "{\"id\":42,\"lig\":3,\"dosyaadi\":\"lig3_12_10.png\",\"fiyat\":10}, " +
            "{\"id\":43,\"lig\":3,\"dosyaadi\":\"lig3_13_14.png\",\"fiyat\":14}, " +
            "{\"id\":44,\"lig\":3,\"dosyaadi\":\"lig3_14_18.png\",\"fiyat\":18}, " +
            "{\"id\":45,\"lig\":3,\"dosyaadi\":\"lig3_15_18.png\",\"fiyat\":18}, " +
            "{\"id\":46,\"lig\":4,\"dosyaadi\":\"lig4_01_17.png\",\"fiyat\":17}, " +
            "{\"id\":47,\"lig\":4,\"dosyaadi\":\"lig4_02_12.png\",\"fiyat\":12}, " +
            "{\"id\":48,\"lig\":4,\"dosyaadi\":\"lig4_03_32.png\",\"fiyat\":32}, " +
            "{\"id\":49,\"lig\":4,\"dosyaadi\":\"lig4_04_32.png\",\"fiyat\":32}, " +
            "{\"id\":50,\"lig\":4,\"dosyaadi\":\"lig4_05_12.png\",\"fiyat\":12}, " +
            "{\"id\":51,\"lig\":4,\"dosyaadi\":\"lig4_06_22.png\",\"fiyat\":22}, " +
            "{\"id\":52,\"lig\":4,\"dosyaadi\":\"lig4_07_27.png\",\"fiyat\":27}, " +
            "{\"id\":53,\"lig\":4,\"dosyaadi\":\"lig4_08_17.png\",\"fiyat\":17}, " +
            "{\"id\":54,\"lig\":4,\"dosyaadi\":\"lig4_09_12.png\",\"fiyat\":12}, " +
            "{\"id\":55,\"lig\":4,\"dosyaadi\":\"lig4_10_22.png\",\"fiyat\":22}, " +
            "{\"id\":56,\"lig\":4,\"dosyaadi\":\"lig4_11_12.png\",\"fiyat\":12}, " +
            "{\"id\":57,\"lig\":4,\"dosyaadi\":\"lig4_12_12.png\",\"fiyat\":12}, " +
            "{\"id\":58,\"lig\":4,\"dosyaadi\":\"lig4_13_27.png\",\"fiyat\":27}, " +
            "{\"id\":59,\"lig\":4,\"dosyaadi\":\"lig4_14_12.png\",\"fiyat\":12}, " +
            "{\"id\":60,\"lig\":4,\"dosyaadi\":\"lig4_15_12.png\",\"fiyat\":12}, " +
            "{\"id\":61,\"lig\":5,\"dosyaadi\":\"lig5_01_15.png\",\"fiyat\":15}, " +
            "{\"id\":62,\"lig\":5,\"dosyaadi\":\"lig5_02_15.png\",\"fiyat\":15}, " +
            "{\"id\":63,\"lig\":5,\"dosyaadi\":\"lig5_03_33.png\",\"fiyat\":33}, " +
            "{\"id\":64,\"lig\":5,\"dosyaadi\":\"lig5_04_27.png\",\"fiyat\":27}, " +
            "{\"id\":65,\"lig\":5,\"dosyaadi\":\"lig5_05_15.png\",\"fiyat\":15}, " +
            "{\"id\":66,\"lig\":5,\"dosyaadi\":\"lig5_06_21.png\",\"fiyat\":21}, " +
            "{\"id\":67,\"lig\":5,\"dosyaadi\":\"lig5_07_15.png\",\"fiyat\":15}, " +
            "{\"id\":68,\"lig\":5,\"dosyaadi\":\"lig5_08_15.png\",\"fiyat\":15}, " +
            "{\"id\":69,\"lig\":5,\"dosyaadi\":\"lig5_09_15.png\",\"fiyat\":15}, " +
            "{\"id\":70,\"lig\":5,\"dosyaadi\":\"lig5_10_21.png\",\"fiyat\":21}, " +
            "{\"id\":71,\"lig\":5,\"dosyaadi\":\"lig5_11_15.png\",\"fiyat\":15}, " +
            "{\"id\":72,\"lig\":5,\"dosyaadi\":\"lig5_12_39.png\",\"fiyat\":39}, " +
            "{\"id\":73,\"lig\":5,\"dosyaadi\":\"lig5_13_39.png\",\"fiyat\":39}, " +
            "{\"id\":74,\"lig\":5,\"dosyaadi\":\"lig5_14_33.png\",\"fiyat\":33}, " +
            "{\"id\":75,\"lig\":5,\"dosyaadi\":\"lig5_15_27.png\",\"fiyat\":27}, " +
            "{\"id\":76,\"lig\":6,\"dosyaadi\":\"lig6_01_17.png\",\"fiyat\":17}, " +
            "{\"id\":77,\"lig\":6,\"dosyaadi\":\"lig6_02_17.png\",\"fiyat\":17}, " +
            "{\"id\":78,\"lig\":6,\"dosyaadi\":\"lig6_03_45.png\",\"fiyat\":45}, " +
            "{\"id\":79,\"lig\":6,\"dosyaadi\":\"lig6_04_17.png\",\"fiyat\":17}, " +
            "{\"id\":80,\"lig\":6,\"dosyaadi\":\"lig6_05_17.png\",\"fiyat\":17}, " +
            "{\"id\":81,\"lig\":6,\"dosyaadi\":\"lig6_06_24.png\",\"fiyat\":24}, " +
            "{\"id\":82,\"lig\":6,\"dosyaadi\":\"lig6_07_17.png\",\"fiyat\":17}, " +
            "{\"id\":83,\"lig\":6,\"dosyaadi\":\"lig6_08_17.png\",\"fiyat\":17}, " +
            "{\"id\":84,\"lig\":6,\"dosyaadi\":\"lig6_09_38.png\",\"fiyat\":38}, " +
            "{\"id\":85,\"lig\":6,\"dosyaadi\":\"lig6_10_24.png\",\"fiyat\":24}, " +
            "{\"id\":86,\"lig\":6,\"dosyaadi\":\"lig6_11_45.png\",\"fiyat\":45}, " +
            "{\"id\":87,\"lig\":6,\"dosyaadi\":\"lig6_12_38.png\",\"fiyat\":38}, " +
            "{\"id\":88,\"lig\":6,\"dosyaadi\":\"lig6_13_31.png\",\"fiyat\":31}, " +
            "{\"id\":89,\"lig\":6,\"dosyaadi\":\"lig6_14_31.png\",\"fiyat\":31}, " +
            "{\"id\":90,\"lig\":6,\"dosyaadi\":\"lig6_15_17.png\",\"fiyat\":17}, " +
            "{\"id\":91,\"lig\":7,\"dosyaadi\":\"lig7_01_20.png\",\"fiyat\":20}, " +
            "{\"id\":92,\"lig\":7,\"dosyaadi\":\"lig7_02_20.png\",\"fiyat\":20}, " +
            "{\"id\":93,\"lig\":7,\"dosyaadi\":\"lig7_03_20.png\",\"fiyat\":20}, " +
            "{\"id\":94,\"lig\":7,\"dosyaadi\":\"lig7_04_28.png\",\"fiyat\":28}, " +
            "{\"id\":95,\"lig\":7,\"dosyaadi\":\"lig7_05_20.png\",\"fiyat\":20}, " +
            "{\"id\":96,\"lig\":7,\"dosyaadi\":\"lig7_06_20.png\",\"fiyat\":20}, " +
            "{\"id\":97,\"lig\":7,\"dosyaadi\":\"lig7_07_20.png\",\"fiyat\":20}, " +
            "{\"id\":98,\"lig\":7,\"dosyaadi\":\"lig7_08_28.png\",\"fiyat\":28}, " +
            "{\"id\":99,\"lig\":7,\"dosyaadi\":\"lig7_09_44.png\",\"fiyat\":44}, " +
            "{\"id\":100,\"lig\":7,\"dosyaadi\":\"lig7_10_44.png\",\"fiyat\":44}, " +
            "{\"id\":101,\"lig\":7,\"dosyaadi\":\"lig7_11_36.png\",\"fiyat\":36}, " +
            "{\"id\":102,\"lig\":7,\"dosyaadi\":\"lig7_12_52.png\",\"fiyat\":52}, " +
            "{\"id\":103,\"lig\":7,\"dosyaadi\":\"lig7_13_36.png\",\"fiyat\":36}, " +
            "{\"id\":104,\"lig\":7,\"dosyaadi\":\"lig7_14_52.png\",\"fiyat\":52}, " +
            "{\"id\":105,\"lig\":7,\"dosyaadi\":\"lig7_15_20.png\",\"fiyat\":20}, " +
            "{\"id\":106,\"lig\":8,\"dosyaadi\":\"lig8_01_22.png\",\"fiyat\":22}, " +
            "{\"id\":107,\"lig\":8,\"dosyaadi\":\"lig8_02_49.png\",\"fiyat\":49}, " +
            "{\"id\":108,\"lig\":8,\"dosyaadi\":\"lig8_03_31.png\",\"fiyat\":31}, " +
            "{\"id\":109,\"lig\":8,\"dosyaadi\":\"lig8_04_31.png\",\"fiyat\":31}, " +
            "{\"id\":110,\"lig\":8,\"dosyaadi\":\"lig8_05_22.png\",\"fiyat\":22}, " +
            "{\"id\":111,\"lig\":8,\"dosyaadi\":\"lig8_06_22.png\",\"fiyat\":22}, " +
            "{\"id\":112,\"lig\":8,\"dosyaadi\":\"lig8_07_22.png\",\"fiyat\":22}, " +
            "{\"id\":113,\"lig\":8,\"dosyaadi\":\"lig8_08_22.png\",\"fiyat\":22}, " +
            "{\"id\":114,\"lig\":8,\"dosyaadi\":\"lig8_09_40.png\",\"fiyat\":40}, " +
            "{\"id\":115,\"lig\":8,\"dosyaadi\":\"lig8_10_22.png\",\"fiyat\":22}, " +
            "{\"id\":116,\"lig\":8,\"dosyaadi\":\"lig8_11_59.png\",\"fiyat\":59}, " +
            "{\"id\":117,\"lig\":8,\"dosyaadi\":\"lig8_12_59.png\",\"fiyat\":59}, " +
            "{\"id\":118,\"lig\":8,\"dosyaadi\":\"lig8_13_22.png\",\"fiyat\":22}, " +
            "{\"id\":119,\"lig\":8,\"dosyaadi\":\"lig8_14_49.png\",\"fiyat\":49}, " +
            "{\"id\":120,\"lig\":8,\"dosyaadi\":\"lig8_15_40.png\",\"fiyat\":40}, " +
            "{\"id\":121,\"lig\":9,\"dosyaadi\":\"lig9_01_25.png\",\"fiyat\":25}, " +
            "{\"id\":122,\"lig\":9,\"dosyaadi\":\"lig9_02_45.png\",\"fiyat\":45}, " +
            "{\"id\":123,\"lig\":9,\"dosyaadi\":\"lig9_03_25.png\",\"fiyat\":25}, " +
            "{\"id\":124,\"lig\":9,\"dosyaadi\":\"lig9_04_35.png\",\"fiyat\":35}, " +
            "{\"id\":125,\"lig\":9,\"dosyaadi\":\"lig9_05_25.png\",\"fiyat\":25}, " +
            "{\"id\":126,\"lig\":9,\"dosyaadi\":\"lig9_06_55.png\",\"fiyat\":55}, " +
            "{\"id\":127,\"lig\":9,\"dosyaadi\":\"lig9_07_65.png\",\"fiyat\":65}, " +
            "{\"id\":128,\"lig\":9,\"dosyaadi\":\"lig9_08_25.png\",\"fiyat\":25}, " +
            "{\"id\":129,\"lig\":9,\"dosyaadi\":\"lig9_09_25.png\",\"fiyat\":25}, " +
            "{\"id\":130,\"lig\":9,\"dosyaadi\":\"lig9_10_25.png\",\"fiyat\":25}, " +
            "{\"id\":131,\"lig\":9,\"dosyaadi\":\"lig9_11_35.png\",\"fiyat\":35}, " +
            "{\"id\":132,\"lig\":9,\"dosyaadi\":\"lig9_12_25.png\",\"fiyat\":25}, " +
            "{\"id\":133,\"lig\":9,\"dosyaadi\":\"lig9_13_65.png\",\"fiyat\":65}, " +
            "{\"id\":134,\"lig\":9,\"dosyaadi\":\"lig9_14_55.png\",\"fiyat\":55}, " +
            "{\"id\":135,\"lig\":9,\"dosyaadi\":\"lig9_15_45.png\",\"fiyat\":45}, " +
            "{\"id\":136,\"lig\":10,\"dosyaadi\":\"lig10_01_27.png\",\"fiyat\":27}, " +
            "{\"id\":137,\"lig\":10,\"dosyaadi\":\"lig10_02_27.png\",\"fiyat\":27}, " +
            "{\"id\":138,\"lig\":10,\"dosyaadi\":\"lig10_03_72.png\",\"fiyat\":72}, " +
            "{\"id\":139,\"lig\":10,\"dosyaadi\":\"lig10_04_27.png\",\"fiyat\":27}, " +
            "{\"id\":140,\"lig\":10,\"dosyaadi\":\"lig10_05_38.png\",\"fiyat\":38}, " +
            "{\"id\":141,\"lig\":10,\"dosyaadi\":\"lig10_06_49.png\",\"fiyat\":49}, " +
            "{\"id\":142,\"lig\":10,\"dosyaadi\":\"lig10_07_38.png\",\"fiyat\":38}, " +
            "{\"id\":143,\"lig\":10,\"dosyaadi\":\"lig10_08_60.png\",\"fiyat\":60}, " +
            "{\"id\":144,\"lig\":10,\"dosyaadi\":\"lig10_09_27.png\",\"fiyat\":27}, " +
            "{\"id\":145,\"lig\":10,\"dosyaadi\":\"lig10_10_27.png\",\"fiyat\":27}, " +
            "{\"id\":146,\"lig\":10,\"dosyaadi\":\"lig10_11_60.png\",\"fiyat\":60}, " +
            "{\"id\":147,\"lig\":10,\"dosyaadi\":\"lig10_12_27.png\",\"fiyat\":27}, " +
            "{\"id\":148,\"lig\":10,\"dosyaadi\":\"lig10_13_27.png\",\"fiyat\":27}, " +
            "{\"id\":149,\"lig\":10,\"dosyaadi\":\"lig10_14_49.png\",\"fiyat\":49}, " +
            "{\"id\":150,\"lig\":10,\"dosyaadi\":\"lig10_15_72.png\",\"fiyat\":72}" +
            "]";


    /**
     * Stores the gem count and, when a garden view is bound, shows the new number on its gem
     * label.
     */
    public void setGems(int count) {
        prefs.editor.putInt("gcevhersayisi", count).commit();
        if (gardenView != null) gardenView.lblCevher.setText(count + "");
    }

    /**
     * Stores the level and asks the bound fragment to redraw its membership panel, which reads
     * these counters.
     */
    public void setLevel(int count) {
        prefs.editor.putInt("gseviyem", count).commit();
        if (taskFragment != null) taskFragment.updateMembershipPanel();
    }

    /**
     * Stores total earnings; it calls the fragment directly, so it relies on attachFragment having
     * already set taskFragment.
     */
    public void setTotalEarnings(int count) {
        prefs.editor.putInt("toplamgrvkazanc", count).commit();
        taskFragment.updateMembershipPanel();
    }

    /**
     * Acts only while both the fragment and the view are bound. It refreshes the join control
     * first, then reloads tasks for a logged-in user. loadDailyTasks also checks the joined flag.
     */
    public void reload() {
        if (taskFragment != null && gardenView != null) {
            gardenView.updateJoinVisibility();
            if (user.isLoggedIn()) {
                loadDailyTasks();
            }
        }
    }

    /**
     * Asks the bound garden view to redraw itself later through its own postRefresh.
     */
    public void invalidateGarden() {
        if (gardenView != null) gardenView.postRefresh();
    }

    /**
     * Does nothing unless task mode is on. Stored tasks for today are shown right away with no
     * network call. With none stored, it fetches from the server, which also sends back the
     * wallet, level and slot limit.
     */
    public void loadDailyTasks() {
        if (!isTaskModeEnabled()) return;
        dailyTasks = GunlukGorevRecord.bugununGorevleriniVer();
        DebugLog.logError("gorevvar-", dailyTasks.size() + "");
        if (dailyTasks.size() > 0) {
            showTasks(dailyTasks);
        } else {
            // The gem label reads 0 while the fetch runs; the old value is kept so onError can put
            // it back.
            final int previousGems = getGemCount();
            setGems(0);
            // Without a network the request is skipped and only the no-network view is shown.
            if (AppUtils.getInstance().isNetworkAvailable()) {
                if (taskFragment != null && gardenView != null) {
                    // Swaps the no-network view for the loading indicator, but only while the
                    // screen is bound.
                    gardenView.viewNetYok.setVisibility(View.GONE);
                    gardenView.progressGorevCekiliyor.setVisibility(View.VISIBLE);
                }
                // POSTs the platform, app version code, user and temporary ids, temporary token,
                // device id, task type, language code, today's day, month and year, and the
                // pending progress from getProgress. The object is tagged with this manager, sent
                // at high priority, and its reply is parsed into GorevCekJSON.
                HttpRequestBuilder.post(ApiUrls.dailyTasksUrl)
                        .addBodyParameter("sistem", "android").addBodyParameter("versiyon", "" + AppUtils.getInstance().getVersionCode(true)).addBodyParameter("uid", "" + user.getUserId())
                        .addBodyParameter("ouid", "" + user.getTempUserId()).addBodyParameter("gorevturu", "gunluk").addBodyParameter("dilkodu", "tr")
                        .addBodyParameter("token", "" + user.getTempToken()).addBodyParameter("gun", "" + DateUtils.getDateValue(DateUtils.DateField.BULUNDUGUMUZ_GUN_NO))
                        .addBodyParameter("ay", "" + DateUtils.getDateValue(DateUtils.DateField.BULUNDUGUMUZ_AY_NO)).addBodyParameter("yil", "" + DateUtils.getDateValue(DateUtils.DateField.BULUNDUGUMUZ_YIL_NO))
                        .addBodyParameter("seviyeatla", "" + TaskGardenManager.getInstance().getProgress()).addBodyParameter("cihazidsi", user.getDeviceId())
                        .setTag(this)
                        .setPriority(RequestPriority.HIGH)
                        .build()
                        .getAsObject(GorevCekJSON.class, new ApiCallback<GorevCekJSON>() {
                            @Override
                            public void onResponse(GorevCekJSON getTasksJSON) {
                                // Only a reply with durum 1 replaces the stored tasks; any other
                                // reply leaves the store unchanged.
                                if (getTasksJSON.durum == 1) {
                                    // The old rows are deleted before the transaction opens. If an
                                    // insert below throws, this delete is not rolled back, and the
                                    // store is left without today's tasks.
                                    GunlukGorevRecord.tumKayitlariSil();
                                    // Inserting all rows in one transaction means endTransaction
                                    // in the finally block keeps them only if
                                    // setTransactionSuccessful was reached; otherwise every insert
                                    // is undone.
                                    ActiveAndroid.beginTransaction();
                                    try {
                                        // Each server task becomes one record, copied field by
                                        // field; status and type are taken from their string
                                        // forms.
                                        for (GorevJSON gorevJSON : getTasksJSON.gorevler) {
                                            GunlukGorevRecord gorevler = new GunlukGorevRecord();
                                            gorevler.gorevdurumu = gorevJSON.gorevdurumuString;
                                            gorevler.gorevturu = gorevJSON.gorevturuString;
                                            gorevler.file1 = gorevJSON.file1;
                                            gorevler.shbas = gorevJSON.shbas;
                                            gorevler.shson = gorevJSON.shson;
                                            gorevler.kacdk = gorevJSON.kacdk;
                                            gorevler.kitapturu = gorevJSON.kitapturu;
                                            gorevler.odul = gorevJSON.odul;
                                            gorevler.btnbaslik = gorevJSON.btnbaslik;
                                            gorevler.ad = gorevJSON.ad;
                                            gorevler.aciklama = gorevJSON.aciklama;
                                            gorevler.gorevid = gorevJSON.gorevid;
                                            gorevler.stringdata = gorevJSON.stringData;
                                            gorevler.intdata = gorevJSON.intData;
                                            gorevler.save();
                                        }
                                        ActiveAndroid.setTransactionSuccessful();

                                    } finally {
                                        ActiveAndroid.endTransaction();
                                    }
                                    // Reads the rows back from the store, so the list shown is
                                    // what bugununGorevleriniVer returns and not the raw response
                                    // list.
                                    dailyTasks = GunlukGorevRecord.bugununGorevleriniVer();

                                }

                                // Runs for any reply. When durum is not 1, dailyTasks is still the
                                // empty list that led here, so the view gets no tasks, but the
                                // server's wallet, level and slot limit are still applied.
                                showTasks(dailyTasks);
                                setGems(getTasksJSON.cuzdan);
                                setLevel(getTasksJSON.seviye);
                                setSlotLimit(getTasksJSON.gunluknesne);
                                // Writes 0 as the pending progress. That value was just sent as
                                // "seviyeatla", and because 0 is not positive the level is left
                                // unchanged.
                                addProgress(0);

                            }

                            @Override
                            public void onError(RequestError error) {
                                // Puts back the gem count that was zeroed before the request, then
                                // shows the no-network view in place of the loader.
                                setGems(previousGems);
                                if (taskFragment != null && gardenView != null) {
                                    gardenView.progressGorevCekiliyor.setVisibility(View.GONE);
                                    gardenView.viewNetYok.setVisibility(View.VISIBLE);
                                }
                            }
                        });

            } else {
                // In this branch the gem count stays at the 0 set above, because only onError
                // restores previousGems.
                if (taskFragment != null) if (gardenView != null)
                    gardenView.viewNetYok.setVisibility(View.VISIBLE);
            }


        }
    }


    /**
     * Counts the items in today's garden record. "nesneler" holds a JSON array of integers, so
     * "[3,7,7]" gives 3, with duplicates counted. A null or empty string gives 0 without any
     * parsing.
     */
    public int getPlacedCount() {

        GorevBahcemRecord bahcemRecord = GorevBahcemRecord.bugununKaydiniVer();
        int nesnesayi = 0;
        if (bahcemRecord.nesneler != null && bahcemRecord.nesneler.length() > 0) {
            Gson gson = new Gson();
            java.lang.reflect.Type type = new TypeToken<List<Integer>>() {
            }.getType();
            ArrayList<Integer> nesnelerListesi = gson.fromJson(bahcemRecord.nesneler, type);


            nesnesayi = nesnelerListesi.size();
        }
        return nesnesayi;
    }

    /**
     * Each league spans ten levels. Float division lets ceil round up: level 1 to 10 give league
     * 1, 11 gives 2, 20 gives 2, and 21 gives 3. Level 0 would give 0.
     */
    public int getLeagueCount() {
        DebugLog.logError("liggg", getLevel() + "");
        int lig = (int) Math.ceil((float) getLevel() / 10);
        DebugLog.logError("liggg", lig + "");

        return lig;
    }


    /**
     * Linear scan that returns the first item whose id matches. When no id matches, it returns a
     * newly built default ShopItem rather than null, so callers must not treat a non-null result
     * as proof the id exists.
     */
    public ShopItem findItem(int iditem) {
        ShopItem item = new ShopItem();

        for (ShopItem shopItem : getItems()) {
            if (shopItem.id == iditem) {
                item = shopItem;
                break;
            }
        }
        return item;
    }

    /**
     * Parses the embedded catalogue once. Later calls return the same list object, so changes made
     * to it by a caller are seen by every later caller.
     */
    public ArrayList<ShopItem> getItems() {
        if (shopItems == null) {
            Gson gson = new Gson();
            java.lang.reflect.Type type = new TypeToken<List<ShopItem>>() {
            }.getType();
            shopItems = gson.fromJson(itemsJson, type);
        }
        return shopItems;
    }

    /**
     * Copy of the list most recently passed to showTasks; it starts empty and is replaced each
     * time tasks are shown.
     */
    private List<GunlukGorevRecord> visibleTasks = new ArrayList<>();

    /**
     * Has no effect unless both the fragment and the view are bound. It hides the loading
     * indicator, replaces visibleTasks with a fresh copy, and hands the list it received to the
     * garden view.
     */
    void showTasks(List<GunlukGorevRecord> tasks) {

        if (taskFragment != null && gardenView != null) {

            gardenView.progressGorevCekiliyor.setVisibility(View.GONE);
            visibleTasks = new ArrayList<>();
            for (GunlukGorevRecord task : tasks) {
                visibleTasks.add(task);
            }
            gardenView.setTasks(tasks);
        }

    }


    /**
     * Loads another user's garden into the profile screen's own garden view. The view is prepared
     * empty at once, then filled when the reply with the garden JSON arrives.
     */
    public void loadOpponentGarden(final KarsiProfilActivity profilActivity, int uid, ResponseListener onResponse) {
        // The profile screen's view is kept in a local, so the singleton's gardenView stays on
        // the user's own garden.
        final BahceView opponentView = profilActivity.findViewById(R.id.viewBahce);
        // Lets the profile view compute its sizes from the profile activity before it is
        // populated.
        opponentView.refreshMetrics(profilActivity);
        opponentView.populate(null, 5);

        // Sends the "karsibahce" request for the given uid; the callback gets the parsed JSON
        // reply.
        RemoteLogger.getInstance().sendIntLog(new RemoteLogger.ResponseCallback() {
            @Override
            public void onResult(JSONObject responseJson) {
                try {
                    // Only durum 1 fills the garden and calls the listener. A missing field throws
                    // JSONException, which is printed, and the listener is then never called.
                    if (responseJson.getInt("durum") == 1) {

                        opponentView.setObjectsFromJson(responseJson.getString("bahcejson"));
                        onResponse.onResponse(responseJson);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, "karsibahce", uid);
    }


    /**
     * Builds the image address from the base URL, the "dolu/" folder and the task id; for example,
     * id 12 gives base + "dolu/12.png".
     */
    public String getFullImageUrl(int gorevid) {
        return ApiUrls.taskImageBaseUrl + "dolu/" + gorevid + ".png";
    }

    /**
     * Stored under "btunsinir"; getSlotLimit reads it back and falls back to 8 when it was never
     * written.
     */
    void setSlotLimit(int limit) {
        prefs.editor.putInt("btunsinir", limit).commit();
    }


    /**
     * Only when task mode is on, it overwrites the pending progress with seviye instead of adding
     * to it. A positive value also raises the level by that amount: at level 3, addProgress(2)
     * stores 2 and sets the level to 5. Zero or a negative value only overwrites the pending
     * progress.
     */
    public void addProgress(int seviye) {
        if (isTaskModeEnabled()) {
            prefs.editor.putInt(ApiUrls.levelUpKey, seviye).commit();
            if (seviye > 0)
                setLevel(getLevel() + seviye);
        }
    }

    /**
     * Stores the completed-task count and refreshes the panel; like setTotalEarnings, it needs
     * attachFragment to have run first.
     */
    public void setCompletedTaskCount(int count) {
        prefs.editor.putInt("bitengorevsayisi", count).commit();
        taskFragment.updateMembershipPanel();
    }


    /**
     * Pending progress, 0 if never written; loadDailyTasks sends it to the server as "seviyeatla".
     */
    public int getProgress() {
        return prefs.preferences.getInt(ApiUrls.levelUpKey, 0);
    }

    /**
     * 8 is the limit used until a fetch stores the server's "gunluknesne" value.
     */
    public int getSlotLimit() {
        return prefs.preferences.getInt("btunsinir", 8);
    }

    public int getCompletedTaskCount() {
        return prefs.preferences.getInt("bitengorevsayisi", 0);
    }


    /**
     * Defaults are 0 gems, level 1 and 0 total earnings when nothing has been stored yet.
     */
    public int getGemCount() {
        return prefs.preferences.getInt("gcevhersayisi", 0);
    }

    public int getLevel() {
        return prefs.preferences.getInt("gseviyem", 1);
    }

    public int getTotalEarnings() {
        return prefs.preferences.getInt("toplamgrvkazanc", 0);
    }


    /**
     * Both conditions must hold: the user is logged in and the "gkatildi" flag, false by default,
     * has been set.
     */
    public boolean isTaskModeEnabled() {
        return user.isLoggedIn() && prefs.preferences.getBoolean("gkatildi", false);
    }

    /**
     * Maps league numbers 1 to 10 to their string resources; any other number, such as the 11 that
     * getLeagueCount gives for level 101, returns an empty string.
     */
    public String getLeagueName(int j) {
        String lignı = "";
        switch (j) {
            case 1:
                lignı = context.getString(R.string.bronz);
                break;
            case 2:
                lignı = context.getString(R.string.gumus);
                break;
            case 3:
                lignı = context.getString(R.string.altin);
                break;
            case 4:
                lignı = context.getString(R.string.akik);
                break;
            case 5:
                lignı = context.getString(R.string.inci);
                break;
            case 6:
                lignı = context.getString(R.string.zumrut);
                break;
            case 7:
                lignı = context.getString(R.string.elmas);
                break;
            case 8:
                lignı = context.getString(R.string.yakut);
                break;
            case 9:
                lignı = context.getString(R.string.mercan);
                break;
            case 10:
                lignı = context.getString(R.string.pirlanta);
                break;

        }
        // Logs the resolved name with its input number, so a blank result shows up next to the
        // value that caused it.
        DebugLog.logError("lignı", lignı + " - " + j);
        return lignı;
    }


    /**
     * Binds the screen and then loads data, in that order, because loadDailyTasks and showTasks
     * draw nothing while taskFragment or gardenView is null. Any exception is printed and the rest
     * is skipped, for example when the fragment's view is still null before it has been created.
     * Fields assigned before the failure stay set.
     */
    public void attachFragment(GorevFragment fragment) {
        try {
            taskFragment = fragment;

            // The garden view is looked up in the fragment's own layout, so this needs the
            // fragment's view to exist already.
            gardenView = fragment.getView().findViewById(R.id.viewBahcecik);

            gardenView.populate(fragment,5);
            loadDailyTasks();

            invalidateGarden();


            taskFragment.updateMembershipPanel();
            // Shows the stored gem count at once; a fetch started above may later replace it
            // through setGems.
            gardenView.lblCevher.setText(getGemCount() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Hands the activity, reward type and count to the shared RewardPopup, which shows the reward.
     */
    public void showRewardAd(AppCompatActivity activity, RewardType type, int count) {
        RewardPopup.getInstance().showReward(activity, type, count);
    }


}
