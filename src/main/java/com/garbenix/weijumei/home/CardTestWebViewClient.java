/*
 * Keeps each link the card-test page follows inside the same standard Android WebView; the
 * activity passed to the constructor is neither stored nor used.
 */
package com.garbenix.weijumei.home;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class CardTestWebViewClient extends WebViewClient {
    CardTestWebViewClient(CardTestAnimationActivity activity) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
