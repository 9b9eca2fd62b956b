/*
 * Shows a reader's history as a list with a header, loaded by one POST request that carries the
 * current user's token and id and the reader id passed in the intent. While the request runs, the
 * adapter's empty view shows a progress layout. When there is no network or the request fails, it
 * shows an offline layout whose button retries the load. A response with status 1 replaces the
 * list contents.
 */
package org.galmera.risale_inur.ui.activity.game;

import network.HttpRequestBuilder;
import errors.RequestError;
import callbacks.ApiCallback;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import membership.AccountManager;

import java.util.ArrayList;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.jsonModel.oyun.OkuyucuGecmisJson;
import org.galmera.risale_inur.ui.activity.BaseActivity;


import core.ApiUrls;
import app.core.AppUtils;

public class OyunOkuyucuGecmisiActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate, so it must not be read before that call.
     */
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.toolbar) Toolbar toolbar;
    /**
     * Starts with an empty list. It holds the header and whichever empty view is current.
     */
    OkuyucuGecmisiAdapter adapter;
    /**
     * Both are inflated once in onCreate and swapped into the adapter as the empty view.
     */
    private View emptyNoNetworkView, emptyProgressView;
    /**
     * Read at each request for the token and user id, so each load uses the values current at that
     * moment.
     */
    AccountManager userData = AccountManager.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oyun_gecmisi_activity);
        ButterKnife.bind(this);
        // A missing extra yields reader id 0, which is still sent to the server.
        final int ouid = getIntent().getIntExtra("ouid",0);
        String title = getIntent().getStringExtra("title");
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        adapter = new OkuyucuGecmisiAdapter(new ArrayList<>());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The parent is passed only so that layout parameters resolve, and false keeps the view
        // from being attached there. The adapter places it as the list header.
        View header = getLayoutInflater().inflate(R.layout.item_okuyucugecmis_header, (ViewGroup) recyclerView.getParent(), false);
        adapter.setHeaderView(header);
        emptyProgressView = getLayoutInflater().inflate(R.layout.empty_progressbar, (ViewGroup) recyclerView.getParent(), false);
        emptyNoNetworkView = getLayoutInflater().inflate(R.layout.empty_hazirlaniyor_netyok, (ViewGroup) recyclerView.getParent(), false);
        View btnTamam = emptyNoNetworkView.findViewById(R.id.btnTamam);
        // Retrying checks the connection first. If it is still down, the toast comes from
        // hasInternetOrToast and no reload starts.
        btnTamam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.getInstance().hasInternetOrToast())
                    loadHistory(ouid);
            }
        });
        loadHistory(ouid);
    }

    /**
     * Shows the progress view, then either switches to the offline view at once or starts the
     * request. Calling it again simply reloads.
     */
    private void loadHistory(int ouid) {
        adapter.setEmptyView(emptyProgressView);
        // Without a network the progress view is replaced right away, so no request is sent.
        if (!AppUtils.getInstance().isNetworkAvailable()) {
            adapter.setEmptyView(emptyNoNetworkView);
            return;
        }

        // All values are sent as strings. The reader id is the one from the intent, and the token
        // and user id belong to the signed-in account.
        HttpRequestBuilder.post(ApiUrls.READER_HISTORY)
                .addBodyParameter("sistem","android")
                .addBodyParameter("token",userData.getTempToken()+"")
                .addBodyParameter("uid",userData.getUserId()+"")
                .addBodyParameter("ouid",ouid +"")
                .build()
                .getAsObject(OkuyucuGecmisJson.class, new ApiCallback<OkuyucuGecmisJson>() {
                    @Override
                    public void onResponse(OkuyucuGecmisJson response) {
                        // Any other status leaves the adapter untouched, so the progress empty
                        // view stays on screen.
                        if (response.durum ==1)
                        adapter.setNewData(response.veriler);
                    }

                    @Override
                    public void onError(RequestError anError) {
                        // A failed request shows the offline view, and its retry button calls
                        // loadHistory again.
                        anError.printStackTrace();
                        adapter.setEmptyView(emptyNoNetworkView);
                    }
                });
    }
}
