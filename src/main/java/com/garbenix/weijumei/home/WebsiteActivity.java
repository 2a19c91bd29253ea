/*
 * Shows a web page, given by the url extra, in a WebView with JavaScript and DOM storage enabled,
 * plus a progress bar and a title bar. WebsiteViewClient and WebsiteChromeClient are given this
 * activity. The history list of titles is what goBack uses to restore the title after navigating
 * back. The back key and the title back button step back through web history first and leave only
 * when none is left, while the left arrow image always leaves.
 */
package com.garbenix.weijumei.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.util.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class WebsiteActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Its max is set to 100, the scale that load progress uses.
     */
    ProgressBar progressBar;
    private WebView webView;
    private RelativeLayout rootLayout;
    TextView titleText;
    Intent intent;
    /**
     * Page titles in visit order; goBack treats the last entry as the current title.
     */
    List history = new ArrayList();

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (deviceName.toLowerCase().equals(AppConfig.SPECIAL_DEVICE_NAME))
                setContentView(R.layout.website_large_activity);
            else
                setContentView(R.layout.website_activity);
            progressBar = (ProgressBar) findViewById(R.id.common_progress_bar);
            progressBar.setMax(100);
            rootLayout = (RelativeLayout) findViewById(R.id.website_root_layout);
            RelativeLayout backButton = (RelativeLayout) findViewById(R.id.title_back_button);
            backButton.setOnClickListener(this);
            ImageView imageBack = (ImageView) findViewById(R.id.left_back);
            imageBack.setOnClickListener(this);
            imageBack.setVisibility(View.VISIBLE);
            titleText = (TextView) findViewById(R.id.title_name);
            intent = getIntent();
            webView = (WebView) findViewById(R.id.website_webview);
            WebSettings settings = this.webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setSupportZoom(false);
            // A wide viewport with overview mode lays the page out at its viewport width and zooms
            // out to fit the screen.
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setDomStorageEnabled(true);
            // Without a url extra, getExtras returns null and the exception is caught, so the two
            // clients below are never set.
            this.webView.loadUrl(intent.getExtras().getString("url"));
            this.webView.setWebViewClient(new WebsiteViewClient(this));
            this.webView.setWebChromeClient(new WebsiteChromeClient(this));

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
                goBack();
                break;
            case R.id.left_back:
                exitAnimation(R.anim.slide_out_to_left);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    protected void onDestroy() {
        // The view is detached from its parent before destroy is called, and the activity's own
        // teardown runs last.
        rootLayout.removeView(this.webView);
        this.webView.destroy();
        super.onDestroy();

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * With back history, the WebView goes back. When at least two titles are stored, the last one
     * is dropped and the new last is shown, so [A, B, C] becomes [A, B] with title B. A single
     * title is always kept. With no back history, the activity closes.
     */
    private void goBack() {
        if (this.webView.canGoBack()) {
            webView.goBack();
            if (history.size() > 1) {
                history.remove(history.size() - 1);
                titleText.setText((CharSequence) history.get(history.size() - 1));
            }
        } else {
            exitAnimation(R.anim.slide_out_to_left);
        }
    }
}
