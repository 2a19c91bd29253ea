/*
 * Keeps link navigation inside the activity's WebView by returning false from
 * shouldOverrideUrlLoading. It shows tipView when a page finishes, and on a load error it
 * dismisses the activity's loading dialog.
 */
package com.garbenix.weijumei.home;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView客户端
 * 
 */
class ArticleWebViewClient extends WebViewClient {

	final ArticleFavoriteScanActivity activity;

    ArticleWebViewClient( ArticleFavoriteScanActivity activity ) {
    	this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // This runs for each finished load and only ever makes tipView visible; nothing in this
        // class hides it again.
        activity.tipView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        activity.dismissLoadingDialog();
        System.out.println("~~~~~~~~~~~~~~receive error~~~~~~~~~~~~" + failingUrl);
    }
}
