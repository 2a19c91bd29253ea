/*
 * Hosts the album web pages in an in-app WebView and tracks a small page stack in pageState. State
 * 1 loads homeUrl, 2 loads listUrl, 3 loads detailUrl and 4 loads shareUrl. Clicks, the back key
 * and onResume move between these states, each time loading the matching URL and toggling the
 * title and the three tabs; goBack steps down one level until state 1 closes the activity.
 * onResume also acts on pending flags in AppConfig, clearing each one before acting so it runs
 * once.
 */
package com.garbenix.weijumei.home;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.umeng.analytics.MobclickAgent;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;

@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled" })
public class AlbumActivity extends BaseActivity implements View.OnClickListener {
	WebView webView;
	ProgressBar progressBar;
	TextView primaryTab;
	TextView secondaryTab;
	TextView shareTab;
	// Chooses what onResume reloads after a refresh request: 1 reloads listUrl and 2 returns to
	// the detail state.
	int mode;	
	String listUrl;
	String albumId;
	String unusedUrl;
	String unusedText;
	String shareUrl;
	Bitmap thumbnail;
	private String homeUrl;
	private String detailUrl;
	TextView titleText;
	// Current depth of the page stack; it stays 0 until onCreate reaches the first load, and
	// goBack does nothing while it is 0.
	int pageState = 0;
    private RelativeLayout container;
	
	@SuppressLint("HandlerLeak")
	Handler handler = new AlbumHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (deviceName.toLowerCase().equals(AppConfig.SPECIAL_DEVICE_NAME)) {
			setContentView(R.layout.activity_album_pad);
		}
		else {
			setContentView(R.layout.activity_album);
		}		
		try {
			progressBar = (ProgressBar) this.findViewById(R.id.progress);
			progressBar.setMax(100);

            container = (RelativeLayout) this.findViewById(R.id.container);
			
			RelativeLayout backButton = (RelativeLayout) this.findViewById(R.id.back_btn);
			backButton.setOnClickListener(this);
			
			titleText = (TextView) this.findViewById(R.id.header_title);
			titleText.setText(res.getString(R.string.album_title));
			
			primaryTab = (TextView) this.findViewById(R.id.btn_primary);
			secondaryTab = (TextView) this.findViewById(R.id.btn_secondary);
			shareTab = (TextView) this.findViewById(R.id.btn_share);
			primaryTab.setOnClickListener(this);
			secondaryTab.setOnClickListener(this);
			shareTab.setOnClickListener(this);
			
			webView = (WebView) this.findViewById(R.id.web_view);
			WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
			settings.setJavaScriptCanOpenWindowsAutomatically(true);
			settings.setSupportZoom(false);
			settings.setUseWideViewPort(true);
			settings.setLoadWithOverviewMode(true);
            webView.setWebViewClient(new AlbumWebViewClient(this));
			// JavaScript in the loaded pages reaches the bridge under the name click.
			webView.addJavascriptInterface(new AlbumJsBridge(this), "click");
			webView.setWebChromeClient(new AlbumWebChromeClient(this));
			
			if(android.os.Build.VERSION.SDK_INT>=8){
		        settings.setMediaPlaybackRequiresUserGesture(false);
			}
			pageState = 1;
			// versionName is appended directly after ApiUrls.albumUrl, followed by the session id,
			// so version 2.1 and session abc give albumUrl + "2.1&sessionid=abc".
			homeUrl = ApiUrls.albumUrl + getPackageManager().getPackageInfo(getPackageName(), 0).versionName + "&sessionid=" + LoadApp.getSessionId();
			webView.loadUrl(homeUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// An edited album is waiting to be shown: load its URL under its title, enter state 2 and
		// show the share tab.
		if (AppConfig.albumEditPending == true) {
			AppConfig.albumEditPending = false;
			System.out.println("albumEditUrl~~~~~~~~~~~~~~~~~~~~~" + albumEditUrl);
			System.out.println("albumEditTitle~~~~~~~~~~~~~~~~~~~~~" + albumEditTitle);
			caZanTitle = albumEditTitle;
			webView.loadUrl(albumEditUrl);
			titleText.setText(caZanTitle);
			progressBar.setVisibility(View.VISIBLE);
			pageState = 2;
			shareTab.setVisibility(View.VISIBLE);
		}
		if (AppConfig.albumRefreshPending == true) {
			AppConfig.albumRefreshPending = false;
			// The pending share text is reset every time a refresh request is handled.
			AppConfig.pendingShareText = "";
			if (mode == 1) {
				webView.loadUrl(listUrl);
				progressBar.setVisibility(View.VISIBLE);
			}
			else if (mode == 2){
				// Mode 2 re-enters the detail state with detailUrl, which the shown code sets only
				// when the secondary tab is tapped.
				pageState = 3;
				secondaryTab.setVisibility(View.GONE);
				primaryTab.setVisibility(View.GONE);
				shareTab.setVisibility(View.VISIBLE);
				titleText.setText(caZanTitle);
				webView.loadUrl(detailUrl);
				progressBar.setVisibility(View.VISIBLE);
			}
		}
		if (AppConfig.webReloadPending == true) {
			AppConfig.webReloadPending = false;
			webView.loadUrl(detailUrl);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_btn:
				goBack();
				break;
			case R.id.btn_share:
				try {
					// Sharing enters state 4 and hides the share tab, so going back from here
					// returns to the detail page.
					pageState = 4;
					shareTab.setVisibility(View.GONE);
					webView.loadUrl(shareUrl);
					titleText.setText("完成分享");
					progressBar.setVisibility(View.VISIBLE);		
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.btn_primary:
				registerWeChat();
				// The WeChat API is registered before checking for the installed app; the cover is
				// loaded on a separate thread so the click handler returns at once.
				boolean isWeChatInstalled = wxApi.isWXAppInstalled();
				if (isWeChatInstalled) {
					AppConfig.isWeChatShare = true;
					new Thread(new AlbumCoverLoader(this)).start();
				}
				else {
	    			AppUtils.showCustomToast(LoadApp.getAppContext(), res.getString(R.string.wechat_uninstalled), res);
				}
				break;
			case R.id.btn_secondary:
				try {
					pageState = 3;
					secondaryTab.setVisibility(View.GONE);
					primaryTab.setVisibility(View.GONE);
					shareTab.setVisibility(View.VISIBLE);
					titleText.setText(caZanTitle);
					// The detail URL is rebuilt on each tap from the current albumId and session
					// id, then kept for goBack and onResume.
					detailUrl = ApiUrls.baseUrl + albumId + "&sessionid=" + LoadApp.getSessionId();
					webView.loadUrl(detailUrl);
					progressBar.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				}				
				break;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

    @Override
    protected void onDestroy() {
        // 真实释放webview资源
        if(container != null && webView != null){
            // The web view is removed from its container before destroy is called, and both happen
            // before super.onDestroy.
            container.removeView(webView);
            webView.destroy();
        }
        super.onDestroy();
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 监听到返回按钮点击事件
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void goBack() {
		// Each state goes back one level and reloads that level's URL; only the step from 4 to 3
		// shows the progress bar again.
		if (pageState == 4) {
			pageState = 3;
			secondaryTab.setVisibility(View.GONE);
			primaryTab.setVisibility(View.GONE);
			shareTab.setVisibility(View.VISIBLE);
			titleText.setText(caZanTitle);
			webView.loadUrl(detailUrl);
			progressBar.setVisibility(View.VISIBLE);
		}
		else if (pageState == 3) {
			pageState = 2;
			primaryTab.setVisibility(View.VISIBLE);
			secondaryTab.setVisibility(View.VISIBLE);
			shareTab.setVisibility(View.GONE);
			titleText.setText(caZanTitle);
			webView.loadUrl(listUrl);
		}
		else if (pageState == 2) {
			pageState = 1;
			secondaryTab.setVisibility(View.GONE);
			primaryTab.setVisibility(View.GONE);
			shareTab.setVisibility(View.GONE);
			titleText.setText(res.getString(R.string.album_title));
			webView.loadUrl(homeUrl);
		}
		else if (pageState == 1){
			exitAnimation(R.anim.page_out);
		}
	}
}
