/*
 * Mirrors the WebView's page-load progress into the pay screen's progress bar and turns JavaScript
 * alerts into toasts.
 */
package com.garbenix.weijumei.home;

import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import com.garbenix.weijumei.common.LoadApp;

class PayWebChromeClient extends WebChromeClient{

    final PayActivity payActivity;

    PayWebChromeClient(PayActivity payActivity) {
        this.payActivity = payActivity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        payActivity.progressBar.setProgress(newProgress);
        // The bar is hidden only at 100; the WebView client makes it visible again on the next
        // navigation.
        if(newProgress==100){
            payActivity.progressBar.setVisibility(View.GONE);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message,
                             JsResult result) {

        Toast.makeText(LoadApp.getAppContext(), message, Toast.LENGTH_SHORT).show();
        // Cancelling the result and returning true marks the alert as handled, so the WebView
        // shows no dialog of its own.
        result.cancel();
        return true;
    }

}
