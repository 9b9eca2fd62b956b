package org.galmera.risale_inur.extension.np;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The web page of "gidenAdres" for HTML5 content (the video pages): as AltSayfaNormal, with DOM
 * storage and media playback without a user gesture.
 */
public class AltSayfaHtml5 extends AltSayfaNormal {

    @Override
    protected void configure(WebView view) {
        view.setWebChromeClient(new WebChromeClient());
        view.getSettings().setDomStorageEnabled(true);
        view.getSettings().setMediaPlaybackRequiresUserGesture(false);
    }
}
