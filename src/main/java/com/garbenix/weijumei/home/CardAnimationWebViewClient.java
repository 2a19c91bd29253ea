/*
 * Intercepts link navigation in the card animation web view and loads each URL itself. Before
 * loading, it sets toolbar visibility from the activity.state value that the JavaScript bridge
 * wrote.
 */
package com.garbenix.weijumei.home;

import android.view.View;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

class CardAnimationWebViewClient extends WebViewClient {

    final CardAnimationActivity activity ;

    CardAnimationWebViewClient(CardAnimationActivity activity) {
        this.activity = activity ;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        activity.progressBar.setVisibility(View.VISIBLE);
        System.out.println("CardActivity Current Url~~~~~~~~~~~~~~~~~~~~~" + url);
        // State 2 shows the toolbar and stores the URL in currentUrl, and state 3 hides the
        // toolbar. State 1 or any other value leaves both unchanged.
        if(activity.state == 2) {
            activity.toolbar.setVisibility(View.VISIBLE);
            activity.currentUrl = url;
        } else if(activity.state == 3) {
            activity.toolbar.setVisibility(View.GONE);
        }
        // Loading the URL in the same view and returning true keeps the navigation inside this web
        // view.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        System.out.println("~~~~~~~~~~~~~~receive error~~~~~~~~~~~~");
    }
}
