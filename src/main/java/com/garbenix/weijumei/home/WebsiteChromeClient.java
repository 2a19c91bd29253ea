/*
 * Updates the website screen while pages load: each progress report moves the progress bar and
 * hides it at 100, and each received page title is appended to the activity's history list and
 * shown in the title bar.
 */
package com.garbenix.weijumei.home;

import android.view.View;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

class WebsiteChromeClient extends WebChromeClient {
    final WebsiteActivity activity;

    WebsiteChromeClient(WebsiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        activity.progressBar.setProgress(progress);
        if (progress == 100) {
            activity.progressBar.setVisibility(View.GONE);
        }
        // super still runs after the activity's own updates, keeping the base client's handling.
        super.onProgressChanged(view, progress);
    }

    // 记下每页标题：返回上一页时恢复标题
    public void onReceivedTitle(WebView view, String title) {
        // A title is appended on every callback, so a page that reports its title twice adds two
        // entries.
        activity.history.add(title);
        activity.titleText.setText(title);
    }
}
