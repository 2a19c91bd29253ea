/*
 * Opens a web page for creating a template, using the phone or tablet layout. It turns JavaScript
 * on, loads the "url" extra with the session id appended, and attaches a page client, a JavaScript
 * bridge named "click" and a chrome client, each built with this activity. The on-screen back
 * button and the hardware back key both close the page with the slide-up exit animation.
 */
package com.garbenix.weijumei.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppConfig;

@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
public class ArticleCreateTemplateActivity extends BaseActivity implements View.OnClickListener {
	ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception during setup is only printed, leaving the page partly set up.
		try {
			// 如果手机型号为平板，设置平板资源
			if (deviceName.toLowerCase().equals(AppConfig.SPECIAL_DEVICE_NAME)) {
				setContentView(R.layout.activity_webpage_tablet);
			} else {
				setContentView(R.layout.activity_webpage);
			}
			RelativeLayout backButton = (RelativeLayout) findViewById(R.id.back_button);
			backButton.setOnClickListener(this);
			TextView titleText = (TextView) findViewById(R.id.page_title_text);
			titleText.setText(res.getString(R.string.create_template));

			progressBar = (ProgressBar) findViewById(R.id.myProgressBar);
			progressBar.setMax(100);

			// The WebView is held only in a local variable. This activity keeps progressBar as a
			// field but no WebView reference.
			WebView webView = (WebView) findViewById(R.id.common_webview);
			WebSettings settings = webView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setJavaScriptCanOpenWindowsAutomatically(true);
			settings.setSupportZoom(false);

			settings.setUseWideViewPort(true); // 将图片调整到适合webview的大小
			settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
			// 添加js调用方法
			Intent intent = getIntent();
			if (intent != null) {
				Bundle args = intent.getExtras();
				if (args != null) {
					String url = args.getString("url");
					// A relative or empty URL gets ApiUrls.baseUrl in front. "&sessionid=" plus
					// the current session id is always added, and the "&" joins a query string
					// already in the URL. For example, "t?id=5" becomes baseUrl +
					// "t?id=5&sessionid=" + the session id.
					webView.loadUrl(new StringBuilder().append(!TextUtils.isEmpty(url) && url.startsWith(ApiUrls.httpPrefix) ? url : ApiUrls.baseUrl + url).append("&sessionid=")
							.append(LoadApp.getSessionId()).toString());
				}
			}
			webView.setWebViewClient(new TemplateWebViewClient(this));
			// With JavaScript enabled, page scripts can call this bridge's exposed methods under
			// the name "click".
			webView.addJavascriptInterface(new TemplateJsBridge(this), "click");
			webView.setWebChromeClient(new ArticleCreateChromeClient(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_button: // 返回
				exitAnimation(R.anim.activity_exit_slide_up);
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key's ACTION_DOWN is consumed. Every other key goes to the default
		// handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			exitAnimation(R.anim.activity_exit_slide_up);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
