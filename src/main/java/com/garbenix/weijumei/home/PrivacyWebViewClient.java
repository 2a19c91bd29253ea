/*
 * Keeps each link in PrivacyPolicyActivity's platform web view inside that view and shows the
 * activity's progress bar while the new page loads.
 */
package com.garbenix.weijumei.home;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PrivacyWebViewClient extends WebViewClient {
    final PrivacyPolicyActivity activity;

    PrivacyWebViewClient(PrivacyPolicyActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        activity.progressBar.setVisibility(View.VISIBLE);
        view.loadUrl(url);
        // True means this client has taken the load itself, because loadUrl was just called.
        return true;
    }
}
