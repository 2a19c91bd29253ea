/*
 * WebView client for the album page: every link loads in the same view with the activity's
 * progress bar shown, and while pageState is below 3 the link is also stored as listUrl.
 */
package com.garbenix.weijumei.home;

import android.view.View;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

class AlbumWebViewClient extends WebViewClient {
    final AlbumActivity activity;

    AlbumWebViewClient(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        activity.progressBar.setVisibility(View.VISIBLE);
        // 打开相册详情前的页即相册列表，返回时回到这里
        if (activity.pageState < 3) {
            activity.listUrl = url;
        }
        view.loadUrl(url);
        return true;
    }
}
