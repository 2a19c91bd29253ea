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
        AppConfig.needRefresh = true;
        AppConfig.templateUpdated = true;
        AppConfig.templateData = tpl;
        activity.exitAnimation(R.anim.pop_exit);
    }
}
