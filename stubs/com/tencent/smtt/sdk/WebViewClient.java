// Stand-in for the Tencent X5 WebView (com.tencent.smtt.sdk): page load callbacks (bridged from android.webkit by WebView).
package com.tencent.smtt.sdk;

public class WebViewClient {
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }
}
