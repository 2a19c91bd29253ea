/*
 * Shows a paged list of news items from the server, with swipe-to-refresh at the top and a
 * load-more footer under the list. loadPage posts a signed request with the session id and a page
 * index, and hands the index to NewsListResponseHandler. parseItems turns the returned JSON into
 * ArticleItem entries, and onLoadFailed updates the UI when a request fails. The scroll listener,
 * load-more runnable and response handler are each built with this activity and share its page and
 * isLoadingMore fields.
 */
package com.garbenix.weijumei.home;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.adapter.NewsAdapter;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.customize.LoadMoreFooter;
import com.garbenix.weijumei.customize.LoadState;
import com.garbenix.weijumei.model.ArticleItem;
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
 * 系统新闻
 */

public class NewsCenterActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener, OnClickListener {

	SwipeRefreshLayout refreshLayout;
	LoadMoreFooter loadMoreFooter;
	ListView listView;
	/**
	 * Raw list of ArticleItem objects; parseItems only appends to it.
	 */
	List items;
	NewsAdapter adapter;
	RelativeLayout emptyLayout, errorLayout;

	/**
	 * Raised by startLoadMore and lowered again in onLoadFailed.
	 */
	boolean isLoadingMore = false;
	/**
	 * Index of the page most recently requested. It is reset to 0 for the first load, a refresh or
	 * a retry.
	 */
	int page = 0;

	// entry points for the request callbacks
	static void callLoadPage(NewsCenterActivity activity, int pageIndex) {
		activity.loadPage(pageIndex);
	}

	static void callParseItems(NewsCenterActivity activity, JSONArray articleArray) throws JSONException {
		activity.parseItems(articleArray);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		if (deviceName.toLowerCase().equals(AppConfig.SPECIAL_DEVICE_NAME))
			setContentView(R.layout.activity_news_center_for_tablet);
		else
			setContentView(R.layout.activity_news_center);

		try {
			// The loading dialog appears before any view setup, so it stays up while the first
			// page is requested.
			showLoadingDialog(res.getString(R.string.appSuccessDownload));

			// top bar
			RelativeLayout backBtn = (RelativeLayout) findViewById(R.id.layout_left);
			backBtn.setOnClickListener(this);
			TextView titleText = (TextView) findViewById(R.id.layout_title_text);
			titleText.setText(res.getString(R.string.activity_title_news_center));

			emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
			errorLayout = (RelativeLayout) findViewById(R.id.error_layout);
			errorLayout.setOnClickListener(this);

			items = new ArrayList();
			listView = (ListView) findViewById(R.id.list_view);

			loadMoreFooter = new LoadMoreFooter(LoadApp.getAppContext());
			// The footer is added while the list is being set up, ahead of any adapter; ListView
			// on older platforms requires footers to be added before an adapter.
			listView.addFooterView(loadMoreFooter.getView());

			listView.setOnScrollListener(new NewsCenterScrollListener(this));

			refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
			refreshLayout.setOnRefreshListener(this);
			refreshLayout.setColorScheme(
					R.color.col_theme_scheme_blue, R.color.col_theme_scheme_green, R.color.col_theme_scheme_yellow,
					R.color.col_theme_scheme_red);

			// Starts from page 0, the first page, matching the pageIndex == 0 branch in
			// onLoadFailed.
			page = 0;
			loadPage(page);

			// hide the new message badge in the tab bar
			if (MainActivity.newsBadge != null)
				MainActivity.newsBadge.setVisibility(View.GONE);
		} catch (Exception ex) {
			// Any setup failure is only logged, so the screen can stay partly built.
			ex.printStackTrace();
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
			case R.id.layout_left:
				exitAnimation(R.anim.none_anim);
				break;

			case R.id.error_layout:
				// Tapping the error view retries the first page: it shows the dialog, hides the
				// error view and resets page to 0.
				try {
					showLoadingDialog(res.getString(R.string.appSuccessDownload));
					errorLayout.setVisibility(View.GONE);
					page = 0;
					loadPage(page);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;
		}
	}

	/**
	 * Marks a load as under way and shows the footer's loading state. A 200 ms delayed runnable on
	 * the main thread then continues the load.
	 */
	final void startLoadMore() {
		try {
			isLoadingMore = true;
			loadMoreFooter.setState(LoadState.Loading,
					res.getString(R.string.appSuccessDownload));

			Handler h = new Handler();
			h.postDelayed(new NewsCenterLoadMoreRunnable(this), 200);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Requests one page of news from the server.
	 *
	 * @param pageIndex index of the page to load, 0 for the first page
	 */
	final void loadPage(final int pageIndex) {
		// Starts from the signed base parameters that AppUtils builds, then adds the session and
		// page.
		RequestParams par = AppUtils.buildSignedParams();
		par.put("sessionid", LoadApp.getSessionId());
		par.put("page", pageIndex);

		// The handler is given pageIndex, so its callbacks know which page a response or failure
		// belongs to.
		HttpClient.post(ApiUrls.NOTICE_LIST_URL, par, new NewsListResponseHandler(this, pageIndex));
	}

	/**
	 * Failure on the first page replaces the list with the tappable error view. Failure on a later
	 * page keeps the list and steps page back by one. In both cases the footer shows the end state
	 * with the connection-error text.
	 */
	final void onLoadFailed(int pageIndex) {
		try {
			showFailure();

			isLoadingMore = false;
			loadMoreFooter.setState(LoadState.TheEnd,
					res.getString(R.string.appErrorConnect));

			if (pageIndex == 0) {
				refreshLayout.setVisibility(View.GONE);
				errorLayout.setVisibility(View.VISIBLE);
			} else {
				page--;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Appends one ArticleItem per array element. getString throws JSONException for a missing key,
	 * which stops the loop; items added before the failing element stay in the list. Example: with
	 * three elements where the second lacks msg_content, only the first is added before the
	 * exception propagates.
	 */
	final void parseItems(JSONArray articleArray) throws JSONException {
		for (int i = 0; i < articleArray.length(); i++) {
			JSONObject itemObj = (JSONObject) articleArray.get(i);
			ArticleItem item = new ArticleItem();
			item.setTitle(itemObj.getString("msg_title"));
			item.setContent(itemObj.getString("msg_content"));
			item.setTime(itemObj.getString("createtime"));
			item.setUrl(itemObj.getString("msg_imgurl"));

			items.add(item);
		}
	}

	@Override
	public void onRefresh() {
		// The refresh spinner is hidden straight away and page 0 is requested.
		refreshLayout.setRefreshing(false);
		page = 0;
		loadPage(page);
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
