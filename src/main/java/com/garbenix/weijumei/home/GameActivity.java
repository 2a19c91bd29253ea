/*
 * Shows a small game or other H5 work in a Tencent WebView and offers a share sheet for it.
 * onCreate takes the work id and URL from the intent extras, sets up the web view with a
 * JavaScript bridge named click, registers the Weibo share API, builds the menu and requests the
 * share info. The title-bar right button opens the menu only once shareUrl is known; before that
 * it sets shouldShowMenu and requests the share info again. Back steps through the web history
 * before leaving the page.
 */
package com.garbenix.weijumei.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.common.ShareSheetPopup;
import com.garbenix.weijumei.model.MenuItem2;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;
import com.garbenix.weijumei.util.HttpClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 小游戏 / H5 作品页，带分享菜单
 */
@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
public class GameActivity extends BaseActivity implements View.OnClickListener {

	ProgressBar progressBar;
	private RelativeLayout container;
	private WebView webView;
	View menuAnchor;
	ShareSheetPopup menuPopup;
	// Set when the menu was asked for before any share URL had arrived.
	boolean shouldShowMenu;
	// 0: 只分享，1: 第一项为“推荐作品”
	int shareMode;
	String shareTitle, shareDesc, shareUrl, imageUrl, bigImageUrl, shareImageUrl, shareContent, shareTag;
	String worksId;
	// Sent as workstype with every share-info request.
	String worksType = "app_smallgame";
	@SuppressLint("HandlerLeak")
	Handler handler = new GameHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game);
		// Any exception below is only printed and skips the rest of the setup, so a missing extra
		// can leave the menu unbuilt and the share info unrequested.
		try {
			Bundle extras = getIntent().getExtras();
			progressBar = (ProgressBar) findViewById(R.id.weburlpg);
			progressBar.setMax(100);
			container = (RelativeLayout) findViewById(R.id.webcontainer);
			findViewById(R.id.titlebar_left).setOnClickListener(this);
			menuAnchor = findViewById(R.id.titlebar_right);
			menuAnchor.setOnClickListener(this);
			String gameId = extras.getString("game_id");
			String url = extras.getString("url");
			((TextView) findViewById(R.id.titlebar_color)).setText(gameId == null ? extras.getString("name") : extras.getString("title"));
			if (gameId != null) {
				worksId = gameId;
				// With a game id the page URL is built from GAME_URL, the id and the session id,
				// and any "url" extra is ignored.
				url = ApiUrls.GAME_URL + "&game_id=" + gameId + "&sessionid=" + LoadApp.getSessionId();
			} else {
				// Without a game id the numeric "worksId" extra is used; Bundle.getInt returns 0
				// when it is absent, giving "0".
				worksId = String.valueOf(extras.getInt("worksId"));
			}
			// Only type 2 gives mode 1 with the recommend item; any other value, or no type at
			// all, gives share-only mode.
			shareMode = extras.getInt("type") == 2 ? 1 : 0;

			webView = (WebView) findViewById(R.id.game_webview);
			WebSettings settings = webView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setJavaScriptCanOpenWindowsAutomatically(true);
			settings.setDomStorageEnabled(true);
			settings.setUseWideViewPort(true);
			settings.setLoadWithOverviewMode(true);
			settings.setMediaPlaybackRequiresUserGesture(false);
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String link) {
					progressBar.setVisibility(View.VISIBLE);
					view.loadUrl(link);
					return true;
				}
			});
			webView.setWebChromeClient(new GameWebChromeClient(this));
			// Scripts in the page reach GameShareBridge through the global name click.
			webView.addJavascriptInterface(new GameShareBridge(this), "click");
			// Relative paths get baseUrl in front; a URL already starting with httpPrefix loads as
			// is.
			webView.loadUrl(url.startsWith(ApiUrls.httpPrefix) ? url : ApiUrls.baseUrl + url);

			// Reuses the share API inherited from BaseActivity when it already exists.
			if (weiBoShareAPI == null) {
				weiBoShareAPI = WeiboShareSDK.createWeiboAPI(this, AppConfig.WEIBO_APP_KEY);
			}
			weiBoShareAPI.registerApp();
			// A non-null saved state means the activity was recreated, so a Weibo result may be
			// waiting in the launching intent.
			if (savedInstanceState != null) {
				weiBoShareAPI.handleWeiboResponse(getIntent(), this);
			}
			initPopMenu();
			loadShareInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Weibo delivers share results through a new intent to this running activity.
		weiBoShareAPI.handleWeiboResponse(intent, this);
	}

	@Override
	protected void initPopMenu() {
		List items = new ArrayList();
		// Menu positions depend on shareMode: with the recommend item every later entry moves down
		// one, so copy link is position 4 instead of 3.
		if (shareMode == 1) {
			items.add(menuItem(R.drawable.menu_item_recommand, R.string.submit_for_recommand));
		}
		items.add(menuItem(R.drawable.menu_item_send_to_wechat, R.string.send_to_wechat));
		items.add(menuItem(R.drawable.menu_item_send_to_circle_friends, R.string.send_to_circle_friends));
		items.add(menuItem(R.drawable.share_qq, R.string.send_to_weibo));
		items.add(menuItem(R.drawable.menu_item_send_to_weibo, R.string.menu_item_copy_link));
		menuPopup = new ShareSheetPopup(LoadApp.getAppContext());
		menuPopup.setItems(items);
		menuPopup.setOnItemClickListener(new GameShareItemClickListener(this));
	}

	private MenuItem2 menuItem(int icon, int title) {
		MenuItem2 item = new MenuItem2();
		item.setIcon(icon);
		item.setTitle(res.getString(title));
		return item;
	}

	/**
	 * 取作品的分享信息
	 */
	private void loadShareInfo() {
		try {
			// Each request starts from the signed base parameters and then adds the work id, type
			// and session id.
			RequestParams params = AppUtils.buildSignedParams();
			params.put("worksid", worksId);
			params.put("workstype", worksType);
			params.put("sessionid", LoadApp.getSessionId());
			HttpClient.post(ApiUrls.GAME_SHARE_URL, params, new GameResponseHandler(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 推荐作品
	 */
	final void launchWork(String type, int id) {
		try {
			RequestParams params = AppUtils.buildSignedParams();
			params.put("worksid", id);
			params.put("workstype", type);
			params.put("sessionid", LoadApp.getSessionId());
			HttpClient.post(ApiUrls.RECOMMEND_WORK_URL, params, new RecommendUrlResponseHandler(this));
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
		case R.id.titlebar_left:
			exitAnimation(R.anim.back_left_out);
			break;
		case R.id.titlebar_right:
			// isEmpty also covers null, the state before any share info has been stored.
			if (TextUtils.isEmpty(shareUrl)) {
				shouldShowMenu = true;
				loadShareInfo();
			} else {
				menuPopup.show(menuAnchor);
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// The view is taken out of its container before destroy; both are checked because onCreate
		// may have failed before they were set.
		if (container != null && webView != null) {
			container.removeView(webView);
			webView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only ACTION_DOWN of the back key is consumed; other keys go to the default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				exitAnimation(R.anim.back_left_out);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
