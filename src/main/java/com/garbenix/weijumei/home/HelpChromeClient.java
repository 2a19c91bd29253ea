/*
 * Copies WebView load progress into HelpActivity's progressBar and hides the bar once progress
 * reaches 100; JavaScript alerts keep the default behaviour.
 */
package com.garbenix.weijumei.home;

import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class HelpChromeClient extends WebChromeClient {
    final HelpActivity helpActivity;

    HelpChromeClient(HelpActivity helpActivity) {
        this.helpActivity = helpActivity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        helpActivity.progressBar.setProgress(newProgress);
        // The bar is made visible again by HelpWebViewClient each time it takes over a new URL.
        if (newProgress == 100) {
            helpActivity.progressBar.setVisibility(View.GONE);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message,
            JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }
}
