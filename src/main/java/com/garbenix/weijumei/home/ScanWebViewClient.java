/*
 * Keeps links inside the current X5 web view and closes the activity's loading dialog when a load
 * fails. Taking a BaseActivity lets it serve any screen that has that dialog.
 */
package com.garbenix.weijumei.home;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.garbenix.weijumei.common.BaseActivity;

/**
 * 作品浏览页（RecommendScanActivity、ArticleCreateScanActivity）：链接在本页打开，出错时收起等待框
 */
class ScanWebViewClient extends WebViewClient {
    final BaseActivity activity;

    ScanWebViewClient(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Only the error path closes the dialog here; a successful load leaves it to the activity.
        activity.dismissLoadingDialog();
    }
}
