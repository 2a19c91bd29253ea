/*
 * Updates ArticleCreateScanActivity's progress bar as its X5 page loads and hides it at 100
 * percent.
 */
package com.garbenix.weijumei.home;

import android.view.View;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

class ScanChromeClient extends WebChromeClient {
    final ArticleCreateScanActivity activity;

    ScanChromeClient(ArticleCreateScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
        if (newProgress == 100) {
            // Once hidden it stays hidden unless other code shows it again; ScanWebViewClient does
            // not.
            activity.progressBar.setVisibility(View.GONE);
        }
        super.onProgressChanged(view, newProgress);
    }
}
