/*
 * Shows a web page for writing an article, using the phone or tablet layout. onCreate turns
 * JavaScript on in the WebView, loads the "loadUrl" extra and attaches a page client, a JavaScript
 * bridge and a chrome client, each built with this activity. filePathCallback and cameraImageUri
 * are package-visible fields that this class only reads and clears. onActivityResult answers that
 * callback for request code 1 and then clears it. onResume reloads the page once whenever the
 * shared AppConfig.pendingLoad flag is set.
 */
package com.garbenix.weijumei.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.ApkFiles;
import com.garbenix.weijumei.util.AppConfig;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
public class ArticleCreateActivity extends BaseActivity implements View.OnClickListener {
	private WebView webView;
	// Its maximum is 100 so page progress can be set directly. onResume makes it visible when it
	// starts a pending reload.
	ProgressBar progressBar;
	
	/** 选择文件后的回调 **/
	ValueCallback filePathCallback;
	/** 相机拍照的图片路径 **/
	String cameraImageUri;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any failure in layout or WebView setup is only printed, so the activity stays open with
		// whatever was set up before the exception.
		try {
			//如果手机型号为平板，设置平板资源
			if (deviceName.toLowerCase().equals(AppConfig.SPECIAL_DEVICE_NAME)) {
				setContentView(R.layout.activity_webpage_tablet);
			} else{
				setContentView(R.layout.activity_webpage);
			}
			RelativeLayout backButton = (RelativeLayout) findViewById(R.id.back_button);
			backButton.setOnClickListener(this);
			TextView titleText = (TextView) findViewById(R.id.page_title_text);
			titleText.setText(res.getString(R.string.article_create));
			
			progressBar = (ProgressBar) findViewById(R.id.myProgressBar);
			progressBar.setMax(100);
			webView = (WebView) findViewById(R.id.common_webview);
			WebSettings settings = webView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setJavaScriptCanOpenWindowsAutomatically(true);
			settings.setSupportZoom(false);
			
			settings.setUseWideViewPort(true); 						//将图片调整到适合webview的大小
			settings.setLoadWithOverviewMode(true); 				//缩放至屏幕的大小
			/**添加js调用方法**/
			Intent intent = getIntent();
			// With no extras, no page is loaded. The URL is used exactly as given, unlike
			// onResume, which adds baseUrl and a session id.
			if (intent != null) {
				Bundle args = intent.getExtras();
				if (args != null) {
					webView.loadUrl(args.getString("loadUrl"));
				}
			}
			webView.setWebViewClient(new PageWebViewClient(this));
			// The bridge is exposed to page scripts under the name "click", and JavaScript is
			// enabled above.
			webView.addJavascriptInterface(new PageJsBridge(this), "click");
			webView.setWebChromeClient(new PageChromeClient(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// pendingLoad and currentUrl are static fields shared through AppConfig, and the flag is
		// cleared first so the reload runs once. A relative URL such as "a?x=1" becomes baseUrl +
		// "a?x=1" + "&sessionid=" + the session id. The "&" joins a query string that is already
		// in the URL.
		if(AppConfig.pendingLoad){
			AppConfig.pendingLoad = false;
			String url = AppConfig.currentUrl;
			if(!url.startsWith(ApiUrls.httpPrefix)){
				url = ApiUrls.baseUrl + url;
			}
			webView.loadUrl(url + "&sessionid=" + LoadApp.getSessionId());
			progressBar.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/** 创建图片文件 **/
	final File createImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINESE).format(new Date());
		String imageFileName = "JPEG_" + timeStamp + "_";
		String file = Environment.getExternalStorageDirectory().toString();
		file = file + "/WeiJuMei/Download";
		// createTempFile adds a unique part between the "JPEG_<timestamp>_" prefix and ".jpg". It
		// does not create the WeiJuMei/Download folder and throws IOException if that folder is
		// missing.
		File image = File.createTempFile(imageFileName, ".jpg", new File(file));
		return image;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Only request code 1 is handled. Every path through the inner try passes one value to
			// filePathCallback, and the callback is then set to null.
			if (requestCode == 1) {
				if (filePathCallback != null) {
					Uri result = null;
					try {
						Uri pickedUri = null;
						// -1 is Activity.RESULT_OK. A cancelled pick or an empty result leaves
						// pickedUri null.
						if (data != null && resultCode == -1) {
							pickedUri = data.getData();
						}
						// With no data Uri, the camera file path is passed on when the result is
						// OK and cameraImageUri is set. Otherwise null is passed.
						if(pickedUri == null){
							// 拍照没有回传数据，照片在拍照前建好的文件里
							filePathCallback.onReceiveValue(resultCode == Activity.RESULT_OK && cameraImageUri != null ? Uri.parse(cameraImageUri) : null);
							filePathCallback = null;
							return;
						}
						Log.i("ArticleCreateActivity", "onActivityResult" + pickedUri.toString());
						// If the picked content Uri cannot be turned into a file path, the
						// callback receives null.
						String filePath = ApkFiles.getPathFromUri(this, pickedUri);
						if(!TextUtils.isEmpty(filePath)){
							result = Uri.fromFile(new File(filePath));
							Log.i("ArticleCreateActivity", "onActivityResult after parser uri:" + result.toString());
							// From API 21 the callback gets a one-element Uri array built from
							// data.getDataString(), which is the picked Uri itself and not the
							// file Uri built above. Older versions get the single file Uri.
							if(Build.VERSION.SDK_INT >= 21){
								if(filePathCallback == null){
									super.onActivityResult(requestCode, resultCode, data);
									return;
								}
								Uri[] results = null;
								if(resultCode == Activity.RESULT_OK){
									if(data == null){
										if(cameraImageUri != null){
											results = new Uri[]{Uri.parse(cameraImageUri)};
										}
									} else {
										String dataUri = data.getDataString();
										if(dataUri != null){
											results = new Uri[]{Uri.parse(dataUri)};
										}
									}
								}
								// results is still null when the result code is not OK.
								filePathCallback.onReceiveValue(results);
							} else {
								filePathCallback.onReceiveValue(result);
							}
						} else {
							filePathCallback.onReceiveValue(null);
						}
					} catch (Exception e) {
						// 出错时回传已解析出的文件地址，未解析出时为null
						filePathCallback.onReceiveValue(result);
					}
					filePathCallback = null;
				}
			} 
		} catch (Exception e) {
			filePathCallback.onReceiveValue(null);
			filePathCallback = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_button:	//返回
				exitAnimation(R.anim.activity_exit_slide_up);
				break;
			default:
				break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The on-screen back button and the hardware back key both close the page with the
		// slide-up animation. Returning true skips the default back handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			exitAnimation(R.anim.activity_exit_slide_up);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
