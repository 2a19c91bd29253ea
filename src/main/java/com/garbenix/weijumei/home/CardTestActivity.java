/*
 * Test screen that shows the list-animation test layout. It closes with the back animation when
 * the back key or left header button is used. A click on the header home view posts a
 * CardTestScrollTask, which is given this activity, to the scroll view.
 */
package com.garbenix.weijumei.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.tencent.smtt.sdk.WebView;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.customize.MyScrollView;

@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
public class CardTestActivity extends BaseActivity implements View.OnClickListener {
	WebView webView;
	MyScrollView scrollView;
	private int position = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_animation_test);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_btn_left:{
			closeWithAnimation();
		}break;
		case R.id.header_bar_home:{
			// post queues the task on the view's message queue, so it runs after the current event
			// has been handled rather than inside this click.
			scrollView.post(new CardTestScrollTask(this));
			
		}break;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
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
