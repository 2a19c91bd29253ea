/*
 * Test screen that puts several widgets on one layout. A WebView with JavaScript enabled loads a
 * fixed page, and a ListView shows ten generated AppEntry rows through AnimatedItemAdapter. A
 * pull-to-refresh layout and a scroll view get listeners that are each given this activity. Every
 * resume sets the refresh layout to refreshing, and the back key closes the screen with the back
 * animation.
 */
package com.garbenix.weijumei.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.adapter.AnimatedItemAdapter;
import com.garbenix.weijumei.model.AppEntry;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.customize.MyScrollView;
import com.garbenix.weijumei.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
public class CardTestAnimationActivity extends BaseActivity implements View.OnClickListener {
	PullToRefreshLayout refreshLayout;
	MyScrollView scrollView;
	private TextView titleView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_animation_test);
		// Setup errors are printed, and the views set up before the failure keep their settings.
		try{
			WebView webView = (WebView)findViewById(R.id.card_list_webview);
			ListView listView = (ListView)findViewById(R.id.card_list_listview);
			scrollView = (MyScrollView)findViewById(R.id.card_test_anim_scroll);
			titleView = (TextView)findViewById(R.id.card_list_title);
			
			//配置WebView
			 WebSettings settings = webView.getSettings();
			 // JavaScript, DOM storage and file access are enabled for the page shown in this
			 // WebView, and it loads with a wide viewport and zoom support.
			 settings.setJavaScriptEnabled(true);// 设置支持JavaScript
			 settings.setUseWideViewPort(true);// 使用宽视口
			 settings.setLoadWithOverviewMode(true);// 以概览模式加载页面
			 settings.setSupportZoom(true);// 设置支持缩放
			 settings.setDomStorageEnabled(true);// 启用DOM存储
			 settings.setAllowFileAccess(true);// 是否允许访问文件
			 webView.loadUrl("http://toutiao.com/group/6314380454279610625/?iid=5041628057&app=news_article&tt_from=copy_link&utm_source=copy_link&utm_medium=toutiao_ios&utm_campaign=client_share");
			 webView.setWebViewClient(new CardTestWebViewClient(this));
			
			List test = new ArrayList();
			// Builds ten test entries with ids 0 to 9, named "测试数据0" through "测试数据9".
			for(int i=0;i<10;i++){
				AppEntry entry = new AppEntry();
				entry.setId(i);
				entry.setName("测试数据"+i);
				test.add(entry);
			}
			listView.setAdapter(new AnimatedItemAdapter(test,this,res));
			
			refreshLayout = (PullToRefreshLayout)findViewById(R.id.card_list_refresh);
			refreshLayout.setOnRefreshListener(new CardTestRefreshListener(this));
			
			scrollView.setOnScrollToBottomListener(new CardTestAnimationListener(this));
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Runs on every resume, including the first one after onCreate, so the refresh indicator
		// starts as soon as the screen appears.
		refreshLayout.setRefreshing(true);
	}
	
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		v.getId();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 捕捉返回事件按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the down action of the back key is consumed; other keys and actions go to the
		// superclass.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {      
	        switch (keyCode) {
	        case KeyEvent.KEYCODE_BACK: {	            
	        	closeWithAnimation();
	            return true;
	        }
	        default:
	            return super.onKeyDown(keyCode, event);
	        }     
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 关闭当前界面
	 */
	private void closeWithAnimation(){
		exitAnimation(R.anim.activity_back);
	}
}
