/*
 * Keeps links followed in the article template page's smtt SDK WebView inside that view, making
 * the activity's progress bar visible for each new load.
 */
package com.garbenix.weijumei.home;

import android.view.View;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

class TemplateWebViewClient extends WebViewClient {
    final ArticleCreateTemplateActivity activity;

    TemplateWebViewClient(ArticleCreateTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        activity.progressBar.setVisibility(View.VISIBLE);
        view.loadUrl(url);
        // True means this client took over the navigation, which loadUrl above has already begun.
        return true;
    }
}
