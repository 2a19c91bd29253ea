/*
 * Shows one piece of content with its comments. When the launch type is 3 it loads a web page into
 * a WebView with like and comment counts and a share menu, and otherwise it hides those views and
 * requests article data. Comments are requested page by page from page 0 into a list shared with
 * the adapter, and the screen switches between the scrolling content pane and the pull-to-refresh
 * comments pane. Requests go through HttpClient with signed parameters, and each response goes to
 * a separate callback object built with this activity. The reply target chosen in setReplyTarget
 * is kept in fields that sendComment later reads.
 */
package com.garbenix.weijumei.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.adapter.CommentAdapter;
import com.garbenix.weijumei.model.CommentItem;
import com.garbenix.weijumei.model.MenuItem2;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.common.ShareSheetPopup;
import com.garbenix.weijumei.customize.LoadMoreFooter;
import com.garbenix.weijumei.customize.LoadState;
import com.garbenix.weijumei.customize.MyScrollView;
import com.garbenix.weijumei.customize.RoundImageView;
import com.garbenix.weijumei.pulltorefresh.PullToRefreshLayout;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;
import com.garbenix.weijumei.util.HttpClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Suppresses lint warnings about enabling JavaScript in the WebView set up in onCreate.
 */
@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
public class ArticleFavoriteScanActivity extends BaseActivity implements
		View.OnClickListener {
	// Extras of the launching intent. onCreate, onResume, toggleLike, loadCommentPage and
	// sendComment re-read type, workid, worksType and other keys from it rather than caching them.
	Bundle intentExtras;
	// Public static, so these views can be reached without an instance; each onCreate replaces
	// them with the newest screen's views.
	public static TextView commentCountView;
	public static TextView likeCountView;
	ImageView likeIconView;
	TextView titleView;
	TextView tipView;

	Button followButton;
	private RelativeLayout userLayout;
	RoundImageView avatarView;
	TextView userNameView;
	
	RelativeLayout loadingLayout;
	RelativeLayout emptyLayout;
	RelativeLayout headerRowLayout;
	RelativeLayout likeLayout;
	RelativeLayout shareLayout;

	View headerView;
	RoundImageView headerAvatarView;
	TextView headerNameView;
	TextView headerTimeView;
	Button followView;
	TextView likeTextView;
	// Used as the uid for the profile screen and for follow requests; followState 1 makes
	// followUser call the unfollow URL, and any other value calls the follow URL.
	int authorUid;
	int followState;

	// buttons
	RelativeLayout menuLayout;
	RelativeLayout commentsToggleLayout;
	private RelativeLayout menuAnchorLayout;
	Button sendButton;

	// A value of 1 picks the alternate comments URL and the stage icon and title in the menu; any
	// other value, including the default 0, picks the article ones.
	int workType;
	// Set true in showLoadingMore and false in showLoadFailure.
	boolean isLoading = false;
	// -1 means no reply target. Tapping the same position twice in setReplyTarget returns it to
	// -1.
	private int replyPosition = -1;
	private RelativeLayout webContainer;
	WebView webView;
	EditText commentInput;
	String scanUrl;
	String worksTypeText;
	String editUrl;

	TextView infoEmptyView;

	ListView commentList;
	CommentAdapter commentAdapter;
	// Raw list of CommentItem shared with commentAdapter; parseComments adds to it in place.
	List comments;

	ProgressBar progressBar;
	ShareSheetPopup popMenu;

	PullToRefreshLayout refreshLayout;
	private MyScrollView scrollView;

	// Tells which pane is visible; a tap on the comments toggle opens comments only while this is
	// false.
	private boolean isCommentsShown = false;
	
	// 3 selects the work web page path; every other value selects the article path.
	int scanType;
	
	int likeCount;
	int likeState;

	public static int commentCount;

	// Page index passed to loadCommentPage; the first page is 0.
	int page = 0;
	// Both stay 0 for a top-level comment and are sent as commentid and originaluid by
	// sendComment.
	private int replyCommentId = 0;
	private int replyOriginalUid = 0;

	int startPage = 1;

	int isSelf;

	LoadMoreFooter footerView;
	
    AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioFocusListener(this);
    AdapterView.OnItemClickListener itemClickListener = new ShareMenuItemListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All of setup sits in one try block, so an exception at any step, such as missing extras,
		// skips every later step and only prints the trace.
		try {
			// Compares the lowercased device name with a configured name to choose between two
			// layouts that share the same view ids.
			if (deviceName.toLowerCase().equals(AppConfig.SPECIAL_DEVICE_NAME)) {
				setContentView(R.layout.work_detail_activity2);
			} else {
				setContentView(R.layout.work_detail_activity);
			}
			
			showLoadingDialog(res.getString(R.string.loading_text));
			// Cleared here so that the onResume that follows onCreate does not fire a second load
			// of the same content.
			AppConfig.refreshAfterLogin = false;

			progressBar = (ProgressBar) findViewById(R.id.progressBar);
			progressBar.setMax(100);
			
			Intent intent = getIntent();
			if (intent != null) {
				intentExtras = intent.getExtras();
			}
			
			// Must be read before the branch below and before onResume, which both depend on it.
			scanType = intentExtras.getInt("type");
			
			menuLayout = (RelativeLayout) findViewById(R.id.work_detail_layout);
			menuLayout.setOnClickListener(this);
			menuAnchorLayout = (RelativeLayout) findViewById(R.id.popupmenu_anchor_layout);

			likeLayout = (RelativeLayout) findViewById(R.id.like_layout);
			likeLayout.setOnClickListener(this);

			commentsToggleLayout = (RelativeLayout) findViewById(R.id.comment_detail_layout);
			commentsToggleLayout.setOnClickListener(this);

			webContainer = (RelativeLayout) findViewById(R.id.work_web_layout);

			tipView = (TextView) findViewById(R.id.sofa_tip_text);
			titleView = (TextView) findViewById(R.id.work_detail_toolbar_text);
			titleView.setVisibility(View.GONE);

			commentCountView = (TextView) findViewById(R.id.comment_count_text);
			likeCountView = (TextView) findViewById(R.id.like_count_text);
			likeIconView = (ImageView) findViewById(R.id.like_icon);

			// back button
			((RelativeLayout) findViewById(R.id.comment_toolbar_back_layout))
					.setOnClickListener(this);

			loadingLayout = (RelativeLayout) findViewById(R.id.empty_comments_layout);
			headerRowLayout = (RelativeLayout) findViewById(R.id.array_layout);
			emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
			infoEmptyView = (TextView) findViewById(R.id.empty_text);
			shareLayout = (RelativeLayout) findViewById(R.id.share_layout);
			shareLayout.setOnClickListener(this);

			commentInput = (EditText) findViewById(R.id.comment_input);
			sendButton = (Button) findViewById(R.id.send_button);
			sendButton.setOnClickListener(this);

			userLayout = (RelativeLayout) findViewById(R.id.user_layout);
			userLayout.setOnClickListener(this);
			userLayout.setVisibility(View.VISIBLE);

			avatarView = (RoundImageView) findViewById(R.id.user_avatar);
			userNameView = (TextView) findViewById(R.id.user_name);

			commentList = (ListView) findViewById(R.id.commentList);
			headerView = LayoutInflater.from(this).inflate(
					R.layout.work_detail_list_header, null);
			headerAvatarView = (RoundImageView) headerView
					.findViewById(R.id.header_avatar);
			headerNameView = (TextView) headerView
					.findViewById(R.id.user_name_text);
			headerTimeView = (TextView) headerView
					.findViewById(R.id.date_author_text);
			likeTextView = (TextView) headerView.findViewById(R.id.like_text);
			likeTextView.setOnClickListener(this);

			// Both fields refer to the same header button.
			followButton = followView = (Button) headerView.findViewById(R.id.focus_button);
			followView.setOnClickListener(this);

			webView = (WebView) findViewById(R.id.web_view);
			WebSettings settings = webView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setJavaScriptCanOpenWindowsAutomatically(true);
			settings.setSupportZoom(true);
			settings.setUseWideViewPort(true);
			settings.setLoadWithOverviewMode(true);
			settings.setDomStorageEnabled(true);

			webView.setWebViewClient(new ArticleWebViewClient(this));
			webView.setWebChromeClient(new ArticleFavoriteScanChromeClient(this));

			refreshLayout = (PullToRefreshLayout) findViewById(R.id.lay);
			refreshLayout.setOnRefreshListener(new ArticleRefreshListener(this));
			scrollView = (MyScrollView) findViewById(R.id.trip_details_scrollview);
			scrollView.setOnScrollToBottomListener(new RefreshListener(this));

			// Lets media in the page play without a tap.
			if (Build.VERSION.SDK_INT >= 8) {
				settings.setMediaPlaybackRequiresUserGesture(false);
			}

            //创建微博API对象
            if (weiBoShareAPI == null){
            	weiBoShareAPI = WeiboShareSDK.createWeiboAPI(ArticleFavoriteScanActivity.this, AppConfig.WEIBO_APP_KEY);
            }
            weiBoShareAPI.registerApp();
            
            // On re-creation the current intent may carry a share result, so it is handed back to
            // the share API.
            if (savedInstanceState != null) {
                weiBoShareAPI.handleWeiboResponse(getIntent(), this);
            }
			
            // work
			if (scanType == 3){
				scanUrl = intentExtras.getString("scanUrl");
				// Absolute URLs are used as given, and anything else is appended to the base URL.
				// For example "/a/1" becomes baseUrl + "/a/1", and an empty or null scanUrl loads
				// the base URL alone.
				webView.loadUrl(!TextUtils.isEmpty(scanUrl) && scanUrl.startsWith(ApiUrls.httpPrefix) ? scanUrl
						: ApiUrls.baseUrl + scanUrl);
				
				titleView.setText(intentExtras.getString("title"));
				commentCount = intentExtras.getInt("commentnum");
				// A count of 0 shows as blank text, not "0"; the like count below does the same.
				commentCountView.setText(commentCount == 0 ? "" : String.valueOf(commentCount));

				likeCount = intentExtras.getInt("likenum");
				likeCountView.setText(likeCount == 0 ? "" : String.valueOf(likeCount));

				likeState = intentExtras.getInt("likestate");
				// A likeState of 1 shows the filled like icon; any other value shows the outline
				// one.
				likeIconView.setImageResource(likeState == 1 ? R.drawable.like
						: R.drawable.like2);

				isSelf = intentExtras.getInt("isSelf");
				
				// Title, description, cover and link used by the share sheet.
				caZanTitle = intentExtras.getString("title");
				caZanDesc = intentExtras.getString("desc");
				caZanCoverUrl = intentExtras.getString("coverUrl");
				caZanUrl = intentExtras.getString("shareUrl");
				// Must run after isSelf is read, since buildMenuItems decides from isSelf whether
				// to include the first item.
				initPopMenu();
				
				loadWork(intentExtras.getInt("workid"));
			}
			else {
				// The article path shows no web page or action bar, so those views are hidden
				// before the request goes out.
				hideViews();
				
				loadArticle(intentExtras.getInt("id"));
			}
			
			// 上拉加载功能
			footerView = new LoadMoreFooter(LoadApp.getAppContext());
			// The footer is added before setAdapter, as older ListView versions require.
			commentList.addFooterView(footerView.getView());
			commentList.setOnScrollListener(new ScrollLoadListener(this));
			// Created after the content request has been sent, and responses arrive
			// asynchronously.
			comments = new ArrayList();
			commentAdapter = new CommentAdapter(LoadApp.getAppContext(), comments, res, 4);
			commentList.setAdapter(commentAdapter);
			
			commentList.setOnItemClickListener(new ItemClickListener(this));
			
			page = 0;
			loadCommentPage(page);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Has three outcomes. A new position on a live comment becomes the reply target, with a hint
	// naming that commenter. Tapping the same position again, or tapping a comment whose isDel is
	// not 0, clears the target, the input text and the hint.
	final void setReplyTarget(int positon, CommentItem commentItem) {
		if (commentItem.getIsDel() == 0) {
			if (replyPosition != positon) {
				replyPosition = positon;
				replyCommentId = commentItem.getId();
				replyOriginalUid = commentItem.getCommentUid();
				// Prefixes a reply label to the commenter's nickname followed by a colon.
				commentInput.setHint(String.format(Locale.CHINESE,
						"%s%s", "回复", commentItem.getNickname() + "："));
			} else {
				replyPosition = -1;
				commentInput.setText("");
				commentInput
						.setHint(res.getString(R.string.comment_default_text));
				replyCommentId = 0;
				replyOriginalUid = 0;
			}
		} else {
			replyPosition = -1;
			commentInput.setText("");
			commentInput.setHint(res
					.getString(R.string.comment_default_text));
			replyCommentId = 0;
			replyOriginalUid = 0;
		}
	}
	
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Passes a share result delivered to this running activity back to the share API.
		weiBoShareAPI.handleWeiboResponse(intent, this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		MobclickAgent.onResume(this);
		
		if (refreshLayout != null){
			// Shows the refresh indicator on every resume.
			refreshLayout.setRefreshing(true);
		}
		
		// After a login, content is reloaded so that session-dependent state is fetched again. The
		// flag is cleared first so the reload runs once.
		if (!TextUtils.isEmpty(LoadApp.getSessionId()) && AppConfig.refreshAfterLogin) {
			AppConfig.refreshAfterLogin = false;
			
			if (scanType == 3){
				loadWork(intentExtras.getInt("workid"));
			}
			else{
				hideViews();
				
				loadArticle(intentExtras.getInt("id"));
			}
		}
		// A second flag, set elsewhere, asks for the same reload without requiring a session.
		if (AppConfig.reloadPending){
			AppConfig.reloadPending = false;
			
			if (scanType == 3){
				loadWork(intentExtras.getInt("workid"));
			}
			else{
				hideViews();
				
				loadArticle(intentExtras.getInt("id"));
			}
		}
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		
		MobclickAgent.onPause(this);
	}

	// Hides the progress bar, web page, comments toggle, like button, menu button and tip.
	final void hideViews() {
		progressBar.setVisibility(View.GONE);
		webView.setVisibility(View.GONE);
		
		commentsToggleLayout.setVisibility(View.GONE);
		likeLayout.setVisibility(View.GONE);
		menuLayout.setVisibility(View.GONE);
		tipView.setVisibility(View.GONE);
	}
	

	// The URL depends on scanType, so different article types can use different endpoints.
	final void loadArticle(int id) {// 加载文章信息
		try {
			RequestParams params = AppUtils.buildSignedParams();
			params.put("id", id);
			params.put("sessionid", LoadApp.getSessionId());
			
			// An empty session id is sent as-is when the user is not logged in.
			HttpClient.post(this.getRequestUrl(scanType), params, new ArticleCreateHandler(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void loadWork(int id) {
		try {
			RequestParams params = AppUtils.buildSignedParams();
			params.put("worksid", id);
			params.put("sessionid", LoadApp.getSessionId());
			HttpClient.post(ApiUrls.workInfoUrl, params, new ArticleScanInfoHandler(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	// The workType parameter is sent to the server, while the field this.workType chooses the URL;
	// the two can differ.
	final void loadWorkComments(String workType, int workId) {
		try {
			RequestParams params = AppUtils.buildSignedParams();
			params.put("workid", workId);
			params.put("workstype", workType);
			params.put("sessionid", LoadApp.getSessionId());
			String url = (this.workType == 1 ? ApiUrls.workSubmitUrlAlt
					: ApiUrls.workSubmitUrl);
			HttpClient.post(url, params, new ArticleFavoriteHandler(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initPopMenu() {
		popMenu = new ShareSheetPopup(LoadApp.getAppContext());

		List<MenuItem2> items = buildMenuItems();
		popMenu.setItems(items);

		popMenu.setOnItemClickListener(this.itemClickListener);
	}

	// Returns five items when isSelf is not 1, with the workType-dependent item first, and returns
	// the four share items alone when isSelf is 1, so each item's position depends on isSelf.
	final List<MenuItem2> buildMenuItems() {
		List<MenuItem2> items = new ArrayList<MenuItem2>();
		if (isSelf != 1) {
			MenuItem2 item1 = new MenuItem2();
			item1.setIcon(this.workType == 1 ? R.drawable.stage_shang
					: R.drawable.article_shang);
			item1.setTitle(this.workType == 1 ? res
					.getString(R.string.favor_stage_menu_text) : res
					.getString(R.string.favor_article_menu_text));
			items.add(item1);
		}

		MenuItem2 item2 = new MenuItem2();
		item2.setIcon(R.drawable.share_wechat_friend);
		item2.setTitle(res.getString(R.string.share_timeline_text));
		items.add(item2);

		MenuItem2 item3 = new MenuItem2();
		item3.setIcon(R.drawable.share_weibo_menu);
		item3.setTitle(res.getString(R.string.share_weibo_text));
		items.add(item3);

		MenuItem2 item4 = new MenuItem2();
		item4.setIcon(R.drawable.share_wechat_circle);
		item4.setTitle(res.getString(R.string.share_wx_friend_text));
		items.add(item4);

		MenuItem2 item5 = new MenuItem2();
		item5.setIcon(R.drawable.share_qq);
		item5.setTitle(res.getString(R.string.share_qq_text));
		items.add(item5);

		return items;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.work_detail_layout:
			popMenu.show(menuAnchorLayout);
			break;
		case R.id.comment_toolbar_back_layout:// back button
			exitWithAnimation();
			break;
		case R.id.comment_detail_layout:// 评论详情布局
			try {
				// Does nothing when the comments pane is already open.
				if (!isCommentsShown) {
					showCommentView();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.like_layout:
			// Without a session id the user is sent to the login screen instead.
			if (TextUtils.isEmpty(LoadApp.getSessionId())) {
				Intent intent = new Intent(LoadApp.getAppContext(),
						LoginActivity.class);
				this.enterAnimation(intent, R.anim.push_up_in);
			} else {
				// Disabled before the request so further taps send no new like request while it is
				// pending.
				likeLayout.setEnabled(false);
				toggleLike(likeState);
			}
			break;
		case R.id.send_button:
			if (TextUtils.isEmpty(LoadApp.getSessionId())) {
				Intent intent = new Intent(LoadApp.getAppContext(),
						LoginActivity.class);
				this.enterAnimation(intent, R.anim.push_up_in);
			} else {
				if (!TextUtils.isEmpty(commentInput.getText().toString()
						.trim())) {
					// Disabled before sending so a second tap cannot post the same text twice;
					// blank or whitespace-only input only shows a toast.
					sendButton.setEnabled(false);
					sendComment();
				} else {
					AppUtils.showCustomToast(
							LoadApp.getAppContext(),
							res.getString(R.string.empty_input_tip), res);
				}
			}
			break;

		case R.id.user_layout:// 点击顶部的话
			try {
				Intent intent = new Intent();
				intent.putExtra("isSelf", isSelf);
				// The author's uid is passed as a string extra.
				intent.putExtra("uid", String.valueOf(authorUid));
				intent.setClass(LoadApp.getAppContext(),
						PersonalCenterActivity.class);
				this.enterAnimation(intent, R.anim.slide_right_in);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// The follow button and the like text both toggle following the author.
		case R.id.focus_button:// 关注或者取消关注按钮
		case R.id.like_text:
			if (TextUtils.isEmpty(LoadApp.getSessionId())) {
				Intent intent = new Intent(LoadApp.getAppContext(),
						LoginActivity.class);
				this.enterAnimation(intent, R.anim.push_up_in);
			} else {
				followUser(this.authorUid);
			}
			break;
		}
	}

	private void followUser(int uid) {
		try {
			RequestParams params = AppUtils.buildSignedParams();
			params.put("uid", uid);
			params.put("sessionid", LoadApp.getSessionId());

			String reqUrl = followState == 1 ? ApiUrls.UNFOLLOW_USER
					: ApiUrls.FOLLOW_USER;
			HttpClient.post(reqUrl, params, new FocusToggleCallback(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Sends the current likeState, not the wanted one, and LikeCallback gets the same state along
	// with the response.
	private void toggleLike(final int state) {
		try {
			RequestParams params = AppUtils.buildSignedParams();
			params.put("workid", intentExtras.getInt("workid"));
			params.put("workstype", intentExtras.getString("worksType"));
			params.put("likestate", state);
			params.put("sessionid", LoadApp.getSessionId());
			HttpClient.post(ApiUrls.likeUrl, params,
					new LikeCallback(this, state));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// The id is fixed at 0. pageIndex is passed to CommentListCallback so it knows which page the
	// response is for.
	final void loadCommentPage(int pageIndex) {// page:0开始.
		try {
			RequestParams params = AppUtils.buildSignedParams();
			params.put("id", 0);
			
			params.put("worksid", intentExtras.getInt("workid"));
			params.put("workstype", intentExtras.getString("worksType"));
			params.put("page", pageIndex);
			params.put("sessionid", LoadApp.getSessionId());
			HttpClient.post(ApiUrls.worksCommentsUrl, params,
					new CommentListCallback(this, pageIndex));
		} catch (Exception e) {
			e.printStackTrace();
			// Only a failure while building or sending the request reaches this path.
			showLoadFailure();
		}
	}

	// Resets the loading flag, marks the footer as ended with loadMsg, closes the dialog and shows
	// the failure view.
	final void showLoadFailure() {
		isLoading = false;
		footerView.setState(LoadState.TheEnd, loadMsg);
		dismissLoadingDialog();
		showFailure();
	}

	// The keys id, originaluid, onickname and commentuid are required. If one is missing, the
	// catch ends the loop and keeps the items already added. Other keys fall back to defaults.
	final void parseComments(JSONArray data, int pageIndex) {
		try {
			for (int i = 0, j = data.length(); i < j; i++) {
				JSONObject jsonBean = (JSONObject) data.get(i);
				CommentItem t = new CommentItem();
				t.setId(jsonBean.getInt("id"));
				t.setOriginalUid(jsonBean.getInt("originaluid"));
				
				t.setOriginalNickname(jsonBean.getString("onickname"));
				t.setCommentUid(jsonBean.getInt("commentuid"));
				
				t.setContent(jsonBean.has("content") ? jsonBean.getString("content") : "");
				t.setCommentTime(jsonBean.has("ctime") ? jsonBean.getInt("ctime")
						: ((int) System.currentTimeMillis()));
				t.setIsDel(jsonBean.has("isdel") ? jsonBean.getInt("isdel") : 0);
				t.setHeadImgUrl(jsonBean.has("cheadimgurl") ? jsonBean
						.getString("cheadimgurl") : "");
				t.setNickname(jsonBean.has("cnickname") ? jsonBean
						.getString("cnickname").trim().replaceAll("&amp;", "")
						: "");// trim,去掉前后面的空格,并去掉&amp;
				
				// Page 0 inserts each item at index 0, so it reverses order. A page of [a, b, c]
				// ends up as c, b, a ahead of the existing items, and later pages append in order.
				if (pageIndex == 0){
					comments.add(0, t);
				}
				else{
					comments.add(t);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Marks loading and shows the footer spinner, then runs LoadNextPageTask after 200 ms.
	final void showLoadingMore() {
		try {
			isLoading = true;
			footerView.setState(LoadState.Loading, res.getString(R.string.common_loading));
			new Handler().postDelayed(new LoadNextPageTask(this), 200);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Returns to the content pane. The comments pane slides down and the scroll view slides up.
	final void showArticleView() {
		isCommentsShown = false;

		userLayout.setVisibility(View.VISIBLE);
		titleView.setVisibility(View.GONE);

		emptyLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);

		refreshLayout.setVisibility(View.GONE);

		refreshLayout.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.anim_pop_to_down));

		scrollView.setVisibility(View.VISIBLE);
		scrollView.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.view_slide_up));
	}

	// When no comments have loaded, the empty view is shown over the comments pane.
	final void showCommentView() {
		isCommentsShown = true;

		userLayout.setVisibility(View.GONE);
		titleView.setVisibility(View.VISIBLE);
		if (comments.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.GONE);
		}

		scrollView.setVisibility(View.GONE);
		scrollView.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.view_slide_down));

		refreshLayout.setVisibility(View.VISIBLE);
		refreshLayout.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.anim_pop_up));

		// ShowViewTask runs 500 ms later, after the pane animations have started.
		new Handler().postDelayed(new ShowViewTask(this), 500);
	}

	@Override
	protected void onDestroy() {
		// The WebView is detached from its parent before destroy.
		if (webContainer != null && webView != null){
			webContainer.removeView(webView);
			webView.destroy();
		}
		super.onDestroy();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// The back key is consumed here so exit always uses the slide-out animation; other keys go
		// to the default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			exitWithAnimation();

			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	private void exitWithAnimation() {
		exitAnimation(R.anim.slide_right_out);
	}

	// On each finger-down outside the focused EditText the keyboard is hidden. The event is still
	// passed on, so the touch also reaches its target.
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
        	//隐藏软键盘代码
        	View v = getCurrentFocus();
            if ( isTouchOutsideEditText(v, ev) ) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }
	
	 // Compares the touch point with the view's bounds in window coordinates, and the edges count
	 // as outside. With left 100 and width 200, x 150 is inside and returns false, while x 100
	 // returns true. A focus that is null or not an EditText returns false.
	 private boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if ( v!= null && v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
	 
	 // A null token, meaning the view is not attached, is ignored.
	 private void hideKeyboard(IBinder token) {
		 if (token != null) {
             InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
             im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
         }
     }

	// circleid and appclass are always 0, and the reply fields come from setReplyTarget; the
	// trimmed input text is sent as content.
	private void sendComment() {
		try {
			RequestParams params = AppUtils.buildSignedParams();
			params.put("circleid", 0);
			params.put("commentid", replyCommentId);
			params.put("originaluid", replyOriginalUid);
			params.put("appclass", 0);
			params.put("worksid", intentExtras.getInt("workid"));
			params.put("workstype", intentExtras.getString("worksType"));
			params.put("content", commentInput.getText().toString().trim());
			params.put("sessionid", LoadApp.getSessionId());
			HttpClient.post(ApiUrls.sendCommentUrl, params,
					new PublishCommentCallback(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
}
