/*
 * Bridge between the template page's JavaScript and ArticleCreateTemplateActivity. Both annotated
 * methods close the activity with the pop_exit animation. updateTemplate first stores the chosen
 * template in AppConfig.
 */
package com.garbenix.weijumei.home;

import android.webkit.JavascriptInterface;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.util.AppConfig;

final class TemplateJsBridge {

    private final ArticleCreateTemplateActivity activity;

    TemplateJsBridge(ArticleCreateTemplateActivity activity) {
        this.activity = activity;
    }

    public void onJsFunctionCalled(String tag) {
    }


    @JavascriptInterface
    public void templateNoChange() {
        activity.exitAnimation(R.anim.pop_exit);
    }

    @JavascriptInterface
    public void updateTemplate(String tpl) {
        // All three AppConfig fields are set before exitAnimation, so they are in place by the
        // time the activity closes.
        AppConfig.refreshAfterLogin = true;
        AppConfig.pendingLoad = true;
        AppConfig.currentUrl = tpl;
        activity.exitAnimation(R.anim.pop_exit);
    }
}
