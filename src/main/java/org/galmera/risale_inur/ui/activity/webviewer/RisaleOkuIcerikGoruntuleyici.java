/*
 * Builds a WebView in code as the whole content of the activity and loads the URL that pageUrl
 * makes from the "nid" extra. The up arrow in the action bar closes the activity.
 */
package org.galmera.risale_inur.ui.activity.webviewer;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.galmera.risale_inur.ui.activity.BaseActivity;

import core.ApiUrls;

/**
 * Shows one content page of the app's site (extra "nid") in a WebView.
 */
public class RisaleOkuIcerikGoruntuleyici extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // A plain WebViewClient makes links open inside this WebView rather than in another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A missing extra reads as 0, so the URL then ends in icerik/0.
        webView.loadUrl(pageUrl(getIntent().getIntExtra("nid", 0)));
    }

    /**
     * For nid 42 this returns BASE_URL followed by icerik/42.
     */
    static String pageUrl(int nid) {
        return ApiUrls.BASE_URL + "icerik/" + nid;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
