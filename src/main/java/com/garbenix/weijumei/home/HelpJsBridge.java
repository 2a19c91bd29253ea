/*
 * helpDetail receives text from page JavaScript on a WebView thread, stores it on HelpActivity,
 * and posts message 0 so HelpHandler shows it.
 */
package com.garbenix.weijumei.home;

import android.webkit.JavascriptInterface;

final class HelpJsBridge {
    final HelpActivity helpActivity;

    HelpJsBridge(HelpActivity helpActivity) {
        this.helpActivity = helpActivity;
    }

    public void onJsFunctionCalled(String action){
    }

    @JavascriptInterface
    public void helpDetail(String content){
        helpActivity.helpContent = content;
        helpActivity.handler.sendEmptyMessage(0);
    }
}
