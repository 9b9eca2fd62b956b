/*
 * Shows the monthly league ranking. The screen has the user's level icon and name at the top, a
 * row of ten rank views, and a list of ranked readers fetched from the server. onCreate binds the
 * views and calls initViews, which builds the header and the list adapter and then calls
 * loadRanking. loadRanking swaps the adapter's empty view between a progress view and a retry
 * view, posts the request, and turns each reader entry into a typed RankingItem. Tapping a ranked
 * reader opens that reader's profile.
 */
package org.galmera.risale_inur.ui.activity.racingleague;

import views.RankViewFactory;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.ApiUrls;
import app.core.AppUtils;
import app.game.RankingItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;

import util.DateUtils;

import membership.AccountManager;

import errors.RequestError;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.jsonModel.oyun.SiralamaJson;
import org.galmera.risale_inur.extension.oyun.SiralamaAdapter;
import org.galmera.risale_inur.ui.activity.BaseActivity;
import org.galmera.risale_inur.ui.activity.profile.KarsiProfilActivity;

import callbacks.ApiCallback;

import network.HttpRequestBuilder;

public class LigYarisiActivity extends BaseActivity {

    /**
     * initViews creates this adapter and loadRanking sets its empty view and data, so loadRanking
     * must not run before initViews has built it.
     */
    SiralamaAdapter rankAdapter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.include)
    Toolbar toolbar;

    /**
     * Both views are inflated once in initViews and reused as the adapter's empty view whenever a
     * load starts, fails or finds no network.
     */
    private View emptyProgressView;
    private View emptyNoNetView;

    @BindView(R.id.ivRutbe)
    ImageView ivRutbe;

    @BindView(R.id.lblRutbe)
    TextView lblRutbe;

    @BindView(R.id.stackViewRutbeler)
    LinearLayout stackViewRutbeler;


    private void initViews() {
        Glide.with(getBaseContext()).load(AccountManager.getInstance().getLevelInfo().getIconUrl()).into(ivRutbe);
        lblRutbe.setText(AccountManager.getInstance().getLevelInfo().getName().toUpperCase(Locale.getDefault()));

        // Adds rank views for indexes 1 through 10. Each run appends ten more, so this runs only
        // once, from onCreate.
        for (int i = 1; i <=10 ; i++) {
            stackViewRutbeler.addView(new RankViewFactory().createRankView(this,i));
        }

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        // Inflated against the list's parent only for its layout parameters and not attached,
        // since the adapter places them itself as its empty view.
        emptyProgressView = getLayoutInflater().inflate(R.layout.empty_progressbar, (ViewGroup)recyclerView.getParent(), false);
        emptyNoNetView = getLayoutInflater().inflate(R.layout.empty_hazirlaniyor_netyok, (ViewGroup)recyclerView.getParent(), false);
        emptyNoNetView.findViewById(R.id.btnTamam).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap reloads only when a connection is found; otherwise nothing reloads and the
                // retry view stays.
                if (AppUtils.getInstance().hasInternetOrToast()) {
                    loadRanking();
                }
            }
        });

        rankAdapter = new SiralamaAdapter(getBaseContext(), new ArrayList<>());
        rankAdapter.isNightMode = true;
        rankAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RankingItem item=(RankingItem)adapter.getData().get(position);
                // Only type 1 rows carry a reader; gap rows (type 2) and the closing count row
                // (type 3) ignore taps.
                if (item.getItemType()==1){
                Intent intent=new Intent(LigYarisiActivity.this, KarsiProfilActivity.class);
                // The reader entry is serialized with Gson and handed to the profile screen under
                // the key json.
                intent.putExtra("json",new Gson().toJson(item.reader));
                startActivity(intent);
                }
            }
        });
        recyclerView.setAdapter(rankAdapter);

            loadRanking();
    }


    private void loadRanking() {
        // Each call first shows the progress view, so a retry from the no-network view shows
        // progress again until the result or error arrives.
        rankAdapter.setEmptyView(emptyProgressView);

        // Without a network the request is skipped, and the retry view replaces the progress view
        // at once.
        if (!AppUtils.getInstance().isNetworkAvailable()) {
            rankAdapter.setEmptyView(emptyNoNetView);
            return;
        }

        // Posts the current month and year number from DateUtils together with the account's token
        // and ids; appending an empty string turns each value into text.
        HttpRequestBuilder.post(ApiUrls.LEAGUE_RANKING)
                .addBodyParameter("sistem", "android")
                .addBodyParameter("token", AccountManager.getInstance().getTempToken() + "")
                .addBodyParameter("ay", DateUtils.getDateValue(DateUtils.DateField.BULUNDUGUMUZ_AY_NO) + "")
                .addBodyParameter("yil",  DateUtils.getDateValue(DateUtils.DateField.BULUNDUGUMUZ_YIL_NO) + "")
                .addBodyParameter("ouid", AccountManager.getInstance().getTempUserId() + "")
                .addBodyParameter("uid", AccountManager.getInstance().getUserId() + "")
                .build()
                .getAsObject(SiralamaJson.class, new ApiCallback<SiralamaJson>() {
                    @Override
                    public void onResponse(SiralamaJson json) {
                        List<RankingItem> items=new ArrayList<>();
                        // type 2 marks a gap in the ranking, type 3 holds the number of participants not listed
                        for (SiralamaJson.SiralamaOkuyucuJson  okuyucular : json.getOkuyucular()) {
                            // A rank of 0 marks a gap row with no reader; any other rank becomes a
                            // reader row.
                            if (okuyucular.getSira()==0)
                            {
                                items.add(new RankingItem(2));
                            }else{
                                items.add(new RankingItem(1,okuyucular));
                            }
                        }
                        // The tail row holds participants minus listed entries, and the size
                        // includes gap entries: 50 participants with 12 entries, one of them a
                        // gap, gives 38.
                        items.add(new RankingItem(3,json.getKatilimci()-json.getOkuyucular().size()));

                        // setNewData replaces the whole list, so a reload does not duplicate rows.
                        rankAdapter.setNewData(items);

                    }

                    @Override
                    public void onError(RequestError error) {
                        // A failed request logs and shows the retry view in place of the progress view.
                        error.printStackTrace();
                        rankAdapter.setEmptyView(emptyNoNetView);
                    }
                });
    }



    /**
     * setContentView must come before ButterKnife.bind, and binding must come before initViews,
     * which reads the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lig_yarisi);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getText(R.string.kademeicisiralamalar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.drawable.ic_arrow_back));
        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // The toolbar's up arrow closes this screen; other items go to the base class.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }else {
            return super.onOptionsItemSelected(item);
        }
    }
}
