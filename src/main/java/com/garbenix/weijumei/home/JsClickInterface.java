/*
 * Lets the page in WebsiteMainActivity open a link through topage. The link opens in a new
 * WebsiteActivity that slides in from the right, with the URL in the "url" extra.
 */
package com.garbenix.weijumei.home;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;

final class JsClickInterface {
    final WebsiteMainActivity activity;

    JsClickInterface(WebsiteMainActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void topage(String url) {
        Intent intent = new Intent(LoadApp.getAppContext(), WebsiteActivity.class);
        intent.putExtra("url", url);
        activity.enterAnimation(intent, R.anim.slide_in_right);
    }
}
