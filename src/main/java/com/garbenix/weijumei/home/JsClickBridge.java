/*
 * Gives MarkActivity's page a showdetail call from JavaScript. It records the opened article path,
 * the next page state and the share fields, then asks uiHandler, with message 0, to update the
 * toolbar on the main thread.
 */
package com.garbenix.weijumei.home;

import android.webkit.JavascriptInterface;

import com.garbenix.weijumei.common.BaseActivity;

final class JsClickBridge {
    final MarkActivity activity;

    JsClickBridge(MarkActivity activity) {
        this.activity = activity;
    }

    /**
     * 从列表页（path）打开一篇文章，带上分享信息
     */
    @JavascriptInterface
    public void showdetail(String path, String title, String desc, String cover, String url) {
        activity.articlePath = path;
        // pageState becomes 3 when appType is 2, otherwise 2.
        activity.pageState = activity.appType == 2 ? 3 : 2;
        BaseActivity.caZanTitle = title;
        BaseActivity.caZanDesc = desc;
        BaseActivity.caZanCoverUrl = cover;
        BaseActivity.caZanUrl = url;
        // JavaScript interface methods run off the main thread, so view changes are passed to the
        // handler instead of being made here.
        activity.uiHandler.sendEmptyMessage(0);
    }
}
