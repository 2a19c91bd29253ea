/*
 * Hosts the app's navigation page, loaded from ApiUrls.baseUrl, in a WebView. JavaScript, DOM
 * storage, a web database and an application cache are all set up before the load. A
 * JsClickInterface is exposed to page script under the name click, and the view and chrome clients
 * are given this activity. The WebView is a public static field, replaced in each onCreate and
 * destroyed in onDestroy. Back leaves the screen at once instead of stepping through web history.
 */
package com.garbenix.weijumei.home;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.NetworkUtil;

public class WebsiteMainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Public and static so code outside this class can reach the current page view.
     */
    public static WebView webView;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (deviceName.toLowerCase().equals(AppConfig.SPECIAL_DEVICE_NAME))
                setContentView(R.layout.website_large_main_activity);
            else
                setContentView(R.layout.website_main_activity);
            RelativeLayout backButton = (RelativeLayout) findViewById(R.id.title_back_button);
            backButton.setOnClickListener(this);
            TextView title = (TextView) findViewById(R.id.title_name);
            title.setText(res.getString(R.string.frame_menu_4));

            progressBar = (ProgressBar) findViewById(R.id.common_progress_bar);
            progressBar.setMax(100);
            webView = (WebView) findViewById(R.id.website_main_webview);
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            settings.setSupportZoom(false);
            settings.setDomStorageEnabled(true);
            settings.setDatabaseEnabled(true);
            // Database and cache files go into private app directories named database and cache,
            // which getDir creates if they are absent.
            String dbPath = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
            System.out.println("dbPath~~~~~~~~~~~~~~~~~~~~" + dbPath);
            settings.setDatabasePath(dbPath);
            String cacheDirPath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
            System.out.println("appCacheDir~~~~~~~~~~~~~~~~~~~~" + cacheDirPath);
            settings.setAppCachePath(cacheDirPath);
            //开启 Application Caches 功能
            settings.setAppCacheEnabled(true);
            // 1024 * 1024 * 5 = 5,242,880 bytes is the cap for the application cache.
            settings.setAppCacheMaxSize(1024 * 1024 * 5);
            // Online, the normal cache rules apply. Offline, any cached copy is used even when
            // stale, so the page can still open without a network.
            if (NetworkUtil.isNetworkAvailable(LoadApp.getAppContext()))
                settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            else
                settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            // The clients and the JavaScript bridge are attached before loadUrl, so they are in
            // place for the first load.
            webView.setWebViewClient(new WebsiteMainViewClient(this));
            // Page script reaches this object as window.click.
            webView.addJavascriptInterface(new JsClickInterface(this), "click");
            webView.setWebChromeClient(new WebsiteMainChromeClient(this));
            webView.loadUrl(ApiUrls.baseUrl + "/index.php?g=App&m=Index&a=navigation");

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_button:
                exitAnimation(R.anim.slide_out_to_left);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            exitAnimation(R.anim.slide_out_to_left);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
