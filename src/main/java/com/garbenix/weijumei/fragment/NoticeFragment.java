/*
 * Shows a paged, pull-to-refresh list of notices from the notice list endpoint, parsed into
 * ArticleItem objects for ArticleListAdapter. onCreateView shows the progress and calls onVisible,
 * which builds views and listeners and requests page 0 only when the view exists, the fragment is
 * visible and noMoreData is false. onResume reloads page 0 whenever AppConfig.noticeRefreshState
 * is 2, whether or not the list has ended, and sets it back to 1. loadPage and parseItems let
 * their exceptions reach the caller instead of catching them.
 */
package com.garbenix.weijumei.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.adapter.ArticleListAdapter;
import com.garbenix.weijumei.model.ArticleItem;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.customize.LoadMoreFooter;
import com.garbenix.weijumei.customize.LoadState;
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
 * 通知列表fragment
 *
 */
public class NoticeFragment extends BaseFragment implements View.OnClickListener {

	private View rootView;
	/**
	 * Set from getActivity in onCreateView before onVisible, so the adapter receives it there.
	 */
	Context context;
	PullToRefreshListView listView;
	ArticleListAdapter adapter;
	List items;
	RelativeLayout footerHint;
	RelativeLayout reloadView;
	LoadMoreFooter footer;
	/**
	 * Zero-based page last requested; showEnd decrements it after a later page fails.
	 */
	int page = 0;
	boolean loading = false;
	boolean noMoreData;
	TextView emptyText;

	private boolean viewCreated;

	/**
	 * Takes no arguments, so nothing is read from getArguments here.
	 */
	public static NoticeFragment newInstance() {
		NoticeFragment f = new NoticeFragment();
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// A different layout from the message lists, but onVisible looks up the same view ids in
		// it.
		rootView = inflater.inflate(R.layout.activity_user_notice, container,
				false);
		try {
			showProgress(resources.getString(R.string.from_loading));
			context = getActivity();
			viewCreated = true;

			onVisible();
		} catch (Exception ex) {

			ex.printStackTrace();
		}

		return rootView;

	}

	@Override
	public void onResume() {
		super.onResume();
		// No noMoreData check, unlike onVisible, so a flag of 2 always triggers a reload of page
		// 0.
		if (AppConfig.noticeRefreshState == 2) {
			AppConfig.noticeRefreshState = 1;
			page = 0;
			loadPage(page);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Shown by showEnd after page 0 fails; clicking hides it and requests page 0 again.
		case R.id.system_message_reload:
			try {
				showProgress(resources.getString(R.string.from_loading));
				reloadView.setVisibility(View.GONE);
				page = 0;
				loadPage(page);

			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		}
	}

	/**
	 * Has no try block; an exception from building or posting the request reaches the caller,
	 * which in onClick and onCreateView is caught.
	 */
	void loadPage(int g) {

		RequestParams params = AppUtils.buildSignedParams();
		params.put("sessionid", LoadApp.getSessionId());
		params.put("page", g);
		HttpClient.post(ApiUrls.NOTICE_LIST_URL, params,new NoticeResponseHandler(this, g));

	}

	/**
	 * Ends loading: error message, loading cleared, noMoreData set, refresh and progress stopped,
	 * footer set to its end state. For j 0 the reload view replaces the list; otherwise page is
	 * decremented, e.g. a failed page 4 leaves page at 3.
	 */
	void showEnd(int j) {
		showNetworkError(context);
		loading = false;
		noMoreData = true;
		listView.onRefreshComplete();
		dismissProgress();
		footer.setState(LoadState.TheEnd,
				resources.getString(R.string.AbsListView_scroll_end));
		if (j == 0) {
			reloadView.setVisibility(View.VISIBLE);
			footerHint.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
		} else {
			page--;
		}
	}

	/**
	 * Converts each JSON object into an ArticleItem and appends it to items; a non-object element
	 * or mistyped value throws JSONException to the caller, with earlier items kept.
	 */
	void parseItems(JSONArray jarray) throws JSONException {
		for (int i = 0; i < jarray.length(); i++) {
			JSONObject jo = (JSONObject) jarray.get(i);
			ArticleItem item = new ArticleItem();
			item.setId(jo.has("id") ? jo.getInt("id") : 0);
			item.setWorkId(jo.has("workid") ? jo.getInt("workid") : 0);
			item.setWorksType(jo.has("workstype") ? jo.getString("workstype") : "");
			item.setGameUrl(jo.has("gameurl") ? jo.getString("gameurl") : "");
			item.setTitle(jo.has("msg_title") ? jo.getString("msg_title") : "");
			item.setContent(jo.has("msg_content") ? jo.getString("msg_content") : "");
			// Missing time defaults to the string "0", not an empty string.
			item.setTime(jo.has("createtime") ? jo.getString("createtime") : "0");
			item.setUrl(jo.has("msg_imgurl") ? jo.getString("msg_imgurl") : "");
			item.setLogo(jo.has("cover") ? jo.getString("cover") : "");
			item.setNickname(jo.has("nickname") ? jo.getString("nickname") : "");
			item.setHeadImgUrl(jo.has("headimgurl") ? jo.getString("headimgurl") : "");
			item.setDesc(jo.has("desc") ? jo.getString("desc") : "");
			item.setMsgStatus(jo.has("msg_status") ? jo.getInt("msg_status") : 0);
			// Missing audit status defaults to -1 while the other missing integers default to 0.
			item.setReviewState(jo.has("auditstatus") ? jo.getInt("auditstatus") : -1);
			item.setArticleType(jo.has("articletype") ? jo.getInt("articletype") : 0);

			items.add(item);
		}
	}

	@Override
	protected void onVisible() {

		if (viewCreated && visibleToUser && !noMoreData) {
			// Resets the shared flag on setup so onResume reloads only once it is set to 2.
			AppConfig.noticeRefreshState = 1;
			footerHint = (RelativeLayout) rootView
					.findViewById(R.id.system_message_footer);
			emptyText = (TextView) rootView
					.findViewById(R.id.system_message_empty_text);
			reloadView = (RelativeLayout) rootView.findViewById(R.id.system_message_reload);
			reloadView.setOnClickListener(this);
			items = new ArrayList();
			listView = (PullToRefreshListView) rootView
					.findViewById(R.id.news_common_list_view);
			// The adapter gets the same list object parseItems appends to.
			adapter = new ArticleListAdapter(items, context, resources);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new NoticeItemClickListener(this));
			footer = new LoadMoreFooter(LoadApp.getAppContext());
			ListView lv = (ListView) listView.getRefreshableView();
			lv.addFooterView(footer.getView());
			listView.setOnScrollListener(new NoticeScrollListener(this));
			listView.setOnRefreshListener(new NoticeRefreshListener(this));
			page = 0;
			loadPage(page);

		} else {
			dismissProgress();
		}

	}

	/**
	 * Marks loading, shows the footer's loading state and posts NoticeLoadMoreTask 200 ms later on
	 * a Handler for the calling thread's Looper, which that thread must have.
	 */
	final void startLoadMore() {
		try {
			loading = true;
			footer.setState(LoadState.Loading,
					resources.getString(R.string.from_loading));
			(new Handler()).postDelayed(new NoticeLoadMoreTask(this), 200L);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
