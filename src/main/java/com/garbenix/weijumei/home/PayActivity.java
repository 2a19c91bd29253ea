/*
 * Hosts a payment web page in a WebView, using the URL from the "url" intent extra. JavaScript and
 * DOM storage are on, and a PayJsBridge is exposed to the page as egret_webview_context. The
 * progress bar, page navigation and chrome events go through the PayWebViewClient and
 * PayWebChromeClient helpers, which are built with this activity. Leaving the screen without
 * finishing in the page reports a cancelled payment to the listener taken from EgretSDKManager.
 */
package com.garbenix.weijumei.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.org.egret.egretruntimelauncher.nest.manager.EgretSDKManager;
import com.org.egret.egretruntimelauncher.nest.manager.OnPayProcessListener;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.util.AppConfig;

import org.json.JSONObject;

@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
public class PayActivity extends BaseActivity implements OnClickListener {

	ProgressBar progressBar;

	/**
	 * web view
	 */
	private WebView webView;
	// Bound explicitly to the main looper, so anything posted to it runs on the UI thread even
	// when posted from another thread.
	Handler handler;

	// Read from EgretSDKManager's static field when the page opens; cancelPay reports through it.
	OnPayProcessListener payListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (deviceName.toLowerCase().equals(AppConfig.SPECIAL_DEVICE_NAME))
			setContentView(R.layout.activity_pay_for_tablet);
		else
			setContentView(R.layout.activity_pay);

		progressBar = (ProgressBar) findViewById(R.id.view_progress);
		// Max 100 matches the 0–100 progress range that WebView reports.
		progressBar.setMax(100);

		RelativeLayout backBtn = (RelativeLayout) findViewById(R.id.layout_left);
		backBtn.setOnClickListener(this);
		TextView titleBtn = (TextView) findViewById(R.id.layout_title_text);
		// The title text view is hidden for this page.
		titleBtn.setVisibility(View.GONE);

		handler = new Handler(getMainLooper());

		webView = (WebView) findViewById(R.id.view_webview);

		WebSettings webSetting = webView.getSettings();
		// if enable html5 local storage
		webSetting.setDomStorageEnabled(true);
		// if support js interaction
		webSetting.setJavaScriptEnabled(true);

		Intent intent = getIntent();
		if (intent != null) {
			Bundle param = intent.getExtras();
			// The listener is read before the page starts loading, so it is in place by the time
			// cancelPay can run.
			payListener = EgretSDKManager.payProcessListener;
			String url = param.getString("url");
			webView.loadUrl(url);
			webView.clearCache(true);
			webView.clearHistory();
			// set methods to be invoked by JavaScript
			webView.addJavascriptInterface(new PayJsBridge(this), "egret_webview_context");
			// set up webViewClient
			webView.setWebViewClient(new PayWebViewClient(this));
			// set up webChromeClient
			webView.setWebChromeClient(new PayWebChromeClient(this));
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
			case R.id.layout_left:
				cancelPay();
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// Back first walks the WebView's own history; only when no page is left to go back
				// to is the payment cancelled and the screen closed.
				if (webView.canGoBack()) {
					webView.goBack();
					return true;
				} else {
					cancelPay();
					return true;
				}
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	// Sends {"result": -1} to the SDK listener. Any exception, including one from a null listener,
	// is only logged, and the screen still closes because exitAnimation sits outside the try.
	private void cancelPay() {
		JSONObject result = new JSONObject();
		try {
			result.put("result", -1);
			payListener.finishPayProcess(result);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		exitAnimation(R.anim.none_anim);
	}
}
