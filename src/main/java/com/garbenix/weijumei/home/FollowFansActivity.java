/*
 * Shows a paged list of users: the accounts this user follows when the intent's "type" is 1,
 * otherwise their fans. Pages are fetched by loadPage, and each request carries its page number to
 * a FollowFansResponseHandler. The field page is the shared cursor. Pull-to-refresh, onResume with
 * AppConfig.needReloadList set, and a tap on the empty view reset it to 0. startLoadMore advances
 * it, and showFailure2 rolls it back. parseUsers appends entries to users, the same list the
 * UserListAdapter was built over.
 */
package com.garbenix.weijumei.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.adapter.UserListAdapter;
import com.garbenix.weijumei.model.FeedItem;
import com.garbenix.weijumei.common.BaseActivity;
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

public class FollowFansActivity extends BaseActivity implements OnClickListener, PullToRefreshBase.OnRefreshListener {
	
	PullToRefreshListView pullRefreshList;
	UserListAdapter adapter;
	LoadMoreFooter footerView; 
 	TextView titleView;
	RelativeLayout listLayout, emptyLayout;
	
	/**
	 * Holds 1 for the follow list and title. Any other value, including the default 0 when the
	 * extra is absent, selects the fans list.
	 */
	int type;
	private String uid;
	
	/**
	 * This is the same list instance passed to the adapter, so entries appended here are the rows
	 * it displays.
	 */
	List users;
	/**
	 * Set true when a load-more starts, and cleared on failure in showFailure2.
	 */
	boolean loadingMore = false;
 	/**
 	 * Zero-based index of the last requested page.
 	 */
 	int page = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// A lowercase match against AppConfig.SPECIAL_DEVICE_NAME picks the tablet layout.
			if (deviceName.toLowerCase().equals(AppConfig.SPECIAL_DEVICE_NAME))
				setContentView(R.layout.follow_fans_pad);
			else
				setContentView(R.layout.follow_fans);
			
			showLoadingDialog(res.getString(R.string.loading));
			// Cleared before the first load so the onResume that follows creation does not issue a
			// second page-0 request.
			AppConfig.needReloadList = false;
			
			Intent intent = getIntent();
			if(intent != null){
				Bundle extra = intent.getExtras();
				type = extra.getInt("type", 0);
				uid = extra.getString("uid");
			}
			
			RelativeLayout backLayout = (RelativeLayout)findViewById(R.id.top_bar_left);
			backLayout.setOnClickListener(this);
			
			TextView textView = (TextView)findViewById(R.id.top_bar_title);
			String title = type == 1 ? res.getString(R.string.follow_men) : res.getString(R.string.fans);
			textView.setText(title);
			
			listLayout = (RelativeLayout)findViewById(R.id.list_layout);
 			titleView = (TextView)findViewById(R.id.title_text_view);
			
			emptyLayout = (RelativeLayout)findViewById(R.id.empty_layout);
			emptyLayout.setOnClickListener(this);
			
			users = new ArrayList<Object>();
			adapter = new UserListAdapter(FollowFansActivity.this, users, res);
			pullRefreshList = (PullToRefreshListView) findViewById(R.id.list_view);
			pullRefreshList.setAdapter(adapter);
			// The footer goes into the inner ListView so it sits below the last row and can show
			// loading or end-of-data state.
			footerView = new LoadMoreFooter(LoadApp.getAppContext());
			
			((ListView)pullRefreshList.getRefreshableView()).addFooterView(footerView.getView());	
			
			pullRefreshList.setOnRefreshListener(this);
			pullRefreshList.setOnScrollListener(new FollowFansScrollListener(this));
			
			page = 0;
			loadPage(page); 
 		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
		if(AppConfig.needReloadList){
			AppConfig.needReloadList = false;
			page = 0;
			loadPage(page);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.empty_layout:
			try{
				showLoadingDialog(res.getString(R.string.loading_data));
				emptyLayout.setVisibility(View.GONE);
				page = 0;
				loadPage(page);
			}catch(Exception e){
				e.printStackTrace();
			}
			break;
		case R.id.top_bar_left:
			exitAnimation(R.anim.out_to_right);
			break;
		}
	}
	
	final void loadPage(int page){
		RequestParams params = AppUtils.buildSignedParams();
		params.put("sessionid", LoadApp.getSessionId());
		params.put("page", page);
		params.put("uid", uid);

		// The handler gets the page this request was for, so a failure can be reported as
		// showFailure2(page) for that exact page.
		HttpClient.post(type == 1 ? ApiUrls.FOLLOW_LIST_URL : ApiUrls.FANS_LIST_URL, params, new FollowFansResponseHandler(FollowFansActivity.this, page));		
	}
	
	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		page = 0;
		loadPage(page);
	}
	
	/**
	 * page is incremented inside the runnable, 200 ms after the footer switches to its loading
	 * state. The field therefore changes only when the request is actually sent.
	 */
	final void startLoadMore() {	
		try{
			loadingMore = true;
			footerView.setState(LoadState.Loading, res.getString(R.string.loading));
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					page ++;
					loadPage(page);
				}	
			}, 200);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * The page parameter shadows the field. A failed page 0 hides the list and shows the tappable
	 * empty layout, whose click retries from page 0. A failed later page steps the field back so
	 * the next load-more retries it. For example, if page 3 fails, the field goes from 3 to 2, and
	 * the next startLoadMore raises it to 3 again.
	 */
	final void showFailure2(int page) {
		showFailure();
		loadingMore = false;
		pullRefreshList.onRefreshComplete();
		dismissLoadingDialog();
		footerView.setState(LoadState.TheEnd, res.getString(R.string.no_more_data));;
		
		if(page == 0){
			pullRefreshList.setVisibility(View.GONE);
			listLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}else{
			this.page --;
		}
	}
	
	/**
	 * Appends to users and never clears it. A missing key yields uid 0, an empty nickname,
	 * description or image URL, and focus state -1.
	 */
	final void parseUsers(JSONArray arr) throws JSONException{
		for(int i = 0; i < arr.length(); i ++){
			JSONObject jsonObject = (JSONObject)arr.get(i);
			FeedItem item = new FeedItem();
			item.setUid(jsonObject.has("uid") ? jsonObject.getInt("uid") : 0);
			item.setNickname(jsonObject.has("nickname") ? jsonObject.getString("nickname") : "");
			item.setDescription(jsonObject.has("desc") ? jsonObject.getString("desc") : "");
			item.setHeadImgUrl(jsonObject.has("headimgurl") ? jsonObject.getString("headimgurl") : "");
 			item.setFocusState(jsonObject.has("isfocus") ? jsonObject.getInt("isfocus") : -1);
			users.add(item);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back press and leaves with the slide-out animation instead of the default
		// finish.
		if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK){
			FollowFansActivity.this.exitAnimation(R.anim.out_to_right);
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}

}
