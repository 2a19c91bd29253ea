/*
 * Shows a web page for one item in a Tencent X5 WebView. The "appType" extra picks the first
 * address: 2 loads "noteUrl", and any other value loads "url". pageState and toggleState track
 * which page is showing; the switch button moves between the two addresses, and back steps through
 * earlier pages before the screen closes. The activity also posts a version check, registers the
 * Weibo share API and passes Weibo responses to it, and returns file-chooser results to the page
 * through filePathCallback under request code 1.
 */
package com.garbenix.weijumei.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.ApkFiles;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;
import com.garbenix.weijumei.util.HttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 标记点击后的页面
 */
@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
public class MarkActivity extends BaseActivity implements View.OnClickListener {
	private Intent launchIntent;
	private RelativeLayout webContainer;
	private WebView webView;
	ProgressBar progressBar;
	String articlePath;
	RelativeLayout menuLayout;
	RelativeLayout switchLayout;
	ImageView switchIcon;
	// 1 is the first page, and handleBack also handles 2 and 3. toggleState 0 means the switch
	// will next load "url", and 1 means it will next load "noteUrl".
	int pageState = 0;
	int toggleState = 0;
	int appType;
	// Holds a pending file-chooser request. Every delivery path sets it back to null, so each
	// request gets one answer.
	ValueCallback filePathCallback;
	String cameraUri;
	@SuppressLint("HandlerLeak")
	Handler uiHandler = new MarkHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (deviceName.toLowerCase().equals(AppConfig.SPECIAL_DEVICE_NAME)) {
			setContentView(R.layout.activity_mark);
		} else {
			setContentView(R.layout.activity_mark2);
		}

		try {
			checkVersion();
			// Set right after checkVersion, so the screen always starts at page state 1.
			pageState = 1;
			launchIntent = this.getIntent();
			progressBar = (ProgressBar) findViewById(
					R.id.mark_progress_bar);
			progressBar.setMax(100);
			menuLayout = (RelativeLayout) findViewById(R.id.detail_menu_layout);
			menuLayout.setOnClickListener(this);
			switchLayout = (RelativeLayout) findViewById(R.id.detail_mark_switch);
			switchLayout.setOnClickListener(this);
			appType = launchIntent.getExtras().getInt("appType");
			webContainer = (RelativeLayout) findViewById(R.id.detail_web_container);
			switchIcon = (ImageView) findViewById(R.id.detail_tab_mark_image);
			
			RelativeLayout backLayout = (RelativeLayout) findViewById(
					R.id.detail_left_back_layout);
			backLayout.setOnClickListener(this);
			
			TextView titleText = (TextView) findViewById(R.id.detail_title);
			titleText.setText(launchIntent.getExtras().getString("name"));
			
			webView = (WebView) findViewById(R.id.detail_webview);
			WebSettings webSettings = webView.getSettings();
			webSettings.setAllowFileAccess(true);
			webSettings.setJavaScriptEnabled(true);
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			webSettings.setSupportZoom(false);
			webSettings.setUseWideViewPort(true);
			webSettings.setLoadWithOverviewMode(true);
			webView.setWebChromeClient(new MarkChromeClient(this));
			webView.setWebViewClient(new MarkWebViewClient(this));
			// Exposes the JsClickBridge object to page scripts under the name "click".
			webView.addJavascriptInterface(new JsClickBridge(this), "click");

			if (launchIntent != null) {
				if (appType == 2) {
					String noteUrl = launchIntent.getExtras().getString("noteUrl");
					webView.loadUrl(noteUrl);
					System.out.println("MarkActivity note url~~~~~~~~~~~~~~~~" + noteUrl);
				} else {
					System.out.println("MarkActivity card url~~~~~~~~~~~~~~~~" + launchIntent.getExtras().getString("url"));
					webView.loadUrl(launchIntent.getExtras().getString("url"));
				}
			}

			// The Weibo API is created only if not already set. It is registered every time, and a
			// saved state means a Weibo response may be waiting in the launch Intent.
			if (weiBoShareAPI == null) {
				weiBoShareAPI = WeiboShareSDK.createWeiboAPI(this,
						AppConfig.WEIBO_APP_KEY);
			}
			weiBoShareAPI.registerApp();
			if (savedInstanceState != null) {
				weiBoShareAPI.handleWeiboResponse(getIntent(), this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final File createImageFile() throws IOException {
		// The name is "JPEG_" plus the current time in yyyyMMdd_HHmmss form plus "_".
		// File.createTempFile then adds its own unique part and ".jpg", and throws IOException if
		// the folder does not exist.
		@SuppressLint("SimpleDateFormat") String imageFileName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINESE).format(new Date()) + "_";
		String state = Environment.getExternalStorageDirectory().toString();
		File storageDir = new File(state + "/WeiJuMei/Download");  // 外部存储根目录下的WeiJuMei/Download子目录
		File file = File.createTempFile(imageFileName, ".jpg", storageDir);
		return file;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
		super.onActivityResult(requestCode, resultCode, mIntent);
		try {
			Uri uri;
			try {
				// Ignores other request codes, and results that arrive with no pending chooser
				// request.
				if (requestCode != 1 || filePathCallback == null) {
					return;
				}
				Uri chooselUri = null;
				if (mIntent != null && resultCode == RESULT_OK) {
					chooselUri = mIntent.getData();
				}
				// With no chosen Uri, the camera Uri is delivered only on RESULT_OK with cameraUri
				// set; otherwise null is delivered.
				if (chooselUri == null) {
					//Capture Photo if no image available
					filePathCallback.onReceiveValue(resultCode == RESULT_OK && cameraUri != null ? Uri.parse(cameraUri) : null);
					filePathCallback = null;
					return;
				}
				Log.i("MarkActivity", "onActivityResult"+chooselUri.toString());
				// A Uri that cannot be resolved to a file path is answered with null.
				String path = ApkFiles.getPathFromUri(MarkActivity.this, chooselUri);
				if (TextUtils.isEmpty(path))
				{
					filePathCallback.onReceiveValue(null);
					filePathCallback = null;
					return;
				}
				uri = Uri.fromFile(new File(path));
				try {
					Log.i("MarkActivity", "onActivityResult after parser uri:"+uri.toString());
					// On API 21 and above, the answer is an array built from the Intent's data
					// string, or from cameraUri when there is no Intent; it is null when the
					// result is not OK. Below 21, the single file Uri is delivered.
					if (Build.VERSION.SDK_INT >= 21) {
						Uri[] results = null;
						if(filePathCallback==null){
							super.onActivityResult(requestCode, resultCode, mIntent);
							return;
						}
						//Check if response is positive
						if(resultCode== RESULT_OK){
							if(mIntent== null){
								//Capture Photo if no image available
								if(cameraUri !=null){
									results = new Uri[]{Uri.parse(cameraUri)};
								}
							} else{
									String dataString = mIntent.getDataString();
									if (dataString != null) {
										results = new Uri[]{Uri.parse(dataString)};
									}
							}
						}
						filePathCallback.onReceiveValue(results);
					}else{
						//< 5.0
						filePathCallback.onReceiveValue(uri);
					}
					filePathCallback = null;
					return;
				} catch (Exception ignored) { }
			} catch (Exception e) {
				uri = null;
			}
			filePathCallback.onReceiveValue(uri);
			filePathCallback = null;
		} catch (Exception e) {
			filePathCallback.onReceiveValue(null);
			filePathCallback = null;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		weiBoShareAPI.handleWeiboResponse(intent, this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.detail_menu_layout:
			initPopMenu();
			popMenu.show(v);
			break;
		case R.id.detail_left_back_layout:
			handleBack();
			break;
		case R.id.detail_mark_switch:
			progressBar.setVisibility(View.VISIBLE);
			// Each press alternates the two addresses and the icon: state 0 loads "url" and sets
			// page state 2, and state 1 loads "noteUrl" and returns to page state 1.
			if (toggleState == 0) {   // toggleState初始化为0
				toggleState = 1;
				pageState = 2;
				webView.loadUrl(launchIntent.getExtras().getString("url"));
				switchIcon.setImageResource(R.drawable.selector_mark);
			} else if (toggleState == 1) {
				toggleState = 0;
				pageState = 1;
				webView.loadUrl(launchIntent.getExtras().getString("noteUrl"));
				switchIcon.setImageResource(R.drawable.selector_note);
			}
			break;
		default:
			break;
		}
	}
	
	private void checkVersion() {
		try {
			RequestParams signedParams = AppUtils.buildSignedParams();
			// Sends the installed versionName as "ver", along with the session id.
			signedParams.put("ver", getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
			signedParams.put("sessionid", LoadApp.getSessionId());
			HttpClient.post(ApiUrls.VERSION_CHECK_URL, signedParams, new VersionCheckCallback(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		// The WebView is removed from its container before being destroyed, and only when both
		// exist.
		if (webContainer != null) {
			if (webView != null) {
				webContainer.removeView(webView);
				webView.destroy();
			}
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		
		// A back key-down is consumed and routed to handleBack; every other key goes to the
		// superclass.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			handleBack();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		
		return ret;
	}
	
	private void handleBack() {
		try {
			shareWithImage = false;
			// For appType 2, back steps 3 to 2 (the page at ApiUrls.baseUrl + articlePath), then 2
			// to 1 (the note page, with the switch reset so it next loads "url"), then closes at
			// 1. For appType 3, back steps 2 to 1 and reloads "url". Any other type closes at
			// once.
			if (appType == 2) {
				if (pageState == 3) {
					pageState = 2;
					webView.loadUrl(ApiUrls.baseUrl + articlePath);
					progressBar.setVisibility(View.VISIBLE);
					switchLayout.setVisibility(View.VISIBLE);
					menuLayout.setVisibility(View.GONE);
				} else if (pageState == 2) {
					pageState = 1;
					webView.loadUrl(launchIntent.getExtras().getString("noteUrl"));
					progressBar.setVisibility(View.VISIBLE);
					switchLayout.setVisibility(View.VISIBLE);
					toggleState = 0;
					switchIcon.setImageResource(R.drawable.selector_note);
					menuLayout.setVisibility(View.GONE);
				} else if (pageState == 1) {
					exitAnimation(R.anim.exit_anim_out_2);
				}
			} else if (appType == 3) {
				if (pageState == 2) {
					pageState = 1;
					menuLayout.setVisibility(View.VISIBLE);
					webView.loadUrl(launchIntent.getExtras().getString("url"));
				} else if (pageState == 1) {
					exitAnimation(R.anim.exit_anim_out_2);
				}
			} else {
				exitAnimation(R.anim.exit_anim_out_2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
