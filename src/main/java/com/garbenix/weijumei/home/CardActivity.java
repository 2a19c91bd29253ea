/*
 * Shows a card page in a web view under a title bar and keeps its own three-step back navigation.
 * onCreate reads the start address and title from the launch intent, sets up the web view, and
 * sends every link through shouldOverrideUrlLoading. That method opens LoginActivity for login
 * links, hands non-app pages to another app, and loads the rest in place as state 3. handleBack
 * then steps from state 3 to 2 to 1 and then exits. onResume acts on one-shot reload flags in the
 * shared AppConfig.
 */
package com.garbenix.weijumei.home;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.umeng.analytics.MobclickAgent;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient.CustomViewCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppConfig;

@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
public class CardActivity extends BaseActivity implements View.OnClickListener {

	ProgressBar progressBar;
	private RelativeLayout container;
	TextView titleView;
	private WebView webView;
	// Start page address, with the server prefix added when it is relative; back from state 2 and
	// the start-page reloads in onResume load it.
	private String url;
	Intent intent;
	// 1: start page, 2: returned from an inner page, 3: inner page
	int state = 0;
	RelativeLayout toolbar;
	// Last page loaded through shouldOverrideUrlLoading, or copied from AppConfig.currentUrl in
	// onResume when urlMode is 1; back from state 3 reloads it.
	String currentUrl;

	@SuppressLint("HandlerLeak")
	Handler handler = new CardHandler(this);

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// deviceName comes from BaseActivity and is lower-cased before it is compared, so one
		// configured name selects the pad layout.
		if (deviceName.toLowerCase().equals(AppConfig.SPECIAL_DEVICE_NAME)) {
			setContentView(R.layout.activity_card_pad);
		} else {
			setContentView(R.layout.activity_card);
		}

		// If any step throws, for example when the intent has no extras, the exception is only
		// printed and the remaining setup is skipped; state then stays 0, and handleBack does
		// nothing in that state.
		try {
			progressBar = (ProgressBar) findViewById(R.id.weburlpg);
			progressBar.setMax(100);
			intent = getIntent();
			url = intent.getExtras().getString("url");
			// 相对地址补上服务器前缀：返回起始页与重新加载也用它
			if (!url.startsWith(ApiUrls.httpPrefix)) url = ApiUrls.baseUrl + url;
			// onResume loads AppConfig.currentUrl when urlMode is 1, so until other code changes
			// it, that means this start page.
			AppConfig.currentUrl = url;
			currentUrl = url;
			AppConfig.fromEditor = false;
			toolbar = (RelativeLayout) findViewById(R.id.titlebar_right);
			toolbar.setOnClickListener(this);
			// TextUtils.isEmpty treats both null and "" as no session, and then the right-hand
			// menu button is hidden.
			if (TextUtils.isEmpty(LoadApp.getSessionId())) {
				toolbar.setVisibility(View.GONE);
			} else {
				toolbar.setVisibility(View.VISIBLE);
			}
			container = (RelativeLayout) findViewById(R.id.webcontainer);
			((RelativeLayout) findViewById(R.id.titlebar_left)).setOnClickListener(this);
			titleView = (TextView) findViewById(R.id.titlebar_color);
			titleView.setText(intent.getExtras().getString("name"));

			webView = (WebView) findViewById(R.id.personal_webview);
			WebSettings settings = webView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setJavaScriptCanOpenWindowsAutomatically(true);
			settings.setSupportZoom(false);
			settings.setUseWideViewPort(true);
			settings.setLoadWithOverviewMode(true);
			webView.loadUrl(url);
			System.out.println("card url url~~~~~~~~~~~~~~~~" + intent.getExtras().getString("url"));
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {

					// Both login links open LoginActivity with a slide-up animation, and the web
					// view does not load them.
					if (url.contains("home/order:payLogin")) {
						Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
						enterAnimation(intent, R.anim.menu_up_slide_in);
					} else if (url.contains("home/order:docLogin")) {
						Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
						enterAnimation(intent, R.anim.menu_up_slide_in);
					} else if (!PictureWebViewClient.isAppPage(url)) {
						// 站外页面在系统浏览器中打开，不带脚本桥
						try {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						} catch (ActivityNotFoundException e) {
							// If no app can view the address, the error is only printed and the
							// current page stays.
							e.printStackTrace();
						}
					} else {
						view.loadUrl(url);
						// The page loads in place and is marked as an inner page; the toolbar
						// stays hidden until back is pressed.
						state = 3;
						currentUrl = url;
						toolbar.setVisibility(View.GONE);

						// The title is the text after the first '=' up to the next '&'. For
						// example, "a?t=News&x=1" gives "News". With no '=', indexOf returns -1,
						// so the text starts at index 0.
						titleView.setText(currentUrl.substring(currentUrl.indexOf("=") + 1).split("&")[0]);
					}
					// Returning true for every address means the web view never navigates by
					// itself; each link is handled by one of the branches above.
					return true;
				}

				@Override
				public void onReceivedError(WebView arg0, int arg1, String arg2, String arg3) {
					// Any load error closes the activity with the back animation.
					exitAnimation(R.anim.back_left_out);

				}
			});

			// Script bridge exposed to the page under the name "click"
			webView.addJavascriptInterface(new CardJsBridge(this), "click");

			webView.setWebChromeClient(new WebChromeClient() {

				public void onProgressChanged(WebView view, int newProgress) {
					progressBar.setProgress(newProgress);
					// The bar is hidden at 100 percent and shown again for any lower value, so
					// each new load brings it back.
					if (newProgress >= 100) {
						progressBar.setVisibility(View.GONE);

					} else {
						progressBar.setVisibility(View.VISIBLE);

					}
				}

				@Override
				public void onShowCustomView(View view, CustomViewCallback callback) {
					super.onShowCustomView(view, callback);

					// While a custom view such as full-screen video is shown, the progress bar is
					// hidden, and onHideCustomView shows it again.
					progressBar.setVisibility(View.GONE);
				}

				public void onHideCustomView() {
					super.onHideCustomView();
					progressBar.setVisibility(View.VISIBLE);
				}

			});

			if (Build.VERSION.SDK_INT >= 8) {
				settings.setMediaPlaybackRequiresUserGesture(false);
			}

			// The share API from BaseActivity is created only if missing but is registered on each
			// create. When the activity is recreated from saved state, the launch intent is passed
			// to it again.
			if (weiBoShareAPI == null) {
				weiBoShareAPI = WeiboShareSDK.createWeiboAPI(this, AppConfig.WEIBO_APP_KEY);
			}
			weiBoShareAPI.registerApp();
			if (savedInstanceState != null) {
				weiBoShareAPI.handleWeiboResponse(getIntent(), this);
			}

			// initPopMenu sets up the popMenu that onClick shows for the right-hand title bar
			// button.
			initPopMenu();

			// State 1 is set last, so it is only reached when the whole setup succeeded.
			state = 1;

		} catch (Exception e) {

			e.printStackTrace();

		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (weiBoShareAPI != null)
			weiBoShareAPI.handleWeiboResponse(intent, this);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(CardActivity.this);

		// Each flag is cleared before its load, so it acts once; if several flags are set, each
		// one starts its own load in this order.
		if (AppConfig.startPageMode) {
			if (AppConfig.refreshPending) {
				AppConfig.refreshPending = false;
				AppConfig.manualLoad = true;
				webView.loadUrl(url);
			}
			if (AppConfig.reloadPending) {
				AppConfig.reloadPending = false;
				AppConfig.manualLoad = true;
				webView.loadUrl(url);
			}
			if (AppConfig.modeReloadPending) {
				AppConfig.modeReloadPending = false;
				// With urlMode 1 the page in AppConfig.currentUrl is loaded instead of the start
				// page.
				if (AppConfig.urlMode == 0) {
					webView.loadUrl(url);
				} else if (AppConfig.urlMode == 1) {
					System.out.println("current url~~~~~~~~~~~~~~~~~" + AppConfig.currentUrl);
					AppConfig.manualLoad = true;
					webView.loadUrl(AppConfig.currentUrl);
				}
			}
			if (AppConfig.startReloadPending) {
				AppConfig.startReloadPending = false;
				AppConfig.manualLoad = true;
				webView.loadUrl(url);
			}
		} else {
			// Outside start-page mode, urlMode 1 also copies AppConfig.currentUrl into currentUrl,
			// so a later back from state 3 reloads that page.
			if (AppConfig.reloadPending) {
				AppConfig.reloadPending = false;
				if (AppConfig.urlMode == 0) {
					webView.loadUrl(currentUrl);
				} else if (AppConfig.urlMode == 1) {
					webView.loadUrl(AppConfig.currentUrl);
					currentUrl = AppConfig.currentUrl;
				}
			}

			if (AppConfig.refreshPending) {
				AppConfig.refreshPending = false;
				if (AppConfig.urlMode == 0) {
					webView.loadUrl(currentUrl);
				} else if (AppConfig.urlMode == 1) {
					webView.loadUrl(AppConfig.currentUrl);
					currentUrl = AppConfig.currentUrl;
				}
			}
		}
	}

	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.titlebar_left:
			handleBack();
			break;
		case R.id.titlebar_right:
			popMenu.show(arg0);
			break;
		}
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(CardActivity.this);
	}

	protected void onDestroy() {

		// The web view is taken out of its container before destroy, and super.onDestroy runs
		// last.
		if (container != null && webView != null) {
			container.removeView(webView);
			webView.destroy();
		}

		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the default finish does not run and handleBack
		// decides what happens.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			handleBack();
			return true;
		} else
			return super.onKeyDown(keyCode, event);

	}

	// From state 3 it reloads currentUrl and moves to 2. From state 2 it restores the intent's
	// title, loads the start page and moves to 1. From state 1 it exits.
	final void handleBack() {
		if (state == 3) {
			toolbar.setVisibility(View.VISIBLE);
			state = 2;
			AppConfig.manualLoad = true;
			webView.loadUrl(currentUrl);
			return;
		} else if (state == 2) {
			toolbar.setVisibility(View.VISIBLE);
			titleView.setText(intent.getExtras().getString("name"));
			state = 1;
			AppConfig.manualLoad = true;
			webView.loadUrl(url);
			return;
		} else if (state == 1) {
			exitAnimation(R.anim.back_left_out);
		}
	}

}
