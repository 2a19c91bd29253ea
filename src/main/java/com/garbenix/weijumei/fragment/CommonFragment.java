/*
 * Shows a paged feed for one app class, which newInstance stores in the arguments. onVisible
 * builds the list only when the view exists, the page is visible and nothing has loaded yet. Later
 * visits just point the static items and worksAdapter at this instance's list and adapter, so
 * several instances share the statics, with the page on screen owning them. loadPage posts the
 * type, id and class to the circle-list endpoint, and CircleListHandler handles the reply.
 * appendComments and prependComments turn JSON rows into FeedItem objects in pageItems.
 */
package com.garbenix.weijumei.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.adapter.FeedAdapter;
import com.garbenix.weijumei.model.CommentImage;
import com.garbenix.weijumei.model.FeedItem;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.pulltorefresh.PullToRefreshLayout;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppUtils;
import com.garbenix.weijumei.util.HttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommonFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Set once rootView exists; onVisible needs it because it looks up every view in rootView.
	 */
	private boolean viewCreated;
	/**
	 * True once a load has finished; it stops onVisible from building the list again.
	 */
	boolean loaded;
	public static List<FeedItem> items;
	public static FeedAdapter worksAdapter;
	private List<FeedItem> pageItems;
	FeedAdapter pageAdapter;
	ListView listView;
	private View rootView;
	private int appClass;
	PullToRefreshLayout refreshLayout;
	TextView emptyView;
	RelativeLayout isemptyLayout, retryLayout;
	/**
	 * refreshCount holds how many rows the last prepend received.
	 */
	int page, refreshCount;

	public static CommonFragment newInstance(int appClass) {
		CommonFragment f = new CommonFragment();
		Bundle args = new Bundle();
		args.putInt("appClass", appClass);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The dialog shown here is closed by onVisible's early return or by onLoadFinished.
		rootView = inflater.inflate(R.layout.rose_works_list_view, container, false);
		try {
			this.showProgress(resources.getString(R.string.tip_loading));
			viewCreated = true;
			// Covers a visible hint that arrived before the view existed.
			onVisible();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.retry_layout:
			try {
				retryLayout.setVisibility(View.GONE);
				page = 0;
				// Type 1 with id 0 is the same first request that onVisible sends.
				loadPage(1, 0);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * pageType 1 means a pull-down refresh, and any other value means a load-more; the page value
	 * is sent as "id". If the request cannot be built or sent, it is handled as a finished load.
	 */
	void loadPage(final int pageType, final int page) {
		try {
			final RequestParams params = AppUtils.buildSignedParams();
			params.put("id", page);
			params.put("type", pageType);
			params.put("class", appClass);
			params.put("sessionid", LoadApp.getSessionId());
			HttpClient.post(ApiUrls.circleListUrl, params, new CircleListHandler(this, page, pageType));
		}
		catch (Exception e) {
			e.printStackTrace();
			onLoadFinished(page, pageType);
		}
	}

	/**
	 * Ends the matching pull gesture, marks the page loaded and closes the dialog. When page is 0,
	 * the empty layout is shown and the list hidden.
	 */
	void onLoadFinished(final int page, final int pageType) {
		if (pageType == 1) {
			refreshLayout.finishRefresh(1);
		}
		else {
			refreshLayout.finishLoadMore(1);
		}
		loaded = true;
		this.dismissProgress();

		if (page == 0) {
			isemptyLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}

	/**
	 * Appends rows in server order. A missing uid gives -1, a missing islike gives 1, missing
	 * workstype and workstitle give "", and a missing picdata gives no images. A missing required
	 * field stops the loop but keeps the rows already added, and the adapter is not notified here.
	 */
	void appendComments(JSONArray items) {
		try {
			for (int i = 0; i < items.length(); i++) {
				JSONObject obj = (JSONObject) items.get(i);
				FeedItem item = new FeedItem();
				item.setUid(obj.has("uid") ? obj.getInt("uid") : -1);// 如果存在就获得这个字段，不存在就设置为-1
				item.setId(obj.getInt("id"));// 评论ID
				item.setContent(obj.getString("content"));// 评论内容
				item.setCommentNum(obj.getInt("commentnum"));// 评论数
				item.setLikeNum(obj.getInt("like"));// 赞数
				item.setCreateTime(obj.getInt("ctime"));// 评论时间
				item.setHeadImgUrl(obj.getString("headimgurl"));// 头像URL
				item.setNickname(obj.getString("nickname"));// 昵称
				item.setIsSelf(obj.getInt("isdel"));// 是否可以删除
				item.setIsGame(obj.getInt("isgame"));// 是否游戏作品
				item.setLikeState(obj.has("islike") ? obj.getInt("islike") : 1);//是否赞
				item.setWorksId(obj.getInt("worksid"));// 作品ID
				item.setWorksImg(obj.getString("worksimg"));// 作品首图
				item.setWorksDesc(obj.getString("worksdesc"));// 作品简介
				item.setWorksUrl(obj.getString("worksurl"));// 作品URL
				item.setWorksType(obj.has("workstype") ? obj.getString("workstype") : "");// 作品类型
				item.setWorksTitle(obj.has("workstitle") ? obj.getString("workstitle") : "");// 作品名称

				JSONArray photos = null;
				if (obj.has("picdata")) {
					photos = obj.getJSONArray("picdata");
				}
				else {
					photos = new JSONArray();
				}

				List comments = new ArrayList();
				for (int j = 0; j < photos.length(); j++) {
					JSONObject photoItem = (JSONObject) photos.get(j);
					CommentImage image = new CommentImage();
					image.setId(photoItem.getInt("id"));
					image.setCompressedUrl(photoItem.getString("url_compress"));
					image.setUrl(photoItem.getString("url"));
					comments.add(image);
				}
				item.setImages(comments);
				pageItems.add(item);
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Reads from the last row back, inserting each at index 0, so the new rows end up on top in
	 * server order; rows A, B, C end as A, B, C ahead of the old items. Here uid and picdata are
	 * required, and islike and workstype are not read. refreshCount is set before parsing, even if
	 * parsing stops early.
	 */
	void prependComments(JSONArray items) {
		if (items != null) {
			try {
				refreshCount = items.length();
				for (int i = items.length() - 1; i >= 0; i--) {
					JSONObject obj = (JSONObject) items.get(i);
					FeedItem item = new FeedItem();
					item.setUid(obj.getInt("uid"));
					item.setId(obj.getInt("id"));
					item.setContent(obj.getString("content"));
					item.setCommentNum(obj.getInt("commentnum"));
					item.setLikeNum(obj.getInt("like"));
					item.setCreateTime(obj.getInt("ctime"));
					item.setHeadImgUrl(obj.getString("headimgurl"));
					item.setNickname(obj.getString("nickname"));
					item.setIsSelf(obj.getInt("isdel"));// 是否可以删除
					item.setIsGame(obj.getInt("isgame"));// 是否游戏
					item.setWorksId(obj.getInt("worksid"));// 作品ID
					item.setWorksImg(obj.getString("worksimg"));// 作品首图
					item.setWorksDesc(obj.getString("worksdesc"));// 作品简介
					item.setWorksUrl(obj.getString("worksurl"));// 作品URL
					item.setWorksTitle(obj.has("workstitle") ? obj.getString("workstitle") : "");// 作品名称

					JSONArray photos = obj.getJSONArray("picdata");
					List comments = new ArrayList();
					for (int j = 0; j < photos.length(); j++) {
						JSONObject photoItem = (JSONObject) photos.get(j);
						CommentImage image = new CommentImage();
						image.setId(photoItem.getInt("id"));
						image.setCompressedUrl(photoItem.getString("url_compress"));
						image.setUrl(photoItem.getString("url"));
						comments.add(image);
					}
					item.setImages(comments);
					pageItems.add(0, item);
				}
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	final void delayedRefresh() {
		// Runs HideViewRunnable after one second on the calling thread's looper.
		new Handler().postDelayed(new HideViewRunnable(this), 1000);
	}

	@Override
	protected void onVisible() {
		// Returns early before the view exists, while the page is hidden, or after it has loaded.
		// A loaded, visible page points the statics back to its own list and adapter.
		if (!viewCreated || !visibleToUser || loaded) {
			if (loaded && visibleToUser) {
				// 回到已加载的分类：当前列表指回本页
				items = pageItems;
				worksAdapter = pageAdapter;
			}
			this.dismissProgress();
			return;
		}
		else {
			Bundle args = this.getArguments();
			// Without arguments the class is 0.
			this.appClass = args != null ? args.getInt("appClass") : 0;
			System.out.println("onCreateView~~~~~~~~~~~~~~~~~~" + appClass);
			isemptyLayout = (RelativeLayout) rootView.findViewById(R.id.loading_layout);
			retryLayout = (RelativeLayout) rootView.findViewById(R.id.retry_layout);
			retryLayout.setOnClickListener(this);
			emptyView = (TextView) rootView.findViewById(R.id.tv_content_hint);

			// items and pageItems start as the same list, so rows added to pageItems show in the
			// adapter.
			items = pageItems = new ArrayList();
			listView = (ListView) rootView.findViewById(R.id.tab_list);

			listView.setOnItemClickListener(new NoOpItemClickListener(this));

			worksAdapter = pageAdapter = new FeedAdapter(getActivity(), items, appClass, resources);
			listView.setAdapter(worksAdapter);

			refreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.refresh_view);
			refreshLayout.setOnRefreshListener(new CommonRefreshListener(this));

			page = 0;
			this.loadPage(1, 0);
		}
	}
}
