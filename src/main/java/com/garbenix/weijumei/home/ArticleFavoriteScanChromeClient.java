/*
 * Mirrors android.webkit WebView load progress onto the ArticleFavoriteScanActivity progress bar,
 * hiding the bar once progress reaches 100. JavaScript alerts are left to the default
 * WebChromeClient handling.
 */
package com.garbenix.weijumei.home;

import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ArticleFavoriteScanChromeClient extends WebChromeClient {

    private final ArticleFavoriteScanActivity activity;

    ArticleFavoriteScanChromeClient(ArticleFavoriteScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView webView, int progress) {
        activity.progressBar.setProgress(progress);
        if (progress == 100) {
            activity.progressBar.setVisibility(View.GONE);
        }
        // super is called after the bar is updated, so the base class still handles the progress
        // change.
        super.onProgressChanged(webView, progress);
    }


    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }
}
