package com.garbenix.weijumei.home;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class CardTestWebViewClient extends WebViewClient {
    final CardTestAnimationActivity activity;

    CardTestWebViewClient(CardTestAnimationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
