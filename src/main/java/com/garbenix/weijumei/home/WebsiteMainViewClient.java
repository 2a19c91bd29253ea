/*
 * Keeps link navigation on the main website screen inside its smtt SDK WebView and shows the
 * progress bar for each load.
 */
package com.garbenix.weijumei.home;

import android.view.View;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

class WebsiteMainViewClient extends WebViewClient {
    final WebsiteMainActivity activity;

    WebsiteMainViewClient(WebsiteMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        activity.progressBar.setVisibility(View.VISIBLE);
        view.loadUrl(url);
        // True marks the navigation as handled, since loadUrl already started it.
        return true;
    }
}
