package org.galmera.risale_inur.extension.np;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.galmera.risale_inur.ui.activity.BaseActivity;

/**
 * Shows the web page whose address comes in the extra "gidenAdres" (the questions pages of a book
 * or section). Links open in the same view.
 */
public class AltSayfaNormal extends BaseActivity {

    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        configure(webView);
        setContentView(webView);
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String address = getIntent().getStringExtra("gidenAdres");
        if (address != null) webView.loadUrl(address);
    }

    /** Settings of the subclasses, applied before the page loads. */
    protected void configure(WebView view) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) webView.goBack();
        else super.onBackPressed();
    }
}
