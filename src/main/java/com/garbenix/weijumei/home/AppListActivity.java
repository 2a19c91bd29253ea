/*
 * Shows a server-fed list of apps one page at a time, with pull-to-refresh, a load-more footer and
 * an error view that retries when tapped. Every fetch goes through loadPage, which posts the page
 * number and session id and hands the reply to a PageResponseCallback. Page 0 is requested from
 * onCreate, onRefresh, the error view, and onResume when AppConfig.needRefreshOnResume is set.
 * loadNextPage marks a fetch as running and starts it after a short delay. The page, loading and
 * footer fields carry the paging state between these methods, and parseApps appends each reply's
 * entries to the shared static apps list.
 */
package com.garbenix.weijumei.home;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.adapter.AnimatedItemAdapter;
import com.garbenix.weijumei.model.AppEntry;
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
import org.json.JSONObject;

public class AppListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
	
	/**
	 * Public and static, so the helper listener classes and other screens can reach the adapter
	 * and list without a reference to this activity; apps is replaced with a new empty list in
	 * each onCreate.
	 */
	public static AnimatedItemAdapter adapter;
	public static List apps;
	ListView listView;
	SwipeRefreshLayout refreshLayout;
	RelativeLayout loadingLayout;
	RelativeLayout errorLayout;
	
	LoadMoreFooter footer;
	/**
	 * True while a next-page fetch is pending; loadNextPage sets it and showLoadFailure clears it.
	 */
	boolean loading = false;
	int page = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The tablet layout is used only when the lower-cased device name equals
		// AppConfig.SPECIAL_DEVICE_NAME exactly.
		if ( deviceName.toLowerCase().equals(AppConfig.SPECIAL_DEVICE_NAME) ){
			setContentView(R.layout.activity_safe_apps_tablet);
		} else {
			setContentView(R.layout.activity_safe_apps);
		}
		
		
		try {
			showLoadingDialog( res.getString(R.string.loading) );
			
			RelativeLayout backButton = (RelativeLayout) findViewById(R.id.back);
			backButton.setOnClickListener(this);
			
			TextView titleText = (TextView) findViewById(R.id.titleLabel);
			titleText.setText( res.getString(R.string.app_preapps) );
			
			
			loadingLayout = (RelativeLayout) findViewById(R.id.loadingLayout);
			errorLayout = (RelativeLayout) findViewById(R.id.errorLabel);
			errorLayout.setOnClickListener(this);
			
			// The list must exist before the first loadPage, because parseApps appends to it
			// without a null check.
			apps = new ArrayList();
			listView = (ListView) findViewById(R.id.largeListView);
	        listView.setOnItemClickListener(new AppListItemClickListener(AppListActivity.this));
	        footer = new LoadMoreFooter(LoadApp.getAppContext());
			listView.addFooterView( footer.getView() );
			listView.setOnScrollListener(new AppListScrollListener(AppListActivity.this));
	        
			refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
	        refreshLayout.setOnRefreshListener(this);
	        refreshLayout.setColorScheme(R.color.color_blue, 
					R.color.color_green, 
					R.color.color_orange, 
					R.color.color_red);
			
			// Paging restarts from the first page on every creation.
			page = 0;
			loadPage( page );
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		MobclickAgent.onResume( this );
		
		if ( AppConfig.needRefreshOnResume ){
			page = 0;
			loadPage( page );
		}
		
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause( this );
	}
	
	
	@Override
	public void onClick(View view) {
		
		switch ( view.getId() ) {
		
		case R.id.back:
			exitAnimation( R.anim.push_right_out );
			break;
			
		case R.id.errorLabel:
			try {
				errorLayout.setVisibility(View.GONE);
				showLoadingDialog( res.getString(R.string.loading) );
				
				page = 0;
				loadPage( page );
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
			
		}
		
	}
	
	
	final void loadPage( final int morePage ){
		try {
			// Signed base parameters come first; page and sessionid are added to them.
			RequestParams par = AppUtils.buildSignedParams();
			par.put("page", morePage);
			par.put("sessionid", LoadApp.getSessionId() );
			HttpClient.post(ApiUrls.appListUrl, par, new PageResponseCallback(this, morePage));
			
		} catch (Exception e) {
			e.printStackTrace();
			// An exception while building or posting is handled like a failed reply for the same
			// page.
			showLoadFailure( morePage );
		}
	}
	
	
	/**
	 * Stops the footer spinner and shows a failure message in it. On page 0 the whole list is
	 * replaced by the tappable error view; on later pages the page field goes back by one (for
	 * example 3 becomes 2), so the next attempt asks for the same page again.
	 */
	final void showLoadFailure( final int morePage ){
		showFailure();
		
		loading = false;
		footer.setState(LoadState.TheEnd, res.getString(R.string.app_list_failed));
		
		if ( morePage == 0 ) {
			refreshLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
		} else {
			page--;
		}
	}
	
	
	/**
	 * Turns each JSON object into an AppEntry, reading "state" as status, "appurl" as url, "title"
	 * as name, "desc" as description, plus id, imgurl and ctime. Any missing key or wrong type
	 * throws and ends the loop: entries already added stay in apps and the rest of the array is
	 * skipped.
	 */
	final void parseApps( final JSONArray jsonArray ){
		
		try {
			
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = (JSONObject) jsonArray.get(i);
				
				AppEntry obj = new AppEntry();
				
				obj.setId( object.getInt("id") );
				obj.setStatus( object.getInt("state") );
				obj.setUrl( object.getString("appurl") );
				obj.setName( object.getString("title") );
				obj.setDescription( object.getString("desc") );
				obj.setImgUrl( object.getString("imgurl") );
				obj.setCreateTime( object.getString("ctime") );
				
				apps.add(obj);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onRefresh() {
		// The swipe spinner is hidden at once instead of staying up until the reply arrives.
		refreshLayout.setRefreshing(false);		
		page = 0;
		loadPage( page );
	}
	
	final void loadNextPage(){
		try {
			
			loading = true;
			footer.setState(LoadState.Loading, res.getString(R.string.loading));
			
			// The Handler binds to the calling thread's Looper, so this must run on the UI thread;
			// the fetch starts 200 ms later through LoadNextPageRunnable.
			Handler handler = new Handler();
			handler.postDelayed(new LoadNextPageRunnable(this), 200);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled only on ACTION_DOWN; returning true skips the default back handling, so
		// the screen always leaves with the slide-out animation.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				exitAnimation( R.anim.push_right_out );
				return true;
			}
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	
}
