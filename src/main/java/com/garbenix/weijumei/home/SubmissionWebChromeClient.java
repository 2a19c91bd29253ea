/*
 * Mirrors a WebView's load progress into SubmissionActivity's progressBar and hides the bar once
 * loading reaches 100; this class never makes it visible again.
 */
package com.garbenix.weijumei.home;

import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class SubmissionWebChromeClient extends WebChromeClient {
    final SubmissionActivity activity;

    SubmissionWebChromeClient(SubmissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView webview, int proccess) {
        activity.progressBar.setProgress(proccess);
        // Values below 100 only update the bar.
        if (proccess == 100) {
            activity.progressBar.setVisibility(View.GONE);
        }
        super.onProgressChanged(webview, proccess);
    }

    @Override
    public boolean onJsAlert(WebView webView, String url, String message,
                             JsResult result) {
        // JavaScript alerts get the default WebChromeClient handling.
        return super.onJsAlert(webView, url, message, result);
    }
}
