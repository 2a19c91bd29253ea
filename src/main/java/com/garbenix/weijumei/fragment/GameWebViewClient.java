/*
 * Keeps navigation inside the GameFragment's WebView. Each requested URL is loaded into the same
 * view, and returning true stops the system from handling the link itself.
 */
package com.garbenix.weijumei.fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class GameWebViewClient extends WebViewClient {
    
    final GameFragment context;
    
    GameWebViewClient(GameFragment context) {
        this.context = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
