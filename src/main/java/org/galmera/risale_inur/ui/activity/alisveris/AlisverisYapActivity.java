/*
 * Shows a 3-column shop grid where the user toggles items into a basket, spending a local copy of
 * the gem count as they go, then buys the whole basket with one request. The adapter reads the
 * basket from selectedItems when it binds each cell, so each toggle rebinds that cell. The buy tap
 * checks the slot limit and sends the comma-joined ids. It takes the wallet value from the reply,
 * and when durum is 1 it appends the ids to today's stored record before closing.
 */
package org.galmera.risale_inur.ui.activity.alisveris;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.analytics.DebugLog;
import app.core.RemoteLogger;
import app.garden.TaskGardenManager;
import app.messages.DialogHelper;

import shop.ShopItem;

import java.util.ArrayList;
import java.util.List;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.GorevBahcemRecord;
import org.galmera.risale_inur.ui.activity.BaseActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class AlisverisYapActivity extends BaseActivity{

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.lblCevher)
    TextView lblCevher;
    @BindView(R.id.viewAl)
    ConstraintLayout viewAl;
    @BindView(R.id.lblGunlukAlinan)
    TextView lblGunlukAlinan;
    @BindView(R.id.viewKoruyucu)
    LinearLayout viewKoruyucu;

    /**
     * Read once when the activity is built, and after that changed only through setCevher. It
     * works as a local balance that shrinks as items enter the basket; the shared count is
     * replaced only by the wallet value in the buy reply.
     */
    int cevher = TaskGardenManager.getInstance().getGemCount();
    /**
     * The basket of chosen items. Removing an item replaces the list object, and the adapter reads
     * this field directly, so it always sees the current list.
     */
    ArrayList<ShopItem> selectedItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        // On a 1080x2000 screen this gives a 1004x1700 window, since 0.93 * 1080 = 1004.4 and the
        // cast truncates.
        int height = (int) (displayMetrics.heightPixels * 0.85);
        int width = (int) (displayMetrics.widthPixels * 0.93);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.alisverisyap_activity);
        ButterKnife.bind(this);
        getWindow().setLayout(width, height);

        // Must run after ButterKnife.bind, because it reads the bound views.
        setupList();

    }

    @OnClick(R.id.viewAl)
    void viewAlClick(){

        // Counts items already placed plus the basket. With 5 placed, a limit of 7 and 3 selected,
        // 8 > 7, so no request is sent.
        if (selectedItems.size() + TaskGardenManager.getInstance().getPlacedCount() > TaskGardenManager.getInstance().getSlotLimit()){
            DialogHelper.getInstance().showLongNotice(getString(R.string.enfazlakacnesnemesaji, TaskGardenManager.getInstance().getSlotLimit()));
            return;
        }

        StringBuilder sb = new StringBuilder();

        List<Integer> idList=new ArrayList<>();

        // Builds a string such as "4,9," (with a trailing comma) for the request, and keeps the
        // same ids as numbers for the local record.
        for (ShopItem shopItem:selectedItems){
            sb.append(shopItem.id+"");
            sb.append(",");
            idList.add(shopItem.id);
        }
        // Covers the screen while the request runs. Its click handler is empty, so it absorbs
        // taps. It is hidden again after the response; on JSONException the activity does not
        // finish.
        viewKoruyucu.setVisibility(View.VISIBLE);
        RemoteLogger.getInstance().sendStringLog(new RemoteLogger.ResponseCallback() {
            @Override
            public void onResult(JSONObject responseObject) {
                try {
                    DebugLog.logError("nesneal", responseObject.getString("mesaj"));

                    // The wallet is overwritten before durum is checked, so it applies on both
                    // branches.
                    TaskGardenManager.getInstance().setGems(responseObject.getInt("cuzdan"));

                    if (responseObject.getInt("durum") == 1){

                        // Append the bought item ids to today's stored list
                        List<Integer> mevcutList=new ArrayList<>();
                        GorevBahcemRecord gorevBahcemRecord = GorevBahcemRecord.bugununKaydiniVer();
                        // A null, empty or empty-array record starts a fresh list. For a stored
                        // "[2,5]" and bought ids 4 and 9, the saved value is "[2,5,4,9]";
                        // duplicates are kept.
                        if (gorevBahcemRecord.nesneler != null && gorevBahcemRecord.nesneler.length() > 0 ){
                            ArrayList<Integer> kayitliList = new Gson().fromJson(gorevBahcemRecord.nesneler, new TypeToken<ArrayList<Integer>>(){}.getType());
                            if (kayitliList != null && kayitliList.size() > 0){
                                mevcutList = kayitliList;
                            }
                        }

                        mevcutList.addAll(idList);
                        gorevBahcemRecord.nesneler = new Gson().toJson(mevcutList);
                        gorevBahcemRecord.save();
                        // Called after save so the garden is rebuilt from the updated record.
                        TaskGardenManager.getInstance().invalidateGarden();

                    } else {
                        // Any other durum shows the server message and reloads the daily tasks,
                        // leaving the stored record unchanged.
                        DialogHelper.getInstance().showLongNotice(responseObject.getString("mesaj"));
                        TaskGardenManager.getInstance().loadDailyTasks();
                    }

                    viewKoruyucu.setVisibility(View.GONE);
                    finish();

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A missing key in the reply lands here. The basket is kept, so the user can
                    // tap buy again.
                    viewKoruyucu.setVisibility(View.GONE);
                }
            }
        },"nesneal",sb.toString());
    }

    @OnClick(R.id.btnkapat)
    void btnkapat(){
        // Closes without sending anything, discarding the basket and the local balance.
        finish();
    }

    @OnClick(R.id.viewKoruyucu)
    void viewKoruyucuClick(){

    }
    private void setupList() {

        // The buy button appears only after the first item is added.
        viewAl.setVisibility(View.GONE);
        viewKoruyucu.setVisibility(View.GONE);

        // Shows the placed count over the slot limit, for example "5/7".
        lblGunlukAlinan.setText(TaskGardenManager.getInstance().getPlacedCount() + "/" + TaskGardenManager.getInstance().getSlotLimit());

        lblCevher.setText(cevher + "");

        AlisverisYapAdapter adapter = new AlisverisYapAdapter(AlisverisYapActivity.this, TaskGardenManager.getInstance().getItems());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getBaseContext(), 3));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                ShopItem item = (ShopItem) adapter.getItem(position);

                // Locked items are refused before any toggle, so the balance never changes for
                // them.
                if (TaskGardenManager.getInstance().getLeagueCount() < item.requiredLevel){
                    DialogHelper.getInstance().showLongNotice(getString(R.string.nesneyialmakicingorevyap));
                    return;
                }

                DebugLog.logError("sepetimm", cevher + "");

                // Toggle the item in the basket, refunding or charging its price
                if (selectedItems.indexOf(item) > -1) {
                    ArrayList<ShopItem> yeniSiparisList = new ArrayList<>();
                    for (ShopItem urun : selectedItems) {
                        if (urun.id != item.id) {
                            yeniSiparisList.add(urun);
                        }
                    }
                    selectedItems = yeniSiparisList;
                    setCevher(cevher + item.price);
                } else {
                    // With 10 gems, a price of 4 adds the item and leaves 6; a price of 12 only
                    // shows the notice.
                    if (cevher >= item.price) {
                        selectedItems.add(item);
                        setCevher(cevher - item.price);
                    } else {
                        DialogHelper.getInstance().showLongNotice(getString(R.string.yeterlicevheryok));
                    }
                }

                // Puts the same item back at its position so the cell rebinds and its selected
                // mark follows the basket.
                adapter.setData(position, item);

                viewAl.setVisibility((selectedItems.size() == 0) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                view.getId();
            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    /**
     * Keeps the field and the label in step; every balance change after construction goes through
     * here.
     */
    void setCevher(int cevher){
        this.cevher = cevher;
        lblCevher.setText(this.cevher + "");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
