/*
 * A fragment whose whole view is a WebView built in code. The WebView loads the list URL for the
 * category number that newInstance stored in the fragment's arguments.
 */
package org.galmera.risale_inur.ui.activity.webviewer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import base.BaseFragment;
import core.ApiUrls;

/**
 * List of the content pages of one category of the app's site (7 important documents, 8 help),
 *  in a WebView; a tapped page opens inside the list.
 */
public class RisaleOkuIcerikListesi extends BaseFragment {

    private static final String ARG_CATEGORY = "kategori";

    /**
     * Create the fragment through this factory, because onCreateView reads the category with
     * requireArguments, which throws if no arguments were set.
     */
    public static RisaleOkuIcerikListesi newInstance(int category) {
        RisaleOkuIcerikListesi fragment = new RisaleOkuIcerikListesi();
        Bundle args = new Bundle();
        args.putInt(ARG_CATEGORY, category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(requireContext());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning false lets the WebView load every tapped link itself, so the page
                // replaces the list in this same view.
                return false;
            }
        });
        // For category 7 the URL is BASE_URL followed by icerik/liste/7; a missing key reads as 0.
        webView.loadUrl(ApiUrls.BASE_URL + "icerik/liste/" + requireArguments().getInt(ARG_CATEGORY));
        return webView;
    }
}
