/*
 * Shows the help page in a standard Android WebView whose address is the helper value saved in the
 * share_info preferences. The page reports back through a JavaScript bridge named click, while
 * HelpHandler, HelpWebViewClient and HelpChromeClient each receive this activity; progressBar,
 * contentText and helpContent are package-private, reachable from those classes. The back button
 * and the back key both leave with the page_out animation.
 */
package com.garbenix.weijumei.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.util.ApiUrls;

/**
 * 帮助页：网页通过 click.helpDetail 回传帮助内容
 */
@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
public class HelpActivity extends BaseActivity implements View.OnClickListener {

	ProgressBar progressBar;
	TextView contentText;
	String helpContent;
	@SuppressLint("HandlerLeak")
	Handler handler = new HelpHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		findViewById(R.id.btn_back).setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		progressBar.setMax(100);
		contentText = (TextView) findViewById(R.id.help_content);
		WebView webView = (WebView) findViewById(R.id.webview_help);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(false);
		webView.setWebViewClient(new HelpWebViewClient(this));
		webView.setWebChromeClient(new HelpChromeClient(this));
		webView.addJavascriptInterface(new HelpJsBridge(this), "click");
		// 帮助页地址由首页配置接口（helper）下发
		String helper = getSharedPreferences("share_info", MODE_PRIVATE).getString("helper", "");
		webView.loadUrl(helper.startsWith(ApiUrls.httpPrefix) ? helper : ApiUrls.baseUrl + helper);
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
		// Only the back button has this listener, so any click here means leave.
		exitAnimation(R.anim.page_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			exitAnimation(R.anim.page_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
