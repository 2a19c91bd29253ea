/*
 * Shows a web page passed in by intent inside a WebView, with a title bar, a back button and an
 * optional share bar for QQ, WeChat friends, WeChat Moments and Weibo. onCreate picks the layout
 * and configures the WebView. It then turns a relative URL into a full one and wires the click
 * handlers and the Weibo share API. The share targets use the title, description, link and cover
 * fields held by BaseActivity. Weibo replies arrive later through onNewIntent, which relies on the
 * API object created in onCreate.
 */
package com.garbenix.weijumei.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;

@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
public class SubmissionActivity extends BaseActivity implements
		OnClickListener {

	ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// The special device name gets the pad layout and every other device gets the phone
			// web layout; both must hold the same view ids, since the lookups below are shared.
			if (deviceName.toLowerCase().equals(AppConfig.SPECIAL_DEVICE_NAME)) {
				setContentView(R.layout.activity_submission_pad);
			} else {
				setContentView(R.layout.activity_submission_web);
			}
			RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.back_layout);
			RelativeLayout shareLayout = (RelativeLayout) findViewById(R.id.share_layout);
			backLayout.setOnClickListener(this);
			TextView titleView = (TextView) findViewById(R.id.title);
			titleView.setText(res.getString(R.string.activity_title_submission));
			progressBar = (ProgressBar) findViewById(R.id.progressbar);
			// Max 100 matches WebView load progress, which runs from 0 to 100, so the chrome
			// client can pass values straight through.
			progressBar.setMax(100);
			WebView webView = (WebView) findViewById(R.id.wv_submission);
			// 设置webview
			WebSettings ws = webView.getSettings();
			ws.setJavaScriptEnabled(true);
			// support自动打开窗口
			ws.setJavaScriptCanOpenWindowsAutomatically(true);
			// not support zoom
			ws.setSupportZoom(false);
			// A wide viewport with overview mode fits the page to the screen width, which matters
			// because zoom is switched off above.
			ws.setUseWideViewPort(true);
			ws.setLoadWithOverviewMode(true);
			// get pass value
			Intent intent = getIntent();
			String loadUrl = "";
			int type = 0;
			if (intent != null) {
				Bundle extras = intent.getExtras();
				if (extras != null) {
					// A missing "type" reads as 0, which matches neither branch below and leaves
					// the share bar as the layout defines it.
					type = extras.getInt("type");
					loadUrl = extras.getString("loadUrl");
					// 相对地址补全为完整地址
					if (TextUtils.isEmpty(loadUrl)
							|| !loadUrl.startsWith(ApiUrls.httpPrefix)) {
						// Example: "/topic/12" does not start with the http prefix, so it becomes
						// baseUrl + "/topic/12"; an address already starting with the prefix is
						// loaded as given.
						loadUrl = ApiUrls.baseUrl + loadUrl;
					}
					webView.loadUrl(loadUrl);
				}
			}

			// type为1时隐藏分享栏，为2时显示
			if (type == 1) {
				shareLayout.setVisibility(View.GONE);
			} else if (type == 2) {
				shareLayout.setVisibility(View.VISIBLE);
			}
			RelativeLayout qqLayout = (RelativeLayout) findViewById(R.id.qq_layout);
			RelativeLayout wechatLayout = (RelativeLayout) findViewById(R.id.wechat_layout);
			RelativeLayout wFrientsLayout = (RelativeLayout) findViewById(R.id.wfriends_layout);
			RelativeLayout weiboLayout = (RelativeLayout) findViewById(R.id.weibo_layout);

			qqLayout.setOnClickListener(this);
			wechatLayout.setOnClickListener(this);
			wFrientsLayout.setOnClickListener(this);
			weiboLayout.setOnClickListener(this);
			webView.setWebViewClient(new SubmissionWebViewClient(this));
			webView.setWebChromeClient(new SubmissionWebChromeClient(this));

			// The API object is kept in an inherited field and built only when absent, but it is
			// registered on every create.
			if (weiBoShareAPI == null) {
				weiBoShareAPI = WeiboShareSDK.createWeiboAPI(this,
						AppConfig.WEIBO_APP_KEY);
			}
			// 注册第三方应用到微博平台
			weiBoShareAPI.registerApp();
			// After a recreate, a Weibo reply may be carried by the restored intent, so it is
			// handled here as well as in onNewIntent.
			if (savedInstanceState != null) {
				weiBoShareAPI.handleWeiboResponse(getIntent(), this);
			}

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
	protected void onNewIntent(Intent intent) {
		// Weibo hands its share result back through a new intent to this activity; this needs
		// weiBoShareAPI to have been created in onCreate.
		super.onNewIntent(intent);
		// 接收微博客户端返回的数据
		weiBoShareAPI.handleWeiboResponse(intent, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			exitAnimation(R.anim.push_right_out);
			break;
		case R.id.qq_layout:
			// The QQ API is registered with the application context before each share.
			registerQQ(LoadApp.getAppContext());
			shareToQQ(this, caZanTitle, caZanDesc, caZanUrl, caZanCoverUrl);
			break;
		case R.id.wechat_layout:
			// 微信好友分享
			try {
				registerWeChat();
				boolean isInstalled = wxApi.isWXAppInstalled();
				if (isInstalled) {
					// weChatOrFriends 0 sends to a single chat; the flag and this value stay set
					// for the image task, which loads the cover image first and only then shares.
					AppConfig.isWeChatShare = true;
					weChatOrFriends = 0;
					// 先异步加载封面图片再分享
					new SubmissionShareImageTask(SubmissionActivity.this)
							.execute(caZanCoverUrl);
				} else {
					// 未安装微信时提示
					AppUtils.showCustomToast(LoadApp.getAppContext(),
							res.getString(R.string.toast_wechat_not_install),
							res);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.wfriends_layout:
			// 微信朋友圈分享
			try {
				registerWeChat();
				boolean isInstalled = wxApi.isWXAppInstalled();
				if (isInstalled) {
					AppConfig.isWeChatShare = true;
					// Value 1 sends the same share to Moments instead of a single chat.
					weChatOrFriends = 1;
					// 先异步加载封面图片再分享
					new SubmissionShareImageTask(SubmissionActivity.this)
							.execute(caZanCoverUrl);
				} else {
					// 未安装微信时提示
					AppUtils.showCustomToast(LoadApp.getAppContext(),
							res.getString(R.string.toast_wechat_not_install),
							res);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.weibo_layout:
			// 新浪微博分享
			weiBoContent = caZanDesc + caZanUrl;
			// The Weibo text is the description with the link appended, stored in weiBoContent
			// just before shareToSiNaWeiBo runs.
			shareToSiNaWeiBo();
			break;
		default:
			break;
		}
	}

	// 处理back键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back plays the slide-out exit instead of the default finish; returning true consumes the
		// key so the default handling does not also run.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			exitAnimation(R.anim.push_right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
