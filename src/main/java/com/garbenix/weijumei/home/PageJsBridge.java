/*
 * Gives ArticleCreateActivity's editor page a changeTemplate call from JavaScript. It opens
 * ArticleCreateTemplateActivity with the page's URL in the "url" extra, using an upward slide.
 */
package com.garbenix.weijumei.home;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;

final class PageJsBridge {
    final ArticleCreateActivity activity;

    PageJsBridge(ArticleCreateActivity activity) {
        this.activity = activity;
    }

    /**
     * 选模板：选好后 TemplateJsBridge 置 AppConfig.pendingLoad，回到本页时载入
     */
    @JavascriptInterface
    public void changeTemplate(String url) {
        Intent intent = new Intent(LoadApp.getAppContext(), ArticleCreateTemplateActivity.class);
        intent.putExtra("url", url);
        activity.enterAnimation(intent, R.anim.activity_up);
    }
}
