/*
 * Shows a recommended work in a WebView, with a title, comment and like counts, and a share sheet.
 * The int extra "type" sets scanMode: mode 3 takes the page URL, title, counts, like state and
 * share fields straight from the intent and loads them at once. Any other mode hides the page and
 * its controls, then posts the extra "id" to getRequestUrl(scanMode), and RecommendScanCallback
 * handles the reply. Likes go to likeUrl through LikeResponseHandler, and comments open
 * CommentActivity. onResume fetches again when the login or comment-count flags in AppConfig are
 * set.
 */
package com.garbenix.weijumei.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.model.MenuItem2;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.common.ShareSheetPopup;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;
import com.garbenix.weijumei.util.HttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
public class RecommendScanActivity extends BaseActivity implements OnClickListener {
	
	WebView webView;
	private RelativeLayout webContainer;
	ProgressBar progressBar;
	
	TextView titleView;
	TextView authorView;
	// Public static, so these views can be reached without an instance; each onCreate replaces
	// them with the views of the newest instance.
	public static TextView commentCountView;
	public static TextView likeCountView;
	ImageView likeIcon;
	
	RelativeLayout retryButton;
	
	RelativeLayout commentButton;
	RelativeLayout menuButton;
	RelativeLayout shareButton;
	RelativeLayout likeButton;
	
	RelativeLayout detailButton;
	
	// Taken from the "type" extra; the value 3 means everything comes from the intent and no
	// detail request is made.
	int scanMode;
	String scanUrl;
	// Sent as "ouid" by requestWork.
	int ownerId;
	Bundle arguments;
	
	// 1 means liked and shows the ca_zan_on icon; postLike sends the current value.
	int likeState;
	int likeNum;
	int commentNum;
	
	// 1 picks workSubmitUrlAlt in requestWork, along with the icon and title of the first
	// share-sheet entry.
	int workType;
	
	ShareSheetPopup sharePopMenu;
	
	AudioManager.OnAudioFocusChangeListener audioFocusListener = new RecommendAudioFocusListener(this);
	
	AdapterView.OnItemClickListener itemClickListener = new ScanItemClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			if (deviceName.toLowerCase().equals(AppConfig.SPECIAL_DEVICE_NAME)) {
				setContentView(R.layout.activity_recommend_scan_pad);
			} else {
				setContentView(R.layout.activity_recommend_scan);
			}
			// Mode 3 closes this dialog straight away; the other modes leave it open for the
			// detail request.
			showLoadingDialog(res.getString(R.string.loading));
			
			progressBar = (ProgressBar) findViewById(R.id.progress_bar);
			progressBar.setMax(100);
			// Cleared here so that a flag left from an earlier screen does not start a second
			// detail request in the first onResume.
			AppConfig.refreshAfterLogin = false;
			
			Intent intent = getIntent();
			if (intent != null) {
				arguments = intent.getExtras();
			}
			// Every branch below reads from these extras, so the intent must carry them.
			scanMode = arguments.getInt("type");
			
			RelativeLayout scanInfoButton = (RelativeLayout)findViewById(R.id.btn_recommend_scan_info);
			RelativeLayout backButton = (RelativeLayout)findViewById(R.id.btn_back);
			scanInfoButton.setOnClickListener(this);
			backButton.setOnClickListener(this);
			
			webContainer=(RelativeLayout)this.findViewById(R.id.webView0);
			
			menuButton=((RelativeLayout)findViewById(R.id.btn_menu));
			retryButton=((RelativeLayout)findViewById(R.id.btn_retry));
			
			detailButton=((RelativeLayout)findViewById(R.id.btn_info));
			commentButton=((RelativeLayout)findViewById(R.id.btn_comment));
			shareButton=((RelativeLayout)findViewById(R.id.btn_share));
			likeButton=((RelativeLayout)findViewById(R.id.btn_like));
			
			retryButton.setOnClickListener(this);
			menuButton.setOnClickListener(this);
			commentButton.setOnClickListener(this);
			likeButton.setOnClickListener(this);
			
			titleView = (TextView) findViewById(R.id.page_title);
			
			commentCountView = (TextView) findViewById(R.id.tv_comments);
			likeCountView = (TextView) findViewById(R.id.tv_likes);
			authorView = (TextView) findViewById(R.id.tv_cover_title);
			
			likeIcon = (ImageView) findViewById(R.id.iv_like);
			
			webView=(WebView)findViewById(R.id.recommend_browser);
			WebSettings settings = webView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setJavaScriptCanOpenWindowsAutomatically(true);
			settings.setSupportZoom(false);
			settings.setUseWideViewPort(true);
			settings.setLoadWithOverviewMode(true);
			settings.setDomStorageEnabled(true);
			webView.setWebViewClient(new ScanWebViewClient(this));
			webView.setWebChromeClient(new RecommendWebChromeClient(this));
			if (Build.VERSION.SDK_INT >= 8) {
				settings.setMediaPlaybackRequiresUserGesture(false);
			}
			
			if (weiBoShareAPI == null) {
				weiBoShareAPI = WeiboShareSDK.createWeiboAPI(this, AppConfig.WEIBO_APP_KEY);
			}
			
			weiBoShareAPI.registerApp();
			
			if (savedInstanceState != null) {
				weiBoShareAPI.handleWeiboResponse(getIntent(), this);
			}
			
			if (scanMode == 3) {
				dismissLoadingDialog();
				this.progressBar.setVisibility(View.VISIBLE);
				scanUrl = arguments.getString("scanUrl");
				// A URL that is not empty and starts with httpPrefix is used as it is; anything
				// else gets baseUrl in front, so for example "works/12.html" becomes baseUrl +
				// "works/12.html".
				webView.loadUrl(!TextUtils.isEmpty(scanUrl) && scanUrl.startsWith(ApiUrls.httpPrefix) ? scanUrl : (ApiUrls.baseUrl + scanUrl));
				
				titleView.setText(arguments.getString("title"));
				commentNum = arguments.getInt("commentnum");
				// A count of 0 is shown as empty text, and the comment click turns empty text back
				// into 0.
				commentCountView.setText(commentNum == 0 ? "" : String.valueOf(commentNum));
				likeNum = arguments.getInt("likenum");
				likeCountView.setText(likeNum == 0 ? "" : String.valueOf(likeNum));
				likeState = arguments.getInt("likestate");
				likeIcon.setImageResource(likeState == 1 ? R.drawable.ca_zan_on : R.drawable.ca_zan_off);
				// These share fields are set before initPopMenu, so the share sheet is built after
				// they are filled in.
				caZanTitle=arguments.getString("title");
				caZanDesc=arguments.getString("desc");
				caZanCoverUrl = arguments.getString("coverUrl");
				caZanUrl=arguments.getString("shareUrl");
				
				initPopMenu();
				
				sharePopMenu.setHeight(202);
			} else {
				// The page and controls stay hidden until the detail reply comes back.
				hideViews();
				requestDetail(arguments.getInt("id"));
			}
		} catch (Exception e) {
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
		// A fetch happens only when a session exists and the flag is set; the flag is cleared
		// either way, and mode 3 skips the fetch because it has no detail request.
		if (!TextUtils.isEmpty(LoadApp.getSessionId()) && AppConfig.refreshAfterLogin) {
			AppConfig.refreshAfterLogin = false;
			
			if (scanMode != 3) {
				hideViews();
				requestDetail(arguments.getInt("id"));
			}
		}
		
		// Set when a comment count changes; it is cleared once and causes one detail fetch outside
		// mode 3.
		if (AppConfig.commentCountChanged) {
			AppConfig.commentCountChanged = false;
			
			if (scanMode != 3) {
				hideViews();
				requestDetail(arguments.getInt("id"));
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	// Posts signed params with the id and session id, and the URL depends on scanMode.
	final void requestDetail(int recommendId) {
		try{
			RequestParams params = AppUtils.buildSignedParams();
			params.put("id", recommendId);
			params.put("sessionid", LoadApp.getSessionId());
			
			HttpClient.post(getRequestUrl(scanMode), params, new RecommendScanCallback(this));
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// The title bar and back button stay visible, so the user can still leave while the data
	// loads.
	final void hideViews() {
		webView.setVisibility(View.GONE);
		commentButton.setVisibility(View.GONE);
		likeButton.setVisibility(View.GONE);
		menuButton.setVisibility(View.GONE);
	}
	
	// workType 1 posts to workSubmitUrlAlt, any other value to workSubmitUrl;
	// RecommendLikeCallback handles the reply.
	final void requestWork(){
		try{
			RequestParams params = AppUtils.buildSignedParams();
			params.put("workid", arguments.getInt("workid"));
			params.put("workstype", arguments.getString("worksType"));
			params.put("ouid", ownerId);
			params.put("sessionid", LoadApp.getSessionId());
			
			HttpClient.post(workType == 1 ? ApiUrls.workSubmitUrlAlt : ApiUrls.workSubmitUrl, params, new RecommendLikeCallback(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Replaces the base menu with a share sheet built on the application context, and clicks go to
	// ScanItemClickListener.
	@Override
	protected void initPopMenu() {
		sharePopMenu = new ShareSheetPopup(LoadApp.getAppContext());
		sharePopMenu.setItems(buildMenuItems());
		sharePopMenu.setOnItemClickListener(itemClickListener);
	}
	
	// Mode 3 gives four share entries; other modes add one more entry at index 0, so every share
	// item's position is one higher there.
	final List buildMenuItems() {
		List list = new ArrayList();
		if (scanMode != 3) {
			MenuItem2 commentItem = new MenuItem2();
			commentItem.setIcon(workType == 1 ? R.drawable.submit_edit : R.drawable.notice_on);
			commentItem.setTitle(workType == 1 ? res.getString(R.string.menu_to_comment) : res.getString(R.string.menu_to_edit));
			list.add(commentItem);
		}
		
		MenuItem2 wechatFriend = new MenuItem2();
		wechatFriend.setIcon(R.drawable.wechat);
		wechatFriend.setTitle(res.getString(R.string.wechat_friends));
		list.add(wechatFriend);
		
		MenuItem2 wechatZone = new MenuItem2();
		wechatZone.setIcon(R.drawable.friend_circle);
		wechatZone.setTitle(res.getString(R.string.pyquan));
		list.add(wechatZone);
		
		MenuItem2 qqZone = new MenuItem2();
		qqZone.setIcon(R.drawable.qqzone);
		qqZone.setTitle(res.getString(R.string.tencent_zone));
		list.add(qqZone);

		MenuItem2 sinaWeibo = new MenuItem2();
		sinaWeibo.setIcon(R.drawable.sina_weibo);
		sinaWeibo.setTitle(res.getString(R.string.sina_weibo));
		list.add(sinaWeibo);
		
		return list;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			closePage();
			break;
		case R.id.btn_recommend_scan_info:
			enterAnimation(new Intent(this, AppsCircleActivity.class),
					R.anim.down_to_up);
			break;
		case R.id.btn_comment:
			try{
				Intent intent = new Intent(LoadApp.getAppContext(), CommentActivity.class);
				intent.putExtra("type", 1);
				// Reads the count from the label; empty text becomes 0, and "12" becomes 12.
				intent.putExtra("commentNum", Integer.parseInt(TextUtils.isEmpty(commentCountView.getText().toString()) ? String.valueOf(0) : commentCountView.getText().toString()));
				intent.putExtra("worksId", arguments.getInt("workid"));
				intent.putExtra("worksType", arguments.getString("worksType"));
				
				enterAnimation(intent, R.anim.down_to_up);
			}catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.btn_like:
			try{
				// Without a session the login screen opens; otherwise the button is disabled
				// before the request so that repeated taps do not send more requests.
				if (TextUtils.isEmpty(LoadApp.getSessionId())) {
					enterAnimation(new Intent(LoadApp.getAppContext(), LoginActivity.class), R.anim.center_to_up);
				} else {
					this.likeButton.setEnabled(false);
					postLike(likeState);
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.btn_menu:
			// The sheet is placed on shareButton, even though the click comes from the menu
			// button.
			sharePopMenu.show(shareButton);
			break;
		case R.id.btn_retry:
			// Retry shows the loading dialog, hides itself and asks for the same detail again.
			showLoadingDialog(res.getString(R.string.loading));
			retryButton.setVisibility(View.GONE);
			requestDetail(arguments.getInt("id"));
			break;
		default:
			break;
		}
	}
	
	private void postLike(int state) {
		try{
			RequestParams params = AppUtils.buildSignedParams();
			params.put("workid", arguments.getInt("workid"));
			params.put("workstype", arguments.getString("worksType"));
			params.put("likestate", state);
			params.put("sessionid", LoadApp.getSessionId());
			
			// The state that was sent goes to the handler as well, so the reply is read against
			// the action that was asked for.
			HttpClient.post(ApiUrls.likeUrl, params, new LikeResponseHandler(this, state));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Checked for null because setup in onCreate may have stopped before these fields were
		// set.
		if(webContainer != null && webView != null){
			webContainer.removeView(webView);
	    	webView.destroy();
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			closePage();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	// The one exit path for both the back button and the back key.
	private void closePage(){
		exitAnimation(R.anim.up_center_down);
	}
}
