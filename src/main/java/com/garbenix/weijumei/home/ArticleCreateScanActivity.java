/*
 * Shows a created work in a WebView, with a bottom bar for likes and comments and a top menu for
 * sharing. When the "type" extra is 3, the page URL, title, counters and share fields come from
 * the extras, and loadWorkInfo then asks the server for the current like and comment data. For any
 * other type the content is hidden and loadWorkDetail posts to the URL that getRequestUrl picks
 * for that type. onResume repeats the same load when AppConfig.refreshAfterLogin (with a session)
 * or AppConfig.commentCountChanged is set. Every response handler and listener built here is given
 * this activity.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 文章展示
 */
@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
public class ArticleCreateScanActivity extends BaseActivity implements View.OnClickListener {
	// Read from the "type" extra. 3 means the page and its counters arrive in the extras; any
	// other value means they are fetched.
	int pageType;
	// Kept after onCreate because workid, id and worksType are read from it again in onResume, on
	// comment clicks and when liking.
	Bundle argsBundle;

	/** 底部点赞控件 **/
	RelativeLayout likeLayout;
	/** 底部更多控件 **/
	RelativeLayout moreLayout;
	/** 底部分享控件 **/
	RelativeLayout shareLayout;
	/** 顶部更多按钮 **/
	RelativeLayout menuLayout;
	/** 底部评论控件 **/
	RelativeLayout commentLayout;
	/** 显示的webview控件 **/
	WebView webView;

	/** 点赞状态 1,已赞，0未点赞 **/
	int likeState;
	/** 点赞数 **/
	int likeCount;
	/** 评论数 **/
	int commentCount;
	/** 分享的作品类型 **/
	int workType;
	/** 是否为本人作品 0 不是 1是 **/
	int isSelf;
	
	// Taken from the "scanUrl" extra only when pageType is 3.
	String scanUrl;
	String shareDescription;
	TextView titleText;
	TextView subtitleText;

	/** 评论数 **/
	public static TextView commentCountText;
	/** 点赞数 **/
	public static TextView likeCountText;
	// Shows like_selected when likeState is 1 and like_icon otherwise.
	ImageView likeIcon;
	
	// Parent of the WebView. onDestroy removes the WebView from it before calling destroy().
	private RelativeLayout contentContainer;
	// The share popup is shown anchored to this view.
	private RelativeLayout menuAnchor;

	ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// 如果手机型号为平板，设置平板资源
			if (deviceName.toLowerCase().equals(AppConfig.SPECIAL_DEVICE_NAME)) {
				setContentView(R.layout.activity_scan_article_tablet);
			} else {
				setContentView(R.layout.activity_scan_article);
			}
			// Only the type-3 path below dismisses this dialog inside this method.
			showLoadingDialog(res.getString(R.string.wait_handler));

			// Both shared flags are cleared on entry, so onResume reacts only to changes made
			// after this page opened.
			AppConfig.commentCountChanged = false;
			
			progressBar = (ProgressBar) findViewById(R.id.myProgressBar);
			progressBar.setMax(100);

			AppConfig.refreshAfterLogin = false;
			Intent intent = getIntent();
			if (intent != null) {
				argsBundle = intent.getExtras();
			}
			
			pageType = argsBundle.getInt("type");
			menuLayout = (RelativeLayout) findViewById(R.id.btn_menu_icon);
			menuLayout.setOnClickListener(this);
			menuAnchor = (RelativeLayout) findViewById(R.id.menu_anchor_layout);
			likeLayout = (RelativeLayout) findViewById(R.id.like_layout);
			likeLayout.setOnClickListener(this);
			commentLayout = (RelativeLayout) findViewById(R.id.comment_layout);
			commentLayout.setOnClickListener(this);
			contentContainer = (RelativeLayout) findViewById(R.id.webviewContainer);
			titleText = (TextView) findViewById(R.id.page_title_text);
			commentCountText = (TextView) findViewById(R.id.comment_text);
			likeCountText = (TextView) findViewById(R.id.like_text);
			likeIcon = (ImageView) findViewById(R.id.like_icon);
			
			RelativeLayout backButton = (RelativeLayout) findViewById(R.id.back_button);
			backButton.setOnClickListener(this);
			shareLayout = (RelativeLayout) findViewById(R.id.web_page_bottom_share);
			subtitleText = (TextView) findViewById(R.id.scan_title_text);

			moreLayout = (RelativeLayout) findViewById(R.id.web_page_bottom_more_layout);
			moreLayout.setOnClickListener(this);
			webView = (WebView) findViewById(R.id.common_webview);
			WebSettings settings = webView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setJavaScriptCanOpenWindowsAutomatically(true);
			settings.setSupportZoom(false);
			settings.setUseWideViewPort(true); // 将图片调整到适合webview的大小
			settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
			settings.setDomStorageEnabled(true);
			webView.setWebViewClient(new ScanWebViewClient(this));
			webView.setWebChromeClient(new ScanChromeClient(this));
			// Lets page media start playing without a tap.
			if (Build.VERSION.SDK_INT >= 8) {
				settings.setMediaPlaybackRequiresUserGesture(false);
			}
			// weiBoShareAPI is inherited. It is created only if it is still null, registered on
			// every create, and given the intent when the activity is recreated. Later responses
			// arrive through onNewIntent.
			if (weiBoShareAPI == null) {
				weiBoShareAPI = WeiboShareSDK.createWeiboAPI(this, AppConfig.WEIBO_APP_KEY);
			}
			weiBoShareAPI.registerApp();
			if (savedInstanceState != null) {
				weiBoShareAPI.handleWeiboResponse(getIntent(), this);
			}
			if (pageType == 3) {
				dismissLoadingDialog();
				progressBar.setVisibility(View.VISIBLE);
				scanUrl = argsBundle.getString("scanUrl");
				// Absolute http URLs are used as given. Anything else, including an empty value,
				// is appended to ApiUrls.baseUrl.
				webView.loadUrl(!TextUtils.isEmpty(scanUrl) && scanUrl.startsWith(ApiUrls.httpPrefix) ? scanUrl : ApiUrls.baseUrl + scanUrl);
				String title = argsBundle.getString("title");
				titleText.setText(title);
				commentCount = argsBundle.getInt("commentnum");
				// A count of 0 is shown as empty text. The comment click handler turns empty text
				// back into 0.
				commentCountText.setText(commentCount != 0 ? String.valueOf(commentCount) : "");
				likeCount = argsBundle.getInt("likenum");
				likeCountText.setText(likeCount != 0 ? String.valueOf(likeCount) : "");
				likeState = argsBundle.getInt("likestate");
				likeIcon.setImageResource(likeState == 1 ? R.drawable.like_selected : R.drawable.like_icon);
				isSelf = argsBundle.getInt("isSelf");
				// These share fields are set before initPopMenu runs, and isSelf, read just above,
				// decides the menu's first item.
				caZanTitle = argsBundle.getString("title");
				caZanDesc = argsBundle.getString("desc");
				caZanCoverUrl = argsBundle.getString("coverUrl");
				caZanUrl = argsBundle.getString("shareUrl");
				initPopMenu();
				// The counts are refreshed with a request keyed by the "workid" extra. Other types
				// key loadWorkDetail by the "id" extra.
				loadWorkInfo(argsBundle.getInt("workid"));
			} else {
				// The WebView and bars are hidden before the detail request is sent.
				hideContent();
				loadWorkDetail(argsBundle.getInt("id"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 接收微博的Response。该Response将用于通知第三方应用程序，微博客户端对第三方应用程序的请求的执行情况，
		// 以及第三方应用程序向微博客户端请求微博数据的执行情况
		weiBoShareAPI.handleWeiboResponse(intent, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// refreshAfterLogin is acted on only when a session id exists. Without one, the flag stays
		// set for a later resume.
		if(!TextUtils.isEmpty(LoadApp.getSessionId())){
			if(AppConfig.refreshAfterLogin){
				AppConfig.refreshAfterLogin = false;
				if (pageType == 3) {
					progressBar.setVisibility(View.VISIBLE);
					webView.reload();
					loadWorkInfo(argsBundle.getInt("workid"));
				} else {
					hideContent();
					loadWorkDetail(argsBundle.getInt("id"));
				}
			}
		}
		// This check is independent of the session check above. When both flags are set, the
		// reload and the request run twice.
		if(AppConfig.commentCountChanged){
			AppConfig.commentCountChanged = false;
			if (pageType == 3) {
				progressBar.setVisibility(View.VISIBLE);
				webView.reload();
				loadWorkInfo(argsBundle.getInt("workid"));
			} else {
				hideContent();
				loadWorkDetail(argsBundle.getInt("id"));
			}
		}
	}
	

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 隐藏内容
	 */
	final void hideContent() {
		// The share layout and the more layout keep their current visibility.
		webView.setVisibility(View.GONE);
		commentLayout.setVisibility(View.GONE);
		likeLayout.setVisibility(View.GONE);
		menuLayout.setVisibility(View.GONE);
	}

	/**
	 * 加载作品详情
	 * 
	 * @param id
	 *            作品ID
	 */
	final void loadWorkDetail(int id) {
		try {
			// Parameters start from AppUtils.buildSignedParams(), and the id and session id are
			// added to them. The endpoint depends on pageType.
			RequestParams params = AppUtils.buildSignedParams();
			params.put("id", id);
			params.put("sessionid", LoadApp.getSessionId());
			HttpClient.post(this.getRequestUrl(pageType), params, new ArticleCreateResponseHandler(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取作品信息 包含点赞数，评论数
	 * 
	 * @param id
	 *            作品ID
	 */
	private void loadWorkInfo(int id) {
		try {
			RequestParams params = AppUtils.buildSignedParams();
			// The key here is "worksid", while the submit and like requests use "workid".
			params.put("worksid", id);
			params.put("sessionid", LoadApp.getSessionId());
			HttpClient
					.post(ApiUrls.workInfoUrl, params, new ArticleScanInfoResponseHandler(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 作品提交
	 * 
	 * @param type
	 *            作品类型
	 * @param id
	 *            作品ID
	 */
	final void submitWorkRequest(String type, int id) {
		try {
			RequestParams params = AppUtils.buildSignedParams();
			params.put("workid", id);
			params.put("workstype", type);
			params.put("sessionid", LoadApp.getSessionId());
			// workType 1 posts to workSubmitUrlAlt, which matches the menu showing the recommend
			// item for type 1. Any other value posts to workSubmitUrl.
			String url = workType == 1 ? ApiUrls.workSubmitUrlAlt : ApiUrls.workSubmitUrl;
			HttpClient.post(url, params, new RecommendResponseHandler(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	// These listeners are created by field initialisers, so they already exist when onCreate runs.
	AudioManager.OnAudioFocusChangeListener audioFocusListener = new ScanAudioFocusListener(this);

	// Built only in initPopMenu, which onCreate calls on the type-3 path. The top menu button
	// shows it.
	ShareSheetPopup popupMenu;
	AdapterView.OnItemClickListener menuItemListener = new ShareItemClickListener(this);

	/** 初始化弹出菜单 **/
	@Override
	protected void initPopMenu() {
		// Built with the application context, not this activity.
		popupMenu = new ShareSheetPopup(LoadApp.getAppContext());
		popupMenu.setItems(buildMenuItems());
		popupMenu.setOnItemClickListener(menuItemListener);
	}

	/** 生成菜单选项 **/
	final List buildMenuItems() {
		// The list always has five items in a fixed order. The first is an action item, followed
		// by send to WeChat, send to circle of friends, send to Weibo and copy link.
		List menuItems = new ArrayList();
		int submitIcon = 0;
		String submitText = "";
		//如果作品属于当前用户,显示删除按钮
		if (isSelf == 1) {
			submitIcon = R.drawable.menu_item_delete;
			submitText = res.getString(R.string.delete_work);
		} else if (workType == 1) {
			submitIcon = R.drawable.menu_item_recommand;
			submitText = res.getString(R.string.menu_to_comment);
		} else {
			submitIcon = R.drawable.menu_item_upload;
			submitText = res.getString(R.string.share_work);
		}
		MenuItem2 item0 = new MenuItem2();
		item0.setIcon(submitIcon);
		item0.setTitle(submitText);
		menuItems.add(item0);
		MenuItem2 item1 = new MenuItem2();
		item1.setIcon(R.drawable.menu_item_send_to_wechat);
		item1.setTitle(res.getString(R.string.send_to_wechat));
		menuItems.add(item1);
		MenuItem2 item2 = new MenuItem2();
		item2.setIcon(R.drawable.menu_item_send_to_circle_friends);
		item2.setTitle(res.getString(R.string.send_to_circle_friends));
		menuItems.add(item2);
		MenuItem2 item3 = new MenuItem2();
		item3.setIcon(R.drawable.menu_item_send_to_weibo);
		item3.setTitle(res.getString(R.string.send_to_weibo));
		menuItems.add(item3);
		MenuItem2 item4 = new MenuItem2();
		item4.setIcon(R.drawable.menu_item_copy_link);
		item4.setTitle(res.getString(R.string.menu_item_copy_link));
		menuItems.add(item4);
		return menuItems;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_button: // 返回
				exitPage();
				break;
			case R.id.btn_menu_icon:
				popupMenu.show(menuAnchor);
				break;
			case R.id.comment_layout: // 跳转到评论列表
				try {
					Intent intent = new Intent(LoadApp.getAppContext(), CommentActivity.class);
					intent.putExtra("type", 3);
					// The comment count is read back from the displayed text, where empty text (a
					// count of 0) becomes 0.
					int commentNum = Integer.parseInt(TextUtils.isEmpty(commentCountText.getText().toString()) ? String.valueOf(0) : commentCountText.getText().toString());
					intent.putExtra("commentNum", commentNum);
					intent.putExtra("worksId", argsBundle.getInt("workid"));
					intent.putExtra("worksType", argsBundle.getString("worksType"));
					enterAnimation(intent, R.anim.activity_enter_slide_up);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.like_layout:
				// Without a session, a tap opens the login page instead. With a session, the like
				// bar is disabled before the request is sent, so further taps are ignored while it
				// stays disabled.
				if (TextUtils.isEmpty(LoadApp.getSessionId())) {
					Intent loginIntent = new Intent(LoadApp.getAppContext(), LoginActivity.class);
					enterAnimation(loginIntent, R.anim.activity_enter_slide_up_from_bottom);
				} else {
					likeLayout.setEnabled(false);
					// The current likeState is sent as it is, and the response handler receives
					// the same value.
					updateLikeState(likeState);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 更新点赞状态
	 * 
	 * @param state
	 *            当前点赞状态
	 */
	private void updateLikeState(int state) {
		try {
			RequestParams params = AppUtils.buildSignedParams();
			params.put("workid", argsBundle.getInt("workid"));
			params.put("workstype", argsBundle.getString("worksType"));
			params.put("likestate", state);
			params.put("sessionid", LoadApp.getSessionId());
			HttpClient.post(ApiUrls.likeUrl, params, new ArticleCreateScanLikeHandler(this, state));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		if (this.contentContainer != null && webView != null) {
			contentContainer.removeView(webView);
			webView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A hardware back press takes the same exit path as the on-screen back button. Returning
		// true stops the default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			exitPage();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void exitPage() {
		exitAnimation(R.anim.activity_exit_slide_up);
	}

}
