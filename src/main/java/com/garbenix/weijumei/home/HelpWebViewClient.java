/*
 * Keeps every link inside the same WebView: shouldOverrideUrlLoading shows the progress bar, loads
 * the URL itself and returns true. HelpChromeClient hides the bar again at 100 percent.
 */
package com.garbenix.weijumei.home;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class HelpWebViewClient extends WebViewClient {
    final HelpActivity helpActivity;

    HelpWebViewClient(HelpActivity helpActivity) {
        this.helpActivity = helpActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        helpActivity.progressBar.setVisibility(View.VISIBLE);
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }
}
