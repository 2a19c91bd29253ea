/*
 * Shows the picture manager as a web page in a JavaScript-enabled WebView, where the user moves
 * through up to five page levels. onCreate sets up the title bar, pop-up menu and WebView (page
 * client, progress client and a JavaScript bridge named "click"), registers the Weibo share API,
 * then asks the picture manager endpoint for the intent's request_url; PictureJsonCallback handles
 * the reply. The static pageLevel and the levelNUrl fields record where the user is, and goBack
 * and onResume load pages from them. Flags in AppConfig let other screens ask for a reload or
 * change what the publish button does.
 */
package com.garbenix.weijumei.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;
import com.garbenix.weijumei.util.HttpClient;

@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
public class PictureManagerActivity extends BaseActivity implements OnClickListener {

	WebView webView;
	private RelativeLayout webContainer;
	ProgressBar progressBar;

	TextView titleView;
	RelativeLayout menuButton;
	RelativeLayout publishButton;
	// Static, so one value is shared by every instance; it runs from 1 to 5 and picks which
	// levelNUrl goBack and onResume load.
	static int pageLevel=0;
	// Stays "" when the intent has no extras; if extras exist without "request_url",
	// Bundle.getString sets it to null instead.
	String requestUrl="";
	String level1Url="";
	String level2Url="";
	String level3Url="";
	String level4Url="";
	String level5Url="";
	String level2Title="";
	String albumName="";
	@SuppressLint("HandlerLeak")
	Handler handler = new PictureMessageHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The lower-cased device name must equal the constant exactly to get the pad layout.
		if (deviceName.toLowerCase().equals(AppConfig.SPECIAL_DEVICE_NAME)){
			setContentView(R.layout.activity_picture_manager_pad);
		}else{
			setContentView(R.layout.activity_picture_manager);
		}
		// Any exception during setup is printed, and the steps after it are skipped.
		try{
			progressBar=(ProgressBar)findViewById(R.id.progress_bar);
			progressBar.setMax(100);
			
			RelativeLayout backButton = (RelativeLayout)findViewById(R.id.btn_back);
			backButton.setOnClickListener(this);
			
			titleView=(TextView)findViewById(R.id.page_title);
			titleView.setText(res.getString(R.string.picture_manager));
			
			menuButton=((RelativeLayout)findViewById(R.id.btn_menu));
			menuButton.setOnClickListener(this);
			webContainer=(RelativeLayout)this.findViewById(R.id.webView0);
			
			publishButton=((RelativeLayout)findViewById(R.id.btnSplash));
			publishButton.setOnClickListener(this);
			// Reset here because the static level can still hold the value left by an earlier
			// instance.
			pageLevel=1;
			Bundle extra=getIntent().getExtras();
			if(extra!=null){
				requestUrl=extra.getString("request_url");
			}
			
			
			// Builds popMenu, which the menu button shows in onClick.
			initPopMenu();
			
			webView=(WebView)findViewById(R.id.webview_manager);
			WebSettings settings = webView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setLoadsImagesAutomatically(true);
			settings.setSupportZoom(false);
			settings.setUseWideViewPort(true);
			settings.setLoadWithOverviewMode(true);
			webView.setWebViewClient(new PictureWebViewClient(this));
			// Page scripts reach PictureJsInterface through the global name "click".
			webView.addJavascriptInterface(new PictureJsInterface(this), "click");
			webView.setWebChromeClient(new ProgressWebChromeClient(this));
			if (Build.VERSION.SDK_INT >= 8) {
				settings.setMediaPlaybackRequiresUserGesture(false);
			}
			
			// An existing share API object is reused, but it is registered again on every create.
			if (weiBoShareAPI == null) {
				weiBoShareAPI = WeiboShareSDK.createWeiboAPI(this, AppConfig.WEIBO_APP_KEY);
			}
			
			weiBoShareAPI.registerApp();
			
			// The intent is checked for a Weibo response only when the activity is recreated;
			// later responses arrive through onNewIntent.
			if (savedInstanceState != null) {
				weiBoShareAPI.handleWeiboResponse(getIntent(), this);
			}
			// Runs last, so the WebView and views are ready before the callback can use them.
			requestData();
		}catch (Exception e) {
			e.printStackTrace();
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
		// Each flag is cleared before the reload, so one request from another screen causes one
		// reload; both flags load level3Url.
		if (AppConfig.refreshPicturePage) {
			AppConfig.refreshPicturePage = false;
			webView.loadUrl(level3Url);
		} 
		if (AppConfig.refreshAlbumPage) {
			AppConfig.refreshAlbumPage = false;
			webView.loadUrl(level3Url);
		}
		// Mode 1 reloads the current page only at level 2 or 5; at other levels the mode is just
		// reset to 0.
		if (AppConfig.pictureManagerMode==1){
			AppConfig.pictureManagerMode=0;
			if(pageLevel==2&&webView!=null){
				webView.loadUrl(level2Url);
			}else if(pageLevel==5&&webView!=null){
				webView.loadUrl(level5Url);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			goBack();
			break;
		case R.id.btn_menu:
			popMenu.show(v);
			break;
		case R.id.btnSplash:
			// In mode 2 the button closes the screen, and in mode 0 it opens the photo picker with
			// type -1; in any other mode it does nothing.
			if(AppConfig.pictureManagerMode==2){
				exitAnimation(R.anim.up_center_down);
			}else if (AppConfig.pictureManagerMode == 0) {
				Intent intent = new Intent(PictureManagerActivity.this, PhotoPickActivity.class);
				intent.putExtra("type", -1);
				enterAnimation(intent, R.anim.down_to_up);
			}
			break;
		default:
			break;
		}
	}
	
	final void requestData(){
		try{
			RequestParams params = AppUtils.buildSignedParams();
			params.put("sessionid",LoadApp.getSessionId());
			params.put("request_url",requestUrl);
			
			// The request carries signed params, the session id and the page URL from the intent.
			HttpClient.post(ApiUrls.pictureManagerUrl,params, new PictureJsonCallback(this));
		}catch (Exception e) {
			e.printStackTrace();
			// On a failure the loading dialog is dismissed, since no callback will arrive to close
			// it.
			dismissLoadingDialog();
		}
	}
	
	@Override
	protected void onDestroy() {
		// The WebView is taken out of its container before destroy.
		webContainer.removeView(webView);
    	webView.destroy();
		super.onDestroy();
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the system does not finish the activity; goBack
		// decides instead.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	// Steps back one page level, closing the screen from the first level
	private void goBack(){
		// For example, at level 5 a back press resets the title, hides publish, sets level 4 and
		// loads level4Url; at level 3 with closeOnAlbumBack set, the screen closes instead of
		// going to level 2.
		if(pageLevel==5){
			titleView.setText(res.getString(R.string.picture_manager));
			publishButton.setVisibility(View.GONE);
			pageLevel=4;
			webView.loadUrl(level4Url);
		}else if(pageLevel==4){
			titleView.setText(caZanTitle);
			menuButton.setVisibility(View.VISIBLE);
			publishButton.setVisibility(View.GONE);
			pageLevel=3;
			webView.loadUrl(level3Url);
		}else if(pageLevel==3){
			if(AppConfig.closeOnAlbumBack){
				exitAnimation(R.anim.up_center_down);
			}else{
				titleView.setText(level2Title);
				menuButton.setVisibility(View.GONE);
				publishButton.setVisibility(View.VISIBLE);
				pageLevel=2;
				webView.loadUrl(level2Url);
			}
		}else if(pageLevel==2){
			titleView.setText(res.getString(R.string.picture_manager));
			publishButton.setVisibility(View.GONE);
			pageLevel=1;
			webView.loadUrl(level1Url);
		}else if(pageLevel==1){
			exitAnimation(R.anim.up_center_down);
		}
	}
	
}
