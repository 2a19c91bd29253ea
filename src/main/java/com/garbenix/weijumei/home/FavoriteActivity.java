/*
 * Lists the user's favorited articles or works in a pull-to-refresh list with a load-more footer.
 * The type extra decides both the title and the endpoint: 1 means articles, and any other value
 * means works. Without an intent, type stays 0 and the works endpoint is used. onCreate builds the
 * header, adapter and footer, attaches listeners that are each given this activity, and requests
 * page 0. The response handler and listeners call back into parseFavorites, showLoadFailure,
 * startLoadMore and loadFavorites. Those methods share the items list, the page counter and the
 * loading flag.
 */
package com.garbenix.weijumei.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.loopj.android.http.RequestParams;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.adapter.CircleAdapter;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.customize.LoadMoreFooter;
import com.garbenix.weijumei.customize.LoadState;
import com.garbenix.weijumei.model.FeedItem;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;
import com.garbenix.weijumei.util.HttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FavoriteActivity extends BaseActivity implements View.OnClickListener
{

	PullToRefreshListView listView;
	CircleAdapter adapter;
	RelativeLayout emptyView;
	RelativeLayout contentLayout;
	int type;

	/**
	 * The count field inside the list header. It is handed to the adapter rather than written
	 * here.
	 */
	TextView countView;

	/**
	 * The adapter is built over this list, so parseFavorites fills what the list shows.
	 */
	List items;

	LoadMoreFooter footerView;
	boolean loading = false;
	int page = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if(deviceName.toLowerCase().equals(AppConfig.SPECIAL_DEVICE_NAME))
		{
			setContentView(R.layout.layout_activity_favorite_gn);
		}else
		{
			setContentView(R.layout.layout_activity_favorite);
		}
		showLoadingDialog(res.getString(R.string.load_loading));
		((RelativeLayout) findViewById(R.id.action_back)).setOnClickListener(this);

		TextView title = (TextView) findViewById(R.id.title_text);

		Intent intent = getIntent();
		if (intent != null)
		{
			Bundle bundle = intent.getExtras();
			type = bundle.getInt("type");
			if (type == 1)
			{
				title.setText(res.getString(R.string.label_favorites_article));
			} else
			{
				title.setText(res.getString(R.string.label_favorites_works));
			}
		}

		
		contentLayout = (RelativeLayout) findViewById(R.id.layout_content);
		emptyView = (RelativeLayout) findViewById(R.id.layout_empty);
		emptyView.setOnClickListener(this);

		items = new ArrayList();
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(new FavoriteItemClickListener(this));
		
		// 添加header
		View mView = LayoutInflater.from(this).inflate(R.layout.layout_list_header, null);
		// The header is inflated with no parent. Only its number field is kept, for the adapter.
		countView = (TextView) mView.findViewById(R.id.tv_number);
		
		// The adapter receives type and the header's count view along with the items.
		adapter = new CircleAdapter(LoadApp.getAppContext(), items, res, type, countView);
		listView.setAdapter(adapter);
		
		/******	Add header (notice after set adapter)	******/
		((ListView)listView.getRefreshableView()).addHeaderView(mView);

		// The footer's state text is switched between loading and end by startLoadMore and
		// showLoadFailure.
		footerView = new LoadMoreFooter(LoadApp.getAppContext());
		((ListView)listView.getRefreshableView()).addFooterView(footerView.getView());
		
		// Both listeners are given this activity so they can drive startLoadMore and
		// loadFavorites.
		listView.setOnScrollListener(new FavoriteScrollListener(this));
		
		listView.setOnRefreshListener(new FavoriteRefreshListener(this));
		
		page = 0;
		loadFavorites(page);

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.action_back:
			exitAnimation(R.anim.slide_out_right);
			break;
		case R.id.layout_empty: // 加载失败
			try
			{
				showLoadingDialog(res.getString(R.string.load_loading));
				// Tapping the failure view hides it and reloads from page 0 behind a fresh loading
				// dialog.
				emptyView.setVisibility(View.GONE);
				page = 0;
				loadFavorites(page);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			break;

		}

	}
	
	
	/**
	 * Sets the loading flag and the footer's loading text first. FavoriteNextPageRunnable then
	 * runs 200 ms later on a Handler bound to the calling thread's looper.
	 */
	final void startLoadMore()
	{
		try
		{
			loading = true;
			footerView.setState(LoadState.Loading, res.getString(R.string.load_loading));
			new Handler().postDelayed(new FavoriteNextPageRunnable(this), 200);

		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Only the page and the session id are sent, and type chooses the endpoint. The handler
	 * receives the page number so it can tell a refresh from a later page.
	 */
	final void loadFavorites(int freshPage)
	{
		try
		{
			// 初始化参数
			RequestParams params = AppUtils.buildSignedParams();
			params.put("page", freshPage);
			params.put("sessionid", LoadApp.getSessionId());
			// 马上加载
			HttpClient.post(type == 1 ? ApiUrls.articleFavoritesUrl : ApiUrls.worksFavoritesUrl, params,
					new FavoriteResponseHandler(this, freshPage));
		} catch (Exception e)
		{
			e.printStackTrace();
			showLoadFailure(freshPage);
		}
	}

	/**
	 * onRefreshComplete stops the pull-to-refresh indicator whichever gesture started the load.
	 * The flag, footer and dialog are reset in the same way for every page.
	 */
	final void showLoadFailure(int loadPage)
	{	
		showFailure();
		loading = false;
		listView.onRefreshComplete();
		footerView.setState(LoadState.TheEnd, loadMsg);
		dismissLoadingDialog();

		// A failed first page swaps the list for the tap-to-retry empty view. A failed later page
		// steps the page field back by one, e.g. from 2 to 1.
		if (loadPage == 0)
		{
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else
		{
			page--;
		}
	}

	/*
	 * 解析json 存入List<FeedItem>
	 */
	final void parseFavorites(JSONArray jsonArray)
	{
		// Every key has a default, but an element that is not an object, or a value of the wrong
		// type, throws and ends the loop. Entries added before that point stay. Entries are always
		// appended in response order, on refresh as well.
		try
		{

			for (int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject favoriteObj = (JSONObject) jsonArray.get(i);
				JSONArray picArr = favoriteObj.has("picdata") ? favoriteObj.getJSONArray("picdata") : new JSONArray();
				List pics = new ArrayList();
				// Adds one string per picdata element, using "" when url_compress is missing.
				// Three pictures where the second lacks it give [u1, "", u3], so positions match
				// picdata.
				for (int j = 0; j < picArr.length(); j++)
				{
					JSONObject picObj = (JSONObject) picArr.get(j);
					pics.add(picObj.has("url_compress") ? picObj.getString("url_compress") : "");
				}
				FeedItem item = new FeedItem();
				item.setUid(favoriteObj.has("uid") ? favoriteObj.getInt("uid") : 0);
				item.setId(favoriteObj.has("id") ? favoriteObj.getInt("id") : 0);
				item.setWorksId(favoriteObj.has("worksid") ? favoriteObj.getInt("worksid") : 0);
				item.setWorksType(favoriteObj.has("workstype") ? favoriteObj.getString("workstype") : "");
				item.setWorksUrl(favoriteObj.has("worksurl") ? favoriteObj.getString("worksurl") : "");
				item.setCommentNum(favoriteObj.has("commentnum") ? favoriteObj.getInt("commentnum") : 0);
				item.setTitle(favoriteObj.has("title") ? favoriteObj.getString("title") : "");
				item.setHeadImgUrl(favoriteObj.has("headimgurl") ? favoriteObj.getString("headimgurl") : "");
				item.setNickname(favoriteObj.has("nickname") ? favoriteObj.getString("nickname") : "");
				item.setCreateTime(favoriteObj.has("ctime") ? favoriteObj.getInt("ctime") : 0);
				item.setImages(pics);
				// A missing isarticle becomes -1 rather than 0, so it can be told apart from a
				// value of 0.
				item.setIsArticle(favoriteObj.has("isarticle") ? favoriteObj.getInt("isarticle") : -1);
				item.setArticleType(favoriteObj.has("articletype") ? favoriteObj.getInt("articletype") : 0);
				// The isdel value is the one stored through setIsSelf.
				item.setIsSelf(favoriteObj.has("isdel") ? favoriteObj.getInt("isdel") : 0);

				items.add(item);
			}

		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if(event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK){
			exitAnimation(R.anim.slide_out_right);
			handled = true;
		}else{
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}
}
