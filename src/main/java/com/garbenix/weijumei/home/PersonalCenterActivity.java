/*
 * Profile screen for the user given by the "uid" extra. A list header shows the avatar, nickname,
 * description, counts and an edit/follow button, and the user's works are listed below it.
 * loadProfile posts to PERSONAL_INFO with PersonalPageHandler; loadPage posts to USER_WORKS with
 * ArticleListHandler, and parseWorks turns the result into FeedItem entries. isSelf decides
 * whether the button opens the editor or toggles following, and relation picks the follow or
 * unfollow endpoint. The AppConfig flags profileNeedsRefresh and relationNeedsRefresh, read in
 * onResume, make the profile reload after other screens change data.
 */
package com.garbenix.weijumei.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.adapter.SwipeCardAdapter;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.customize.LoadMoreFooter;
import com.garbenix.weijumei.customize.LoadState;
import com.garbenix.weijumei.customize.RoundImageView;
import com.garbenix.weijumei.model.FeedItem;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;
import com.garbenix.weijumei.util.HttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * user profile page with the user's works
 */

public class PersonalCenterActivity extends BaseActivity implements
		OnClickListener,
		PullToRefreshBase.OnRefreshListener<ListView> {

	/**
	 * Public static, so these can be reached from other classes without an instance; they refer to
	 * the header views of the most recently created instance.
	 */
	public static TextView nicknameView, markDescView;
	PullToRefreshListView listView;
	LoadMoreFooter loadMoreFooter;

	/**
	 * Raw list of FeedItem objects; parseWorks only appends to it.
	 */
	List items;
	SwipeCardAdapter adapter;

	RoundImageView avatarView;
	Button editButton;
	TextView followingCountView, fansCountView, likeCountView;
	/**
	 * avatarUrl is what the editor receives as "imgUrl".
	 */
	String avatarUrl, nickName, markDesc;
	/**
	 * Taken from the intent and sent with every profile, works and follow request.
	 */
	private String uid;
	/**
	 * isSelf 1 means the profile is the current user's own, and any other value means someone
	 * else's. relation 1 makes the button unfollow; any other value makes it follow.
	 */
	int isSelf, relation;

	/**
	 * Set by startLoadMore and cleared by onLoadFailed; page is the last works page requested.
	 */
	boolean isLoadingMore = false;
	int page = 0;

	// entry points for the request callbacks
	static void callParseWorks(PersonalCenterActivity activity, JSONArray contentArray) throws JSONException {
		activity.parseWorks(contentArray);
	}

	static void callLoadPage(PersonalCenterActivity activity, int pageIndex) {
		activity.loadPage(pageIndex);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			// super.onCreate sits inside the try too, so any setup exception is only logged.
			super.onCreate(savedInstanceState);
			if (deviceName.toLowerCase().equals(AppConfig.SPECIAL_DEVICE_NAME))
				setContentView(R.layout.activity_personal_center_for_tablet);
			else
				setContentView(R.layout.activity_personal_center);

			showLoadingDialog(res.getString(R.string.appSuccessDownload));
			// Cleared here because loadProfile below already fetches fresh data; a stale flag
			// would otherwise trigger a second load on the first onResume.
			AppConfig.relationNeedsRefresh = false;

			// top bar
			RelativeLayout backBtn = (RelativeLayout) findViewById(R.id.layout_left);
			backBtn.setOnClickListener(this);
			TextView titleText = (TextView) findViewById(R.id.layout_title_text);
			titleText.setText(res
					.getString(R.string.activity_title_personal_center));

			Intent intent = getIntent();
			if (intent != null) {
				Bundle param = intent.getExtras();
				uid = param.getString("uid");
				// Defaults to 0 (another user's profile) when the extra is absent.
				isSelf = param.getInt("isSelf", 0);
			}

			this.items = new ArrayList();
			listView = (PullToRefreshListView) findViewById(R.id.list_view);
			// The header is inflated with no parent and attached below as a list header.
			View header = LayoutInflater.from(this).inflate(
					R.layout.header_personal_center, null);
			avatarView = (RoundImageView) header.findViewById(R.id.image_view);
			nicknameView = (TextView) header.findViewById(R.id.nick_name);
			markDescView = (TextView) header
					.findViewById(R.id.personal_mark_desc);
			followingCountView = (TextView) header
					.findViewById(R.id.following_amount);
			fansCountView = (TextView) header.findViewById(R.id.fans_amount);
			likeCountView = (TextView) header.findViewById(R.id.like_amount);
			editButton = (Button) header.findViewById(R.id.edit_button);
			editButton.setOnClickListener(this);

			RelativeLayout following = (RelativeLayout) header
					.findViewById(R.id.following_layout);
			RelativeLayout fans = (RelativeLayout) header
					.findViewById(R.id.fans_layout);

			following.setOnClickListener(this);
			fans.setOnClickListener(this);

			((ListView) listView.getRefreshableView())
					.addHeaderView(header);

			// Header and footer go on the ListView inside the pull-to-refresh wrapper, the view
			// that actually holds the rows.
			loadMoreFooter = new LoadMoreFooter(LoadApp.getAppContext());
			((ListView) listView.getRefreshableView())
					.addFooterView(loadMoreFooter.getView());

			listView.setOnRefreshListener(this);
			listView.setOnScrollListener(new PersonalCenterScrollListener(this));
			listView.setOnItemClickListener(new ArticleItemClickListener(this));

			// The first request is for the profile, not for a works page.
			loadProfile();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		MobclickAgent.onResume(this);

		// Each flag is cleared before its reload; when both are set, loadProfile runs twice.
		if (AppConfig.profileNeedsRefresh) {
			AppConfig.profileNeedsRefresh = false;
			loadProfile();
		}

		if (AppConfig.relationNeedsRefresh) {
			AppConfig.relationNeedsRefresh = false;
			loadProfile();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * If building or posting the request throws, no response callback will follow, so the dialog
	 * is dismissed here.
	 */
	private void loadProfile() {
		try {
			RequestParams par = AppUtils.buildSignedParams();
			par.put("uid", uid);
			par.put("sessionid", LoadApp.getSessionId());
			HttpClient.post(ApiUrls.PERSONAL_INFO, par, new PersonalPageHandler(this));
		} catch (Exception ex) {
			ex.printStackTrace();

			dismissLoadingDialog();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_left:
				exitAnimation(R.anim.none_anim);
				break;

			case R.id.following_layout:
				Intent intent = new Intent();
				// type 1 opens the following list, and type 2 (below) opens the fans list, both
				// for the same uid.
				intent.putExtra("type", 1);
				intent.putExtra("uid", uid);
				intent.setClass(LoadApp.getAppContext(), FollowFansActivity.class);
				enterAnimation(intent, R.anim.activity_push_enter);
				break;

			case R.id.fans_layout:
				intent = new Intent();
				intent.putExtra("type", 2);
				intent.putExtra("uid", uid);
				intent.setClass(LoadApp.getAppContext(), FollowFansActivity.class);
				enterAnimation(intent, R.anim.activity_push_enter);
				break;

			case R.id.edit_button:
				try {
					// With no session the user is sent to log in before any edit or follow action.
					if (TextUtils.isEmpty(LoadApp.getSessionId())) {
						intent = new Intent(LoadApp.getAppContext(), LoginActivity.class);
						enterAnimation(intent, R.anim.activity_open_enter);
					} else {
						if (isSelf == 1) {
							intent = new Intent(
									LoadApp.getAppContext(),
									PersonalInfoEditActivity.class);
							intent.putExtra("imgUrl", avatarUrl);
							// The editor is seeded with the texts currently shown in the header,
							// not the nickName and markDesc fields.
							intent.putExtra("nickName", nicknameView.getText()
									.toString());
							intent.putExtra("markDesc", markDescView.getText()
									.toString());

							enterAnimation(intent, R.anim.activity_push_enter);
						} else {
							loadRelations();
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;
		}
	}

	private void loadRelations() {
		try {
			RequestParams par = AppUtils.buildSignedParams();
			par.put("uid", uid);
			par.put("sessionid", LoadApp.getSessionId());
			// The endpoint is chosen from the current relation. Example: relation 0 posts to
			// FOLLOW_USER, and relation 1 posts to UNFOLLOW_USER.
			HttpClient.post(
					relation == 1 ? ApiUrls.UNFOLLOW_USER : ApiUrls.FOLLOW_USER, par,
					new FocusToggleHandler(this));
		} catch (Exception ex) {
			ex.printStackTrace();
			dismissLoadingDialog();
		}
	}

	/**
	 * Like the profile request, but adds the page index and uid; the handler is told the index so
	 * it can match its callbacks to this page.
	 */
	final void loadPage(int pageIndex) {
		RequestParams par = AppUtils.buildSignedParams();
		par.put("sessionid", LoadApp.getSessionId());
		par.put("page", pageIndex);
		par.put("uid", uid);
		HttpClient.post(ApiUrls.USER_WORKS, par, new ArticleListHandler(this, pageIndex));
	}

	/**
	 * Ends the pull-to-refresh spinner and the dialog, and sets the footer to its end state with
	 * the connection-error text. For a page after the first, page is stepped back by one.
	 */
	final void onLoadFailed(int pageIndex) {
		showFailure();
		isLoadingMore = false;
		listView.onRefreshComplete();
		dismissLoadingDialog();
		loadMoreFooter.setState(LoadState.TheEnd, res.getString(R.string.appErrorConnect));
		if (pageIndex != 0)
			page--;
	}

	/**
	 * has() guards each key, so a missing key gets a default instead of an exception: 0 for counts
	 * and ids, "" for strings, and -1 for likestate, iscollect and ispublic. Example:
	 * {"id":5,"title":"A"} gives id 5, title "A", likeNum 0 and likeState -1. A key that is
	 * present but not numeric still makes getInt throw. Every item is stamped with this screen's
	 * isSelf.
	 */
	final void parseWorks(JSONArray contentArray) throws JSONException {
		for (int i = 0; i < contentArray.length(); i++) {
			JSONObject itemObj = (JSONObject) contentArray.get(i);
			FeedItem item = new FeedItem();
			item.setId(itemObj.has("id") ? itemObj.getInt("id") : 0);
			item.setUid(itemObj.has("uid") ? itemObj.getInt("uid") : 0);
			item.setWorksId(itemObj.has("worksid") ? itemObj.getInt("worksid") : 0);
			item.setWorksUrl(itemObj.has("worksurl") ? itemObj.getString("worksurl") : "");
			item.setImageUrl(itemObj.has("cover") ? itemObj.getString("cover") : "");
			item.setWorksType(itemObj.has("workstype") ? itemObj.getString("workstype") : "");
			item.setDescription(itemObj.has("desc") ? itemObj.getString("desc") : "");
			item.setShareUrl(itemObj.has("shareurl") ? itemObj.getString("shareurl") : "");
			item.setEditUrl(itemObj.has("editurl") ? itemObj.getString("editurl") : "");
			item.setArticleType(itemObj.has("articletype") ? itemObj.getInt("articletype") : 0);
			item.setHeadImgUrl(itemObj.has("headimgurl") ? itemObj.getString("headimgurl") : "");
			item.setNickname(itemObj.has("nickname") ? itemObj.getString("nickname"): "");
			item.setTitle(itemObj.has("title") ? itemObj.getString("title") : "");
			item.setLikeNum(itemObj.has("like") ? itemObj.getInt("like") : 0);
			item.setLikeState(itemObj.has("likestate") ? itemObj.getInt("likestate") : -1);
			item.setCommentNum(itemObj.has("commentnum") ? itemObj.getInt("commentnum") : 0);
			item.setIsCollect(itemObj.has("iscollect") ? itemObj.getInt("iscollect") : -1);
			item.setCreateTime(itemObj.has("ctime") ? itemObj.getInt("ctime") : 0);
			item.setIsPublic(itemObj.has("ispublic") ? itemObj.getInt("ispublic") : -1);
			item.setIsSelf(isSelf);

			items.add(item);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-to-refresh reloads through loadProfile, the same request used at startup and on
		// resume.
		loadProfile();
	}

	/**
	 * Marks a load as under way, shows the footer's loading state, and runs PageLoadRunnable on
	 * the main thread 200 ms later.
	 */
	final void startLoadMore() {
		try {
			isLoadingMore = true;
			loadMoreFooter.setState(LoadState.Loading, res.getString(R.string.appSuccessDownload));
			Handler h = new Handler();
			h.postDelayed(new PageLoadRunnable(this), 200);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes back key-down and closes through exitAnimation instead of the default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				exitAnimation(R.anim.none_anim);
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}
}
