/*
 * Shows the site's navigation page in a web view from Tencent's web view SDK, with a progress bar
 * capped at 100. onCreateView enables JavaScript, DOM storage, a database directory and a 5 MB app
 * cache, and chooses the cache mode from the current network state. It then attaches this
 * fragment's web client, chrome client and a JavaScript bridge named click before loading the
 * page.
 */
package com.garbenix.weijumei.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.NetworkUtil;

/**
 * 网站
 *
 */
public class WebSiteFragment extends BaseFragment {

    Context context;

    /**
     * Static, so it is replaced on each onCreateView and shared by every instance.
     */
    public static WebView webView;

    ProgressBar progressBar;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = null;
        // Any failure is only printed, and the view, possibly null, is still returned.
        try {
            mainView = inflater.inflate(R.layout.fragment_website, container, false);
            context = getActivity();

            progressBar = (ProgressBar) mainView.findViewById(R.id.pb_bar);
            progressBar.setMax(100);

            webView = (WebView) mainView.findViewById(R.id.wv_view);

            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            webSettings.setSupportZoom(false);

            webSettings.setDomStorageEnabled(true);
            webSettings.setDatabaseEnabled(true);
            String dbPath = getActivity().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
            System.out.println("dbPath~~~~~~~~~~~~~~~~~~~~" + dbPath);
            webSettings.setDatabasePath(dbPath);
            String appCacheDir = getActivity().getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
            System.out.println("appCacheDir~~~~~~~~~~~~~~~~~~~~" + appCacheDir);
            webSettings.setAppCachePath(appCacheDir);
            webSettings.setAppCacheEnabled(true);
            // 5 * 1024 * 1024 = 5,242,880 bytes.
            webSettings.setAppCacheMaxSize(5 * 1024 * 1024);
            // With a network the normal cache rules apply. Offline, cached pages are used even if
            // stale, and the network only when nothing is cached.
            if (NetworkUtil.isNetworkAvailable(LoadApp.getAppContext())) {
                webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            } else {
                webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            }

            webView.setWebViewClient(new WebSiteWebViewClient(this));
            // The bridge object is reachable from page scripts as window.click.
            webView.addJavascriptInterface(new WebSiteJsBridge(this), "click");
            webView.setWebChromeClient(new WebSiteChromeClient(this));
            // The page loads last, so the clients and bridge are already in place for the first
            // page.
            webView.loadUrl(ApiUrls.baseUrl + "/index.php?g=App&m=Index&a=navigation");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mainView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onVisible() {
    }

}
