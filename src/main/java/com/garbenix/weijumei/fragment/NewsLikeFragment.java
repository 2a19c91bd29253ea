/*
 * Shows a paged, pull-to-refresh list of like items, always fetched from the like list endpoint.
 * onCreateView calls onVisible, which shows the progress, builds the views and listeners and
 * requests page 0 only when the view exists, the fragment is visible and noMoreData is false. It
 * shares AppConfig.likeRefreshState with other code: onVisible sets it to 1, and onResume reloads
 * page 0 when it is 2 and the list has ended, then sets it back to 1. loadPage posts the page and
 * session id with a handler holding this fragment and the page; parseItems fills the list the
 * adapter shows.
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
import com.garbenix.weijumei.adapter.DynamicListAdapter;
import com.garbenix.weijumei.bean.DynamicItem;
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
import org.json.JSONObject;

/**
 * 消息列表fragment
 *
 */
public class NewsLikeFragment extends BaseFragment implements View.OnClickListener {

	private View rootView;
	private Context context;
	
	PullToRefreshListView listView;
	DynamicListAdapter adapter;
	List items;

	/**
	 * Read from the arguments and passed only to the adapter; the endpoint here does not depend on
	 * it.
	 */
	int appClass;

	RelativeLayout footerHint;
	RelativeLayout reloadView;
	LoadMoreFooter footer;
	/**
	 * Zero-based page last requested; showEnd steps it back after a later page fails.
	 */
	int page = 0;
	boolean loading = false;
	/**
	 * Once true, onVisible skips setup; onResume uses it as one condition for reloading.
	 */
	boolean noMoreData;
	TextView emptyText;

	private boolean viewCreated;

	public static NewsLikeFragment newInstance(int appClass) {

		NewsLikeFragment f = new NewsLikeFragment();

		Bundle args = new Bundle();
		// Stored under "appClass", the key onVisible reads back.
		args.putInt("appClass", appClass);
		f.setArguments(args);

		return f;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.news_common_frame, container,
				false);
		try {
			context = getActivity();
			viewCreated = true;

			// The progress is shown inside onVisible, only when setup actually runs.
			onVisible();
		} catch (Exception ex) {

			ex.printStackTrace();
		}

		return rootView;

	}

	@Override
	public void onResume() {
		super.onResume();
		// Resetting the flag to 1 before loading means later resumes do not reload again until the
		// flag becomes 2 once more.
		if (AppConfig.likeRefreshState == 2 && noMoreData) {
			AppConfig.likeRefreshState = 1;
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
				showProgress(resources.getString(R.string.PullToRefresh_pull_label1));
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
	 * g is the page to fetch and is passed on to the response handler.
	 */
	void loadPage(int g) {

		try {
			RequestParams params = AppUtils.buildSignedParams();
			params.put("page", g);
			params.put("sessionid", LoadApp.getSessionId());
			HttpClient.post(ApiUrls.LIKE_LIST_URL, params,new NewsLikeResponseHandler(this, g));
		} catch (Exception ex) {
			ex.printStackTrace();
			// The page field is passed, which equals g for every caller shown.
			showEnd(page);
		}
	}

	/**
	 * Ends loading: shows the network error, clears loading, sets noMoreData, stops refresh and
	 * progress and sets the footer to its end state. For g 0 the list and hint are hidden and the
	 * reload view shown; otherwise page is decremented, e.g. a failed page 2 leaves page at 1.
	 */
	void showEnd(int g) {
		showNetworkError(context);
		loading = false;
		noMoreData = true;
		listView.onRefreshComplete();
		dismissProgress();
		footer.setState(LoadState.TheEnd,
				resources.getString(R.string.AbsListView_scroll_end));
		if (g == 0) {
			listView.setVisibility(View.GONE);
			footerHint.setVisibility(View.GONE);
			reloadView.setVisibility(View.VISIBLE);

		} else {
			page--;
		}
	}

	/**
	 * Builds a DynamicItem per JSON object with defaults for missing keys (0 for id, time and
	 * counts, -1 for work, delete, comment and like state) and appends it to items; a bad element
	 * ends the loop at that point, keeping earlier items.
	 */
	void parseItems(JSONArray jarray) {
		try {
			for (int i = 0; i < jarray.length(); i++) {
				JSONObject jo = (JSONObject) jarray.get(i);
				DynamicItem item = new DynamicItem();
				item.setId(jo.has("id") ? jo.getInt("id") : 0);
				item.setCtime(jo.has("ctime") ? jo.getInt("ctime") : 0);
				item.setContent(jo.has("content") ? jo.getString("content") : "赞了我");
				item.setWorkId(jo.has("worksid") ? jo.getInt("worksid") : -1);
				item.setWorksType(jo.has("workstype") ? jo.getString("workstype") : "");
				item.setWorksDesc(jo.has("worksdesc") ? jo.getString("worksdesc") : "");
				item.setImageUrl(jo.has("worksimg") ? jo.getString("worksimg") : "");
				item.setWorksUrl(jo.has("worksurl") ? jo.getString("worksurl") : "");
				item.setNickname(jo.has("nickname") ? jo.getString("nickname") : "");
				item.setHeadImgUrl(jo.has("headimgurl") ? jo.getString("headimgurl") : "");
				item.setText(jo.has("circlecontent") ? jo.getString("circlecontent") : "");
				item.setOtherNickname(jo.has("onickname") ? jo.getString("onickname") : "");
				item.setOtherHeadImgUrl(jo.has("oheadimgurl") ? jo.getString("oheadimgurl") : "");
				item.setIsDel(jo.has("isdel") ? jo.getInt("isdel") : -1);
				item.setCommentId(jo.has("commentid") ? jo.getInt("commentid") : -1);
				item.setCommentContent(jo.has("commentcontent") ? jo.getString("commentcontent") : "");
				item.setCommentNum(jo.has("commentnum") ? jo.getInt("commentnum") : 0);
				item.setLikeCount(jo.has("like") ? jo.getInt("like") : 0);
				item.setLikeState(jo.has("likestate") ? jo.getInt("likestate") : -1);
				item.setShareTitle(jo.has("sharetitle") ? jo.getString("sharetitle") : "");
				item.setShareDesc(jo.has("sharedesc") ? jo.getString("sharedesc") : "");
				// Same "worksimg" key as the image URL.
				item.setShareImg(jo.has("worksimg") ? jo.getString("worksimg") : "");
				item.setShareUrl(jo.has("shareurl") ? jo.getString("shareurl") : "");

				items.add(item);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onVisible() {

		// All three must hold; when any fails only the progress is dismissed.
		if (viewCreated && visibleToUser && !noMoreData) {
			showProgress(resources.getString(R.string.from_loading));
			// Resets the shared flag on each setup so onResume reloads only after it is set to 2.
			AppConfig.likeRefreshState = 1;
			Bundle args = getArguments();
			appClass = args != null ? args.getInt("appClass") : 0;
			footerHint = (RelativeLayout) rootView.findViewById(R.id.system_message_footer);
			emptyText = (TextView) rootView.findViewById(R.id.system_message_empty_text);
			reloadView = (RelativeLayout) rootView.findViewById(R.id.system_message_reload);
			reloadView.setOnClickListener(this);
			// Same list object as the adapter's, so parseItems' additions are what is displayed.
			items = new ArrayList();
			listView = (PullToRefreshListView) rootView.findViewById(R.id.news_common_list_view);
			listView.setOnItemClickListener(new NewsLikeItemClickListener(this));
			adapter = new DynamicListAdapter(this.getActivity(), items, appClass,resources);
			listView.setAdapter(adapter);
			
			footer = new LoadMoreFooter(LoadApp.getAppContext());
			ListView lv = (ListView) listView.getRefreshableView();
			lv.addFooterView(footer.getView());
			listView.setOnScrollListener(new NewsLikeScrollListener(this));
			listView.setOnRefreshListener(new NewsLikeRefreshListener(this));
			page = 0;
			loadPage(page);
		} else {
			dismissProgress();
		}
	}

	/**
	 * Marks loading, shows the footer's loading state and posts NewsLikeLoadMoreTask 200 ms later
	 * on a Handler for the calling thread's Looper.
	 */
	final void startLoadMore() {
		try {
			loading = true;
			footer.setState(LoadState.Loading,resources.getString(R.string.from_loading));
			(new Handler()).postDelayed(new NewsLikeLoadMoreTask(this), 200L);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
